/*
 * Fills print templates with data and turns each template page into finished print pages.
 * startCompile stores the flat string map of print data, the placeholder prefix and the printer
 * DPI in fields, then sends each page through the band compilers. Those call
 * compileBandElementList or compileDataBandElementList, which resolve each bracketed placeholder
 * through compileComPrintElement, filterKey and getPrintText into map keys such as order.name[0].
 * Data bands repeat their elements once per row counted under the table's length key, and child
 * bands add the records whose key field matches the parent row. Finished pages then go to an
 * EscPos calculator, or to the label splitter, statistic and calculator.
 */
package com.ellalin.java.printcmdcompile.templatecompile;

import com.ellalin.java.printcmdcompile.bean.printdata.PrintDataModel;
import com.ellalin.java.printcmdcompile.bean.template.BaseBand;
import com.ellalin.java.printcmdcompile.bean.template.ChildBand;
import com.ellalin.java.printcmdcompile.bean.template.ColumnFooterBand;
import com.ellalin.java.printcmdcompile.bean.template.ColumnHeaderBand;
import com.ellalin.java.printcmdcompile.bean.template.ComElementObject;
import com.ellalin.java.printcmdcompile.bean.template.DataBand;
import com.ellalin.java.printcmdcompile.bean.template.DataBandRowItem;
import com.ellalin.java.printcmdcompile.bean.template.DataFooterBand;
import com.ellalin.java.printcmdcompile.bean.template.DataHeaderBand;
import com.ellalin.java.printcmdcompile.bean.template.ElementOriginalDataInfo;
import com.ellalin.java.printcmdcompile.bean.template.PageFooterBand;
import com.ellalin.java.printcmdcompile.bean.template.PageHeaderBand;
import com.ellalin.java.printcmdcompile.bean.template.PrintText;
import com.ellalin.java.printcmdcompile.bean.template.Report;
import com.ellalin.java.printcmdcompile.bean.template.ReportPage;
import com.ellalin.java.printcmdcompile.bean.template.ReportSummaryBand;
import com.ellalin.java.printcmdcompile.bean.template.ReportTitleBand;
import com.ellalin.java.printcmdcompile.injection.imagegenerate.ImageGenerateManage;
import com.ellalin.java.printcmdcompile.injection.resourcedownload.ResourceDownloadManage;
import com.ellalin.java.printcmdcompile.templatecompile.pagecalculator.EscPos_ReportPageCalculator;
import com.ellalin.java.printcmdcompile.templatecompile.pagecalculator.Label_ReportPageCalculator;
import com.ellalin.java.printcmdcompile.templatecompile.pagecalculator.ReportPageCalculator;
import com.ellalin.java.printcmdcompile.templatecompile.pagesplitter.Label_ReportPageSplitter;
import com.ellalin.java.printcmdcompile.templatecompile.pagestatistics.Label_ReportPageStatistic;
import com.ellalin.java.printcmdcompile.templatecompile.pagestatistics.ReportPageStatistic;
import com.ellalin.java.printcmdcompile.util.CopyUtils;
import com.ellalin.java.printcmdcompile.util.FunctionUtils;
import com.ellalin.java.printcmdcompile.util.PrintDataUtils;
import com.ellalin.java.printcmdcompile.util.StringFormatUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**********************************************************************************************************************
 * 类说明：编译器
 **********************************************************************************************************************/
public class ReportCompiler_V3 {

    public ReportCompiler_V3() {
    }

    // API_KEY名称
    private String ApiKeyName;
    // 打印机DPI
    private String printerDPI;
    // 打印数据集
    private Map<String, String> tableData;

    // 图片地址加载管理接口
    private ResourceDownloadManage resourceDownloadManage;
    // 图片生成管理接口
    private ImageGenerateManage imageGenerateManage;

    /**
     * 方法说明：注入图片下地加载管理接口的实现类
     **/
    public void injectionResourceDownloadManage(ResourceDownloadManage resourceDownloadManage) {
        // Optional: with no manager set, picture elements are still compiled, but nothing is
        // downloaded and each keeps an empty local path.
        this.resourceDownloadManage = resourceDownloadManage;
    }

    /**
     * 方法说明：注入图片生成管理接口的实现类
     **/
    public void injectionImageGenerateManage(ImageGenerateManage imageGenerateManage) {
        this.imageGenerateManage = imageGenerateManage;
    }

    /**
     * 方法说明：开始编译模板文件
     *
     * @param report         模板对象
     * @param printDataModel 打印数据
     * @return Report 装配完成后的Report对象（ReportPage装配完成）
     **/
    public Report startCompile(Report report, PrintDataModel printDataModel) {

        // The result is always a new Report. When either argument is null, it is returned with
        // default fields and none of the template's attributes.
        Report compileReport = new Report();
        if (report != null && printDataModel != null) {
            try {

                // Copies the template's attributes first so the result keeps its settings; the
                // page list is then replaced below by the compiled pages.
                CopyUtils.copyObjAttr(report, compileReport, Report.class);

                // 打印数据集
                tableData = printDataModel.getTableData();
                // The key name is the prefix that marks data placeholders. filterKey strips it and
                // every placeholder lookup tests for it, so it must be stored before any page is
                // compiled.
                ApiKeyName = printDataModel.getKeyName();
                // 起始报表页号
                int fstReportPageNo = 0;

                // 1、获取所有页码对象列表，报表页内容循环执行填装数据操作
                List<ReportPage> reportPageList = report.getReportPageList();
                // With no template pages, no compiled list is set, so compileReport keeps whatever
                // page list the attribute copy gave it.
                if (reportPageList != null && reportPageList.size() > 0) {
                    List<ReportPage> newSumReportPageList = new ArrayList<>();
                    // Pages are compiled in template order and their results appended, so one
                    // template page can become several output pages; a label page split into three
                    // yields three entries here.
                    for (int pageNo = fstReportPageNo; pageNo < reportPageList.size(); pageNo++) {
                        // 依次获取各个页码对象
                        ReportPage reportPage = reportPageList.get(pageNo);
                        // 记录打印机DPI，未设置时默认203
                        if (pageNo == fstReportPageNo) {
                            // Only the first page's DPI is read, and it is used for every picture
                            // download in the whole report; a blank value becomes 203.
                            printerDPI = PrintDataUtils.isEmptyStr(reportPage.getPrinterDPI()) ? "203" : reportPage.getPrinterDPI();
                        }
                        // 报表页装配数据
                        List<ReportPage> newReportPageList = toCompileReportPage(reportPage, tableData);
                        // Results are appended rather than indexed by template page, so output
                        // page positions shift whenever an earlier page splits.
                        newSumReportPageList.addAll(newReportPageList);
                    }
                    // 把经过装填数据和拆页后的报表页重新设置回去
                    compileReport.setReportPageList(newSumReportPageList);
                }
            } catch (Exception e) {
                // Any exception is printed and swallowed. The page list is then emptied, so no
                // uncompiled template pages are returned.
                e.printStackTrace();
                compileReport.setReportPageList(new ArrayList<>());
            }
        }
        return compileReport;
    }

    /**
     * 方法说明：给报表页设置真实打印的数据
     *
     * @param reportPage 报表页
     * @param tableData  打印数据集
     **/
    private List<ReportPage> toCompileReportPage(ReportPage reportPage, Map<String, String> tableData) throws Exception {
        // 保存拆页前的报表页
        List<ReportPage> newReportPageList = new ArrayList<>();
        // 1、判断是否使用到【数据表】
        if (PrintDataUtils.isEmptyStr(reportPage.getDataTableName())) {// 如果当前模板文件没有使用到数据表
            // 没有使用数据表，则报表页只会有一个页，再对该页装填数据
            List<ReportPage> newPageList = startCompileReportPage(reportPage, tableData);
            if (!newPageList.isEmpty()) {
                newReportPageList.addAll(newPageList);
            }
        }
        // For a page that names a data table nothing is compiled and this list stays empty, so
        // that page adds no output pages.
        return newReportPageList;
    }

    /**
     * 方法说明：给报表页设置真实打印的数据
     *
     * @param reportPage 报表页
     * @param tableData  打印数据集
     **/
    private List<ReportPage> startCompileReportPage(ReportPage reportPage, Map<String, String> tableData) throws Exception {

        // Each band is compiled from the template into a fresh object before the page is copied; a
        // null page gives an empty list.
        List<ReportPage> newReportPageList = new ArrayList<>();
        if (reportPage != null) {
            // 打印命令类型
            String printTemplateCommands = reportPage.getPrintCommandType();
            // 打印纸张类型
            String printerPaperType = reportPage.getPrintPaperType();

            // 1、报表标题带区：只有第一个【报表页】的【报表标题带区】需要打印
            ReportTitleBand reportTitleBand = null;
            // The title band stays null on any page not flagged as first, and the summary band
            // below stays null unless the page is flagged last, so each is printed once per
            // report.
            if (reportPage.isFstPage()) {
                // The title band is compiled against row 0 with its own data band list, so nested
                // data bands inside the title are laid out here.
                reportTitleBand = compileReportTitleBand(reportPage.getReportTitleBand(), tableData);
            }

            // 2、页眉带区
            PageHeaderBand pageHeaderBand = compilePageHeaderBand(reportPage.getPageHeaderBand(), tableData);

            // 3、数据列标带区
            ColumnHeaderBand columnHeaderBand = compileColumnHeaderBand(reportPage.getColumnHeaderBand(), tableData);

            // 4、数据主带区
            DataBand dataBand = compileDataBand(reportPage.getDataBand(), tableData);

            // 5、数据列脚带区
            ColumnFooterBand columnFooterBand = compileColumnFooterBand(reportPage.getColumnFooterBand(), tableData);

            // 6、报表总结带区：只有最后一个【报表页】的【报表总结带区】需要打印
            ReportSummaryBand reportSummaryBand = null;
            if (reportPage.isLastPage()) {
                // Like the title, the summary is compiled at row 0 with its own data band list.
                reportSummaryBand = compileReportSummaryBand(reportPage.getReportSummaryBand(), tableData);
            }

            // 7、页脚带区
            PageFooterBand pageFooterBand = compilePageFooterBand(reportPage.getPageFooterBand(), tableData);

            // 复制一个页码对象，设置模板装填数据，并进行页面重起计算
            ReportPage newReportPage = new ReportPage();
            // The page is copied only after all bands are compiled; its command type, paper type
            // and sizes carry over while every band is replaced by the compiled one.
            CopyUtils.copyObjAttr(reportPage, newReportPage, ReportPage.class);
            // 8、【报表页】设置已经装配好的带区对象
            newReportPage.setReportTitleBand(reportTitleBand);
            // Every band setter is called, including null title or summary values, so the copy
            // never keeps an uncompiled template band.
            newReportPage.setPageHeaderBand(pageHeaderBand);
            newReportPage.setColumnHeaderBand(columnHeaderBand);
            newReportPage.setDataBand(dataBand);
            newReportPage.setColumnFooterBand(columnFooterBand);
            newReportPage.setReportSummaryBand(reportSummaryBand);
            newReportPage.setPageFooterBand(pageFooterBand);

            // 9、判断当前报表需要执行的计算器
            if ("1".equals(printTemplateCommands)) {
                // 【报表页】EscPos【小票】打印，开始进行计算，至此已经生成完整的打印报表对象
                EscPos_ReportPageCalculator calculator = new EscPos_ReportPageCalculator();
                // EscPos pages are not split: the whole compiled page goes to the calculator and
                // yields exactly one output page.
                ReportPage calReportPage = calculator.calculateReportPage(newReportPage);
                newReportPageList.add(calReportPage);
            } else if ("2".equals(printTemplateCommands) ||
                    "3".equals(printTemplateCommands) ||
                    "5".equals(printTemplateCommands) || "6".equals(printTemplateCommands)) {

                // 10、如果是单据连续纸，则进行模板数据预处理
                if ("Continue".equals(printerPaperType)) {
                    // Continuous paper gets a fixed height of 1500 and no blank-line fill. These
                    // are set before the splitter runs so that it splits against them.
                    newReportPage.setPaperHeight("1500");
                    newReportPage.setFillBlankLine("0");
                }

                // 11、开始拆页，并进行页面重起计算
                Label_ReportPageSplitter splitter = new Label_ReportPageSplitter();
                // A null or empty split result adds no pages for this template page.
                List<ReportPage> splitterReportPageList = splitter.splitReportPage(newReportPage);
                if (splitterReportPageList != null && !splitterReportPageList.isEmpty()) {
                    // 重新设置到newReportPageList
                    ReportPageStatistic statistic = new Label_ReportPageStatistic();
                    // One statistic and one calculator instance are reused for every split page of
                    // this template page.
                    ReportPageCalculator calculator = new Label_ReportPageCalculator();
                    // Each split page is first counted by the statistic and then calculated, in
                    // that order; the calculator receives the counted page, not the raw split
                    // page.
                    for (ReportPage splitterReportPage : splitterReportPageList) {
                        // 12、页面重起计算
                        ReportPage newCountReportPage = statistic.countReportPage(splitterReportPage);
                        // 13、开始进行计算，至此已经生成完整的打印报表对象
                        ReportPage calReportPage = calculator.calculateReportPage(newCountReportPage);
                        // Split pages are added in the order the splitter returned them.
                        newReportPageList.add(calReportPage);
                    }
                }
            }
        }
        // Command types other than 1, 2, 3, 5 and 6 match no branch and return an empty list, so
        // such a page produces no output.
        return newReportPageList;
    }

    /**
     * 方法说明：报表标题带区编译
     *
     * @param reportTitleBand 报表标题带区对象
     * @param tableData       打印数据集
     * @return ReportTitleBand 装配后的报表标题带区对象
     **/
    private ReportTitleBand compileReportTitleBand(ReportTitleBand reportTitleBand, Map<String, String> tableData) throws Exception {

        // A new band is returned even for a null template, in which case it keeps default fields.
        // Otherwise, attributes are copied, and the height and element list are replaced by the
        // result of compileBandElementList.
        ReportTitleBand newReportTitleBand = new ReportTitleBand();
        if (reportTitleBand != null) {
            // The copy keeps settings such as name and data band list; only the height and
            // elements are overwritten below.
            CopyUtils.copyObjAttr(reportTitleBand, newReportTitleBand, ReportTitleBand.class);
            // 获得装配了数据后的报表标题带区对象
            BaseBand baseBand = compileBandElementList(reportTitleBand, "0", reportTitleBand.getDataBandList(), tableData);

            // 重设新值
            newReportTitleBand.setHeight(baseBand.getHeight());
            // The height comes from the compiled print elements plus any nested data bands found
            // by name in getDataBandList.
            newReportTitleBand.setElementObjectList(baseBand.getElementObjectList());
        }
        return newReportTitleBand;
    }

    /**
     * 方法说明：页眉带区编译
     *
     * @param pageHeaderBand 页眉带区对象
     * @param tableData      打印数据集
     * @return PageHeaderBand 装配后的页眉带区对象
     **/
    private PageHeaderBand compilePageHeaderBand(PageHeaderBand pageHeaderBand, Map<String, String> tableData) throws Exception {

        PageHeaderBand newPageHeaderBand = new PageHeaderBand();
        if (pageHeaderBand != null) {
            // Compiled like the title band, but on every page rather than only the first.
            CopyUtils.copyObjAttr(pageHeaderBand, newPageHeaderBand, PageHeaderBand.class);
            // 获得装配了数据后的页眉带区对象
            BaseBand baseBand = compileBandElementList(pageHeaderBand, "0", pageHeaderBand.getDataBandList(), tableData);

            // 重设新值
            newPageHeaderBand.setHeight(baseBand.getHeight());
            newPageHeaderBand.setElementObjectList(baseBand.getElementObjectList());
        }
        return newPageHeaderBand;
    }

    /**
     * 方法说明：数据列标带区装配
     *
     * @param columnHeaderBand 数据列标带区对象
     * @param tableData        打印数据集
     * @return ColumnHeaderBand 装配后的带区对象
     **/
    private ColumnHeaderBand compileColumnHeaderBand(ColumnHeaderBand columnHeaderBand, Map<String, String> tableData) throws Exception {

        // Column header and footer pass null for the data band list, so they compile their own
        // print elements, always against row 0.
        ColumnHeaderBand newColumnHeaderBand = new ColumnHeaderBand();
        if (columnHeaderBand != null) {
            // A null template gives an empty band with default fields.
            CopyUtils.copyObjAttr(columnHeaderBand, newColumnHeaderBand, ColumnHeaderBand.class);
            // 获得装配了数据后的数据列标带区对象
            BaseBand dataBand = compileBandElementList(columnHeaderBand, "0", null, tableData);

            // 重设新值
            newColumnHeaderBand.setHeight(dataBand.getHeight());
            newColumnHeaderBand.setElementObjectList(dataBand.getElementObjectList());
        }
        return newColumnHeaderBand;
    }

    /**
     * 方法说明：数据列脚带区装配
     *
     * @param columnFooterBand 数据列脚带区对象
     * @param tableData        打印数据集
     * @return ColumnFooterBand 装配后的带区对象
     **/
    private ColumnFooterBand compileColumnFooterBand(ColumnFooterBand columnFooterBand, Map<String, String> tableData) throws Exception {

        ColumnFooterBand newColumnFooterBand = new ColumnFooterBand();
        if (columnFooterBand != null) {
            // Same steps as the column header: null data band list, row 0.
            CopyUtils.copyObjAttr(columnFooterBand, newColumnFooterBand, ColumnFooterBand.class);
            // 获得装配了数据后的数据列脚带区对象
            BaseBand dataBand = compileBandElementList(columnFooterBand, "0", null, tableData);

            // 重设新值
            newColumnFooterBand.setHeight(dataBand.getHeight());
            newColumnFooterBand.setElementObjectList(dataBand.getElementObjectList());
        }
        return newColumnFooterBand;
    }

    /**
     * 方法说明：报表总结带区装配
     *
     * @param reportSummaryBand 报表总结带区对象
     * @param tableData         打印数据集
     * @return ReportSummaryBand 装配后的带区对象
     **/
    private ReportSummaryBand compileReportSummaryBand(ReportSummaryBand reportSummaryBand, Map<String, String> tableData) throws Exception {

        ReportSummaryBand newReportSummaryBand = new ReportSummaryBand();
        if (reportSummaryBand != null) {
            // Called only for a page flagged last; compiled like the title band with its own data
            // band list.
            CopyUtils.copyObjAttr(reportSummaryBand, newReportSummaryBand, ReportSummaryBand.class);
            // 获得装配了数据后的报表总结带区对象
            BaseBand baseBand = compileBandElementList(reportSummaryBand, "0", reportSummaryBand.getDataBandList(), tableData);

            // 重设新值
            newReportSummaryBand.setHeight(baseBand.getHeight());
            newReportSummaryBand.setElementObjectList(baseBand.getElementObjectList());
        }
        return newReportSummaryBand;
    }

    /**
     * 方法说明：页脚带区装配
     *
     * @param pageFooterBand 页脚带区对象
     * @param tableData      打印数据集
     * @return PageFooterBand 装配后的带区对象
     **/
    private PageFooterBand compilePageFooterBand(PageFooterBand pageFooterBand, Map<String, String> tableData) throws Exception {

        PageFooterBand newPageFooterBand = new PageFooterBand();
        if (pageFooterBand != null) {
            // Compiled on every page, like the page header, with its own data band list.
            CopyUtils.copyObjAttr(pageFooterBand, newPageFooterBand, PageFooterBand.class);
            // 获得装配了数据后的页脚带区对象
            BaseBand baseBand = compileBandElementList(pageFooterBand, "0", pageFooterBand.getDataBandList(), tableData);

            // 重设新值
            newPageFooterBand.setHeight(baseBand.getHeight());
            newPageFooterBand.setElementObjectList(baseBand.getElementObjectList());
        }
        return newPageFooterBand;
    }

    /**
     * 方法说明：数据主带区装配
     *
     * @param dataBand  数据主带区对象
     * @param tableData 打印数据集
     * @return DataBand 装配后的带区对象
     **/
    private DataBand compileDataBand(DataBand dataBand, Map<String, String> tableData) throws Exception {

        // With a null band or a null data map, the result is an empty DataBand with default
        // fields.
        DataBand newDataBand = new DataBand();
        if (dataBand != null && tableData != null) {
            // The copy carries the template's header, footer and child band settings, which the
            // steps below compile and replace.
            CopyUtils.copyObjAttr(dataBand, newDataBand, DataBand.class);

            // ==================================================================================================================
            // ====================================================== 1、数据表头带区编译 ==================================================
            // 累计高度
            String totalHeight = "0";

            // Header, rows and footer are stacked, and the band height is the sum of the three
            // compiled heights; a header of 20, rows of 225 and a footer of 15 give 260.
            DataHeaderBand dataHeaderBand = newDataBand.getDataHeaderBand();
            dataHeaderBand = compileDataHeaderBand(dataHeaderBand, tableData);
            // 累计位置
            totalHeight = PrintDataUtils.add(totalHeight, dataHeaderBand.getHeight());
            newDataBand.setDataHeaderBand(dataHeaderBand);

            // ==================================================================================================================
            // ====================================================== 2、数据高度计算 ==================================================
            // 计算数据主带区中所有元素装配后的高度之和并累计

            List<ComElementObject> comElementObjectList = dataBand.getElementObjectList();
            // Rows are compiled only when the template band has elements; otherwise this step adds
            // no height.
            if (comElementObjectList != null && comElementObjectList.size() > 0) {
                // 计算详细带区
                BaseBand baseBand = compileDataBandElementList(dataBand, tableData);

                // 更新详细带区元素位置
                totalHeight = PrintDataUtils.add(totalHeight, baseBand.getHeight());
                // The element list and row items are replaced together so both describe the same
                // compiled rows.
                newDataBand.setElementObjectList(baseBand.getElementObjectList());
                newDataBand.setRowItemList(baseBand.getRowItemList());
            }

            // ==================================================================================================================
            // ================================================ 3、数据表尾带区编译 ============================================
            DataFooterBand dataFooterBand = newDataBand.getDataFooterBand();
            // The footer is compiled once at row 0, after all data rows, and its height is added
            // last.
            dataFooterBand = compileDataFooterBand(dataFooterBand, tableData);
            // 累计位置
            totalHeight = PrintDataUtils.add(totalHeight, dataFooterBand.getHeight());
            newDataBand.setDataFooterBand(dataFooterBand);

            // 重设当前带区高度
            newDataBand.setHeight(totalHeight);
        }
        return newDataBand;
    }

    /**
     * 方法说明：数据表头带区装配
     *
     * @param dataHeaderBand 数据表头带区对象
     * @param tableData      打印数据集
     * @return DataHeaderBand 装配后的带区对象
     **/
    private DataHeaderBand compileDataHeaderBand(DataHeaderBand dataHeaderBand, Map<String, String> tableData) throws Exception {

        DataHeaderBand newDataHeaderBand = new DataHeaderBand();
        if (dataHeaderBand != null) {
            // The header is compiled once at row 0 with no data band list; a null header gives an
            // empty band.
            CopyUtils.copyObjAttr(dataHeaderBand, newDataHeaderBand, DataHeaderBand.class);

            BaseBand baseBand = compileBandElementList(dataHeaderBand, "0", null, tableData);
            // 重设当前带区高度
            newDataHeaderBand.setHeight(baseBand.getHeight());
            newDataHeaderBand.setElementObjectList(baseBand.getElementObjectList());
        }

        return newDataHeaderBand;
    }

    /**
     * 方法说明：数据主带区内，子带区装配
     *
     * @param newDataBand      数据主带区对象
     * @param rowItemNo        第几个数据行
     * @param oldChildDataBand 子带区
     * @param tableData        打印数据集
     * @return ChildBand 装配后的带区对象
     **/
    private ChildBand compileChildBand(DataBand newDataBand, int rowItemNo, ChildBand oldChildDataBand, Map<String, String> tableData) throws Exception {
        // Attributes are copied before the null check. Height, element list and row items are then
        // always set, falling back to "0" and empty lists when nothing is compiled.
        ChildBand newChildDataBand = new ChildBand();
        CopyUtils.copyObjAttr(oldChildDataBand, newChildDataBand, ChildBand.class);

        String height = "0";
        List<ComElementObject> comElementObjectList = new ArrayList<>();
        List<DataBandRowItem> dataBandRowItemList = new ArrayList<>();

        if (oldChildDataBand != null) {
            // The child band's rows are the child records whose key field equals the key field of
            // parent row rowItemNo.
            BaseBand childDataBand = compileChildBandElementList(newDataBand, rowItemNo, oldChildDataBand, tableData);
            if (childDataBand != null) {
                // 更新子元素列表、行对象集合，最终更新给主带区
                height = childDataBand.getHeight();
                comElementObjectList = childDataBand.getElementObjectList();
                dataBandRowItemList = childDataBand.getRowItemList();
            }
        }
        newChildDataBand.setHeight(height);
        newChildDataBand.setElementObjectList(comElementObjectList);
        newChildDataBand.setRowItemList(dataBandRowItemList);
        return newChildDataBand;
    }

    /**
     * 方法说明：数据表尾带区装配
     *
     * @param dataFooterBand 数据表尾带区对象
     * @param tableData      打印数据集
     * @return DataFooterBand 装配后的带区对象
     **/
    private DataFooterBand compileDataFooterBand(DataFooterBand dataFooterBand, Map<String, String> tableData) throws Exception {

        DataFooterBand newDataFooterBand = new DataFooterBand();
        if (dataFooterBand != null) {
            // The footer is compiled like the data header: row 0, no data band list.
            CopyUtils.copyObjAttr(dataFooterBand, newDataFooterBand, DataFooterBand.class);

            BaseBand baseBand = compileBandElementList(dataFooterBand, "0", null, tableData);
            // 重设当前带区高度
            newDataFooterBand.setHeight(baseBand.getHeight());
            newDataFooterBand.setElementObjectList(baseBand.getElementObjectList());
        }

        return newDataFooterBand;
    }

    /**
     * 方法说明：单据元素编译
     *
     * @param oldComElementObject 元素模板对象
     * @param rowNo               所处记录行号
     * @param tableData           装填到模板中的数据
     **/
    private List<ComElementObject> compilePrintElement(ComElementObject oldComElementObject, String rowNo, Map<String, String> tableData) throws Exception {

        // Returns at most one element: an empty list for a null template or for one that is not a
        // print element, otherwise a single compiled copy.
        List<ComElementObject> comElementObjectList = new ArrayList<>();
        if (oldComElementObject != null && oldComElementObject.isPrintElement()) {
            ComElementObject newComElementObject = new ComElementObject();
            // Copying first keeps position, size and flags, including the fstColumn and lastColumn
            // flags the row compilers set on the template just before this call.
            CopyUtils.copyObjAttr(oldComElementObject, newComElementObject, ComElementObject.class);

            // 单元格文字
            ElementOriginalDataInfo elementOriginalDataInfo = compileTextPrintElement(oldComElementObject, rowNo, tableData);
            // Text is compiled for every print element, pictures included. For a picture the text
            // is kept, but its data info is replaced below by the URL result.
            newComElementObject.setText(elementOriginalDataInfo.getPrintText());
            // This info records the template, the raw values joined by '|' and the final text, for
            // use after compilation.
            newComElementObject.setElementOriginalDataInfo(elementOriginalDataInfo);

            // 图片
            if ("PictureObject".equals(newComElementObject.getObjectType())) {

                // The picture's URL template is compiled separately from its text, with the same
                // row number.
                elementOriginalDataInfo = compilePicturePrintElement(oldComElementObject, rowNo, tableData);
                String imageUrl = elementOriginalDataInfo.getPrintUrl();

                // 图片本地地址
                String imageLocalPath = "";
                // DPI, width and height are set on the one manager instance right before each
                // download, so every call carries this element's size; the returned path becomes
                // the local image path.
                if (resourceDownloadManage != null) {
                    String width = newComElementObject.getWidth();
                    String height = newComElementObject.getHeight();
                    resourceDownloadManage.setDpi(printerDPI);
                    resourceDownloadManage.setWidth(width);
                    resourceDownloadManage.setHeight(height);
                    // The download uses the URL with its placeholders already filled in.
                    imageLocalPath = resourceDownloadManage.download(imageUrl);
                }

                // 设置图片地址和本地
                newComElementObject.setImageUrl(imageUrl);
                // The filled-in URL and the local path are both kept, so later steps can use
                // either.
                newComElementObject.setImageLocalPath(imageLocalPath);
                newComElementObject.setElementOriginalDataInfo(elementOriginalDataInfo);
            }
            comElementObjectList.add(newComElementObject);
        }
        return comElementObjectList;
    }

    /**
     * 方法说明：文本打印元素
     **/
    private ElementOriginalDataInfo compileTextPrintElement(ComElementObject comElementObject, String rowNo, Map<String, String> tableData) {
        String templateInfo = comElementObject.getText();
        String textType = comElementObject.getTextType();
        String formatType = comElementObject.getFormatType();
        // 1、单元格装配
        ElementOriginalDataInfo elementOriginalDataInfo = compileComPrintElement(templateInfo, rowNo, textType, formatType, tableData);
        // 2、IIF函数处理
        String tempText = elementOriginalDataInfo.getPrintText();
        // IIF runs on the text after the placeholders are replaced, so it sees the filled-in
        // values rather than the placeholders.
        tempText = FunctionUtils.textFunIIF(tempText);
        elementOriginalDataInfo.setPrintText(tempText);
        return elementOriginalDataInfo;
    }

    /**
     * 方法说明：图片打印元素
     **/
    private ElementOriginalDataInfo compilePicturePrintElement(ComElementObject comElementObject, String rowNo, Map<String, String> tableData) {
        // 1、图片地址单元格装配
        String templateInfo = comElementObject.getImageUrl();
        // For URLs, empty text and format types are passed on to the formatter.
        ElementOriginalDataInfo elementOriginalDataInfo = compileComPrintElement(templateInfo, rowNo, "", "", tableData);
        String imageUrl = elementOriginalDataInfo.getPrintText();
        // The filled-in URL moves from printText to printUrl, leaving printText empty, so callers
        // read the address from getPrintUrl.
        elementOriginalDataInfo.setPrintText("");
        elementOriginalDataInfo.setPrintUrl(imageUrl);
        return elementOriginalDataInfo;
    }

    /**
     * 方法说明：单元格装配
     **/
    private ElementOriginalDataInfo compileComPrintElement(String templateInfo, String rowNo, String textType, String formatType, Map<String, String> tableData) {
        // 最终返回值
        ElementOriginalDataInfo elementOriginalDataInfo = new ElementOriginalDataInfo();
        // 定义单元格的数据
        List<String> mappingFiledList = findKeysByRegular(templateInfo);
        // The template is copied into tempText and each matched placeholder is replaced in turn;
        // placeholders without the key name stay in the text as written.
        String tempText = templateInfo;
        // 定义单元格的值
        String tempTextValue = "";

        // 标识符
        boolean rowNoFlag = !PrintDataUtils.isEmptyStr(rowNo);
        // 3、单元格文件格式化和值转换
        for (String key : mappingFiledList) {
            // Only keys containing ApiKeyName are data fields. With ApiKeyName data, rowNo 2 and
            // the text 'Name: [data.order.name]', the key data.order.name becomes order.name[2],
            // which is looked up and formatted; '[data.order.name]' is then replaced with the
            // result.
            if (key.contains(ApiKeyName)) {
                String field = key;
                field = filterKey(field);

                // Every caller in this class passes a row number, so an index is always appended;
                // band-level elements use row 0.
                if (rowNoFlag) {
                    field += "[" + rowNo + "]";
                }
                PrintText printText = getPrintText(field, textType, formatType, tableData);
                // The raw value is collected for valueData, and the formatted one goes into the
                // printed text.
                String originalText = printText.getOriginalText();
                String formatText = printText.getFormatText();

                // Raw values are joined with '|' in placeholder order. A key found twice is looked
                // up twice: '[data.x] and [data.x]' with x[0] = 5 gives valueData '5|5'.
                tempTextValue += originalText + "|";
                // String.replace swaps every occurrence of the bracketed key on the first pass, so
                // a repeated key finds nothing left to replace later.
                tempText = tempText.replace("[" + key + "]", formatText);
            }
        }
        // 重设值
        if (!tempTextValue.equals("")) {
            // Drops the trailing separator: values 'A' and '' build 'A||', which is trimmed to
            // 'A|'. With no data keys, valueData stays empty and printText equals the template.
            tempTextValue = tempTextValue.substring(0, tempTextValue.length() - 1);
        }
        elementOriginalDataInfo.setTemplateData(templateInfo);
        elementOriginalDataInfo.setValueData(tempTextValue);
        elementOriginalDataInfo.setPrintText(tempText);
        return elementOriginalDataInfo;
    }

    /**
     * 方法说明：子带区打印元素编译
     *
     * @param dataBand         详细带区对象
     * @param childDataBand    子打印元素
     * @param dataTabRowNo     数据表行号
     * @param childDataTabRowNo 子打印元素对应的数据记录行
     * @param tableData        打印数据集
     * @return BaseBand 装配后的带区对象
     **/
    private BaseBand compileChildBandPrintElements(DataBand dataBand, int dataTabRowNo, ChildBand childDataBand, int childDataTabRowNo, Map<String, String> tableData) throws Exception {

        BaseBand baseBand = new BaseBand();
        List<ComElementObject> comElementObjectList = new ArrayList<>();
        List<DataBandRowItem> dataBandRowItemList = new ArrayList<>();

        // 子数据元素列表
        List<ComElementObject> oldChildComElementObjectList = childDataBand.getElementObjectList();

        // 报表项行对象
        DataBandRowItem dataBandRowItem = new DataBandRowItem();
        // 累计元素的高度
        String sumHeight = "0";
        // 记录打印元素在一行中的最高位置
        String maxBottom = "0";
        // 循环处理每一个打印元素
        for (int elementPosInRowItem = 0; elementPosInRowItem < oldChildComElementObjectList.size(); elementPosInRowItem++) {
            // 获取模板元素对象
            ComElementObject oldChildComElementObject = oldChildComElementObjectList.get(elementPosInRowItem);
            // First and last are set on the template element before it is copied below, so the
            // copy carries them; the element in last position closes the row.
            boolean fstColumn = elementPosInRowItem == 0;
            boolean lastColumn = (elementPosInRowItem == oldChildComElementObjectList.size() - 1);

            // 标识这个元素是在当前行是否为第一个
            oldChildComElementObject.setFstColumn(fstColumn);
            // 标识这个元素是在当前行是否为最后一个
            oldChildComElementObject.setLastColumn(lastColumn);

            // 如果是装填元素，需要对数据进行处理
            if (oldChildComElementObject.isPrintElement()) {
                // 根据元素类型获取单元格的配置
                String templateInfo = oldChildComElementObject.getText();
                // For a picture, the URL template replaces the text template, so placeholders are
                // read from the image URL.
                String filedInfo = oldChildComElementObject.getText();
                if ("PictureObject".equals(oldChildComElementObject.getObjectType())) {
                    templateInfo = oldChildComElementObject.getImageUrl();
                    filedInfo = oldChildComElementObject.getImageUrl();
                }

                String textType = oldChildComElementObject.getTextType();
                String formatType = oldChildComElementObject.getFormatType();

                // 单元格的数据
                List<String> mappingFiledList = findKeysByRegular(filedInfo);
                // A fresh data info and local path are built for each element, so values from one
                // element never carry into the next.
                ElementOriginalDataInfo elementOriginalDataInfo = new ElementOriginalDataInfo();
                String imageLocalPath = "";
                // 单元格的数据
                String tempText = templateInfo;
                // 定义单元格的值
                String tempTextValue = "";

                // 循环处理模板中每一个值，进行装配
                for (String key : mappingFiledList) {
                    if (key.contains(ApiKeyName)) {
                        // The parent table name is tested before the child's, each followed by
                        // ".". A key that starts with neither gets no index at all.
                        String field = filterKey(key);
                        // 行转换,对子数据表的行进行转换
                        if (key.startsWith(dataBand.getDataTableName() + ".")) {
                            // With parent table data.order and child table data.item, the key
                            // data.order.no gets the parent index dataTabRowNo and data.item.qty
                            // gets the child index childDataTabRowNo.
                            field += "[" + dataTabRowNo + "]";
                        } else if (key.startsWith(childDataBand.getDataTableName() + ".")) {
                            field += "[" + childDataTabRowNo + "]";
                        }
                        PrintText printText = getPrintText(field, textType, formatType, tableData);

                        String originalText = printText.getOriginalText();
                        // The formatted value goes into the text, and the raw value is kept for
                        // valueData.
                        String formatText = printText.getFormatText();

                        tempTextValue += originalText + "|";
                        // Replacing by the bracketed key swaps every occurrence in one pass.
                        tempText = tempText.replace("[" + key + "]", formatText);
                    }
                }

                // 重设值
                if (!tempTextValue.equals("")) {
                    // Drops the trailing '|' separator, as in compileComPrintElement.
                    tempTextValue = tempTextValue.substring(0, tempTextValue.length() - 1);
                }

                // 构造最新的ComElementObject对象并返回
                ComElementObject newComElementObject = new ComElementObject();
                // The copy is made from the template after values are resolved, so only text, data
                // info and picture fields differ from it.
                CopyUtils.copyObjAttr(oldChildComElementObject, newComElementObject, ComElementObject.class);

                elementOriginalDataInfo.setTemplateData(filedInfo);
                // templateData holds the unfilled text, or the unfilled URL for pictures.
                elementOriginalDataInfo.setValueData(tempTextValue);
                elementOriginalDataInfo.setPrintText(tempText);
                // 如果是图片，需要保存最新的图片地址
                if ("PictureObject".equals(oldChildComElementObject.getObjectType())) {
                    // As with top-level pictures, the resolved URL moves to printUrl and printText
                    // is cleared; the element's text still gets tempText below.
                    String imageUrl = elementOriginalDataInfo.getPrintText();
                    elementOriginalDataInfo.setPrintText("");
                    elementOriginalDataInfo.setPrintUrl(imageUrl);

                    if (resourceDownloadManage != null) {
                        String width = oldChildComElementObject.getWidth();
                        String height = oldChildComElementObject.getHeight();
                        resourceDownloadManage.setDpi(printerDPI);
                        resourceDownloadManage.setWidth(width);
                        resourceDownloadManage.setHeight(height);
                        // Size and DPI were set on the manager just before this call, so the
                        // download uses this element's width and height.
                        imageLocalPath = resourceDownloadManage.download(imageUrl);
                    }
                    newComElementObject.setImageUrl(imageUrl);
                    newComElementObject.setImageLocalPath(imageLocalPath);
                }

                newComElementObject.setText(tempText);
                newComElementObject.setElementOriginalDataInfo(elementOriginalDataInfo);

                // The element goes both into the flat list and into the current row item, so both
                // views hold the same objects.
                comElementObjectList.add(newComElementObject);
                // 加入到DataBandRowItem
                dataBandRowItem.addPrintElement(newComElementObject);

                // 提取没一个元素中最高的一个
                if (PrintDataUtils.compare(oldChildComElementObject.getHeight(), maxBottom) == 1) {
                    // Row height here is the largest element height alone, without its top offset
                    // as in compileDataBandElementList; heights 18, 24 and 20 give 24.
                    maxBottom = oldChildComElementObject.getHeight();
                }

                // 判断是否在当前行中的最后一个打印元素，如果是则需要累计行
                if (lastColumn) {
                    // 统计行高度
                    sumHeight = PrintDataUtils.add(sumHeight, maxBottom);
                    // Only a row closed by its last print element adds to sumHeight, and that sum
                    // becomes the returned height.
                    dataBandRowItem.setHeight(maxBottom);

                    // 然后添加到bandRowItemList
                    dataBandRowItemList.add(dataBandRowItem);
                    // 新建dataBandRowItem下一行元素
                    dataBandRowItem = new DataBandRowItem();
                }
            }
            // 如果只是绘画图形，唯一的作用是需要累计行
            else {
                // 统计行高度
                dataBandRowItem.setHeight(maxBottom);
                // 然后添加到bandRowItemList
                dataBandRowItemList.add(dataBandRowItem);
                // 新建dataBandRowItem下一行元素
                dataBandRowItem = new DataBandRowItem();
            }
        }
        // Rows closed by a non-print element are added as row items but add nothing to this
        // height.
        baseBand.setHeight(sumHeight);
        baseBand.setElementObjectList(comElementObjectList);
        baseBand.setRowItemList(dataBandRowItemList);

        return baseBand;
    }

    /**
     * 方法说明：一般带区打印元素编译，例如报表标题带区
     *
     * @param baseBand    模板带区对象
     * @param rowNo       当前行号
     * @param dataBandList 子带区对象
     * @param tableData   数据
     * @return BaseBand 装配后的带区对象
     **/
    private BaseBand compileBandElementList(BaseBand baseBand, String rowNo, List<DataBand> dataBandList, Map<String, String> tableData) throws Exception {

        // The height is the largest top + height among print elements, plus the height of each
        // nested data band that has data. Elements ending at 30 and 55 plus a nested band of 100
        // give 155.
        BaseBand newBaseBand = new BaseBand();
        if (baseBand != null) {
            CopyUtils.copyObjAttr(baseBand, newBaseBand, BaseBand.class);
            List<ComElementObject> comElementObjectList = new ArrayList<>();
            List<ComElementObject> oldComElementObjectList = baseBand.getElementObjectList();
            // 记录高度
            String maxHeight = "0";
            if (oldComElementObjectList != null && !oldComElementObjectList.isEmpty()) {
                for (ComElementObject oldComElementObject : oldComElementObjectList) {
                    // 如果是装填元素，需要对数据进行处理
                    if (oldComElementObject.isPrintElement()) {
                        String bottom = PrintDataUtils.add(oldComElementObject.getTop(), oldComElementObject.getHeight());
                        if (PrintDataUtils.compare(bottom, maxHeight) == 1) {
                            // Only print elements count toward the bottom; nested data bands are
                            // added on top of it, not compared with it.
                            maxHeight = bottom;
                        }
                        // 新的模板元素中加入到元素列表里
                        List<ComElementObject> newComElementObjectList = compilePrintElement(oldComElementObject, rowNo, tableData);
                        if (newComElementObjectList.size() > 0) {
                            comElementObjectList.addAll(newComElementObjectList);
                        }
                    }
                    // 如果是数据主带区，则将其子打印元素用于计算
                    else if ("DataBand".equals(oldComElementObject.getObjectType())) {
                        // The nested band is found by matching this element's name against the
                        // band list. If several match, the last one wins; with no match, nothing
                        // is added.
                        String oldComElementObjectName = oldComElementObject.getName();
                        DataBand oldChildDataBand = null;
                        for (int dataBandPosInBandList = 0; dataBandPosInBandList < dataBandList.size(); dataBandPosInBandList++) {
                            DataBand childDataBand = dataBandList.get(dataBandPosInBandList);
                            String childDataBandName = childDataBand.getName();
                            if (oldComElementObjectName.equals(childDataBandName)) {
                                oldChildDataBand = dataBandList.get(dataBandPosInBandList);
                            }
                        }
                        if (oldChildDataBand != null) {
                            // 检测当前数据表对应的记录是否为空，不为空才进行装配
                            String keyName = oldChildDataBand.getDataTableName() + "." + oldChildDataBand.getKeyField() + "[" + rowNo + "]";
                            if (!getKeyVal(keyName, tableData).equals("")) {
                                // compileDataBand lays out the nested band's header, all its data
                                // rows and its footer.
                                DataBand dataBand = compileDataBand(oldChildDataBand, tableData);
                                String height = dataBand.getHeight();
                                // The template element's height is overwritten with the compiled
                                // band height, so the template records the last compiled size.
                                oldComElementObject.setHeight(height);
                                comElementObjectList.addAll(dataBand.getElementObjectList());
                                // 累计位置
                                maxHeight = PrintDataUtils.add(maxHeight, height);
                            }
                        }
                    }
                }
            }
            // 获取最终元素高度
            newBaseBand.setHeight(maxHeight);
            // Elements of nested bands follow those already collected, in template order.
            newBaseBand.setElementObjectList(comElementObjectList);
        }
        return newBaseBand;
    }

    /**
     * 方法说明：子数据主带区打印元素编译
     *
     * @param dataBand     数据主带区对象
     * @param rowNo        数据表行号
     * @param oldChildDataBand 子打印元素
     * @param tableData    数据集
     * @return BaseBand 装配后的带区对象
     **/
    private BaseBand compileChildBandElementList(DataBand dataBand, int rowNo, ChildBand oldChildDataBand, Map<String, String> tableData) throws Exception {

        // For one parent row, collects the compiled rows of each child record whose key field
        // equals the parent's; child records are scanned in index order from 0 to length - 1.
        BaseBand newBaseBand = new BaseBand();

        List<ComElementObject> comElementObjectList = new ArrayList<>();

        List<DataBandRowItem> dataBandRowItemList = new ArrayList<>();

        List<ComElementObject> oldChildComElementObjectList = oldChildDataBand.getElementObjectList();

        // 累积高度
        String curYPos = "0";

        if (oldChildComElementObjectList != null && oldChildComElementObjectList.size() > 0) {

            // 查出dataBand当前数据表对应行的关键字段的值
            String keyName = dataBand.getDataTableName() + "." + dataBand.getKeyField() + "[" + rowNo + "]";
            // When the lookup finds no value, the parent key becomes "", and child records whose
            // key is also missing then compare equal to it.
            String keyNameVal = getKeyVal(keyName, tableData);
            // 子数据表名称
            String childDataTableName = oldChildDataBand.getDataTableName();
            // 子数据主键字段
            String childDataTableKeyField = oldChildDataBand.getKeyField();
            // 查出子数据表的数据类表长度
            String strChildDataLength = getKeyVal(childDataTableName + ".length", this.tableData);

            // The child count comes from the '<table>.length' entry in the instance's data map. A
            // blank value gives 0 rows; a non-numeric value throws NumberFormatException, which
            // startCompile catches, leaving no pages.
            int childDataLength = Integer.parseInt(PrintDataUtils.isEmptyStr(strChildDataLength) ? "0" : strChildDataLength);

            for (int i = 0; i < childDataLength; i++) {
                // 查出子数据表对应行记录主键值，与父数据表数据进行关联，取得关联数据进行打印
                String curKeyValue = getKeyVal(childDataTableName + "." + childDataTableKeyField + "[" + i + "]", tableData);

                // 有关联则拆分该打印数据，否则不打印
                if (keyNameVal.equals(curKeyValue)) {
                    // Each matching record is compiled with both indexes: the parent row for
                    // parent-table fields and i for child-table fields.
                    BaseBand baseBand = compileChildBandPrintElements(dataBand, rowNo, oldChildDataBand, i, tableData);

                    // 不能直接覆盖
                    curYPos = PrintDataUtils.add(curYPos, baseBand.getHeight());

                    List<ComElementObject> childComElementObjectList = baseBand.getElementObjectList();
                    // Elements and row items of each matching record are appended in record order.
                    if (childComElementObjectList != null && childComElementObjectList.size() > 0) {
                        comElementObjectList.addAll(childComElementObjectList);
                    }

                    List<DataBandRowItem> childDataBandRowItemList = baseBand.getRowItemList();
                    if (childDataBandRowItemList != null && !childDataBandRowItemList.isEmpty()) {
                        dataBandRowItemList.addAll(childDataBandRowItemList);
                    }
                }
            }
        }

        // 获取最终元素高度
        newBaseBand.setHeight(curYPos);
        newBaseBand.setElementObjectList(comElementObjectList);
        newBaseBand.setRowItemList(dataBandRowItemList);
        // Heights of matching records are summed, so three matching records of height 24 give 72;
        // no match gives height "0" and empty lists.
        return newBaseBand;
    }

    /**
     * 方法说明：数据主带区装配
     *
     * @param dataBand  模板元素数据表带区数据对象
     * @param tableData 数据
     * @return BaseBand 模板元素数据表带区后的带区对象
     **/
    private BaseBand compileDataBandElementList(DataBand dataBand, Map<String, String> tableData) throws Exception {

        BaseBand newBaseBand = new BaseBand();

        List<ComElementObject> comElementObjectList = new ArrayList<>();

        List<DataBandRowItem> dataBandRowItemList = new ArrayList<>();

        List<ComElementObject> oldComElementObjectList = null;
        if (dataBand != null) {
            oldComElementObjectList = dataBand.getElementObjectList();
        }

        List<ChildBand> childBandList = null;

        // 累计高度
        String maxHeight = "0";

        // A band without elements returns height "0" and empty lists without reading the data map.
        if (oldComElementObjectList != null && oldComElementObjectList.size() > 0) {
            if (dataBand != null) {
                childBandList = dataBand.getChildBandList();
            }
            // 数据表名称
            String dataTableName = dataBand.getDataTableName();
            // 数据长度
            String strDataTableLength = getKeyVal(dataTableName + ".length", this.tableData);
            // The row count comes from '<table>.length'; a blank value counts as 0.
            int dataTableLength = PrintDataUtils.strToInt(PrintDataUtils.isEmptyStr(strDataTableLength) ? "0" : strDataTableLength);

            // 查询数据，填充到oldDataBand单据元素中；没有数据时也至少装配一行
            int rowNo = 0;
            // The do-while compiles at least one row, so a table with length 0 or no length entry
            // still yields row 0, whose placeholders then resolve to empty values.
            do {
                // 报表项行对象
                DataBandRowItem dataBandRowItem = new DataBandRowItem();
                // 记录打印元素在一行中的最高位置
                String maxBottom = "0";
                // rowOpen tracks whether the current row item holds print elements not yet added
                // to the row list.
                boolean rowOpen = false;
                for (int elementPosInRowItem = 0; elementPosInRowItem < oldComElementObjectList.size(); elementPosInRowItem++) {
                    ComElementObject oldComElementObject = oldComElementObjectList.get(elementPosInRowItem);
                    boolean fstColumn = elementPosInRowItem == 0;
                    // lastColumn is decided by position in the template list. When the list's last
                    // element is not a print element, the row is closed after the loop.
                    boolean lastColumn = (elementPosInRowItem == oldComElementObjectList.size() - 1);

                    // 标识这个元素是在当前行是否为第一个
                    oldComElementObject.setFstColumn(fstColumn);
                    // 标识这个元素是在当前行是否为最后一个
                    oldComElementObject.setLastColumn(lastColumn);

                    if (oldComElementObject.isPrintElement()) {
                        // 处理当前行的每一个元素打印
                        List<ComElementObject> newComElementObjectList = compilePrintElement(oldComElementObject, String.valueOf(rowNo), tableData);
                        // 更新打印元素列表
                        comElementObjectList.addAll(newComElementObjectList);
                        // 更新到报表项行对象当中
                        dataBandRowItem.addPrintElementList(newComElementObjectList);
                        // The row now has content, so it must be added either at its last column,
                        // at a child band or after the loop.
                        rowOpen = true;

                        // 提取没一个元素中最高的一个
                        String elementHeight = PrintDataUtils.add(oldComElementObject.getTop(), oldComElementObject.getHeight());
                        // Row height here uses top + height, so elements at top 0 with height 20
                        // and at top 5 with height 30 give 35.
                        if (PrintDataUtils.compare(elementHeight, maxBottom) == 1) {
                            maxBottom = elementHeight;
                        }
                        // 判断是否在当前行中的最后一个打印元素，如果是则需要累计行
                        if (lastColumn) {
                            // 统计行高度
                            maxHeight = PrintDataUtils.add(maxHeight, maxBottom);
                            dataBandRowItem.setHeight(maxBottom);
                            // 将当前行加入dataBandRowItemList
                            dataBandRowItemList.add(dataBandRowItem);
                            // 新建dataBandRowItem下一行元素
                            dataBandRowItem = new DataBandRowItem();
                            // The row has been added to the list, so the after-loop step must not
                            // add it again.
                            rowOpen = false;
                        }
                    } else if ("ChildBand".equals(oldComElementObject.getObjectType())) {
                        // 将当前行单元格更新到dataBandRowItemList中
                        if (PrintDataUtils.compare(maxBottom, "0") == 1) {
                            // A child band element closes the open row before the child rows are
                            // appended, so row items stay in print order; the closed row's height
                            // is not added to maxHeight at this point.
                            dataBandRowItem.setHeight(maxBottom);
                            // 更新到下一行
                            dataBandRowItemList.add(dataBandRowItem);
                            // 新建dataBandRowItem下一行元素
                            dataBandRowItem = new DataBandRowItem();
                            // Marks the row as added, so the after-loop step does not add it a
                            // second time.
                            rowOpen = false;
                        }

                        // 如果是子带区元素，需要对数据进行处理
                        if (childBandList != null && childBandList.size() > 0) {
                            String oldComElementObjectName = oldComElementObject.getName();
                            for (ChildBand oldChildDataBand : childBandList) {
                                String childDataBandName = oldChildDataBand.getName();
                                if (oldComElementObjectName.equals(childDataBandName)) {
                                    // The child band gets the current parent row number so it can
                                    // pick the child records belonging to this row.
                                    ChildBand childDataBand = compileChildBand(dataBand, rowNo, oldChildDataBand, tableData);
                                    if (childDataBand != null) {
                                        // 外层行数据累加子带区高度
                                        maxHeight = PrintDataUtils.add(maxHeight, childDataBand.getHeight());

                                        List<ComElementObject> childComElementObjectList = childDataBand.getElementObjectList();
                                        if (childComElementObjectList != null && !childComElementObjectList.isEmpty()) {
                                            // Child elements follow the parent row's elements in
                                            // the flat list.
                                            comElementObjectList.addAll(childComElementObjectList);
                                        }

                                        List<DataBandRowItem> childDataBandRowItemList = childDataBand.getRowItemList();
                                        if (childDataBandRowItemList != null && !childDataBandRowItemList.isEmpty()) {
                                            // Child row items are appended directly, keeping their
                                            // own heights.
                                            dataBandRowItemList.addAll(childDataBandRowItemList);
                                        }
                                    }
                                }
                            }
                        }

                    }

                }
                // When the template's last element is not a print element, the row is finished
                // here: maxBottom is added to the height, and the row item is added only if still
                // open. For A (top 0, height 20), B (top 0, height 30) and child band C of height
                // 45, C closes the row at 30 and adds 45, then this step adds 30, so each data row
                // contributes 75.
                if (!oldComElementObjectList.get(oldComElementObjectList.size() - 1).isPrintElement()
                        && PrintDataUtils.compare(maxBottom, "0") == 1) {
                    maxHeight = PrintDataUtils.add(maxHeight, maxBottom);
                    if (rowOpen) {
                        dataBandRowItem.setHeight(maxBottom);
                        dataBandRowItemList.add(dataBandRowItem);
                    }
                }
                rowNo++;
            } while (rowNo < dataTableLength);
        }

        // 获取最终元素高度
        newBaseBand.setHeight(maxHeight);
        newBaseBand.setElementObjectList(comElementObjectList);
        // The flat element list and the row items are returned together, so each row item holds
        // the same objects as the flat list.
        newBaseBand.setRowItemList(dataBandRowItemList);
        return newBaseBand;
    }

    /**
     * 方法说明：过滤key
     *
     * @param keyStr key
     * @return String 返回结果
     **/
    private String filterKey(String keyStr) {
        // 过滤无效内容
        if (keyStr.contains(" ")) {
            // Every space is removed, not only leading or trailing ones: 'data. order.name'
            // becomes 'data.order.name'.
            keyStr = keyStr.replace(" ", "");
        }
        // 去掉ApiKeyName前缀
        keyStr = !PrintDataUtils.isEmptyStr(ApiKeyName) ? keyStr.replace(ApiKeyName + ".", "") : keyStr;
        // Each occurrence of the key name followed by '.' is removed, so 'data.order.name' with
        // key name data gives 'order.name'; a blank key name leaves the key as it is.
        return keyStr;
    }

    /**
     * 方法说明：获取打印格式文本类
     *
     * @param fieldData    数据字段名称
     * @param textType     格式类型
     * @param formatType   格式化公式
     * @param tableData    数据集
     * @return PrintText 原始值、转换后的值
     **/
    private PrintText getPrintText(String fieldData, String textType, String formatType, Map<String, String> tableData) {

        PrintText printText = new PrintText();

        // Keys are exact map keys such as order.name[0]. A missing or blank value becomes "", so
        // the formatter always receives a string.
        String originalValue = tableData.get(fieldData);
        if (PrintDataUtils.isEmptyStr(originalValue)) {
            originalValue = "";
        }
        printText.setOriginalText(originalValue);
        // The raw value is kept alongside the formatted text so element data info can record both.
        printText.setFormatText(StringFormatUtil.formatString(textType, formatType, originalValue));

        return printText;
    }

    /**
     * 方法说明：根据正则找到所有Key
     */
    private static List<String> findKeysByRegular(String str) {
        List<String> keys = new ArrayList<>();
        // Blank input returns an empty list, so elements without text produce no lookups.
        if (!PrintDataUtils.isEmptyStr(str)) {
            // Matches a '[' followed by any characters other than ']' up to the next ']'. Brackets
            // do not nest, so '[a[b]' yields 'a[b'.
            String regex = "(\\[[^\\]]*\\])";

            Pattern pat = Pattern.compile(regex);
            Matcher mat = pat.matcher(str);
            while (mat.find()) {
                String key = mat.group();
                // Strips the outer brackets: 'Total [data.sum] of [x]' gives data.sum and x in
                // text order, and duplicates are kept.
                key = key.substring(1, key.length() - 1);
                keys.add(key);
            }
        }
        // Keys come back exactly as written between the brackets, spaces and prefix included;
        // filterKey cleans them later.
        return keys;
    }

    /**
     * 方法说明：获取根据key从数据表里获取值
     **/
    private String getKeyVal(String key, Map<String, String> tableData) {

        // A blank key or a null map returns "".
        if (PrintDataUtils.isEmptyStr(key) || tableData == null) {
            key = "";
        } else {
            // Only keys containing the key name are looked up, after filterKey; any other
            // non-blank key is returned unchanged as its own value.
            if (key.contains(ApiKeyName)) {
                key = filterKey(key);
                key = tableData.get(key);
            }
        }
        // 如果为空，则返回空字符串
        key = PrintDataUtils.isEmptyStr(key) ? "" : key;
        return key;
    }

}
