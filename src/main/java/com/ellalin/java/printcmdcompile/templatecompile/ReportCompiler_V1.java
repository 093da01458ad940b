/*
 * Compiles a report template against flat print data. Each template page is copied, its bracketed
 * placeholder texts are filled from a string map, and for print command types "2" and "3" every
 * band and element gets a print rectangle, with the bands stacked from the top margin down.
 * startCompile stores the data map and API key name in fields and then compiles the pages one by
 * one. Each page's bands pass through the compile* methods, which expand rows and resolve keys
 * through compilePrintElement, filterKey and getPrintText. calculateElementPrintIndex positions
 * the elements and raises the shared pagePrintHeight, which becomes the compiled page's paper
 * height.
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
 * @Description 模板编译
 *
 */
public class ReportCompiler_V1 {
	
	/**
	 * Data map from the print model, set by startCompile. getKeyVal reads the "<table>.length" row
	 * counts from this field even where a method also receives a map parameter, while placeholder
	 * values are read from that parameter.
	 */
	private Map<String, String> tableData;         //打印数据(含子报表数据)
	/**
	 * Prefix that filterKey removes from keys, taken from the print model's key name. When it is
	 * empty, keys are used as written apart from the removal of spaces.
	 */
	private String ApiKeyName;					   //数据所属API名称
	
	/**
	 * Largest element bottom edge seen on the current page, kept as a decimal string.
	 * startCompileReportPage resets it to "0" for each page, calculateElementPrintIndex raises it,
	 * and it becomes the page's paper height. This field and the two above hold per-call state, so
	 * two compilations running at once on one instance would overwrite each other's values.
	 */
	private String pagePrintHeight = "0";          //当前页打印内容实际高度
	
	/**
	 * Holds no data of its own until startCompile fills the fields above.
	 */
	public  ReportCompiler_V1(){
	}
	
	/**
	 * 模板编译
	 * @param report		模板
	 * @param printModel	打印数据
	 * @return
	 */
	public Report startCompile(Report report, PrintDataModel printModel) {
		
		// Returns null when either argument is null. On any exception the stack trace is printed
		// and the report comes back with no pages, not the copied template pages.
		Report compileReport = null;
		
		if(report == null || printModel == null)
			return compileReport;
		
		try{
			// A new Report receives the template's attributes through CopyUtils. Its page list is
			// replaced below only when the template has pages.
			compileReport = new Report();
			
			if(printModel != null){
				//副本模板
				CopyUtils.copyObjAttr(report, compileReport, Report.class);
				
				//根据打印数据替换模板占位符信息
				tableData = printModel.getTableData();
				// These fields must be set before any page is compiled, because filterKey and the
				// row-count lookups read the fields rather than parameters.
				ApiKeyName = printModel.getKeyName();
			}
			
			List<ReportPage> reportPageList = report.getReportPageList();
			// A template with a null or empty page list keeps whatever page list the attribute
			// copy gave the result.
			if(reportPageList != null && reportPageList.size() > 0){
				List<ReportPage> compileReportPageList = new ArrayList<ReportPage>();
				
				// Pages are compiled in template order, each may contribute zero or more pages,
				// and the results are concatenated.
				for(int i = 0; i< reportPageList.size(); i++){
					List<ReportPage> compileReportPage = toCompileReportPage(reportPageList.get(i), tableData);
					compileReportPageList.addAll(compileReportPage);
				}
				
				compileReport.setReportPageList(compileReportPageList);
			}
			
		}catch(Exception e){
			e.printStackTrace();
			// A failure on any page, such as a non-numeric ".length" value, also discards every
			// page already compiled.
			compileReport.setReportPageList(new ArrayList<ReportPage>());
		}
		
		return compileReport;
	}
	
	
	/**
	 * 根据DataBand的dataTableName分组
	 * @param reportPage
	 * @param tableData
	 * @return
	 * @throws Exception
	 */
	private List<ReportPage> toCompileReportPage(ReportPage reportPage, Map<String, String> tableData) throws Exception {
		
		// Only pages whose data table name is empty are compiled. A page that names a data table
		// leaves this list empty, so it contributes nothing to the report.
		List<ReportPage> pages = new ArrayList<ReportPage>();
		
		//模板不为分组表数据
		if(PrintDataUtils.isEmptyStr(reportPage.getDataTableName()) ) {
			List<ReportPage> compileList = startCompileReportPage(reportPage, tableData);
			
			//无打印内容
			if(compileList == null || compileList.isEmpty()){
				
				return pages;
			}
			
			pages.addAll(compileList);
		}
		
		return pages;
	}
	
	/**
	 * 模板页编译
	 * @param page			当前模板页
	 * @param map           模板替换数据
	 * @return
	 */
	private List<ReportPage> startCompileReportPage(ReportPage page, Map<String, String> map) throws Exception {
		// Stays empty when page is null or when its print command type is not "1", "2" or "3".
		List<ReportPage> compilePageList = new ArrayList<ReportPage>(); 
		
		if(page != null ){
			// Reset before any band is positioned, so the height recorded for this page does not
			// carry over from the previous page.
			pagePrintHeight = "0";
			
			String pagePrintCmdType = page.getPrintCommandType(); 
			
			//获取标题栏:整个报表打印处于第一页时才打印
			ReportTitleBand reportTitleBand = null;
			// The title is compiled only on the first page and the summary only on the last; on
			// other pages those locals stay null. The other compile* calls always return a band
			// object, which is empty when the template lacks that band.
			if(page.isFstPage()){
				reportTitleBand = compileReportTitleBand(page.getReportTitleBand(), map);
			}
			PageHeaderBand pageHeaderBand = compilePageHeaderBand(page.getPageHeaderBand(), map);
			ColumnHeaderBand columnHeaderBand = compileColumnHeaderBand(page.getColumnHeaderBand(), map);
			
			//DataHeaderBand、ChildBand、DataFooterBand
			DataBand dataBand = compileDataBand(page.getDataBand(), map);
			//获取列尾
			ColumnFooterBand columnFooterBand = compileColumnFooterBand(page.getColumnFooterBand(), map);
			ReportSummaryBand reportSummaryBand = null;
			//获取汇总栏:整个报表打印处于最后页时才打印
			if(page.isLastPage()){
				reportSummaryBand = compileReportSummaryBand(page.getReportSummaryBand(), map);
			}
			PageFooterBand pageFooterBand = compilePageFooterBand(page.getPageFooterBand(), map);
			
			// Type "1" keeps the compiled bands as they are, without print rectangles and with the
			// copied paper height.
			if("1".equals(pagePrintCmdType)){
				//编译
				ReportPage compilePage = new ReportPage();
				//获取模板属性信息
				CopyUtils.copyObjAttr(page, compilePage, ReportPage.class);
				//获取报表栏目信息
				compilePage.setReportTitleBand(reportTitleBand);
				compilePage.setPageHeaderBand(pageHeaderBand);
				compilePage.setColumnHeaderBand(columnHeaderBand);
				compilePage.setDataBand(dataBand);
				compilePage.setColumnFooterBand(columnFooterBand);
				compilePage.setReportSummaryBand(reportSummaryBand);
				compilePage.setPageFooterBand(pageFooterBand);
				compilePageList.add(compilePage);
			}
			//按区域从上至下计算打印位置
			else if("2".equals(pagePrintCmdType) || "3".equals(pagePrintCmdType)){
				//1、获取页边距
				String leftMarginStr =  page.getLeftMargin();                         //px-左边距
				// Margins and paper size stay strings and are combined with PrintDataUtils.add and
				// subtract. Band offsets and sizes go through ConvertTool.PPxToMm before being
				// added to them.
				String topMarginStr =  page.getTopMargin();                           //px-上边距
				String rightMarginStr =  page.getRightMargin();                       //px-右边距
				String bottomMarginStr =  page.getBottomMargin();                     //px-下边距
				
				String paperWidthPx = page.getPaperWidth();                           //px
				String paperHeightPx = page.getPaperHeight();                         //px
				
				// Each rectangle holds four strings: index 0 is the left margin, 1 the top, 2 the
				// left margin plus the band width, and 3 the top plus the band height. Index 3 of
				// one band is the starting top of the next, so the blocks below must run in this
				// order, and reordering them would move every later band.
				String[] printRect_Title_ByMM = new String[4];                     //mm:报表打印位置
				String[] printRect_PageHeader_ByMM = new String[4];                //mm:页眉打印位置
				String[] printRect_ColHeader_ByMM = new String[4];                 //mm:列头打印位置
				String[] printRect_Data_ByMM = new String[4];                      //mm:明细打印位置
				String[] printRect_ColFooter_ByMM = new String[4];                 //mm:列尾打印位置
				String[] printRect_Summary_ByMM = new String[4];                   //mm:报表打印位置
				String[] printRect_PageFooter_ByMM = new String[4];                //mm:页脚打印位置
				
				//②、标题栏（整个报表打印处于第一页时才打印）
				if(reportTitleBand != null && page.isFstPage()){
					// Example: with a top margin of "10" and converted title top and height of 2
					// and 20, the rectangle is [left, 12, left+width, 32], and the page header
					// then starts from 32 plus its own converted top.
					String top_Title_ByMM = String.valueOf(ConvertTool.PPxToMm(
											PrintDataUtils.strToFloat(reportTitleBand.getTop())));
					String width_Title_ByMM = String.valueOf(ConvertTool.PPxToMm(
											  PrintDataUtils.strToFloat(reportTitleBand.getWidth())));
					String height_Title_ByMM = String.valueOf(ConvertTool.PPxToMm(
											   PrintDataUtils.strToFloat(reportTitleBand.getHeight())));
					//报表打印Rect（坐标系：px转mm）
					String topRect_ByMM = PrintDataUtils.add(topMarginStr, top_Title_ByMM);
					String leftRect_ByMM = PrintDataUtils.add(leftMarginStr, width_Title_ByMM);
					String rightRect_ByMM = PrintDataUtils.add(topRect_ByMM, height_Title_ByMM);
					
					printRect_Title_ByMM[0] = leftMarginStr;
					printRect_Title_ByMM[1] = topRect_ByMM;
					printRect_Title_ByMM[2] = leftRect_ByMM;
					printRect_Title_ByMM[3] = rightRect_ByMM;
					
					//标题栏明细（坐标系：px转mm）
                    List<ComElementObject> titleElementList = calculateElementPrintIndex(printRect_Title_ByMM, reportTitleBand.getElementObjectList());
                    reportTitleBand.setElementObjectList(titleElementList);
					
                    //报表打印位置
                    reportTitleBand.setPrintRect(printRect_Title_ByMM);
				}
				else{
					// Without a title on this page, a zero-height rectangle at the top margin is
					// used, so the page header stacks directly under the margin. Its index 2 is
					// the paper width less both margins.
					String topRect_ByMM = topMarginStr;
					String leftRect_ByMM = PrintDataUtils.subtract(PrintDataUtils.subtract(paperWidthPx, leftMarginStr), rightMarginStr);
					String rightRect_ByMM = topRect_ByMM;
					
					printRect_Title_ByMM[0] = leftMarginStr;
					printRect_Title_ByMM[1] = topRect_ByMM;
					printRect_Title_ByMM[2] = leftRect_ByMM;
					printRect_Title_ByMM[3] = rightRect_ByMM;
					
					if(reportTitleBand != null)
						reportTitleBand.setPrintRect(printRect_Title_ByMM);
				}
				
				//③、页眉PageHeaderBand
				if(pageHeaderBand != null){
					// Offsets from index 3 of the title rectangle, whether that rectangle came
					// from a real title or from the zero-height one. This block runs on every type
					// 2 or 3 page because compilePageHeaderBand always returns a band.
					String top_PageHeader_ByMM = String.valueOf(ConvertTool.PPxToMm(
												 PrintDataUtils.strToFloat(pageHeaderBand.getTop())));
					String width_PageHeader_ByMM = String.valueOf(ConvertTool.PPxToMm(
												   PrintDataUtils.strToFloat(pageHeaderBand.getWidth())));
					String height_PageHeader_ByMM = String.valueOf(ConvertTool.PPxToMm(
													PrintDataUtils.strToFloat(pageHeaderBand.getHeight())));
					//报表打印Rect（坐标系：px转mm）
					String topRect_ByMM = PrintDataUtils.add(printRect_Title_ByMM[3], top_PageHeader_ByMM);
					String leftRect_ByMM = PrintDataUtils.add(leftMarginStr, width_PageHeader_ByMM);
					String rightRect_ByMM = PrintDataUtils.add(topRect_ByMM, height_PageHeader_ByMM);
					
					printRect_PageHeader_ByMM[0] = leftMarginStr;
					printRect_PageHeader_ByMM[1] = topRect_ByMM;
					printRect_PageHeader_ByMM[2] = leftRect_ByMM;
					printRect_PageHeader_ByMM[3] = rightRect_ByMM;
					
					List<ComElementObject> pageHeaderElementList = calculateElementPrintIndex(
							printRect_PageHeader_ByMM, pageHeaderBand.getElementObjectList());
					pageHeaderBand.setElementObjectList(pageHeaderElementList);
					
					pageHeaderBand.setPrintRect(printRect_PageHeader_ByMM);
				}
				
				//④、列头ColumnHeaderBand
				if(columnHeaderBand != null){
					// Stacks under the page header's bottom, index 3 of its rectangle.
					String top_ColHeader_ByMM = String.valueOf(ConvertTool.PPxToMm(
												PrintDataUtils.strToFloat(columnHeaderBand.getTop())));
					String width_ColHeader_ByMM = String.valueOf(ConvertTool.PPxToMm(
										    	  PrintDataUtils.strToFloat(columnHeaderBand.getWidth())));
					String height_ColHeader_ByMM = String.valueOf(ConvertTool.PPxToMm(
												   PrintDataUtils.strToFloat(columnHeaderBand.getHeight())));
					//报表打印Rect（坐标系：px转mm）
					String topRect_ByMM = PrintDataUtils.add(printRect_PageHeader_ByMM[3], top_ColHeader_ByMM);
					String leftRect_ByMM = PrintDataUtils.add(leftMarginStr, width_ColHeader_ByMM);
					String rightRect_ByMM = PrintDataUtils.add(topRect_ByMM, height_ColHeader_ByMM);
					
					printRect_ColHeader_ByMM[0] = leftMarginStr;
					printRect_ColHeader_ByMM[1] = topRect_ByMM;
					printRect_ColHeader_ByMM[2] = leftRect_ByMM;
					printRect_ColHeader_ByMM[3] = rightRect_ByMM;
					
					List<ComElementObject> colHeaderElementList = calculateElementPrintIndex(
							printRect_ColHeader_ByMM, columnHeaderBand.getElementObjectList());
					columnHeaderBand.setElementObjectList(colHeaderElementList);
					
					columnHeaderBand.setPrintRect(printRect_ColHeader_ByMM);
				}
				
				//⑤、明细DataBand
				if(dataBand != null ){
					// Only the body element list is positioned; the data band's header and footer
					// lists are not passed to calculateElementPrintIndex. Each body element copy
					// made per main-table row keeps its template top and left, so copies for
					// different rows receive identical rectangles here.
					String topData_ByMM = String.valueOf(ConvertTool.PPxToMm(
							              PrintDataUtils.strToFloat(dataBand.getTop())));
					String widthData_ByMM = String.valueOf(ConvertTool.PPxToMm(
							                PrintDataUtils.strToFloat(dataBand.getWidth())));
					String heightData_ByMM = String.valueOf(ConvertTool.PPxToMm(
							                 PrintDataUtils.strToFloat(dataBand.getHeight())));
					//明细(正方向：以下)
					String topDataRect_ByMM = PrintDataUtils.add(printRect_ColHeader_ByMM[3], topData_ByMM);
					String leftDataRect_ByMM = PrintDataUtils.add(leftMarginStr, widthData_ByMM);
					String rightDataRect_ByMM = PrintDataUtils.add(topDataRect_ByMM, heightData_ByMM);
					
					printRect_Data_ByMM[0] = leftMarginStr;
					printRect_Data_ByMM[1] = topDataRect_ByMM;
					printRect_Data_ByMM[2] = leftDataRect_ByMM;
					printRect_Data_ByMM[3] = rightDataRect_ByMM;
					
					List<ComElementObject> dataElementList = calculateElementPrintIndex(
							printRect_Data_ByMM, dataBand.getElementObjectList());
					dataBand.setElementObjectList(dataElementList);
					
					dataBand.setPrintRect(printRect_Data_ByMM);
				}
				
				//⑥、列尾ColumnFooterBand
				if(columnFooterBand != null){
					// Stacks under the data band's bottom.
					String top_ColumnFooter_ByMM = String.valueOf(ConvertTool.PPxToMm(
					               				   PrintDataUtils.strToFloat(columnFooterBand.getTop())));
					String width_ColumnFooter_ByMM = String.valueOf(ConvertTool.PPxToMm(
												     PrintDataUtils.strToFloat(columnFooterBand.getWidth())));
					String height_ColumnFooter_ByMM = String.valueOf(ConvertTool.PPxToMm(
												      PrintDataUtils.strToFloat(columnFooterBand.getHeight())));
					//报表打印Rect（坐标系：px转mm）
					String topRect_ByMM = PrintDataUtils.add(printRect_Data_ByMM[3], top_ColumnFooter_ByMM);
					String leftRect_ByMM = PrintDataUtils.add(leftMarginStr, width_ColumnFooter_ByMM);
					String rightRect_ByMM = PrintDataUtils.add(topRect_ByMM, height_ColumnFooter_ByMM);
					
					printRect_ColFooter_ByMM[0] = leftMarginStr;
					printRect_ColFooter_ByMM[1] = topRect_ByMM;
					printRect_ColFooter_ByMM[2] = leftRect_ByMM;
					printRect_ColFooter_ByMM[3] = rightRect_ByMM;
					
					List<ComElementObject> colFooterElementList = calculateElementPrintIndex(
											                      printRect_ColFooter_ByMM, 
											                      columnFooterBand.getElementObjectList());
					columnFooterBand.setElementObjectList(colFooterElementList);
					
					columnFooterBand.setPrintRect(printRect_ColFooter_ByMM);
				}
				
				//⑦、汇总栏ReportSummaryBand（整个报表打印处于最后页时才打印）
				if(reportSummaryBand != null){
					// Stacks under the column footer's bottom, and only on the last page, where a
					// summary was compiled.
					String top_Summary_ByMM = String.valueOf(ConvertTool.PPxToMm(
					               				PrintDataUtils.strToFloat(reportSummaryBand.getTop())));
					String width_Summary_ByMM = String.valueOf(ConvertTool.PPxToMm(
											    PrintDataUtils.strToFloat(reportSummaryBand.getWidth())));
					String height_Summary_ByMM = String.valueOf(ConvertTool.PPxToMm(
												 PrintDataUtils.strToFloat(reportSummaryBand.getHeight())));
					//报表打印Rect（坐标系：px转mm）
					String topRect_ByMM = PrintDataUtils.add(printRect_ColFooter_ByMM[3], top_Summary_ByMM);
					String leftRect_ByMM = PrintDataUtils.add(leftMarginStr, width_Summary_ByMM);
					String rightRect_ByMM = PrintDataUtils.add(topRect_ByMM, height_Summary_ByMM);
					
					printRect_Summary_ByMM[0] = leftMarginStr;
					printRect_Summary_ByMM[1] = topRect_ByMM;
					printRect_Summary_ByMM[2] = leftRect_ByMM;
					printRect_Summary_ByMM[3] = rightRect_ByMM;
					
					List<ComElementObject> summaryElementList = calculateElementPrintIndex(
										                        printRect_Summary_ByMM, 
										                        reportSummaryBand.getElementObjectList());
					reportSummaryBand.setElementObjectList(summaryElementList);
					
					reportSummaryBand.setPrintRect(printRect_Summary_ByMM);
				}
				else{
					//报表打印Rect（坐标系：px转mm）
					String topRect_ByMM = printRect_ColFooter_ByMM[3];
					// Without a summary, which is every page but the last, a zero-height rectangle
					// at the column footer's bottom is used, so a page footer would start right at
					// that bottom.
					String leftRect_ByMM = PrintDataUtils.subtract(PrintDataUtils.subtract(paperWidthPx, leftMarginStr), rightMarginStr);
					String rightRect_ByMM = topRect_ByMM;
					
					printRect_Summary_ByMM[0] = leftMarginStr;
					printRect_Summary_ByMM[1] = topRect_ByMM;
					printRect_Summary_ByMM[2] = leftRect_ByMM;
					printRect_Summary_ByMM[3] = rightRect_ByMM;
					
					if(reportSummaryBand != null)
						reportSummaryBand.setPrintRect(printRect_Summary_ByMM);
				}
				
				//⑧、表脚PageFooterBand(最后一页)
				if(pageFooterBand != null && page.isLastPage()){	
					// The page footer is positioned only on the last page. On other pages it is
					// still attached to the compiled page with its filled texts, but this method
					// sets no rectangle for it or its elements.
					String top_PageFooter_ByMM = String.valueOf(ConvertTool.PPxToMm(
											     PrintDataUtils.strToFloat(pageFooterBand.getTop())));
					String width_PageFooter_ByMM = String.valueOf(ConvertTool.PPxToMm(
										           PrintDataUtils.strToFloat(pageFooterBand.getWidth())));
					String height_PageFooter_ByMM = String.valueOf(ConvertTool.PPxToMm(
										            PrintDataUtils.strToFloat(pageFooterBand.getHeight())));
					//报表打印Rect（坐标系：px转mm）
					String topRect_ByMM = PrintDataUtils.add(printRect_Summary_ByMM[3], top_PageFooter_ByMM);
					String leftRect_ByMM = PrintDataUtils.add(leftMarginStr, width_PageFooter_ByMM);
					String rightRect_ByMM = PrintDataUtils.add(topRect_ByMM, height_PageFooter_ByMM);
					
					printRect_PageFooter_ByMM[0] = leftMarginStr;
					printRect_PageFooter_ByMM[1] = topRect_ByMM;
					printRect_PageFooter_ByMM[2] = leftRect_ByMM;
					printRect_PageFooter_ByMM[3] = rightRect_ByMM;
					
					List<ComElementObject> pageFooterElementList = calculateElementPrintIndex(
							printRect_PageFooter_ByMM, pageFooterBand.getElementObjectList());
					pageFooterBand.setElementObjectList(pageFooterElementList);
					
					pageFooterBand.setPrintRect(printRect_PageFooter_ByMM);
				}
				
				// The compiled page is built only after every band is positioned, because
				// pagePrintHeight is final only once the last calculateElementPrintIndex call has
				// run.
				ReportPage compilePage = new ReportPage();
				CopyUtils.copyObjAttr(page, compilePage, ReportPage.class);
				compilePage.setReportTitleBand(reportTitleBand);
				compilePage.setPageHeaderBand(pageHeaderBand);
				compilePage.setColumnHeaderBand(columnHeaderBand);
				compilePage.setDataBand(dataBand);
				compilePage.setColumnFooterBand(columnFooterBand);
				compilePage.setReportSummaryBand(reportSummaryBand);
				compilePage.setPageFooterBand(pageFooterBand);
				// Overrides the paper height copied from the template just above with the lowest
				// element bottom reached on this page, passed through strToInt.
				compilePage.setPaperHeight(String.valueOf(PrintDataUtils.strToInt(pagePrintHeight)));
			       
			    compilePageList.add(compilePage);
			}
		}
		
		return compilePageList;
	}
	
	//------------------------------------------打印数据替换------------------------------------------

	/**
	 * 报表标题栏
	 * @param reportTitleBand
	 * @param map
	 * @return
	 * @throws Exception
	 */
	private ReportTitleBand compileReportTitleBand(ReportTitleBand reportTitleBand, Map<String, String> map) throws Exception {
		// A new band is returned even when the template band is null, so callers never receive
		// null from here.
		ReportTitleBand compileReportTitleBand = new ReportTitleBand();
		
		if(reportTitleBand != null){
			//获取报表标题栏属性信息
			CopyUtils.copyObjAttr(reportTitleBand, compileReportTitleBand, ReportTitleBand.class);
			
			//获取打印元素列表信息
			List<ComElementObject> elementList = new ArrayList<ComElementObject>();
			List<ComElementObject> elementObjectList_Title = reportTitleBand.getElementObjectList();
			List<DataBand> dataBandList = reportTitleBand.getDataBandList();
			// Index "0" makes every placeholder read the first row, so [order.no] looks up
			// "order.no[0]". A DataBand placeholder in the title expands against the title's first
			// data band.
			elementList.addAll(compileGroupElementList(elementObjectList_Title, "0", 
					                                   firstDataBand(dataBandList), map));
			compileReportTitleBand.setElementObjectList(elementList);
		}
		
		return compileReportTitleBand;
	}
	
	/**
	 * 计算报表打印元素位置
	 * @param printRect				当前区域打印位置(指的是这个区域的MM值，不是报表打印位置)
	 */
	private List<ComElementObject> calculateElementPrintIndex(String[] printRect, List<ComElementObject> srcElementList) throws Exception {
		
		// Elements come back in source order, minus those that start below the band. The objects
		// from srcElementList themselves receive the positions and are returned, so the caller's
		// list shares them.
		List<ComElementObject> elementList = new ArrayList<ComElementObject>();
		
		if(srcElementList != null && !srcElementList.isEmpty()){
			ComElementObject element = null;
			if(printRect != null){
				//报表打印正式区域坐标
				String leftRect_ByMM = printRect[0];
				String topRect_ByMM = printRect[1];
				String rightRect_ByMM = printRect[2];
				String bottomRect_ByMM = printRect[3];
				
				for(int i = 0; i< srcElementList.size(); i++){
					element = new ComElementObject();
					// The object taken from the source list replaces the new one and is the one
					// updated and added below.
					element = srcElementList.get(i);
					
					//①、开始位置过滤
					String elementTopRect_ByMM = PrintDataUtils.add(topRect_ByMM, 
							                     String.valueOf(ConvertTool.PPxToMm(
							                     PrintDataUtils.strToFloat(element.getTop()))));
					
					//判断当前打印元素起始位置属于打印范围内,否则过滤
					int compare_ElementStartRect = PrintDataUtils.compare(bottomRect_ByMM, elementTopRect_ByMM);
					// compare returns -1 when the band bottom is below the element top, so an
					// element starting exactly at the bottom edge is kept. An element that starts
					// inside the band but runs past its bottom is also kept whole. Example: in a
					// band with top 12 and bottom 32, an element with converted top 25 starts at
					// 37 and is dropped.
					if(compare_ElementStartRect == -1){		//区域结束位置 < 打印元素起始位置
						System.out.println(element.getName() + "PrintElement Dismiss");
						continue;
					}
					
					//②、计算备选打印元素
					String elementLeftRect_ByMM = PrintDataUtils.add(leftRect_ByMM, 
							                      String.valueOf(ConvertTool.PPxToMm(
							                      PrintDataUtils.strToFloat(element.getLeft()))));
					String elementWidth_ByMM = String.valueOf(ConvertTool.PPxToMm(
											   PrintDataUtils.strToFloat(element.getWidth())));
					String elementHeight_ByMM = String.valueOf(ConvertTool.PPxToMm(
											    PrintDataUtils.strToFloat(element.getHeight())));
					//打印结束位置
					String elementRightRect_ByMM = PrintDataUtils.add(elementLeftRect_ByMM, elementWidth_ByMM);
					String elementBottomRect_ByMM = PrintDataUtils.add(elementTopRect_ByMM, elementHeight_ByMM);
					
					//记录当前打印点位置信息
					if(PrintDataUtils.compare(pagePrintHeight, elementBottomRect_ByMM) == -1){
						pagePrintHeight = elementBottomRect_ByMM;                          //mm
					}
					
					//备选打印元素起始区域
					String[] elementStartIndex = {elementLeftRect_ByMM, elementTopRect_ByMM};
					
					//备选打印元素打印区域
					String[] printRect_Element = {elementLeftRect_ByMM, elementTopRect_ByMM, elementRightRect_ByMM, elementBottomRect_ByMM};
					
					element.setStartIndex(elementStartIndex);
					element.setPrintRect(printRect_Element);
					
					elementList.add(element);
				}
			}
		}
		
		return elementList;
	}
	
	/**
	 * 报表页眉
	 */
	private PageHeaderBand compilePageHeaderBand(PageHeaderBand pageHeaderBand, Map<String, String> map) throws Exception {
		// As with the title, placeholders read row 0 and a DataBand placeholder expands against
		// this band's first data band.
		PageHeaderBand compilePageHeaderBand = new PageHeaderBand();
		
		if(pageHeaderBand != null){
			//获取报表页眉属性信息
			CopyUtils.copyObjAttr(pageHeaderBand, compilePageHeaderBand, PageHeaderBand.class);
			
			//获取打印元素列表信息
			List<ComElementObject> elementList = new ArrayList<ComElementObject>();
			List<ComElementObject> elementObjectList_Header = pageHeaderBand.getElementObjectList();
			List<DataBand> dataBandList = pageHeaderBand.getDataBandList();
			elementList.addAll(compileGroupElementList(elementObjectList_Header, "0",
							   firstDataBand(dataBandList), map));
			compilePageHeaderBand.setElementObjectList(elementList);
		}
		
		return compilePageHeaderBand;
	}
	
	/**
	 * 报表列头
	 */
	private ColumnHeaderBand compileColumnHeaderBand(ColumnHeaderBand columnHeaderBand, Map<String, String> map) throws Exception {
		// No data band is passed, so a DataBand placeholder here reaches compileDataBand with null
		// and yields a new band with no template attributes.
		ColumnHeaderBand compileColumnHeaderBand = new ColumnHeaderBand();
		
		if(columnHeaderBand != null){
			//获取报表表头属性信息
			CopyUtils.copyObjAttr(columnHeaderBand, compileColumnHeaderBand, ColumnHeaderBand.class);
			
			//获取打印元素列表信息
			List<ComElementObject> elementList = new ArrayList<ComElementObject>();
			List<ComElementObject> elementObjectList_Header = columnHeaderBand.getElementObjectList();
			elementList.addAll(compileGroupElementList(elementObjectList_Header, "0", null, map));
			compileColumnHeaderBand.setElementObjectList(elementList);
		}
		
		return compileColumnHeaderBand;
	}
	
	/**
	 * 报表表尾
	 */
	private ColumnFooterBand compileColumnFooterBand(ColumnFooterBand columnFooterBand, Map<String, String> map) throws Exception {
		// Like the column header: row 0 for placeholders and no data band for DataBand
		// placeholders.
		ColumnFooterBand compileColumnFooterBand = new ColumnFooterBand();
		
		if(columnFooterBand != null){
			//获取报表表尾属性信息
			CopyUtils.copyObjAttr(columnFooterBand, compileColumnFooterBand, ColumnFooterBand.class);
			
			//获取打印元素列表信息
			List<ComElementObject> elementList = new ArrayList<ComElementObject>();
			List<ComElementObject> elementObjectList_Footer = columnFooterBand.getElementObjectList();
			elementList.addAll(compileGroupElementList(elementObjectList_Footer, "0", null, map));
			compileColumnFooterBand.setElementObjectList(elementList);
		}
		
		return compileColumnFooterBand;
	}
	
	/**
	 * 报表汇总栏
	 */
	private ReportSummaryBand compileReportSummaryBand(ReportSummaryBand reportSummaryBand, Map<String, String> map) throws Exception {
		// Called only for the last page. It reads row 0 and the band's first data band, as the
		// title does.
		ReportSummaryBand compileSummaryBand = new ReportSummaryBand();
		
		if(reportSummaryBand != null){
			//获取报表汇总栏属性信息
			CopyUtils.copyObjAttr(reportSummaryBand, compileSummaryBand, ReportSummaryBand.class);
			
			//获取打印元素列表信息
			List<ComElementObject> elementList = new ArrayList<ComElementObject>();
			List<ComElementObject> elementObjectList_Summary = reportSummaryBand.getElementObjectList();
			List<DataBand> dataBandList = reportSummaryBand.getDataBandList();
			elementList.addAll(compileGroupElementList(elementObjectList_Summary, "0",
							   firstDataBand(dataBandList), map));
			compileSummaryBand.setElementObjectList(elementList);
		}
		
		return compileSummaryBand;
	}
	
	/**
	 * 报表表脚
	 */
	private PageFooterBand compilePageFooterBand(PageFooterBand pageFooterBand, Map<String, String> map) throws Exception {
		// Compiled for every page, although startCompileReportPage positions it only on the last
		// page.
		PageFooterBand compilePageFooterBand = new PageFooterBand();
		
		if(pageFooterBand != null){
			//获取报表表脚属性信息
			CopyUtils.copyObjAttr(pageFooterBand, compilePageFooterBand, PageFooterBand.class);
			
			//获取打印元素列表信息
			List<ComElementObject> elementList = new ArrayList<ComElementObject>();
			List<ComElementObject> elementObjectList_Footer = pageFooterBand.getElementObjectList();
			List<DataBand> dataBandList = pageFooterBand.getDataBandList();
			elementList.addAll(compileGroupElementList(elementObjectList_Footer, "0",
							   firstDataBand(dataBandList), map));
			compilePageFooterBand.setElementObjectList(elementList);
		}
		
		return compilePageFooterBand;
	}
	
	/**
	 * 报表主体
	 * @param srcDataBand
	 * @param map
	 * @return
	 * @throws Exception
	 */
	private DataBand compileDataBand(DataBand srcDataBand, Map<String, String> map) throws Exception {
		// Both the source band and the data map are required. Otherwise the caller gets a new
		// empty DataBand and no rows are produced. The header and footer are compiled once with
		// row 0, while the body elements are repeated once per main-table row, and only when the
		// body list is non-empty.
		DataBand dataBand = new DataBand();
		
		if(srcDataBand != null && map != null){
			//获取主体属性信息
			CopyUtils.copyObjAttr(srcDataBand, dataBand, DataBand.class);
			
			//DataBandHeader
			compileDataHeaderBand(dataBand.getDataHeaderBand(), map);
			
			//主体内容
			List<ComElementObject> elementObjectList_Title = dataBand.getElementObjectList();
			if(elementObjectList_Title != null && elementObjectList_Title.size() > 0) {
				dataBand.setElementObjectList(compileDataBandElementList(elementObjectList_Title, dataBand, map));
			}
			
			//DataBandFooter
			compileDataFooterBand(dataBand.getDataFooterBand(), map);
		}
		
		return dataBand;
	}

	/**
	 * 1、DataHeaderBand的名称、数据来源（打印表中的某一值）
	 */
	private void compileDataHeaderBand(DataHeaderBand dataHeaderBand, Map<String, String> map) throws Exception {
		// Replaces the header's element list in place, on the object held by the compiled band.
		// Every placeholder reads row 0.
		if(dataHeaderBand != null){
			
			//获取打印元素列表信息
			List<ComElementObject> elementList = new ArrayList<ComElementObject>();
			List<ComElementObject> elementObjectList_DataHeader = dataHeaderBand.getElementObjectList();
			elementList.addAll(compileGroupElementList(elementObjectList_DataHeader, "0", null, map));
			dataHeaderBand.setElementObjectList(elementList);
		}
	}
	
	/**
	 * 2、ChildBand子表打印元素
	 */
	private List<ComElementObject> compileChildBand(DataBand dataBand, int dataBandthIndex, 
			                                   ChildBand childBand, Map<String, String> map) throws Exception {
		
		// Empty when childBand is null. Otherwise it holds one group of elements for each
		// child-table row, under main row dataBandthIndex.
		List<ComElementObject> childBandPrintElementList = new ArrayList<ComElementObject>();
		
		if(childBand != null){
			
			//获取打印元素列表信息
			childBandPrintElementList = compileChildBandElementList(dataBand, dataBandthIndex, childBand, map);
		}
		
		return childBandPrintElementList;
	}
	
	/**
	 * 3、DataFooterBand的名称、数据来源（打印表中的某一值）
	 */
	private void compileDataFooterBand(DataFooterBand dataFooterBand, Map<String, String> map) throws Exception {
		// Replaces the footer's element list in place, and every placeholder reads row 0.
		if(dataFooterBand != null){
			//获取打印元素列表信息
			List<ComElementObject> elementList = new ArrayList<ComElementObject>();
			List<ComElementObject> elementObjectList_Title = dataFooterBand.getElementObjectList();
			elementList.addAll(compileGroupElementList(elementObjectList_Title, "0", null, map));
			dataFooterBand.setElementObjectList(elementList);
		}
	}
	
	//-----------------------组内分组/间距打印处理--------------------------
	
	/**
	 * 直属打印元素（列头、表脚或不分组）
	 */
	private List<ComElementObject> compilePrintElement(ComElementObject element, String index, Map<String, String> map) throws Exception {
		// Returns at most one element: a copy of element with its placeholders filled. The list is
		// empty when element is null or not a print element.
		List<ComElementObject> dest = new ArrayList<ComElementObject>();
		
		if(element != null && element.isPrintElement()){
			String printText = element.getText();
			String srcText = element.getText();
			String format = element.getFormat();
			List<String> keyList = findKeysByRegular(srcText);
			
			// An empty index leaves keys without a suffix. Callers in this class always pass
			// either a row number or "0".
			boolean isEmptyIndex = PrintDataUtils.isEmptyStr(index);
			for(String key : keyList){
				// Example: with ApiKeyName "api" and index "2", the key " api.order.no " becomes
				// "order.no" and then "order.no[2]", and the text "[ api.order.no ]" is replaced
				// by the formatted value.
				String dataKey = filterKey(key);
				
				if(!isEmptyIndex)
					dataKey = dataKey + "[" + index + "]";
				
				// The replacement matches the raw key, spaces included, so it matches the template
				// text. String.replace swaps every occurrence, so a repeated placeholder is filled
				// on its first pass.
				String printContent = getPrintText(dataKey, format, map);
				//占位符按模板原文替换
				printText = printText.replace("[" + key + "]", printContent);
			}
			
			// The template element keeps its original text; only the copy carries the filled text.
			ComElementObject elementObject = new ComElementObject();
			CopyUtils.copyObjAttr(element, elementObject, ComElementObject.class);
			elementObject.setText(printText);
			dest.add(elementObject);
		}

		return dest;
	}
	
	/**
	 * 子表打印元素
	 */
	private List<ComElementObject> compileChildBandPrintElements(DataBand dataBand, int dataChildIndex, ChildBand childBand, 
									int childBandIndex, Map<String, String> map) throws Exception {
		// Called once per child row. childBand's element list must be non-null, which
		// compileChildBandElementList checks before calling.
		List<ComElementObject> dest = new ArrayList<ComElementObject>();
		
		//子表打印元素
		List<ComElementObject> elementList_ChildBand = childBand.getElementObjectList();

		for(int i = 0; i < elementList_ChildBand.size(); i++){
			
			ComElementObject element = elementList_ChildBand.get(i);
			
			//当前列所属位置
			boolean isFstColumn = (i == 0); 
			boolean isLastColumn = (i == elementList_ChildBand.size()-1);
			// The column flags are written onto the template elements themselves, before the copy
			// below is made.
			element.setFstColumn(isFstColumn);
			element.setLastColumn(isLastColumn);
			
			// Non-print elements in a child band, nested bands included, produce nothing.
			if(element.isPrintElement()){
				String printText = element.getText();
				String srcText = element.getText();
				String format = element.getFormat();
				
				List<String> keyList = findKeysByRegular(srcText);
				for(String key : keyList){
					String dataKey = filterKey(key);
					
					//按照当前所属层级处理
					if(key.startsWith(dataBand.getDataTableName() + "."))     //DataBand打印元素
						dataKey = dataKey + "[" + dataChildIndex + "]";
					else if(key.startsWith(childBand.getDataTableName() + "."))     //ChildBand打印元素
						dataKey = dataKey + "[" + childBandIndex + "]";
					
					String printContent = getPrintText(dataKey, format, map);
					printText = printText.replace("[" + key+ "]", printContent);
				}
				
				ComElementObject elementObject = new ComElementObject();
				CopyUtils.copyObjAttr(element, elementObject, ComElementObject.class);
				elementObject.setText(printText);
				
				dest.add(elementObject);
			}
		}
		
		return dest;
	}
	
	/**
	 * 组内列表打印元素
	 */
	private List<ComElementObject> compileGroupElementList(List<ComElementObject> srcElementObjectList, 
			                                    String index, DataBand dataBand, Map<String, String> map) throws Exception {
		// Keeps template order. Print elements become filled copies, and a "DataBand" element is
		// replaced by the expanded header, rows and footer of dataBand. Elements of any other type
		// are dropped.
		List<ComElementObject> dest = new ArrayList<ComElementObject>();
		
		if(srcElementObjectList != null && srcElementObjectList.size() > 0){
			//获取打印元素信息
			for(ComElementObject element : srcElementObjectList) {
				if(element.isPrintElement()){
					List<ComElementObject> printList = compilePrintElement(element, index, map);
					
					if(printList != null && printList.size() > 0)
						dest.addAll(printList);
				}
				else if("DataBand".equals(element.getObjectType())){
					// The compiled band's header, rows and footer take the placeholder's place.
					DataBand compiledDataBand = compileDataBand(dataBand, map);
					if(compiledDataBand.getDataHeaderBand() != null)
						dest.addAll(compiledDataBand.getDataHeaderBand().getElementObjectList());
					if(compiledDataBand.getElementObjectList() != null)
						dest.addAll(compiledDataBand.getElementObjectList());
					if(compiledDataBand.getDataFooterBand() != null)
						dest.addAll(compiledDataBand.getDataFooterBand().getElementObjectList());
				}
			}
		}
		
		return dest;
	}
	
	/**
	 * 子表打印元素
	 */
	private List<ComElementObject> compileChildBandElementList(DataBand dataBand, int dataBandIndex, ChildBand childBand,
															   Map<String, String> map) throws Exception {
		List<ComElementObject> dest = new ArrayList<ComElementObject>();
		
		//子表打印元素
		List<ComElementObject> elementList_ChildBand = childBand.getElementObjectList();

		if(elementList_ChildBand != null && elementList_ChildBand.size() > 0){
			//check子表数据长度
			String dataChildLength = getKeyVal(childBand.getDataTableName() + ".length", tableData);
			// The length key carries no main row index, so every main row gets the same number of
			// child rows.
			Integer childLength = Integer.parseInt(PrintDataUtils.isEmptyStr(dataChildLength) ? "0" : dataChildLength);
			
			//遍历子表数据打印
			for(int i = 0; i < childLength; i++){
				//子表内部遍历打印
				List<ComElementObject> childBandPrintElementList = 
						compileChildBandPrintElements(dataBand, dataBandIndex, childBand, i, map);
				
				if(childBandPrintElementList != null && childBandPrintElementList.size() > 0){
					dest.addAll(childBandPrintElementList);
				}
				
			}
			
		}
		
		return dest;
	}
	
	/**
	 * 主表打印元素（含子表打印）
	 */
	private List<ComElementObject> compileDataBandElementList(List<ComElementObject> srcElementObjectList, 
										DataBand dataBand, Map<String, String> map) throws Exception {
		
		// Output is row-major. Example: a length of "2", elements [A, child band C, B] and a child
		// table of length 3 with one print element give A[0], three C rows, B[0], A[1], three C
		// rows and B[1], which is ten elements.
		List<ComElementObject> dest = new ArrayList<ComElementObject>();
		
		if(srcElementObjectList != null && srcElementObjectList.size() > 0){
			
			//子表
			List<ChildBand> childBandList = null;
			if(dataBand != null) {
				childBandList = dataBand.getChildBandList();
			}
			
			//check主表数据长度
			String dataMainLength = getKeyVal(dataBand.getDataTableName() + ".length", tableData);
			Integer mainLength = Integer.parseInt(PrintDataUtils.isEmptyStr(dataMainLength) ? "0" : dataMainLength);
			
			//遍历主表数据打印
			for(int i = 0; i < mainLength; i++){
				
				//主体内部遍历打印
				for(int j = 0; j < srcElementObjectList.size(); j++){
					ComElementObject element = srcElementObjectList.get(j);
					
					//当前元素所属位置 是否是横向位置中首/尾位置
					boolean isFstColumn = (j == 0); 
					boolean isLastColumn = (j == srcElementObjectList.size()-1);
					element.setFstColumn(isFstColumn);
					// The column flags are set on the template elements, and the same values are
					// rewritten for every row.
					element.setLastColumn(isLastColumn);

					if(element.isPrintElement()) { 
						//主表打印元素
						List<ComElementObject> dataBandPrintElementList = 
								               compilePrintElement(element, String.valueOf(i), map);
						dest.addAll(dataBandPrintElementList);
					}
					else if("ChildBand".equals(element.getObjectType())) {			//ChildBand（主要看子表在主表中的位置）
						// A ChildBand element is matched to child bands by name. Every child band
						// with that name is compiled, and a name with no match contributes
						// nothing.
						if(childBandList != null && childBandList.size() > 0) {
							
							String childBandName = element.getName();
							for(ChildBand childBand : childBandList) {
								String childName = childBand.getName();
								if(childBandName.equals(childName)){
									//编译
									List<ComElementObject> childBandPrintElementList = 
											compileChildBand(dataBand, i, childBand, map);
									
									dest.addAll(childBandPrintElementList);
								}
							}
						}
					}
					
				}
			}
		}
		
		return dest;
	}
	
	//-----------------------工具方法--------------------------
	private String filterKey(String key) {
		// Removes every space and every occurrence of ApiKeyName followed by a dot, not only a
		// leading one. For example, with "api", "api. a.api.b" becomes "a.b".
		String rst = key;
		
		if(rst.contains(" ")){
			rst = rst.replace(" ", "");
		}
		
		if(!PrintDataUtils.isEmptyStr(ApiKeyName))
			rst = rst.replace(ApiKeyName + ".", "");
		
		return rst;
	}
	
	private static List<String> findKeysByRegular(String content){
		
		List<String> keyList = new ArrayList<String>();
		
		if(!PrintDataUtils.isEmptyStr(content)){
			// Matches '[' followed by any characters other than ']' and then ']', and returns the
			// inside. "[]" yields an empty key and "[a[b]" yields "a[b". Keys come back in text
			// order, duplicates included.
			Pattern pattern = Pattern.compile("(\\[[^\\]]*\\])");
		    Matcher matcher = pattern.matcher(content);
		    while (matcher.find()) {
		    	keyList.add(matcher.group().substring(1,matcher.group().length()-1));
		    }
		}
		
	    return keyList;
	}
	
	/**
	 * 返回Key对应数据
	 * @param key		当前Key
	 * @param format	格式
	 * @param map		键值对
	 * @return
	 */
	private String getPrintText(String key, String format, Map<String, String> map) {
		// A missing or empty value reaches StringFormatUtil.formatString as an empty string. The
		// map must be non-null; a null map throws NullPointerException here, which startCompile's
		// catch handles.
		String printContent = map.get(key);
		printContent = StringFormatUtil.formatString(format, PrintDataUtils.isEmptyStr(printContent) ? "" : printContent);
		
		return printContent;
	}

	/**
	 * 返回Key对应数据
	 * @param key		当前Key
	 * @param map		键值对
	 * @return
	 */
	private String getKeyVal(String key, Map<String, String> map) {
		// Unlike getPrintText, this accepts a null map or empty key and always returns a non-null
		// string, "" when nothing is found. The key is filtered the same way as a placeholder key
		// before the lookup.
		String val = "";
		
		if(!PrintDataUtils.isEmptyStr(key) && map != null){
			key = filterKey(key);
			
			val = map.get(key);
		}
		
		if(PrintDataUtils.isEmptyStr(val)){
			val = "";
		}
		
		return val;
	}
	
	/**
	 * The band's first data band, or null when it has none; the title, header, summary and footer
	 * bands read their placeholders against it.
	 */
	private static DataBand firstDataBand(List<DataBand> dataBandList) {
		return dataBandList != null && !dataBandList.isEmpty() ? dataBandList.get(0) : null;
	}
}
