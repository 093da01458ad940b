/*
 * Splits one report template into a list of printed pages. Rows of the data band are packed onto
 * pages by their heights, and blank rows can pad the last page. splitReportPage first derives the
 * printable height from the paper size and margins, then each band's height. It walks the data
 * rows, starting a new page whenever the running row height passes the space left. It then decides
 * whether the data footer and summary fit on the final page or need a page of their own.
 * addBlankRowItemList pads a DataBand with empty rows up to a given height. Both methods work only
 * on their arguments and on copies made with CopyUtils.
 */
package com.ellalin.java.printcmdcompile.templatecompile.pagesplitter;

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
import com.ellalin.java.printcmdcompile.bean.template.ReportPage;
import com.ellalin.java.printcmdcompile.bean.template.ReportSummaryBand;
import com.ellalin.java.printcmdcompile.bean.template.ReportTitleBand;
import com.ellalin.java.printcmdcompile.util.CopyUtils;
import com.ellalin.java.printcmdcompile.util.PrintDataUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Has no fields, so calls do not share state; page number and totals are rebuilt on every call.
 */
public class Label_ReportPageSplitter {

	/**
	 * 根据纸张高度和可打印区域，计算报表需要分为几页
	 */
	public List<ReportPage> splitReportPage(ReportPage reportPage) throws Exception{
		// Stays empty and is returned as is when reportPage is null; otherwise it holds at least
		// one page.
		List<ReportPage> reportPageList = new ArrayList<ReportPage>();

		if(reportPage != null){
			//1.首先拷贝需要的数据，防止原始的ReportPage被修改
			//拷贝报表标题区域
			ReportTitleBand reportTitleBand = new ReportTitleBand();
			// The heights and rows read below come from these copies, not from reportPage's own
			// band objects.
			CopyUtils.copyObjAttr(reportPage.getReportTitleBand(), reportTitleBand, ReportTitleBand.class);
			//拷贝页头区域
			PageHeaderBand pageHeaderBand = new PageHeaderBand();
			CopyUtils.copyObjAttr(reportPage.getPageHeaderBand(), pageHeaderBand, PageHeaderBand.class);
			//拷贝DataBand中标题栏区域
			ColumnHeaderBand columnHeaderBand = new ColumnHeaderBand();
			CopyUtils.copyObjAttr(reportPage.getColumnHeaderBand(), columnHeaderBand, ColumnHeaderBand.class);
			//拷贝DataBand
			DataBand dataBand = new DataBand();
			CopyUtils.copyObjAttr(reportPage.getDataBand(), dataBand, DataBand.class);
			//拷贝DataBand中表格页脚区域
			ColumnFooterBand columnFooterBand = new ColumnFooterBand();
			CopyUtils.copyObjAttr(reportPage.getColumnFooterBand(), columnFooterBand, ColumnFooterBand.class);
			//拷贝报表摘要区域
			ReportSummaryBand reportSummaryBand = new ReportSummaryBand();
			CopyUtils.copyObjAttr(reportPage.getReportSummaryBand(), reportSummaryBand, ReportSummaryBand.class);
			//拷贝页底区域
			PageFooterBand pageFooterBand = new PageFooterBand();
			CopyUtils.copyObjAttr(reportPage.getPageFooterBand(), pageFooterBand, PageFooterBand.class);

			//2.报表可打印页面的矩形框（用该矩形框和各个区域的高度分别计算每页剩余高度，最后该剩余的高度作为减数生成空行，用以填满最后一页）
			String leftMargin = reportPage.getLeftMargin();
			String topMargin = reportPage.getTopMargin();
			String rightMargin = reportPage.getRightMargin();
			String bottomMargin = reportPage.getBottomMargin();
			String paperWidth = reportPage.getPaperWidth();//纸张宽度
			String paperHeight = reportPage.getPaperHeight();//纸张高度
			String offSet = reportPage.getOffSet();//打印偏移量
			// A missing offset counts as zero, so the addition below always gets a number.
			if(PrintDataUtils.isEmptyStr(offSet)){//偏移量为空
				offSet = "0";
			}
			String printCommandType = reportPage.getPrintCommandType();//打印指令类型
			//指令类型为"6"时，下边距加上偏移量
			if("6".equals(printCommandType)){
				// Only for command type "6" is the offset added to the bottom margin, which
				// shrinks the printable height by that amount.
				bottomMargin =  PrintDataUtils.add(bottomMargin, offSet);
			}
			//报表可打印矩形框
			String[] reportPrint_Rect = new String[] {leftMargin,topMargin,(PrintDataUtils.subtract(paperWidth, rightMargin)),
				(PrintDataUtils.subtract(paperHeight, bottomMargin))};
			// Printable height is (paperHeight - bottomMargin) - topMargin; for example paper 297,
			// top 10, bottom 10 gives 277.
			String reportPrint_Rect_height = PrintDataUtils.subtract(reportPrint_Rect[3], reportPrint_Rect[1]);

			//3.计算报表中各个区域的高度
			//计算报表标题区域的高度
			String reportTitleHeight = "";
			// Each missing band height becomes "0" so the add and subtract calls below always work
			// on numbers.
			if(PrintDataUtils.isEmptyStr(reportTitleBand.getHeight())){
				reportTitleHeight = "0";
			}else{
				reportTitleHeight = reportTitleBand.getHeight();
			}
			//计算页头区域的高度
			String pageHeaderHeight = "";
			if(PrintDataUtils.isEmptyStr(pageHeaderBand.getHeight())){
				pageHeaderHeight = "0";
			}else{
				pageHeaderHeight = pageHeaderBand.getHeight();
			}
			//计算DataBand中标题栏区域的高度
			String columnHeaderBandHeight = "";
			if(PrintDataUtils.isEmptyStr(columnHeaderBand.getHeight())){
				columnHeaderBandHeight = "0";
			}else{
				columnHeaderBandHeight = columnHeaderBand.getHeight();
			}
			//计算DataBand中数据区域的"DataHeaderBand"高度
			String dataHeaderBandHeight = "";
			DataHeaderBand dataHeaderBand = dataBand.getDataHeaderBand();
			// The data header counts as zero when it is absent or its height is empty.
			if(dataHeaderBand != null && !PrintDataUtils.isEmptyStr(dataHeaderBand.getHeight())){
				dataHeaderBandHeight = dataHeaderBand.getHeight();
			}else{
				dataHeaderBandHeight = "0";
			}
			//计算DataBand中数据区域的"DataFooterBand"高度
			String dataFooterBandHeight = "";
			DataFooterBand dataFooterBand = dataBand.getDataFooterBand();
			if(dataFooterBand != null){
				dataFooterBandHeight = dataFooterBand.getHeight();
			}else{
				dataFooterBandHeight = "0";
			}
			//计算DataBand中数据区域的高度
			String dataBandHeight = "";
			if(PrintDataUtils.isEmptyStr(dataBand.getHeight())){
				dataBandHeight = "0";
			}else{
				dataBandHeight = dataBand.getHeight();
			}
			//计算DataBand中表格页脚区域的高度
			String columnFooterBandHeight = "";
			if(PrintDataUtils.isEmptyStr(columnFooterBand.getHeight())){
				columnFooterBandHeight = "0";
			}else{
				columnFooterBandHeight = columnFooterBand.getHeight();
			}
			//计算报表摘要区域的高度
			String reportSummaryHeight = "";
			if(PrintDataUtils.isEmptyStr(reportSummaryBand.getHeight())){
				reportSummaryHeight = "0";
			}else{
				reportSummaryHeight = reportSummaryBand.getHeight();
			}
			//计算页底区域的高度
			String pageFooterHeight = "";
			if(PrintDataUtils.isEmptyStr(pageFooterBand.getHeight())){
				pageFooterHeight = "0";
			}else{
				pageFooterHeight = pageFooterBand.getHeight();
			}
			//计算报表最顶部到报表最底部的高度
			String totalHeight = "0";
			totalHeight = PrintDataUtils.add(totalHeight, reportTitleHeight);
			totalHeight = PrintDataUtils.add(totalHeight, pageHeaderHeight);
			totalHeight = PrintDataUtils.add(totalHeight, columnHeaderBandHeight);
			totalHeight = PrintDataUtils.add(totalHeight, dataBandHeight);
			totalHeight = PrintDataUtils.add(totalHeight, columnFooterBandHeight);
			totalHeight = PrintDataUtils.add(totalHeight, reportSummaryHeight);
			totalHeight = PrintDataUtils.add(totalHeight, pageFooterHeight);

			//4.对DataBand中数据区域进行处理
			List<DataBandRowItem> dataBandRowItemList = null;
			List<DataBandRowItem> pageRowItemList = null;
			List<ComElementObject> elementObjectList = null;
			DataBandRowItem dataBandRowItem = null;
			//4.1取到DataBand中的DataBandRowItem集合
			dataBandRowItemList = dataBand.getRowItemList();
			// Only a data band with at least one row goes through pagination; otherwise the else
			// branch returns a single page.
			if(dataBandRowItemList != null && !dataBandRowItemList.isEmpty()){//4.2 DataBand中的数据区域有行
				//4.3 第一页已经拷贝好（不能改变ReportPage的值）
				ReportPage firstReportPage = new ReportPage();
				// Each page starts as a copy of the whole template and then gets its own DataBand,
				// page number and last-page flag.
				CopyUtils.copyObjAttr(reportPage, firstReportPage, ReportPage.class);
				firstReportPage.setPageNum(String.valueOf(1));//当前页号
				firstReportPage.setLastPage(false);//第一页为false
				
				//4.4 定义递增的页数
				int pageNum = 1;
				//4.5 计算第一页数据区域可用的高度
				String firstAvailableHeight = "";
				// On the template's first page the title and the data header also take space, so
				// less height is left for rows.
				if(reportPage.isFstPage()){//4.6 是第一页
					firstAvailableHeight = PrintDataUtils.subtract(reportPrint_Rect_height, reportTitleHeight);//减去"报表标题区域"高度
					firstAvailableHeight = PrintDataUtils.subtract(firstAvailableHeight, pageHeaderHeight);//减去"页头区域"高度
					firstAvailableHeight = PrintDataUtils.subtract(firstAvailableHeight, columnHeaderBandHeight);//减去"表格标题栏区域"高度
					firstAvailableHeight = PrintDataUtils.subtract(firstAvailableHeight, dataHeaderBandHeight);//减去"DataHeaderBand"高度
					firstAvailableHeight = PrintDataUtils.subtract(firstAvailableHeight, columnFooterBandHeight);//减去"表格页脚区域"高度
					firstAvailableHeight = PrintDataUtils.subtract(firstAvailableHeight, pageFooterHeight);//减去"页底区域"高度
				}else{
					// When the template is not marked as the first page, the title and data header
					// are not subtracted, matching the continuation pages below.
					firstAvailableHeight = PrintDataUtils.subtract(reportPrint_Rect_height, pageHeaderHeight);//减去"页头区域"高度
					firstAvailableHeight = PrintDataUtils.subtract(firstAvailableHeight, columnHeaderBandHeight);//减去"表格标题栏区域"高度
					firstAvailableHeight = PrintDataUtils.subtract(firstAvailableHeight, columnFooterBandHeight);//减去"表格页脚区域"高度
					firstAvailableHeight = PrintDataUtils.subtract(firstAvailableHeight, pageFooterHeight);//减去"页底区域"高度
				}
				// availableHeight always holds the row space of the page being filled; it is reset
				// when a new page is opened.
				String availableHeight = firstAvailableHeight;
				
				//4.7 第一页数据
				DataBand firstDataBand = new DataBand();
				CopyUtils.copyObjAttr(dataBand, firstDataBand, DataBand.class);
				pageRowItemList = new ArrayList<DataBandRowItem>();//行
				elementObjectList = new ArrayList<ComElementObject>();//列
				String height_DataBandRowItem = "0";
				int rowHeightIndex = 0;//计算偏移量
				// Worked example: 100 of row space and rows of 30 give running totals 30, 60, 90,
				// then 120, which passes 100, so the first page takes three rows and the fourth
				// row opens page two.
				for(int i=0;i<dataBandRowItemList.size();i++){
					dataBandRowItem = dataBandRowItemList.get(i);
					String rowItemHeight = dataBandRowItem.getHeight();//行的高度
					height_DataBandRowItem = PrintDataUtils.add(height_DataBandRowItem, rowItemHeight);
					// The break fires only when the total is strictly larger, so rows that exactly
					// fill the space stay on the page; a row taller than an empty page still lands
					// alone on its page.
					if(PrintDataUtils.compare(height_DataBandRowItem, availableHeight) == 1){//表格中的行有剩余
						//设置DataBand中的行集合
						firstDataBand.setRowItemList(pageRowItemList);
						//设置DataBand中的列集合
						firstDataBand.setElementObjectList(elementObjectList);
						//1.重新设置DataBand中高度
						String height = PrintDataUtils.subtract(height_DataBandRowItem, rowItemHeight);
						firstDataBand.setHeight(height);
						//2.将DataBand放到ReportPage中的DataBand
						firstReportPage.setDataBand(firstDataBand);
						//3.放到ReportPage集合
						reportPageList.add(firstReportPage);
						
						// pageNum counts the pages built so far and later becomes the total page
						// count.
						pageNum++;
						//4.重新设置另一页中的数据（需要根据每页所需要数据来设置）
						//*******************************新的一页***********************************************
						firstReportPage = new ReportPage();
						//4.2拷贝原始ReportPage的数据
						CopyUtils.copyObjAttr(reportPage, firstReportPage, ReportPage.class);
						//4.1设置当前页号
						firstReportPage.setPageNum(String.valueOf(pageNum));
						//4.3设置是否是第一页
						firstReportPage.setFstPage(false);
						//4.4设置是否是最后一页
						firstReportPage.setLastPage(false);
						
						//4.5设置此页中数据区域的高度
						String availableHeight1 = PrintDataUtils.subtract(reportPrint_Rect_height, pageHeaderHeight);
						// Continuation pages drop the title and data header, so their row space is
						// the printable height minus page header, column header, column footer and
						// page footer.
						availableHeight1 = PrintDataUtils.subtract(availableHeight1, columnHeaderBandHeight);
						availableHeight1 = PrintDataUtils.subtract(availableHeight1, columnFooterBandHeight);
						availableHeight1 = PrintDataUtils.subtract(availableHeight1, pageFooterHeight);
						
						availableHeight = availableHeight1;//为了进行计算
						//*******************************************************************************
						
						firstDataBand = new DataBand();
						CopyUtils.copyObjAttr(dataBand, firstDataBand, DataBand.class);
						pageRowItemList = new ArrayList<DataBandRowItem>();
						elementObjectList = new ArrayList<ComElementObject>();
						//将高度设置为当前一样的高度
						height_DataBandRowItem = rowItemHeight;
						rowHeightIndex = 0;//换新的页数（偏移量重新计算）
					}
					// Runs for every row, after any page break, so the current row is always added
					// to the page now open.
					List<ComElementObject> elementObjectList_inner = dataBandRowItem.getElementObjectList();
					//获取原有的Table行中的元素的Top，并进行加工处理
					//1.创建新的列元素的集合
					List<ComElementObject> elementObjectListInner = null;
					//2.判断原有列的集合是否为空
					if(elementObjectList_inner != null && elementObjectList_inner.size()>0){
						elementObjectListInner = new ArrayList<ComElementObject>();
						//3.遍历元素，并加工Top值
						Iterator<ComElementObject> elementObjectList_inner_Iter = elementObjectList_inner.iterator();
						ComElementObject item1 = null;
						while(elementObjectList_inner_Iter.hasNext()){
							item1 = elementObjectList_inner_Iter.next();
							ComElementObject newItem1 = new ComElementObject();
							CopyUtils.copyObjAttr(item1, newItem1, ComElementObject.class);
							String top = newItem1.getTop();
							// Elements are moved down by the row index times this row's height;
							// for example top 5 in the third row (index 2) of 30-high rows becomes
							// 5 + 60 = 65.
							String rowHeightMiddle = PrintDataUtils.multiply(String.valueOf(rowHeightIndex), rowItemHeight);
							top = PrintDataUtils.add(top, rowHeightMiddle);
							newItem1.setTop(top);
							elementObjectListInner.add(newItem1);
						}
						//设置行中的列
						dataBandRowItem.setElementObjectList(elementObjectListInner);
					}
					//将元素加入DataBand的行集合
					pageRowItemList.add(dataBandRowItem);
					//将元素加入DataBand的列集合
					if(elementObjectListInner != null){
						// The page's DataBand also keeps a flat list of all shifted elements of
						// its rows, next to the row list.
						elementObjectList.addAll(elementObjectListInner);
					}
					//偏移量+1
					rowHeightIndex++;
				}//end--
				//4.8设置DataBand的行集合
				firstDataBand.setRowItemList(pageRowItemList);
				//4.9设置DataBand的列集合
				firstDataBand.setElementObjectList(elementObjectList);
				//4.10设置DataBand的高度
				firstDataBand.setHeight(height_DataBandRowItem);
				
				//5.设置该页中DataBand的剩余高度
				String hasRestHeightDataBand = PrintDataUtils.subtract(availableHeight, height_DataBandRowItem);
				//6.调整布局（加上DataBand中"表格数据页脚"和"报表摘要"所占的高度）
				String increaseHeight = PrintDataUtils.add(dataFooterBandHeight, reportSummaryHeight);
				
				//7.定义一个无填充控件的空白行
				DataBandRowItem tempBlankRow = new DataBandRowItem();
				// The last row handled by the loop becomes the template for blank rows, including
				// its height and its elements.
				CopyUtils.copyObjAttr(dataBandRowItem, tempBlankRow, DataBandRowItem.class);
				// If data footer plus summary need more than the space left under the rows, they
				// move to an extra last page; for example 20 left and a 15 footer plus 10 summary
				// (25) force that page.
				if(PrintDataUtils.compare(increaseHeight, hasRestHeightDataBand) == 1){
					//8.判断DataBand内行是否要填充
					if(firstReportPage.isFillBlankLine()){
						//9.DataBand有空白区域，需要填充
						//rowHeightIndex为偏移量
						addBlankRowItemList(firstDataBand, rowHeightIndex, height_DataBandRowItem, availableHeight, tempBlankRow);
					}
					//最后一页不用显示DataBand中的摘要区域和DataBand中的空白区域（单独作为一页显示）
					firstReportPage.setDataBand(firstDataBand);
					// This page is no longer the last, because the extra page built below follows
					// it.
					firstReportPage.setLastPage(false);
					//添加到列表中
					reportPageList.add(firstReportPage);//第一页加上完成（之前的已经加上）
					// The extra page is counted here so that pageNum still matches the number of
					// pages in the list.
					pageNum++;
					//******************************新建一页（将不显示DataBand区域的信息放到该页显示（随后这一页该进行空行填充））******************************
					//10.新建ReportPage
					ReportPage secondReportPage = new ReportPage();
					//12.设置当前页中的其他相关信息
					CopyUtils.copyObjAttr(reportPage, secondReportPage, ReportPage.class);
					//11.设置当前页号
					secondReportPage.setPageNum(String.valueOf(pageNum));
					//13.设置是否是第一页
					secondReportPage.setFstPage(false);
					//14.设置是否是最后一页
					secondReportPage.setLastPage(true);
					//15.判断第二页是否需要填充
					if(secondReportPage.isFillBlankLine()){
						//16.计算DataBand所剩的高度
						String availableHeight1 = PrintDataUtils.subtract(reportPrint_Rect_height, reportTitleHeight);
						// The extra page's fill space is the printable height minus title, page
						// header, column header, column footer, summary and page footer.
						availableHeight1 = PrintDataUtils.subtract(availableHeight1, pageHeaderHeight);
						availableHeight1 = PrintDataUtils.subtract(availableHeight1, columnHeaderBandHeight);
						availableHeight1 = PrintDataUtils.subtract(availableHeight1, columnFooterBandHeight);
						availableHeight1 = PrintDataUtils.subtract(availableHeight1, reportSummaryHeight);
						availableHeight1 = PrintDataUtils.subtract(availableHeight1, pageFooterHeight);
						
						// The copy keeps the first band's other settings; rows, elements and child
						// bands are then cleared, so the page holds only blank rows.
						DataBand secondDataBand = new DataBand();
						//17.拷贝第一个ReportPage的DataBand中的属性
						CopyUtils.copyObjAttr(firstDataBand, secondDataBand, DataBand.class);
						//18.设置secondDataBand中行集合
						secondDataBand.setRowItemList(null);
						//19.设置secondDataBand中列集合
						secondDataBand.setElementObjectList(null);
						//20.设置secondDataBand中子Band集合
						secondDataBand.setChildBandList(null);
						//21.DataBand中填充空行（从0开始偏移）
						addBlankRowItemList(secondDataBand, 0, "0", availableHeight1, tempBlankRow);
						//22.为第二个报表页设置DataBand中的data元素
						secondReportPage.setDataBand(secondDataBand);
					}else{
						//22.为第二个报表页设置DataBand中的data元素
						secondReportPage.setDataBand(new DataBand());
					}
					//23.将该页放入到报表页列表中
					reportPageList.add(secondReportPage);
				}else{
					//26.判断DataBand内行是否要填充
					if(firstReportPage.isFillBlankLine()){
						//27.DataBand有空白区域，需要填充
						String availableHeight1 = PrintDataUtils.subtract(availableHeight, increaseHeight);
						// The data footer and summary heights are held back here, so the fill stops
						// short of the space they need on this same page.
						addBlankRowItemList(firstDataBand, rowHeightIndex, height_DataBandRowItem, availableHeight1, tempBlankRow);
					}
					//28.数据未超过页，直接放入到此页即可
					firstReportPage.setDataBand(firstDataBand);
					//29.设置为最后一页
					firstReportPage.setLastPage(true);
					//30. 加入到列表之中
					reportPageList.add(firstReportPage);
				}
				//给所有的报表页添加该报表页（纸张）分页总数
				if(!reportPageList.isEmpty()){
					// pageNum equals the list size on every path here, so each page gets the same
					// total count.
					Iterator<ReportPage> reportPageList_iter = reportPageList.iterator();
					ReportPage item = null;
					while(reportPageList_iter.hasNext()){
						item = reportPageList_iter.next();
						item.setTotalPageCount(String.valueOf(pageNum));
					}
				}
			}else{//DataBand中的数据区域无数据
				//5.直接获取值，进行返回
				ReportPage reportPage_ = new ReportPage();
				// Without data rows no splitting is needed: one copy is returned as page 1 of 1
				// and marked as the last page.
				CopyUtils.copyObjAttr(reportPage, reportPage_, ReportPage.class);
				reportPage_.setPageNum(String.valueOf(1));
				reportPage_.setTotalPageCount(String.valueOf(1));
				reportPage_.setLastPage(true);
				//加入到列表之中
				reportPageList.add(reportPage_);
			}
		}
		// Pages are in print order, numbered from 1.
		return reportPageList;
	}


	/**
	 * 该方法针对没有指定 “指定填充”的"表格行控件"，单独给 "DataBand单独的DataBandRowItem" 填充空行
	 * @param startRow         填充行开始的索引
	 * @param lastRowsHeight   填充行所处的锚点（前面已经有的行的高度之和）
	 * @param hasRestHeight    填充区域的大小（填充都少行）
	 * @param blankRowItem     为了复用控件，传入空白的“表格行控件”
	 */
	private void addBlankRowItemList(DataBand dataBand, int startRow, String lastRowsHeight, String hasRestHeight, 
			DataBandRowItem blankRowItem) throws Exception {
		// Blank rows are stacked from lastRowsHeight downward until the next row would reach
		// hasRestHeight. Each row copies the template row's elements with the text cleared. The
		// rows are then appended to the band and the band height is reset.
		List<DataBandRowItem> blankRowItemList = new ArrayList<DataBandRowItem>();
		// A null template adds nothing and leaves the band height unchanged.
		if(blankRowItem != null){
			List<ComElementObject> elementObjectList = blankRowItem.getElementObjectList();
			String rowItemHeight = blankRowItem.getHeight();//空白的每一行的高度
			//定义一个空白的原始数据标识
			ElementOriginalDataInfo blankElementOriginalDataInfo = new ElementOriginalDataInfo();
			//***************************************为了不影响指定元素填充，将该列空白***************************************
			blankElementOriginalDataInfo.setPrintText("");//空生成控件
			blankElementOriginalDataInfo.setTemplateData("");//空模板数据
			blankElementOriginalDataInfo.setValueData("");//空的元素数据
			//*********************************************************************************************************
			
			String startRowsHeight = lastRowsHeight;
			// Worked example: start 0, limit 100 and row height 30 add rows with tops 0, 30 and
			// 60; the next bottom, 120, does not fit. The inner check is strict, so a row ending
			// exactly at the limit is not added. Each pass advances only by the row height, so the
			// loop ends only if that height is positive.
			while(PrintDataUtils.compare(hasRestHeight,lastRowsHeight) == 1){//仍有空白的高度
				lastRowsHeight = PrintDataUtils.add(lastRowsHeight, rowItemHeight);//推向下一个空白“表格行”的下边界
				//下一个空白“表格行”的下边界小于这个剩余高度（可以再添加一行）
				if(PrintDataUtils.compare(hasRestHeight, lastRowsHeight) == 1){
					//1.复用控件建立一个新的空白“表格行”控件
					DataBandRowItem blankDataBandRowItem = new DataBandRowItem();
					// Each blank row is a new copy of the template, so the rows do not share one
					// row object.
					CopyUtils.copyObjAttr(blankRowItem, blankDataBandRowItem, DataBandRowItem.class);
					//2.创建一个空白的生成控件的集合
					List<ComElementObject> blankElementObjectList = new ArrayList<ComElementObject>();
					//2.1复用行中空白的ComElementObject，并设置相应的属性
					ComElementObject elementObjectObjTemplate = null;//用来复用，传入的应该是空元素集合
					Iterator<ComElementObject> elementObjectList_iter = elementObjectList.iterator();
					while(elementObjectList_iter.hasNext()){
						//1.复用原始的空白的ComElementObject
						elementObjectObjTemplate = elementObjectList_iter.next();
						//2.创建一个新的空白的ComElementObject
						ComElementObject blankElementObject = new ComElementObject();
						//3.复用之前定义的模板，将属性拷贝到新的空白的ComElementObject中
						CopyUtils.copyObjAttr(elementObjectObjTemplate, blankElementObject, ComElementObject.class);
						// The blank element's top is set to the upper edge of its new row, which
						// replaces the top copied from the template.
						String top_bank = PrintDataUtils.subtract(lastRowsHeight, rowItemHeight);
						blankElementObject.setTop(top_bank);//顶端位置
						// Every blank cell becomes an empty text element, whatever type the
						// template element had.
						blankElementObject.setObjectType("TextObject");//文本控件
						blankElementObject.setText("");//空文本
						//***************************************为了不影响指定元素填充，将该列空白***************************************
						blankElementObject.setElementOriginalDataInfo(blankElementOriginalDataInfo);
						//**************************************************************************************************************
						
						//4.加入到当前的集合中
						blankElementObjectList.add(blankElementObject);
					}
					//3.生成后的空白的集合设置到控件的集合中
					blankDataBandRowItem.setElementObjectList(blankElementObjectList);
					//4.放入到集合中去
					blankRowItemList.add(blankDataBandRowItem);
					//5.将空白控件放到DataBand中
					dataBand.addElementObjects(blankElementObjectList);
				}
			}
			//修改DataBand的高度
			String dbH = PrintDataUtils.compare(hasRestHeight, startRowsHeight) == 1
					? PrintDataUtils.subtract(lastRowsHeight, rowItemHeight) : lastRowsHeight;
			dataBand.addDataBandRowItems(blankRowItemList);
			// When the limit was above the start, the height is the bottom of the last row that
			// fit, one row height below the bottom that failed; in the example, 120 - 30 = 90.
			// Otherwise lastRowsHeight is the unchanged start value.
			dataBand.setHeight(dbH);
		}
	}
	
	
}
