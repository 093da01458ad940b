/*
 * Compiles one report page's band tree into a flat vector of printer command bytes, leaving the
 * byte encoding of each element kind and of a line break to subclasses. Each band method takes the
 * band's element list, and for title, page header, summary and page footer bands also its nested
 * data bands, and passes them to compileGroupElements. That method walks the elements in list
 * order, emits a line break between rows, and recurses into compileDataBand for "DataBand"
 * placeholder elements. A data band surrounds its own elements with its optional header and footer
 * output. Margins and DPI are read from the page once in the constructor, and the image manager
 * stays null until injectionImageGenerateManage is called.
 */
package com.ellalin.java.printcmdcompile.commandcompile.compiler;

import com.ellalin.java.printcmdcompile.bean.template.ColumnFooterBand;
import com.ellalin.java.printcmdcompile.bean.template.ColumnHeaderBand;
import com.ellalin.java.printcmdcompile.bean.template.ComElementObject;
import com.ellalin.java.printcmdcompile.bean.template.DataBand;
import com.ellalin.java.printcmdcompile.bean.template.DataFooterBand;
import com.ellalin.java.printcmdcompile.bean.template.DataHeaderBand;
import com.ellalin.java.printcmdcompile.bean.template.PageFooterBand;
import com.ellalin.java.printcmdcompile.bean.template.PageHeaderBand;
import com.ellalin.java.printcmdcompile.bean.template.ReportPage;
import com.ellalin.java.printcmdcompile.bean.template.ReportSummaryBand;
import com.ellalin.java.printcmdcompile.bean.template.ReportTitleBand;
import com.ellalin.java.printcmdcompile.common.enumconstants.ElementConstants;
import com.ellalin.java.printcmdcompile.injection.imagegenerate.ImageGenerateManage;
import com.ellalin.java.printcmdcompile.util.PrintDataUtils;

import java.util.List;
import java.util.Vector;

public abstract class PageCommandCompiler {

    protected boolean isDebug = true;
    /**
     * Margins are parsed from the page's string values with strToFloat and stay 0 when the
     * constructor receives a null page.
     */
    protected float LeftMargin = 0f;
    protected float RightMargin = 0f;
    protected float TopMargin = 0f;
    protected float BottomMargin = 0f;
    /**
     * Only the value "300" changes behaviour, in getDotPerMM, so the empty default gives 8 dots
     * per mm.
     */
    protected String PrinterDPI = "";
    protected ReportPage reportPage;

    protected ImageGenerateManage imageGenerateManage;

    /**
     * A null page is accepted: the margins keep 0, PrinterDPI stays empty and reportPage is left
     * null.
     */
    public PageCommandCompiler(ReportPage page) {
        this.reportPage = page;

        if (page != null) {
            LeftMargin = PrintDataUtils.strToFloat(page.getLeftMargin());
            RightMargin = PrintDataUtils.strToFloat(page.getRightMargin());
            TopMargin = PrintDataUtils.strToFloat(page.getTopMargin());
            BottomMargin = PrintDataUtils.strToFloat(page.getBottomMargin());
            PrinterDPI = reportPage.getPrinterDPI();
        }
    }

    public void injectionImageGenerateManage(ImageGenerateManage imageGenerateManage) {
        this.imageGenerateManage = imageGenerateManage;

    }

    /**
     * Subclasses build the whole page's bytes here; ReportCommandCompiler calls size() on the
     * result and copies it into a byte array, so it needs a non-null vector.
     */
    protected abstract Vector<Byte> startCompile() throws Exception;

    /**
     * Returns null for a null band and an empty vector when the band has no elements; the band's
     * data bands are passed along so "DataBand" placeholders among its elements can be resolved by
     * name.
     */
    protected Vector<Byte> compileReportTitleBand(ReportTitleBand reportTitleBand) throws Exception {
        if (reportTitleBand != null) {
            Vector<Byte> commands = new Vector<>();

            List<ComElementObject> elementObjects = reportTitleBand.getElementObjectList();
            List<DataBand> dataBands = reportTitleBand.getDataBandList();
            // compileGroupElements returns null for a null or empty element list, hence the null
            // check before appending.
            Vector<Byte> bandCommands = compileGroupElements(elementObjects, dataBands);
            if (bandCommands != null && bandCommands.size() > 0) {
                commands.addAll(bandCommands);
            }
            return commands;
        }
        return null;
    }

    protected Vector<Byte> compilePageHeaderBand(PageHeaderBand pageHeaderBand) throws Exception {

        if (pageHeaderBand != null) {
            Vector<Byte> commands = new Vector<>();

            List<ComElementObject> elementObjects = pageHeaderBand.getElementObjectList();
            List<DataBand> dataBands = pageHeaderBand.getDataBandList();
            Vector<Byte> bandCommands = compileGroupElements(elementObjects, dataBands);
            if (bandCommands != null && bandCommands.size() > 0) {
                commands.addAll(bandCommands);
            }
            return commands;
        }
        return null;
    }

    /**
     * Column header elements are compiled with no data band list, so nothing here is resolved as a
     * nested data band.
     */
    protected Vector<Byte> compileColumnHeaderBand(ColumnHeaderBand columnHeaderBand) throws Exception {

        Vector<Byte> result = null;

        if (columnHeaderBand != null) {
            result = new Vector<>();
            List<ComElementObject> elementObjects = columnHeaderBand.getElementObjectList();
            Vector<Byte> groupCommands = compileGroupElements(elementObjects, null);
            if (groupCommands != null && groupCommands.size() > 0) {
                result.addAll(groupCommands);
            }
        }

        return result;
    }

    /**
     * Appends the data header, then the band's own elements, then the data footer, in that fixed
     * order; a missing header or footer adds nothing.
     */
    protected Vector<Byte> compileDataBand(DataBand dataBand) throws Exception {

        Vector<Byte> result = null;

        if (dataBand != null) {
            result = new Vector<>();

            DataHeaderBand dataHeaderBand = dataBand.getDataHeaderBand();
            Vector<Byte> dataHeaderBandCommands = compileDataHeaderBand(dataHeaderBand);
            if (dataHeaderBandCommands != null && dataHeaderBandCommands.size() > 0) {
                result.addAll(dataHeaderBandCommands);
            }

            List<ComElementObject> elementObjectList = dataBand.getElementObjectList();
            Vector<Byte> groupCommands = compileGroupElements(elementObjectList, null);
            if (groupCommands != null && groupCommands.size() > 0) {
                result.addAll(groupCommands);
            }


            DataFooterBand dataFooterBand = dataBand.getDataFooterBand();
            Vector<Byte> dataFooterBandCommands = compileDataFooterBand(dataFooterBand);
            if (dataFooterBandCommands != null && dataFooterBandCommands.size() > 0) {
                result.addAll(dataFooterBandCommands);
            }

        }

        return result;
    }

    /**
     * Same shape as the column header: only the header's own elements, with no nested data bands.
     */
    protected Vector<Byte> compileDataHeaderBand(DataHeaderBand dataHeaderBand) throws Exception {

        Vector<Byte> result = null;

        if (dataHeaderBand != null) {
            result = new Vector<>();
            List<ComElementObject> elementObjects = dataHeaderBand.getElementObjectList();
            Vector<Byte> groupCommands = compileGroupElements(elementObjects, null);
            if (groupCommands != null && groupCommands.size() > 0) {
                result.addAll(groupCommands);
            }
        }

        return result;
    }

    protected Vector<Byte> compileDataFooterBand(DataFooterBand dataFooterBand) throws Exception {
        Vector<Byte> result = null;

        if (dataFooterBand != null) {
            result = new Vector<>();
            List<ComElementObject> elementObjects = dataFooterBand.getElementObjectList();
            Vector<Byte> groupCommands = compileGroupElements(elementObjects, null);
            if (groupCommands != null && groupCommands.size() > 0) {
                result.addAll(groupCommands);
            }
        }

        return result;
    }

    protected Vector<Byte> compileColumnFooterBand(ColumnFooterBand columnFooterBand) throws Exception {

        Vector<Byte> result = null;

        if (columnFooterBand != null) {
            result = new Vector<>();
            List<ComElementObject> elementObjects = columnFooterBand.getElementObjectList();
            Vector<Byte> groupCommands = compileGroupElements(elementObjects, null);
            if (groupCommands != null && groupCommands.size() > 0) {
                result.addAll(groupCommands);
            }
        }

        return result;
    }

    /**
     * Like the title band, the summary resolves "DataBand" placeholders against its own data band
     * list.
     */
    protected Vector<Byte> compileReportSummaryBand(ReportSummaryBand reportSummaryBand) throws Exception {
        if (reportSummaryBand != null) {
            Vector<Byte> commands = new Vector<>();

            List<ComElementObject> elementObjects = reportSummaryBand.getElementObjectList();
            List<DataBand> dataBands = reportSummaryBand.getDataBandList();
            Vector<Byte> bandCommands = compileGroupElements(elementObjects, dataBands);
            if (bandCommands != null && bandCommands.size() > 0) {
                commands.addAll(bandCommands);
            }

            return commands;
        }
        return null;
    }

    protected Vector<Byte> compilePageFooterBand(PageFooterBand pageFooterBand) throws Exception {
        if (pageFooterBand != null) {
            Vector<Byte> commands = new Vector<>();

            List<ComElementObject> elementObjects = pageFooterBand.getElementObjectList();
            List<DataBand> dataBands = pageFooterBand.getDataBandList();
            Vector<Byte> bandCommands = compileGroupElements(elementObjects, dataBands);
            if (bandCommands != null && bandCommands.size() > 0) {
                commands.addAll(bandCommands);
            }

            return commands;
        }
        return null;
    }


    /**
     * Row breaks come from comparing each element's top with the previous element's top. For
     * example, tops "10", "10", "25" on three printable elements give one addEnter, before the
     * third element. An element flagged as both first and last column always gets a break before
     * it. Returns null when the element list is null or empty.
     */
    protected Vector<Byte> compileGroupElements(List<ComElementObject> elementObjects, List<DataBand> dataBands) throws Exception {
        Vector<Byte> result = null;

        if (elementObjects != null && elementObjects.size() > 0) {
            result = new Vector<>();
            // Starts empty, so the first element can never trigger a top-change break.
            String tmp_pretop = "";

            for (ComElementObject elementObject : elementObjects) {
                String curTop = elementObject.getTop();

                boolean isNextGroup = false;
                // The tops are compared as strings, so "10" and "10.0" count as different rows.
                if (!PrintDataUtils.isEmptyStr(tmp_pretop)) {
                    // A non-printable element never starts a new row by its own top, but its top
                    // still becomes the reference for the next element.
                    if (!curTop.equals(tmp_pretop) && elementObject.isPrintElement()) {
                        isNextGroup = true;
                    }
                }
                // Both conditions may hold at once; addEnter is still called only once.
                if (isNextGroup || (elementObject.isFstColumn() && elementObject.isLastColumn())) {
                    //添加换行
                    addEnter(result);
                }

                if (elementObject.isPrintElement()) {
                    Vector<Byte> elementCommands = compilePrintElement(elementObject);
                    if (elementCommands != null && elementCommands.size() > 0) {
                        result.addAll(elementCommands);
                    }
                } else {
                    String elementType = elementObject.getObjectType();
                    if ("DataBand".equals(elementType)) {
                        String dataBandName = elementObject.getName();
                        DataBand mDataBand = null;
                        // The loop does not stop at the first match, so if several data bands
                        // share the name the last one wins.
                        for (int i = 0; i < dataBands.size(); i++) {
                            String name = dataBands.get(i).getName();
                            if (dataBandName.equals(name)) {
                                mDataBand = dataBands.get(i);
                            }
                        }

                        // A placeholder whose name matches no data band adds no bytes.
                        if (mDataBand != null) {
                            Vector<Byte> dataBandCommands = compileDataBand(mDataBand);
                            result.addAll(dataBandCommands);

                        }
                    }
                }

                // Updated for every element, printable or not.
                tmp_pretop = curTop;
            }
        }

        return result;
    }

    /**
     * Dispatches on the object type string. A "BarcodeObject" whose barcode kind is "QR Code" goes
     * to addQrCode, the same as a "QRCodeObject"; an unknown type yields an empty vector, and a
     * null element yields null.
     */
    protected Vector<Byte> compilePrintElement(ComElementObject printElement) throws Exception {

        if (printElement != null) {
            Vector<Byte> commands = new Vector<>();
            String printElementType = printElement.getObjectType();

            if ("TextObject".equals(printElementType)) {
                addTextPrintElement(commands, printElement);
            } else if ("BarcodeObject".equals(printElementType)) {
                String barcodeType = printElement.getBarcode();

                if ("QR Code".equals(barcodeType)) {
                    addQrCode(commands, printElement);
                } else {
                    addBarCode(commands, printElement);
                }
            } else if ("LineObject".equals(printElementType)) {
                addLine(commands, printElement);
            } else if ("QRCodeObject".equals(printElementType)) {
                addQrCode(commands, printElement);
            } else if ("PictureObject".equals(printElementType)) {
                addPicture(commands, printElement);
            }
            return commands;
        }
        return null;
    }


    /**
     * Each add method appends its element's command bytes to the given vector in place.
     */
    public abstract void addTextPrintElement(Vector<Byte> commands, ComElementObject printTextEl);

    public abstract void addBarCode(Vector<Byte> commands, ComElementObject printBarCodeEl);

    public abstract void addQrCode(Vector<Byte> commands, ComElementObject printqrCodeEl);

    public abstract void addPicture(Vector<Byte> commands, ComElementObject printPicEl) throws Exception;

    public abstract void addLine(Vector<Byte> commands, ComElementObject dashLineEl);

    /**
     * Called by compileGroupElements to separate rows.
     */
    public abstract void addEnter(Vector<Byte> commands);


    /**
     * Encodes with GBK, so ASCII characters take one byte and GBK-encoded Chinese characters two.
     * An empty string gives an empty vector, and a null string throws because getBytes is called
     * on it.
     */
    protected Vector<Byte> strToVector(String content) throws Exception {
        Vector<Byte> commands = new Vector<>();
        byte[] bytes = content.getBytes("GBK");
        if (bytes.length > 0) {
            for (byte b : bytes) {
                commands.add(b);
            }
        }
        return commands;
    }


    /**
     * 解析出1mm所占多少点数
     */
    protected int getDotPerMM() {
        // Dots per millimetre: a "300" DPI string gives 12 (300 / 25.4 ≈ 11.8, rounded); any other
        // value, including the empty default, gives 8.
        int dotPreMm = 8;
        if ("300".equals(PrinterDPI)) {
            dotPreMm = 12;
        }
        return dotPreMm;
    }

    /**
     * 获取单字符宽度
     */
    protected float getSingCharWidth() {
        return ElementConstants.DefaultChar.Single_Char_Width;
    }

    /**
     * 获取字符间隙宽度
     */
    protected float getSingCharGapWidth() {
        return ElementConstants.DefaultChar.CharGap;
    }

    /**
     * Parses a '|'-separated list of decimal byte values, e.g. "27|64" appends 27 then 64. Values
     * above 127 wrap through the byte cast ("200" becomes -56), and any non-numeric item throws
     * NumberFormatException.
     */
    protected void addCommand(Vector<Byte> command, String commandStr) {

        if (!PrintDataUtils.isEmptyStr(commandStr)) {
            String[] data = commandStr.split("\\|");
            for (String item : data) {
                byte b = (byte) Integer.parseInt(item);
                command.add(b);
            }
        }
    }

    /**
     * Substitutes the page number and total page count taken from reportPage, e.g. "Page
     * [Page]/[TotalPages]" on page 2 of 5 becomes "Page 2/5"; String.replace changes every
     * occurrence of each token.
     */
    protected String replaceSysText(String originText) {
        if (!PrintDataUtils.isEmptyStr(originText)) {
            if (originText.contains("[Page]")) {
                originText = originText.replace("[Page]", reportPage.getPageNum());
            }
            if (originText.contains("[TotalPages]")) {
                originText = originText.replace("[TotalPages]", reportPage.getTotalPageCount());
            }
        }
        return originText;
    }

}
