/*
 * Turns a report template and a print-data map into a compiled Report whose pages hold bands with
 * their text placeholders filled and, for print command types 2 and 3, absolute print rectangles.
 * startCompile copies the template, stores the data map and the key prefix on the instance, and
 * passes each template page whose data table name is empty to startCompileReportPage. That method
 * compiles every band, then stacks the bands downward from the top margin. Band compilation runs
 * through compileGroupElementList and compilePrintElement, which pull "[key]" placeholders out of
 * element text, normalize them with filterKey, append a row index, and look up and format the
 * values; data bands repeat their elements once per row, using the row count stored under
 * "<table>.length". calculateElementPrintIndex shifts element coordinates into each band rectangle
 * and records the lowest element bottom in pagePrintHeight, which becomes the page's paper height.
 */
package com.ellalin.java.printcmdcompile.templatecompile;

import com.ellalin.java.printcmdcompile.bean.printdata.PrintDataModel;
import com.ellalin.java.printcmdcompile.bean.template.ChildBand;
import com.ellalin.java.printcmdcompile.bean.template.ColumnFooterBand;
import com.ellalin.java.printcmdcompile.bean.template.ColumnHeaderBand;
import com.ellalin.java.printcmdcompile.bean.template.ComElementObject;
import com.ellalin.java.printcmdcompile.bean.template.DataBand;
import com.ellalin.java.printcmdcompile.bean.template.DataFooterBand;
import com.ellalin.java.printcmdcompile.bean.template.DataHeaderBand;
import com.ellalin.java.printcmdcompile.bean.template.PageFooterBand;
import com.ellalin.java.printcmdcompile.bean.template.PageHeaderBand;
import com.ellalin.java.printcmdcompile.bean.template.Report;
import com.ellalin.java.printcmdcompile.bean.template.ReportPage;
import com.ellalin.java.printcmdcompile.bean.template.ReportSummaryBand;
import com.ellalin.java.printcmdcompile.bean.template.ReportTitleBand;
import com.ellalin.java.printcmdcompile.util.ConvertTool;
import com.ellalin.java.printcmdcompile.util.CopyUtils;
import com.ellalin.java.printcmdcompile.util.PrintDataUtils;
import com.ellalin.java.printcmdcompile.util.StringFormatUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Per-compile state lives in fields: startCompile overwrites tableData and ApiKeyName, and
 * startCompileReportPage resets pagePrintHeight. Calls made on one instance therefore see each
 * other's state.
 */
public class ReportCompiler_V2 {

  /**
   * 记录单页页面打印高度
   */
  private String pagePrintHeight = "0";

  /**
   * The print data map from the latest startCompile call. Keys are placeholder names with an
   * optional "[row]" suffix, plus "<table>.length" entries that hold row counts. The compile
   * methods receive it as a parameter rather than reading this field.
   */
  private Map<String, String> tableData;

  /**
   * 打印数据中 用于标识所有KEY的字段名
   */
  private String ApiKeyName;

  /**
   * The compiled page list joins, in template order, the pages that each template page produces.
   * When the template page list is null or empty, setReportPageList is not called here.
   */
  public Report startCompile(Report template, PrintDataModel printData) {
    Report compileReport = null;
    // Null template or print data returns null. An exception raised later is printed, and the
    // report is returned with no pages, not the copied template pages.
    if (template == null || printData == null) {
      return compileReport;
    }

    try {
      compileReport = new Report();
      if (printData != null) {
        //先复制
        CopyUtils.copyObjAttr(template, compileReport, Report.class);
        //获取table数据
        this.tableData = printData.getTableData();
        // filterKey reads ApiKeyName for every placeholder and length key, so it must be set
        // before any band is compiled.
        this.ApiKeyName = printData.getKeyName();
      }
      // 获取模板页面拆分集合
      List<ReportPage> reportPageList = template.getReportPageList();
      //编译模板页面
      if (reportPageList != null && reportPageList.size() > 0) {
        List<ReportPage> compileReportPageList = new ArrayList<ReportPage>();
        for (int i = 0; i < reportPageList.size(); i++) {
          ReportPage compileReportPage = new ReportPage();
          // Each template page adds at most one page: one for command type "1", "2" or "3", and
          // none for any other type or for a page bound to a data table.
          compileReportPageList.addAll(toCompileReportPage(reportPageList.get(i), tableData));
        }
        compileReport.setReportPageList(compileReportPageList);
      }

    } catch (Exception e) {
      e.printStackTrace();
      compileReport.setReportPageList(new ArrayList<ReportPage>());
    }
    return compileReport;
  }

  /**
   * Only static pages are compiled, meaning those whose data table name PrintDataUtils.isEmptyStr
   * reports empty. A page bound to a data table yields an empty list.
   */
  private List<ReportPage> toCompileReportPage(ReportPage templatePage,
      Map<String, String> tableData) throws Exception {
    List<ReportPage> compileReportPageList = new ArrayList<ReportPage>();
    // 静态页
    if (PrintDataUtils.isEmptyStr(templatePage.getDataTableName())) {
      List<ReportPage> reportPagesList = startCompileReportPage(templatePage, tableData);
      if (reportPagesList != null && !reportPagesList.isEmpty()) {
        compileReportPageList.addAll(reportPagesList);
      }
    }
    return compileReportPageList;
  }


  /**
   * Compiles every band first and lays them out afterward, so positions come from the compiled
   * bands' top, width and height. Only command types "1", "2" and "3" produce a page. Any other
   * value, null included, returns an empty list, because equals is called on the literal.
   */
  private List<ReportPage> startCompileReportPage(ReportPage templatePage,
      Map<String, String> tableData) throws Exception {
    List<ReportPage> reportPagesList = new ArrayList<ReportPage>();
    if (templatePage == null) {
      return reportPagesList;
    }

    // calculateElementPrintIndex only ever raises pagePrintHeight. Resetting it here keeps one
    // page's height from carrying into the next page compiled by the same instance.
    pagePrintHeight = "0";

    // 打印指令类型 1、2、3
    String printCommandType = templatePage.getPrintCommandType();
    boolean fstPage = templatePage.isFstPage();
    boolean lastPage = templatePage.isLastPage();

    // The title band is compiled only on the first page and the summary only on the last;
    // otherwise they stay null, and the layout below relies on that to choose its branches. Every
    // compile method returns a new, non-null band even when the template band is null, so the
    // other five bands are never null after compilation.
    ReportTitleBand reportTitleBand = null;
    PageHeaderBand pageHeaderBand = null;
    ColumnHeaderBand columnHeaderBand = null;
    DataBand dataBand = null;
    ColumnFooterBand columnFooterBand = null;
    ReportSummaryBand reportSummaryBand = null;
    PageFooterBand pageFooterBand = null;

    //报表标题区
    if (fstPage) {
      reportTitleBand = compileReportTitleBand(templatePage.getReportTitleBand(), tableData);
    }
    //页头区
    pageHeaderBand = compilePageHeaderBand(templatePage.getPageHeaderBand(), tableData);
    //数据头区
    columnHeaderBand = compileColumnHeaderBand(templatePage.getColumnHeaderBand(), tableData);
    //数据区
    dataBand = compileDataBand(templatePage.getDataBand(), tableData);
    //数据脚区
    columnFooterBand = compileColumnFooterBand(templatePage.getColumnFooterBand(), tableData);
    //报表结束区
    if (lastPage) {
      reportSummaryBand = compileReportSummaryBand(templatePage.getReportSummaryBand(), tableData);
    }
    //页脚区
    pageFooterBand = compilePageFooterBand(templatePage.getPageFooterBand(), tableData);

    //根据打印命令类型
    if ("1".equals(printCommandType)) {//类型1，直接创建对象，存入集合
      // Type 1 keeps the compiled bands with their placeholders filled but sets no print
      // rectangles and leaves the paper height as copied from the template.
      ReportPage reportPage = new ReportPage();
      CopyUtils.copyObjAttr(templatePage, reportPage, ReportPage.class);
      reportPage.setReportTitleBand(reportTitleBand);
      reportPage.setPageHeaderBand(pageHeaderBand);
      reportPage.setColumnHeaderBand(columnHeaderBand);
      reportPage.setDataBand(dataBand);
      reportPage.setColumnFooterBand(columnFooterBand);
      reportPage.setReportSummaryBand(reportSummaryBand);
      reportPage.setPageFooterBand(pageFooterBand);

      reportPagesList.add(reportPage);
    }
    //类型2、3，逐区计算打印坐标
    else if ("2".equals(printCommandType) || "3".equals(printCommandType)) {
      // Margins and paper size are used as given, while band offsets and sizes pass through
      // ConvertTool.PPxToMm before they are added, so the margins must already be in the converted
      // unit. All arithmetic works on strings through PrintDataUtils.
      String leftMarginPt = templatePage.getLeftMargin();
      String topMarginPt = templatePage.getTopMargin();
      String rightMarginPt = templatePage.getRightMargin();
      String bottomMarginPt = templatePage.getBottomMargin();
      String paperWidthPt = templatePage.getPaperWidth();
      String paperHeightPt = templatePage.getPaperHeight();

      // Each rectangle is {left, top, right, bottom}. A band's top is the previous rectangle's
      // bottom plus the band's own converted top offset. Its right edge is the left margin plus
      // its converted width, and its bottom is its top plus its converted height.
      String[] topPrintRect = new String[4];
      // 计算每个元素的打印坐标
      String[] pageHeaderPrintRect = new String[4];
      String[] columnHeaderPrintRect = new String[4];
      String[] dataBandPrintRect = new String[4];
      String[] dataColumnFooterRect = new String[4];
      String[] reportSummaryPrintRect = new String[4];
      String[] pageFooterPrintRect = new String[4];

      if (reportTitleBand != null && templatePage.isFstPage()) {// 报表标题区

        String top = topMarginPt;
        String top_h = String.valueOf(
            ConvertTool.PPxToMm(PrintDataUtils.strToFloat(reportTitleBand.getTop())));
        String top_w = String.valueOf(
            ConvertTool.PPxToMm(PrintDataUtils.strToFloat(reportTitleBand.getWidth())));
        String top_he = String.valueOf(
            ConvertTool.PPxToMm(PrintDataUtils.strToFloat(reportTitleBand.getHeight())));

        // Example: with left margin 5, top margin 10, and the title's converted top, width and
        // height of 2, 180 and 15, the title rectangle is {5, 12, 185, 27}, and the page header
        // starts from 27.
        String rect_t = PrintDataUtils.add(top, top_h);
        String rect_r = PrintDataUtils.add(leftMarginPt, top_w);
        String rect_b = PrintDataUtils.add(rect_t, top_he);
        topPrintRect[0] = leftMarginPt;
        topPrintRect[1] = rect_t;
        topPrintRect[2] = rect_r;
        topPrintRect[3] = rect_b;
        reportTitleBand
            .setElementObjectList(
                calculateElementPrintIndex(topPrintRect, reportTitleBand.getElementObjectList()));
        reportTitleBand.setPrintRect(topPrintRect);
      } else {
        // 无标题区时占位为零高度区域
        String rect_t = topMarginPt;
        // The width spans the paper between both margins; paper width 210 with margins 5 and 5
        // gives a right edge of 200. Only the bottom, which equals the top margin, is read by the
        // page header below, so the page header starts right at the top margin.
        String rect_r = PrintDataUtils.subtract(
            PrintDataUtils.subtract(paperWidthPt, leftMarginPt), rightMarginPt);
        String rect_b = topMarginPt;
        topPrintRect[0] = leftMarginPt;
        topPrintRect[1] = rect_t;
        topPrintRect[2] = rect_r;
        topPrintRect[3] = rect_b;
        if (reportTitleBand != null) {
          reportTitleBand.setPrintRect(topPrintRect);
        }
      }
      if (pageHeaderBand != null) {// 页头区
        // 在上一打印区位置
        String top = topPrintRect[3];
        String top_h = String.valueOf(
            ConvertTool.PPxToMm(PrintDataUtils.strToFloat(pageHeaderBand.getTop())));
        String top_w = String.valueOf(
            ConvertTool.PPxToMm(PrintDataUtils.strToFloat(pageHeaderBand.getWidth())));
        String top_he = String.valueOf(
            ConvertTool.PPxToMm(PrintDataUtils.strToFloat(pageHeaderBand.getHeight())));

        String rect_t = PrintDataUtils.add(top, top_h);
        String rect_r = PrintDataUtils.add(leftMarginPt, top_w);
        String rect_b = PrintDataUtils.add(rect_t, top_he);
        pageHeaderPrintRect[0] = leftMarginPt;
        pageHeaderPrintRect[1] = rect_t;
        pageHeaderPrintRect[2] = rect_r;
        pageHeaderPrintRect[3] = rect_b;
        pageHeaderBand.setElementObjectList(
            calculateElementPrintIndex(pageHeaderPrintRect, pageHeaderBand.getElementObjectList()));
        pageHeaderBand.setPrintRect(pageHeaderPrintRect);
      }
      if (columnHeaderBand != null) {// 报表表头区

        // The page header is never null after compilation, so its rectangle was filled by the
        // block above before this bottom edge is read.
        String top = pageHeaderPrintRect[3];
        String top_h = String.valueOf(
            ConvertTool.PPxToMm(PrintDataUtils.strToFloat(columnHeaderBand.getTop())));
        String top_w = String.valueOf(
            ConvertTool.PPxToMm(PrintDataUtils.strToFloat(columnHeaderBand.getWidth())));
        String top_he = String.valueOf(
            ConvertTool.PPxToMm(PrintDataUtils.strToFloat(columnHeaderBand.getHeight())));

        String rect_t = PrintDataUtils.add(top, top_h);
        String rect_r = PrintDataUtils.add(leftMarginPt, top_w);
        String rect_b = PrintDataUtils.add(rect_t, top_he);
        columnHeaderPrintRect[0] = leftMarginPt;
        columnHeaderPrintRect[1] = rect_t;
        columnHeaderPrintRect[2] = rect_r;
        columnHeaderPrintRect[3] = rect_b;
        columnHeaderBand.setElementObjectList(
            calculateElementPrintIndex(columnHeaderPrintRect,
                columnHeaderBand.getElementObjectList()));
        columnHeaderBand.setPrintRect(columnHeaderPrintRect);

      }
      // The data band's element list is already expanded to one element per row and child row, and
      // all of those elements are positioned against this one rectangle.
      // calculateElementPrintIndex adds each element's own top to the band top, with no offset per
      // row.
      if (dataBand != null) {// 数据区（表格区）

        String top = columnHeaderPrintRect[3];
        String top_h = String.valueOf(
            ConvertTool.PPxToMm(PrintDataUtils.strToFloat(dataBand.getTop())));
        String top_w = String.valueOf(
            ConvertTool.PPxToMm(PrintDataUtils.strToFloat(dataBand.getWidth())));
        String top_he = String.valueOf(
            ConvertTool.PPxToMm(PrintDataUtils.strToFloat(dataBand.getHeight())));

        String rect_t = PrintDataUtils.add(top, top_h);
        String rect_r = PrintDataUtils.add(leftMarginPt, top_w);
        String rect_b = PrintDataUtils.add(rect_t, top_he);
        dataBandPrintRect[0] = leftMarginPt;
        dataBandPrintRect[1] = rect_t;
        dataBandPrintRect[2] = rect_r;
        dataBandPrintRect[3] = rect_b;
        dataBand.setElementObjectList(
            calculateElementPrintIndex(dataBandPrintRect, dataBand.getElementObjectList()));
        dataBand.setPrintRect(dataBandPrintRect);
      }
      if (columnFooterBand != null) {// 表格尾区

        String top = dataBandPrintRect[3];
        String top_h = String.valueOf(
            ConvertTool.PPxToMm(PrintDataUtils.strToFloat(columnFooterBand.getTop())));
        String top_w = String.valueOf(
            ConvertTool.PPxToMm(PrintDataUtils.strToFloat(columnFooterBand.getWidth())));
        String top_he = String.valueOf(
            ConvertTool.PPxToMm(PrintDataUtils.strToFloat(columnFooterBand.getHeight())));

        String rect_t = PrintDataUtils.add(top, top_h);
        String rect_r = PrintDataUtils.add(leftMarginPt, top_w);
        String rect_b = PrintDataUtils.add(rect_t, top_he);
        dataColumnFooterRect[0] = leftMarginPt;
        dataColumnFooterRect[1] = rect_t;
        dataColumnFooterRect[2] = rect_r;
        dataColumnFooterRect[3] = rect_b;
        columnFooterBand.setElementObjectList(
            calculateElementPrintIndex(dataColumnFooterRect,
                columnFooterBand.getElementObjectList()));
        columnFooterBand.setPrintRect(dataColumnFooterRect);
      }

      if (reportSummaryBand != null) {// 报表结束区

        // On the last page the summary follows the column footer. The page footer below then
        // starts from the summary's bottom.
        String top = dataColumnFooterRect[3];
        String top_h = String.valueOf(
            ConvertTool.PPxToMm(PrintDataUtils.strToFloat(reportSummaryBand.getTop())));
        String top_w = String.valueOf(
            ConvertTool.PPxToMm(PrintDataUtils.strToFloat(reportSummaryBand.getWidth())));
        String top_he = String.valueOf(
            ConvertTool.PPxToMm(PrintDataUtils.strToFloat(reportSummaryBand.getHeight())));

        String rect_t = PrintDataUtils.add(top, top_h);
        String rect_r = PrintDataUtils.add(leftMarginPt, top_w);
        String rect_b = PrintDataUtils.add(rect_t, top_he);
        reportSummaryPrintRect[0] = leftMarginPt;
        reportSummaryPrintRect[1] = rect_t;
        reportSummaryPrintRect[2] = rect_r;
        reportSummaryPrintRect[3] = rect_b;
        reportSummaryBand.setElementObjectList(
            calculateElementPrintIndex(reportSummaryPrintRect,
                reportSummaryBand.getElementObjectList()));
        reportSummaryBand.setPrintRect(reportSummaryPrintRect);
      } else {

        // 无结束区时占位为零高度区域
        String top = dataColumnFooterRect[3];
        String rect_r = PrintDataUtils.subtract(
            PrintDataUtils.subtract(paperWidthPt, leftMarginPt), rightMarginPt);

        reportSummaryPrintRect[0] = leftMarginPt;
        reportSummaryPrintRect[1] = top;
        reportSummaryPrintRect[2] = rect_r;
        reportSummaryPrintRect[3] = top;
        if (reportSummaryBand != null) {
          reportSummaryBand.setPrintRect(reportSummaryPrintRect);
        }

      }
      // The page footer is positioned only on the last page. On other pages it is still attached
      // to the page below, with its elements filled, but this method sets no print rectangle and
      // no element coordinates for it.
      if (pageFooterBand != null && templatePage.isLastPage()) {// 页脚区

        String top = reportSummaryPrintRect[3];
        String top_h = String.valueOf(
            ConvertTool.PPxToMm(PrintDataUtils.strToFloat(pageFooterBand.getTop())));
        String top_w = String.valueOf(
            ConvertTool.PPxToMm(PrintDataUtils.strToFloat(pageFooterBand.getWidth())));
        String top_he = String.valueOf(
            ConvertTool.PPxToMm(PrintDataUtils.strToFloat(pageFooterBand.getHeight())));

        String rect_t = PrintDataUtils.add(top, top_h);
        String rect_r = PrintDataUtils.add(leftMarginPt, top_w);
        String rect_b = PrintDataUtils.add(rect_t, top_he);
        pageFooterPrintRect[0] = leftMarginPt;
        pageFooterPrintRect[1] = rect_t;
        pageFooterPrintRect[2] = rect_r;
        pageFooterPrintRect[3] = rect_b;
        pageFooterBand.setElementObjectList(
            calculateElementPrintIndex(pageFooterPrintRect, pageFooterBand.getElementObjectList()));
        pageFooterBand.setPrintRect(pageFooterPrintRect);
      }

      // The paper height set just below is pagePrintHeight, the lowest element bottom recorded
      // across all bands of this page, passed through strToInt. It therefore replaces the
      // template's paper height with a whole-number string, and bands without elements do not
      // affect it.
      ReportPage reportPage = new ReportPage();
      CopyUtils.copyObjAttr(templatePage, reportPage, ReportPage.class);
      reportPage.setReportTitleBand(reportTitleBand);
      reportPage.setPageHeaderBand(pageHeaderBand);
      reportPage.setColumnHeaderBand(columnHeaderBand);
      reportPage.setDataBand(dataBand);
      reportPage.setColumnFooterBand(columnFooterBand);
      reportPage.setReportSummaryBand(reportSummaryBand);
      reportPage.setPageFooterBand(pageFooterBand);

      //标出打印高度
      reportPage.setPaperHeight(String.valueOf(PrintDataUtils.strToInt(pagePrintHeight)));

      reportPagesList.add(reportPage);

    }

    return reportPagesList;
  }


  /**
   * Returns an empty ReportTitleBand, not null, for a null template. Elements are compiled at row
   * "0" against the band's first data band, so a placeholder "[t.x]" reads the key "t.x[0]".
   */
  private ReportTitleBand compileReportTitleBand(ReportTitleBand templateReportTitleBand,
      Map<String, String> tableData) throws Exception {
    ReportTitleBand compileReportTitleBand = new ReportTitleBand();
    if (templateReportTitleBand == null) {
      return compileReportTitleBand;
    }

    //先复制对象
    CopyUtils
        .copyObjAttr(templateReportTitleBand, compileReportTitleBand, ReportTitleBand.class);

    //ElementObjectList
    //处理元素打印队列
    List<ComElementObject> elementObjectList = new ArrayList<ComElementObject>();
    //处理元素队列
    List<ComElementObject> templateElementObjectList = templateReportTitleBand
        .getElementObjectList();
    //模板数据队列
    List<DataBand> templateDataBandList = templateReportTitleBand.getDataBandList();
    elementObjectList.addAll(compileGroupElementList(templateElementObjectList, "0",
        firstDataBand(templateDataBandList), tableData));
    compileReportTitleBand.setElementObjectList(elementObjectList);
    return compileReportTitleBand;
  }

  /**
   * Positions a band's elements inside its rectangle and returns the elements it keeps. These are
   * the template elements themselves, changed in place by setStartIndex and setPrintRect, not new
   * copies. Null or empty input, or a null rectangle, returns an empty list and leaves
   * pagePrintHeight unchanged.
   */
  private List<ComElementObject> calculateElementPrintIndex(String[] topPrintRect,
      List<ComElementObject> elementObjectList) throws Exception {
    List<ComElementObject> printElementObjectList = new ArrayList<ComElementObject>();
    if (elementObjectList == null || elementObjectList.isEmpty() || topPrintRect == null) {
      return printElementObjectList;
    }

    String startLeft = topPrintRect[0];
    String startTop = topPrintRect[1];
    String rightBandPt = topPrintRect[2];
    String bottomBandPt = topPrintRect[3];

    for (int ie = 0; ie < elementObjectList.size(); ie++) {
      ComElementObject elementPrint = new ComElementObject();
      ComElementObject templateElementPrint = elementObjectList.get(ie);
      // 模板坐标
      String apply_top = String
          .valueOf(ConvertTool.PPxToMm(PrintDataUtils.strToFloat(templateElementPrint.getTop())));

      // Only the top edge is tested against the band's bottom, so an element that starts inside
      // the band but runs past its bottom is kept at its full height.
      String element_top = PrintDataUtils.add(startTop, apply_top);

      // Example: for a band rectangle with top 12 and bottom 27, an element with converted top 10
      // starts at 22 and is kept. One with converted top 20 starts at 32, is skipped, and its name
      // is printed to the console.
      if (PrintDataUtils.compare(bottomBandPt, element_top) == -1) {//下边距越位
        System.out.println(templateElementPrint.getName() + "PrintElement Dismiss");
        continue;
      }
      String apply_left = String.valueOf(
          ConvertTool.PPxToMm(PrintDataUtils.strToFloat(templateElementPrint.getLeft())));
      String apply_width = String.valueOf(
          ConvertTool.PPxToMm(PrintDataUtils.strToFloat(templateElementPrint.getWidth())));
      String apply_height = String.valueOf(
          ConvertTool.PPxToMm(PrintDataUtils.strToFloat(templateElementPrint.getHeight())));

      // 系统坐标
      String system_left = PrintDataUtils.add(startLeft, apply_left);
      // Example: band left 5 with an element's converted left 3 and width 40 gives left 8 and
      // right 48. With element top 22 and height 6, the print rectangle is {8, 22, 48, 28}.
      String system_right = PrintDataUtils.add(system_left, apply_width);
      String system_bottom = PrintDataUtils.add(element_top, apply_height);

      // 记录页面打印高度
      if (PrintDataUtils.compare(pagePrintHeight, system_bottom) == -1) {
        // Keeps the largest bottom among all elements positioned since the last reset. Elements
        // that were skipped never count.
        pagePrintHeight = system_bottom;
      }
      // 起始点
      String[] startIndex = new String[2];
      startIndex[0] = system_left;
      startIndex[1] = element_top;
      // 打印矩形区（存放的是系统坐标）
      String[] printRect = new String[4];
      printRect[0] = system_left;
      printRect[1] = element_top;
      printRect[2] = system_right;
      printRect[3] = system_bottom;
      templateElementPrint.setStartIndex(startIndex);
      templateElementPrint.setPrintRect(printRect);

      printElementObjectList.add(templateElementPrint);
    }

    return printElementObjectList;
  }


  /**
   * Takes the same steps as the title band: copy the band, then compile its elements at row "0"
   * against the first entry of its data band list.
   */
  private PageHeaderBand compilePageHeaderBand(PageHeaderBand templatePageHeaderBand,
      Map<String, String> tableData) throws Exception {
    PageHeaderBand pageHeaderBand = new PageHeaderBand();

    if (templatePageHeaderBand == null) {
      return pageHeaderBand;
    }

    //先复制对象
    CopyUtils.copyObjAttr(templatePageHeaderBand, pageHeaderBand, PageHeaderBand.class);

    //ElementObjectList
    //处理元素打印队列
    List<ComElementObject> elementObjectList = new ArrayList<ComElementObject>();
    //处理元素队列
    List<ComElementObject> templateElementObjectList = templatePageHeaderBand
        .getElementObjectList();
    //模板数据队列
    List<DataBand> templateDataBandList = templatePageHeaderBand.getDataBandList();
    elementObjectList.addAll(compileGroupElementList(templateElementObjectList, "0", //传入提供rowIndex的参数
        firstDataBand(templateDataBandList), tableData));
    pageHeaderBand.setElementObjectList(elementObjectList);
    return pageHeaderBand;
  }


  /**
   * No data band is passed here, unlike the title, page header, summary and page footer bands. A
   * DataBand placeholder in this band therefore compiles a null band, which compileDataBand turns
   * into an empty DataBand.
   */
  private ColumnHeaderBand compileColumnHeaderBand(ColumnHeaderBand templateColumnHeaderBand,
      Map<String, String> tableData) throws Exception {
    ColumnHeaderBand columnHeaderBand = new ColumnHeaderBand();
    if (templateColumnHeaderBand == null) {
      return columnHeaderBand;
    }

    //先复制对象
    CopyUtils.copyObjAttr(templateColumnHeaderBand, columnHeaderBand, ColumnHeaderBand.class);

    //ElementObjectList
    //处理元素打印队列
    List<ComElementObject> elementObjectList = new ArrayList<ComElementObject>();
    //处理元素队列
    List<ComElementObject> templateElementObjectList = templateColumnHeaderBand
        .getElementObjectList();
    elementObjectList.addAll(compileGroupElementList(templateElementObjectList, "0", null,
        tableData));
    columnHeaderBand.setElementObjectList(elementObjectList);
    return columnHeaderBand;
  }


  /**
   * Same as the column header: elements are compiled at row "0" with no data band.
   */
  private ColumnFooterBand compileColumnFooterBand(ColumnFooterBand templateColumnFooterBand,
      Map<String, String> tableData) throws Exception {
    ColumnFooterBand columnFooterBand = new ColumnFooterBand();

    if (templateColumnFooterBand == null) {
      return columnFooterBand;
    }

    //先复制对象
    CopyUtils.copyObjAttr(templateColumnFooterBand, columnFooterBand, ColumnFooterBand.class);

    //ElementObjectList
    //处理元素打印队列
    List<ComElementObject> elementObjectList = new ArrayList<ComElementObject>();
    //处理元素队列
    List<ComElementObject> templateElementObjectList = templateColumnFooterBand
        .getElementObjectList();
    elementObjectList.addAll(compileGroupElementList(templateElementObjectList, "0", null,
        tableData));
    columnFooterBand.setElementObjectList(elementObjectList);

    return columnFooterBand;
  }


  /**
   * Compiled only for the last page, at row "0" against the band's first data band.
   */
  private ReportSummaryBand compileReportSummaryBand(ReportSummaryBand templateReportSummaryBand,
      Map<String, String> tableData) throws Exception {
    ReportSummaryBand reportSummaryBand = new ReportSummaryBand();

    if (templateReportSummaryBand == null) {
      return reportSummaryBand;
    }

    //先复制对象
    CopyUtils
        .copyObjAttr(templateReportSummaryBand, reportSummaryBand, ReportSummaryBand.class);

    //ElementObjectList
    //处理元素打印队列
    List<ComElementObject> elementObjectList = new ArrayList<ComElementObject>();
    //处理元素队列
    List<ComElementObject> templateElementObjectList = templateReportSummaryBand
        .getElementObjectList();
    //模板数据队列
    List<DataBand> templateDataBandList = templateReportSummaryBand.getDataBandList();

    elementObjectList.addAll(compileGroupElementList(templateElementObjectList, "0", //传入提供rowIndex的参数
        firstDataBand(templateDataBandList), tableData));
    reportSummaryBand.setElementObjectList(elementObjectList);
    return reportSummaryBand;

  }


  /**
   * Compiled for every page at row "0" against the first data band. Layout positions it only on
   * the last page.
   */
  private PageFooterBand compilePageFooterBand(PageFooterBand templatePageFooterBand,
      Map<String, String> tableData) throws Exception {
    PageFooterBand pageFooterBand = new PageFooterBand();

    if (templatePageFooterBand == null) {
      return pageFooterBand;
    }

    //先复制对象
    CopyUtils.copyObjAttr(templatePageFooterBand, pageFooterBand, PageFooterBand.class);

    //ElementObjectList
    //处理元素打印队列
    List<ComElementObject> elementObjectList = new ArrayList<ComElementObject>();
    //处理元素队列
    List<ComElementObject> templateElementObjectList = templatePageFooterBand
        .getElementObjectList();
    //模板数据队列
    List<DataBand> templateDataBandList = templatePageFooterBand.getDataBandList();

    elementObjectList.addAll(compileGroupElementList(templateElementObjectList, "0", //传入提供rowIndex的参数
        firstDataBand(templateDataBandList),
        tableData));
    pageFooterBand.setElementObjectList(elementObjectList);
    return pageFooterBand;
  }


  /**
   * Returns an empty DataBand when either the template or the data map is null, so the band then
   * contributes no rows. Otherwise it compiles the header at row "0", the body once per data row,
   * and then the footer. The header and footer are updated in place on the objects returned by the
   * copy's getters.
   */
  private DataBand compileDataBand(DataBand templateDataBand, Map<String, String> tableData)
      throws Exception {
    DataBand dataBand = new DataBand();
    if (templateDataBand == null || tableData == null) {
      return dataBand;
    }
    //先复制对象
    CopyUtils.copyObjAttr(templateDataBand, dataBand, DataBand.class);

    DataHeaderBand dataHeaderBand = dataBand.getDataHeaderBand();
    compileDataHeaderBand(dataHeaderBand, tableData);

    // When this list is null or empty, the copy keeps it unchanged and no row count is read.
    List<ComElementObject> elementObjectList = dataBand.getElementObjectList();

    if (elementObjectList != null && elementObjectList.size() > 0) {
      dataBand
          .setElementObjectList(compileDataBandElementList(elementObjectList, dataBand, tableData));
    }

    DataFooterBand dataFooterBand = dataBand.getDataFooterBand();
    compileDataFooterBand(dataFooterBand, tableData);
    return dataBand;
  }

  /**
   * Replaces the header's element list with its compiled list, resolving keys at row "0". No data
   * band is passed, so a nested DataBand placeholder resolves to an empty band.
   */
  private void compileDataHeaderBand(DataHeaderBand dataHeaderBand,
      Map<String, String> tableData) throws Exception {
    if (dataHeaderBand == null) {
      return;
    }
    //处理元素打印队列
    List<ComElementObject> elementObjectList = new ArrayList<ComElementObject>();
    //处理元素队列
    List<ComElementObject> templateElementObjectList = dataHeaderBand.getElementObjectList();
    elementObjectList.addAll(compileGroupElementList(templateElementObjectList, "0", null,
        tableData));
    dataHeaderBand.setElementObjectList(elementObjectList);
  }


  /**
   * Expands one child band for a single parent row. A null child band gives an empty list.
   */
  private List<ComElementObject> compileChildBand(DataBand dataBand, int rowIndex,
      ChildBand templateChildBand, Map<String, String> tableData) throws Exception {
    List<ComElementObject> printElementObjectList = new ArrayList<ComElementObject>();

    if (templateChildBand == null) {
      return printElementObjectList;
    }
    printElementObjectList
        .addAll(compileChildBandElementList(dataBand, rowIndex, templateChildBand, tableData));
    return printElementObjectList;
  }

  /**
   * Same as compileDataHeaderBand, applied to the footer's element list.
   */
  private void compileDataFooterBand(DataFooterBand dataFooterBand,
      Map<String, String> tableData) throws Exception {
    if (dataFooterBand == null) {
      return;
    }
    //处理元素打印队列
    List<ComElementObject> elementObjectList = new ArrayList<ComElementObject>();
    //处理元素队列
    List<ComElementObject> templateElementObjectList = dataFooterBand.getElementObjectList();
    elementObjectList.addAll(compileGroupElementList(templateElementObjectList, "0", null,
        tableData));
    dataFooterBand.setElementObjectList(elementObjectList);
  }

  /**
   * Returns an empty list for a null or non-printing element. Otherwise it returns a list holding
   * one new element copied from the template, with its placeholders replaced; the template
   * element's text is left as it was.
   */
  private List<ComElementObject> compilePrintElement(ComElementObject comElementObject, String index,
      Map<String, String> tableData) throws Exception {
    List<ComElementObject> comElementObjectList = new ArrayList<ComElementObject>();

    if (comElementObject == null || !comElementObject.isPrintElement()) {//不用打印的元素过滤
      return comElementObjectList;
    }

    String rawText = comElementObject.getText();
    String text = comElementObject.getText();
    String format = comElementObject.getFormat();
    // Keys are collected from the raw text before any replacement, so brackets inside a
    // substituted value are never scanned as placeholders.
    List<String> keysByRegular = findKeysByRegular(rawText);

    boolean emptyStr = PrintDataUtils.isEmptyStr(index);
    for (String rawKey : keysByRegular) {// 解析关键字和打印的数据
      String key = filterKey(rawKey);
      // An empty index leaves keys without a row suffix. Every caller shown passes "0" or a row
      // number, so a suffix is always added.
      if (!emptyStr) {
        key = key + "[" + index + "]";
      }
      String keyVal = getPrintText(key, format, tableData);

      // replace swaps every occurrence of the bracketed raw key, spaces included, so a key used
      // twice is filled in one pass. Example: with ApiKeyName "root" and index "2", the text "Qty
      // [root.qty]" looks up "qty[2]". If that maps to "5" and the format leaves it unchanged, the
      // text becomes "Qty 5".
      text = text.replace("[" + rawKey + "]", keyVal);
    }

    ComElementObject printElementObject = new ComElementObject();
    CopyUtils.copyObjAttr(comElementObject, printElementObject, ComElementObject.class);
    printElementObject.setText(text);
    comElementObjectList.add(printElementObject);

    return comElementObjectList;
  }


  /**
   * Fills one child row, using both the parent row index and the child row index. The first and
   * last column flags are set on the template elements before the print check, so non-printing
   * elements get them too.
   */
  private List<ComElementObject> compileChildBandPrintElements(DataBand dataBand, int dataBandIndex,
      ChildBand childBand, int childBandIndex,
      Map<String, String> tableData) throws Exception {
    List<ComElementObject> comElementObjectList = new ArrayList<ComElementObject>();
    // This list must not be null. compileChildBandElementList checks it before calling.
    List<ComElementObject> elementObjectList = childBand.getElementObjectList();
    for (int x = 0; x < elementObjectList.size(); x++) {
      ComElementObject comElementObject = elementObjectList.get(x);
      boolean fstColumn = false;
      boolean lastColumn = false;
      if (x == 0) {
        fstColumn = true;
      }
      if (x == (elementObjectList.size() - 1)) {
        lastColumn = true;
      }
      comElementObject.setFstColumn(fstColumn);// 表格首列
      comElementObject.setLastColumn(lastColumn);// 表格末列

      if (!comElementObject.isPrintElement()) {
        continue;
      }

      String rawText = comElementObject.getText();
      String text = comElementObject.getText();
      String format = comElementObject.getFormat();
      List<String> keysByRegular = findKeysByRegular(rawText);
      for (String key : keysByRegular) {// 解析关键字和打印的数据
        String keyTemp = filterKey(key);
        // The prefix test runs on the raw key, before spaces and the ApiKeyName prefix are
        // removed. The data band's table name is tried first, each followed by ".". A key that
        // starts with neither gets no index at all.
        if (key.startsWith(dataBand.getDataTableName() + ".")) {
          // Example: with parent table "order" at row 3 and child table "item" at row 1,
          // "[order.no]" becomes "order.no[3]" and "[item.sku]" becomes "item.sku[1]".
          keyTemp = keyTemp + "[" + dataBandIndex + "]";
        } else if (key.startsWith(childBand.getDataTableName() + ".")) {
          keyTemp = keyTemp + "[" + childBandIndex + "]";
        }
        String keyVal = getPrintText(keyTemp, format, tableData);

        text = text.replace("[" + key + "]", keyVal);
      }
      ComElementObject printElementObject = new ComElementObject();
      CopyUtils.copyObjAttr(comElementObject, printElementObject, ComElementObject.class);
      printElementObject.setText(text);
      comElementObjectList.add(printElementObject);
    }
    return comElementObjectList;
  }

  /**
   * Flattens a band's element list into printable elements in template order, with every key
   * resolved at the given index. dataBand is used only for DataBand placeholders. A null or empty
   * list gives an empty result.
   */
  private List<ComElementObject> compileGroupElementList(List<ComElementObject> elementObjectList,
      String index, DataBand dataBand, Map<String, String> tableData)
      throws Exception {
    List<ComElementObject> printElementObjectList = new ArrayList<ComElementObject>();

    if (elementObjectList != null && elementObjectList.size() > 0) {
      for (ComElementObject elementObject : elementObjectList) {
        if (elementObject.isPrintElement()) {
          List<ComElementObject> printElementList = compilePrintElement(elementObject, index,
              tableData);
          if (printElementList != null && printElementList.size() > 0) {
            printElementObjectList.addAll(printElementList);
          }
        } else {
          // Non-printing elements are dropped. A DataBand placeholder is replaced by the compiled
          // band's header, rows and footer, so the template band it names is not printed.
          if ("DataBand".equals(elementObject.getObjectType())) {
            // The passed band is compiled again at each placeholder, so two DataBand placeholders
            // in one band each expand the full set of rows.
            DataBand compiledDataBand = compileDataBand(dataBand, tableData);
            if (compiledDataBand.getDataHeaderBand() != null) {
              printElementObjectList.addAll(compiledDataBand.getDataHeaderBand().getElementObjectList());
            }
            if (compiledDataBand.getElementObjectList() != null) {
              printElementObjectList.addAll(compiledDataBand.getElementObjectList());
            }
            if (compiledDataBand.getDataFooterBand() != null) {
              printElementObjectList.addAll(compiledDataBand.getDataFooterBand().getElementObjectList());
            }
          }
        }
      }
    }
    return printElementObjectList;
  }

  /**
   * Produces the child rows for one parent row. The count comes from "<child table>.length" with
   * no parent index, so every parent row repeats the same number of child rows. A missing or empty
   * count gives zero, and a non-numeric count makes Integer.parseInt throw NumberFormatException.
   */
  private List<ComElementObject> compileChildBandElementList(DataBand dataBand, int dataBandIndex,
      ChildBand childBand,
      Map<String, String> tableData) throws Exception {
    List<ComElementObject> printElementObjectList = new ArrayList<ComElementObject>();
    List<ComElementObject> elementObjectList = childBand.getElementObjectList();
    if (elementObjectList != null && elementObjectList.size() > 0) {
      String keyVal = getKeyVal(childBand.getDataTableName() + ".length", tableData);
      Integer childTable_length = Integer
          .parseInt(PrintDataUtils.isEmptyStr(keyVal) ? "0" : keyVal);
      for (int ichild = 0; ichild < childTable_length; ichild++) {
        List<ComElementObject> printElements = compileChildBandPrintElements(dataBand, dataBandIndex,
            childBand, ichild, tableData);
        if (printElements != null && printElements.size() > 0) {
          printElementObjectList.addAll(printElements);
        }
      }
    }
    return printElementObjectList;
  }

  /**
   * Repeats the data band's elements once per row of its table. Output goes row by row, keeping
   * element order within each row.
   */
  private List<ComElementObject> compileDataBandElementList(List<ComElementObject> elementObjectList,
      DataBand dataBand, Map<String, String> tableData)
      throws Exception {
    List<ComElementObject> printElementObjectList = new ArrayList<ComElementObject>();

    if (elementObjectList != null && elementObjectList.size() > 0) {
      List<ChildBand> childBandList = null;
      if (dataBand != null) {
        childBandList = dataBand.getChildBandList();
      }
      String keyVal = getKeyVal(dataBand.getDataTableName() + ".length", tableData);
      // A missing or empty "<table>.length" means zero rows and an empty result. For example,
      // "order.length" = "2" runs rows 0 and 1.
      int table_lenth = Integer.parseInt(PrintDataUtils.isEmptyStr(keyVal) ? "0" : keyVal);
      for (int irow = 0; irow < table_lenth; irow++) {

        // Example: two rows and elements [A, child placeholder, B], where the child band has 2
        // elements and 3 rows, give 1 + 6 + 1 = 8 elements per row and 16 in all.
        for (int i = 0; i < elementObjectList.size(); i++) {
          ComElementObject elementObject = elementObjectList.get(i);
          boolean fstColumn = false;
          boolean lastColumn = false;
          if (i == 0) {
            fstColumn = true;
          }
          if (i == (elementObjectList.size() - 1)) {
            lastColumn = true;
          }
          // The flags are set on the shared template elements again for every row, with the same
          // values each time.
          elementObject.setFstColumn(fstColumn);// 表格首列
          elementObject.setLastColumn(lastColumn);// 表格末列

          if (elementObject.isPrintElement()) {
            List<ComElementObject> printElementList = compilePrintElement(elementObject,
                String.valueOf(irow), tableData);
            printElementObjectList.addAll(printElementList);
          } else {
            // A non-printing ChildBand placeholder is replaced by every child band whose name
            // equals the placeholder's name. Other non-printing elements are dropped.
            if ("ChildBand".equals(elementObject.getObjectType()) && childBandList != null
                && childBandList.size() > 0) {
              String name = elementObject.getName();
              for (ChildBand childBand : childBandList) {
                String childBandName = childBand.getName();
                if (name.equals(childBandName)) {
                  printElementObjectList
                      .addAll(compileChildBand(dataBand, irow, childBand, tableData));
                }
              }
            }
          }

        }

      }
    }
    return printElementObjectList;
  }

  /**
   * Removes all spaces, then every occurrence of ApiKeyName followed by a dot, anywhere in the key
   * and not only at the start. Example: with ApiKeyName "root", " root.order . no" becomes
   * "order.no". An empty ApiKeyName removes only the spaces.
   */
  private String filterKey(String key) {
    if (key.contains(" ")) {
      key = key.replace(" ", "");
    }
    if (!PrintDataUtils.isEmptyStr(ApiKeyName)) {
      key = key.replace((ApiKeyName + "."), "");
    }
    return key;
  }


  /**
   * Returns the text between each pair of brackets, left to right, without the brackets. The
   * pattern stops at the first ']', so "[a]x[b.c]" yields "a" and "b.c", and "[]" yields an empty
   * key. A '[' with no closing bracket is ignored, and input that isEmptyStr reports empty returns
   * an empty list.
   */
  private static List<String> findKeysByRegular(String format) {
    List<String> keysList = new ArrayList<String>();

    if (!PrintDataUtils.isEmptyStr(format)) {
      Pattern p = Pattern.compile("(\\[[^\\]]*\\])");
      Matcher m = p.matcher(format);

      while (m.find()) {
        keysList.add(m.group().substring(1, m.group().length() - 1));
      }
    }

    return keysList;
  }

  /**
   * Looks the key up exactly as built, row suffix included. A missing or empty value is formatted
   * as an empty string, so the placeholder is removed rather than left in the text. tableData.get
   * is called directly, so a null map throws NullPointerException.
   */
  private String getPrintText(String key, String format, Map<String, String> tableData) {
    String keyVal = tableData.get(key);
    keyVal = StringFormatUtil
        .formatString(format, PrintDataUtils.isEmptyStr(keyVal) ? "" : keyVal);
    return keyVal;
  }

  /**
   * Works like getPrintText without the formatting, and applies filterKey to the key first. A null
   * map, an empty key, or a missing or empty value all return "", which callers read as a row
   * count of zero.
   */
  private String getKeyVal(String key, Map<String, String> tableData) {
    String rtnVal = "";
    String keyVal =
        !PrintDataUtils.isEmptyStr(key) && tableData != null ? tableData.get(filterKey(key)) : "";
    rtnVal = !PrintDataUtils.isEmptyStr(keyVal) ? keyVal : rtnVal;
    return rtnVal;
  }

  /**
   * The band's first data band, or null when it has none; the title, header, summary and footer
   * bands read their placeholders against it.
   */
  private static DataBand firstDataBand(List<DataBand> dataBandList) {
    return dataBandList != null && !dataBandList.isEmpty() ? dataBandList.get(0) : null;
  }
}
