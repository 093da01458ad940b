package com.ellalin.java.printcmdcompile.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.ellalin.java.printcmdcompile.bean.common.CmdCompileResult;
import com.ellalin.java.printcmdcompile.bean.common.CompileTask;
import com.ellalin.java.printcmdcompile.commandcompile.command.TSPL_LabelPrintCommand;

import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;
import java.util.Vector;

/**
 * A print template and a sheet's data compiled to printer commands, as the data service and
 * the app's offline reprint do, for a 203 dpi printer (8 dots per mm; template sizes are in px,
 * 3.78 px to the mm).
 */
public class CommandCompileManageTest {

    private static final String ROWS = "{\"data\": {\"table1\": [{\"Code\": \"A1\"}],"
            + " \"table2\": [{\"GoodsName\": \"Cola\", \"Qua\": \"2\"}, {\"GoodsName\": \"Chips\", \"Qua\": \"1\"}]}}";
    private static final String COLA = "{\"data\": {\"table1\": [{\"GoodsName\": \"Cola\"}]}}";
    private static final String RECEIPT_PAGE = "<ReportPage Name=\"Page1\" PaperWidth=\"58\" LeftMargin=\"0\" RightMargin=\"0\" TopMargin=\"0\" BottomMargin=\"0\">";

    @Test
    public void prettyPrintedDataPrintsItsRows() {
        String data = ROWS.replace(" ", "\n  ");
        String printed = compile("1.0", "1", RECEIPT_PAGE + "<ReportTitleBand><TextObject Name=\"t0\" Text=\"Sale [table1.Code]\"/></ReportTitleBand>"
                + "<DataBand DataTableName=\"table2\"><TextObject Name=\"line\" Text=\"[table2.GoodsName] x[table2.Qua]\"/></DataBand></ReportPage>", data);
        assertTrue(printed, printed.contains("Sale A1") && printed.contains("Cola x2") && printed.contains("Chips x1"));
    }

    @Test
    public void dataBandInTheTitlePrintsItsRowsOnce() {
        String printed = compile("2.0", "1", RECEIPT_PAGE + "<ReportTitleBand><TextObject Name=\"t0\" Top=\"0\" Text=\"Sale [table1.Code]\"/>"
                + "<DataBand Name=\"lines\" Top=\"30\" DataTableName=\"table2\"><TextObject Name=\"line\" Top=\"0\""
                + " Text=\"[table2.GoodsName] x[table2.Qua]\"/></DataBand></ReportTitleBand></ReportPage>", ROWS);
        assertTrue(printed, printed.contains("Sale A1") && printed.contains("Cola x2") && printed.contains("Chips x1"));
        assertFalse(printed, printed.contains("[table2."));
    }

    /** ESC $ nL nH places the text at nL + nH * 256 dots: 40 mm from the left is 320 dots, 64 and 1. */
    @Test
    public void receiptTextFarFromTheLeftEdgeIsPlacedAtItsDot() {
        String sent = compile("1.0", "1", "<ReportPage Name=\"Page1\" PaperWidth=\"80\" LeftMargin=\"0\" RightMargin=\"0\" TopMargin=\"0\" BottomMargin=\"0\">"
                + "<ReportTitleBand><TextObject Name=\"t\" Left=\"151.2\" Width=\"50\" Text=\"[table1.GoodsName]\"/></ReportTitleBand></ReportPage>", COLA);
        assertTrue(sent, sent.contains("\u001b$\u0040\u0001Cola"));
    }

    /** A label text centred in a box 2 mm to 22 mm from the top starts below the box's top, not above it. */
    @Test
    public void labelTextCentredInATallBoxStartsInsideTheBox() {
        String sent = compile("1.0", "2", "<ReportPage Name=\"Page1\" PaperWidth=\"40\" PaperHeight=\"30\" LeftMargin=\"0\" RightMargin=\"0\" TopMargin=\"0\" BottomMargin=\"0\">"
                + "<ReportTitleBand Height=\"113.4\"><TextObject Name=\"t\" Left=\"7.56\" Top=\"7.56\" Width=\"113.4\" Height=\"75.6\" VertAlign=\"Center\" Text=\"[table1.GoodsName]\"/></ReportTitleBand></ReportPage>", COLA);
        assertTrue(sent, sent.contains("TEXT 16,80,\"TSS24.BF2\",0,1,1,\"Cola\"\r\n"));
    }

    /** An element's command "BarCodeTxtVisible" sends GS H 2, which prints a barcode's text below it. */
    @Test
    public void theShowBarcodeTextCommandIsSentByItsName() {
        String sent = compile("1.0", "1", RECEIPT_PAGE + "<ReportTitleBand><TextObject Name=\"t\" Text=\"[table1.GoodsName]\""
                + " Command=\"BarCodeTxtVisible\"/></ReportTitleBand></ReportPage>", COLA);
        assertTrue(sent, sent.contains("Cola\u001dH\u0002"));
    }

    /** TSPL's BARCODE reads height, readable, rotation, narrow, wide: narrow 2 at ratio 3 turned 90 degrees. */
    @Test
    public void aTsplBarcodeIsWrittenWithItsRotationAndBarWidths() throws Exception {
        Vector<Byte> sent = new TSPL_LabelPrintCommand().addBarCode(10, 20, "128", 80, 2, 3, 90, "A1", new Vector<>());
        byte[] bytes = new byte[sent.size()];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = sent.get(i);
        }
        assertEquals("BARCODE 10,20,\"128\",80,0,90,2,6,\"A1\"\r\n", new String(bytes, Charset.forName("GBK")));
    }

    /** The commands (command type 1 ESC/POS, 2 TSPL) compiled from a one-page template, as GBK text. */
    private static String compile(String version, String commandType, String page, String data) {
        CompileTask task = new CompileTask();
        task.setStrTemplate("<?xml version=\"1.0\" encoding=\"GBK\"?>\n<Report Name=\"T\" VersionCode=\"" + version + "\">"
                + page + "</Report>");
        task.setStrKeyName("Printer_PrintSingleDataGet_V2_Get");
        task.setStrData(data);
        task.setCommandType(commandType);
        task.setPaperType("Continue");
        task.setPrintDPI("203");
        CmdCompileResult result = new CommandCompileManage().startCompile(task);
        assertNotNull(String.valueOf(result.getCompileErr() == null ? null : result.getCompileErr().getErrMsg()), result.getCmdData());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] b : result.getCmdData()) {
            out.writeBytes(b);
        }
        return new String(out.toByteArray(), Charset.forName("GBK"));
    }
}
