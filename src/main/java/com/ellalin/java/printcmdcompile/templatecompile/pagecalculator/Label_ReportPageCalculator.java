/*
 * Lays out one label page by stacking its bands top to bottom and placing each band's elements at
 * absolute print coordinates. calculateReportPage copies the page and each band, then walks the
 * bands in print order: title, page header, column header, data header, data, data footer, column
 * footer, summary, page footer. Each band starts at the previous band's bottom plus its own top
 * offset. calculateElementPrintIndex turns element offsets into rectangles and records the lowest
 * element bottom in pagePrintHeight. For continuous paper, that value becomes the paper height of
 * the returned copy.
 */
package com.ellalin.java.printcmdcompile.templatecompile.pagecalculator;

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
import com.ellalin.java.printcmdcompile.util.CopyUtils;
import com.ellalin.java.printcmdcompile.util.PrintDataUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Rectangles built here are four strings: left X, top Y, leftMargin plus band or element width,
 * and bottom Y. All arithmetic goes through PrintDataUtils on string numbers.
 */
public class Label_ReportPageCalculator extends ReportPageCalculator {

	/**
	 * Holds the lowest element bottom seen during one calculateReportPage run. It is written by
	 * calculateElementPrintIndex and read at the end for continuous paper, so it is reset at the
	 * start of every run.
	 */
	private String pagePrintHeight = "0";

	/**
	 * Bands and element lists on the result are replaced with computed copies, and the result is
	 * returned instead of the argument. Bands are processed strictly in order because each band's
	 * top Y is read from the rectangle of the band before it.
	 */
	@Override
	public ReportPage calculateReportPage(ReportPage page) throws Exception {
		//每页打印的最大高度
		this.pagePrintHeight = "0";
		// All later setters target this copy, and margins, paper size and flags are read from it.
		ReportPage pageClone = new ReportPage();
		CopyUtils.copyObjAttr(page, pageClone, ReportPage.class);

		//获取每个Band的克隆对象
		ReportTitleBand reportTitleBand = new ReportTitleBand();
		// Each band gets its own object, so the print rectangles and element lists set below land
		// on these objects and not on the bands the copy was made from.
		CopyUtils.copyObjAttr(pageClone.getReportTitleBand(), reportTitleBand, ReportTitleBand.class);

		PageHeaderBand pageHeaderBand = new PageHeaderBand();
		CopyUtils.copyObjAttr(pageClone.getPageHeaderBand(), pageHeaderBand, PageHeaderBand.class);

		ColumnHeaderBand columnHeaderBand = new ColumnHeaderBand();
		CopyUtils.copyObjAttr(pageClone.getColumnHeaderBand(), columnHeaderBand, ColumnHeaderBand.class);

		DataBand dataBand = new DataBand();
		CopyUtils.copyObjAttr(pageClone.getDataBand(), dataBand, DataBand.class);

		ColumnFooterBand columnFooterBand = new ColumnFooterBand();
		CopyUtils.copyObjAttr(pageClone.getColumnFooterBand(), columnFooterBand, ColumnFooterBand.class);

		ReportSummaryBand reportSummaryBand = new ReportSummaryBand();
		CopyUtils.copyObjAttr(pageClone.getReportSummaryBand(), reportSummaryBand, ReportSummaryBand.class);

		PageFooterBand pageFooterBand = new PageFooterBand();
		CopyUtils.copyObjAttr(pageClone.getPageFooterBand(), pageFooterBand, PageFooterBand.class);

		//页边距
		String leftMargin = pageClone.getLeftMargin();
		String topMargin = pageClone.getTopMargin();
		String rightMargin = pageClone.getRightMargin();
		String bottomMargin = pageClone.getBottomMargin();

		//纸宽高
		String paperWidth = pageClone.getPaperWidth();
		String paperHeight = pageClone.getPaperHeight();

		//打印指令类型为6时，下边距加上指令的偏移量
		if ("6".equals(pageClone.getPrintCommandType())) {
			// An empty offset counts as zero. The shifted bottomMargin is not read by any later
			// step in this method.
			String offSet = pageClone.getOffSet();
			offSet = PrintDataUtils.isEmptyStr(offSet) ? "0" : offSet;
			//标签下边距
			bottomMargin = PrintDataUtils.add(bottomMargin, offSet);
		}

		//各个Band的打印坐标
		String[] reportTitleBandRect = new String[4];
		// Every band gets a rectangle, even when it is skipped or missing, because the next band
		// needs a bottom Y to start from.
		String[] pageHeaderBandRect = new String[4];
		String[] columnHeaderBandRect = new String[4];
		String[] dataHeaderBandRect = new String[4];
		String[] dataBandRect = new String[4];
		String[] dataFooterBandRect = new String[4];
		String[] columnFooterBandRect = new String[4];
		String[] reportSummaryBandRect = new String[4];
		String[] pageFooterBandRect = new String[4];

		//ReportTitleBand BEGIN
		if (pageClone.isFstPage()) {
			//首页才打印标题栏
			String top = reportTitleBand.getTop();
			// Example: topMargin 5, title top 2, height 10 gives a rectangle from Y 7 to Y 17, and
			// the page header then starts from 17.
			String width = reportTitleBand.getWidth();
			String height = reportTitleBand.getHeight();

			//纵坐标
			String startIndexYStr = PrintDataUtils.add(topMargin, top);
			//横坐标
			String startIndexXStr = PrintDataUtils.add(leftMargin, width);
			//体交打印的结束坐标
			String endIndexStr = PrintDataUtils.add(startIndexYStr, height);

			reportTitleBandRect[0] = leftMargin;
			reportTitleBandRect[1] = startIndexYStr;
			reportTitleBandRect[2] = startIndexXStr;
			reportTitleBandRect[3] = endIndexStr;

			//首页标题打印
			List<ComElementObject> elementObjectList = calculateElementPrintIndex(reportTitleBandRect, reportTitleBand.getElementObjectList());
			reportTitleBand.setElementObjectList(elementObjectList);

			reportTitleBand.setPrintRect(reportTitleBandRect);
		} else {
			// Pages other than the first get a zero-height title rectangle at topMargin, so the
			// page header starts from topMargin. No title elements are positioned on these pages.
			String width = PrintDataUtils.subtract(paperWidth,leftMargin);
			width = PrintDataUtils.subtract(width, rightMargin);
			reportTitleBandRect[0] = leftMargin;
			reportTitleBandRect[1] = topMargin;
			reportTitleBandRect[2] = width;
			reportTitleBandRect[3] = topMargin;
			reportTitleBand.setPrintRect(reportTitleBandRect);
		}
		//ReportTitleBand END

		//PageHeaderBand BEGIN
		String top = pageHeaderBand.getTop();
		// Page header Y = title bottom + its top. Example: title bottom 17 and top 0, height 8
		// give 17 to 25.
		String width = pageHeaderBand.getWidth();
		String height = pageHeaderBand.getHeight();

		//纵坐标
		String startIndexYStr = PrintDataUtils.add(reportTitleBandRect[3], top);
		//横坐标
		String startIndexXStr = PrintDataUtils.add(leftMargin, width);
		//体交打印的结束坐标
		String endIndexStr = PrintDataUtils.add(startIndexYStr, height);

		pageHeaderBandRect[0] = leftMargin;
		pageHeaderBandRect[1] = startIndexYStr;
		pageHeaderBandRect[2] = startIndexXStr;
		pageHeaderBandRect[3] = endIndexStr;
		//每页头打印
		List<ComElementObject> elementObjectList = calculateElementPrintIndex(pageHeaderBandRect, pageHeaderBand.getElementObjectList());
		pageHeaderBand.setElementObjectList(elementObjectList);

		pageHeaderBand.setPrintRect(pageHeaderBandRect);
		//PageHeaderBand END

		//ColumnHeaderBand BEGIN
		String top3 = columnHeaderBand.getTop();
		String width3 = columnHeaderBand.getWidth();
		String height3 = columnHeaderBand.getHeight();

		//纵坐标
		String startIndexYStr3 = PrintDataUtils.add(pageHeaderBandRect[3], top3);
		//横坐标
		String startIndexXStr3 = PrintDataUtils.add(leftMargin, width3);
		//体交打印的结束坐标
		String endIndexStr3 = PrintDataUtils.add(startIndexYStr3, height3);

		columnHeaderBandRect[0] = leftMargin;
		columnHeaderBandRect[1] = startIndexYStr3;
		columnHeaderBandRect[2] = startIndexXStr3;
		columnHeaderBandRect[3] = endIndexStr3;
		//计算元素各自坐标
		List<ComElementObject> elementObjectList3 = calculateElementPrintIndex(columnHeaderBandRect, columnHeaderBand.getElementObjectList());
		columnHeaderBand.setElementObjectList(elementObjectList3);

		columnHeaderBand.setPrintRect(columnHeaderBandRect);
		//ColumnHeaderBand END

		//DataHeaderBand BEGIN
		DataHeaderBand dataHeaderBand = dataBand.getDataHeaderBand();
		// The data header is optional and is read from the data band copy, not from the page.
		if(dataHeaderBand != null) {
			String top6 = dataHeaderBand.getTop();
			String width6 = dataHeaderBand.getWidth();
			String height6 = dataHeaderBand.getHeight();

			//纵坐标
			String startIndexYStr6 = PrintDataUtils.add(columnHeaderBandRect[3], top6);
			//横坐标
			String startIndexXStr6 = PrintDataUtils.add(leftMargin, width6);
			//体交打印的结束坐标
			String endIndexStr6 = PrintDataUtils.add(startIndexYStr6, height6);

			dataHeaderBandRect[0] = leftMargin;
			dataHeaderBandRect[1] = startIndexYStr6;
			dataHeaderBandRect[2] = startIndexXStr6;
			dataHeaderBandRect[3] = endIndexStr6;
			//计算元素各自坐标
			List<ComElementObject> elementObjectList6 = calculateElementPrintIndex(dataHeaderBandRect, dataHeaderBand.getElementObjectList());
			dataHeaderBand.setElementObjectList(elementObjectList6);

			dataHeaderBand.setPrintRect(dataHeaderBandRect);
		} else {
			// Without a data header, its rectangle copies the column header's, so the data band
			// starts from the column header's bottom.
			dataHeaderBandRect[0] = columnHeaderBandRect[0];
			dataHeaderBandRect[1] = columnHeaderBandRect[1];
			dataHeaderBandRect[2] = columnHeaderBandRect[2];
			dataHeaderBandRect[3] = columnHeaderBandRect[3];
		}
		//DataHeaderBand END

		//DataBand BEGIN
		String top4 = dataBand.getTop();
		// The data band stacks on the data header's bottom, or on the column header's bottom when
		// there is no data header.
		String width4 = dataBand.getWidth();
		String height4 = dataBand.getHeight();

		//纵坐标
		String startIndexYStr4 = PrintDataUtils.add(dataHeaderBandRect[3], top4);
		//横坐标
		String startIndexXStr4 = PrintDataUtils.add(leftMargin, width4);
		//体交打印的结束坐标
		String endIndexStr4 = PrintDataUtils.add(startIndexYStr4, height4);

		dataBandRect[0] = leftMargin;
		dataBandRect[1] = startIndexYStr4;
		dataBandRect[2] = startIndexXStr4;
		dataBandRect[3] = endIndexStr4;
		//计算元素各自坐标
		List<ComElementObject> elementObjectList4 = calculateElementPrintIndex(dataBandRect, dataBand.getElementObjectList());
		dataBand.setElementObjectList(elementObjectList4);

		dataBand.setPrintRect(dataBandRect);
		//DataBand END

		//DataFooterBand BEGIN
		DataFooterBand dataFooterBand = dataBand.getDataFooterBand();
		// The data footer is optional too and stacks on the data band's own bottom.
		if(dataFooterBand != null) {
			String top7 = dataFooterBand.getTop();
			String width7 = dataFooterBand.getWidth();
			String height7 = dataFooterBand.getHeight();

			//纵坐标
			String startIndexYStr7 = PrintDataUtils.add(dataBandRect[3], top7);
			//横坐标
			String startIndexXStr7 = PrintDataUtils.add(leftMargin, width7);
			//体交打印的结束坐标
			String endIndexStr7 = PrintDataUtils.add(startIndexYStr7, height7);

			dataFooterBandRect[0] = leftMargin;
			dataFooterBandRect[1] = startIndexYStr7;
			dataFooterBandRect[2] = startIndexXStr7;
			dataFooterBandRect[3] = endIndexStr7;
			//计算元素各自坐标
			List<ComElementObject> elementObjectList7 = calculateElementPrintIndex(dataFooterBandRect, dataFooterBand.getElementObjectList());
			dataFooterBand.setElementObjectList(elementObjectList7);

			dataFooterBand.setPrintRect(dataFooterBandRect);
		} else {
			// Without a data footer, its rectangle equals the data band's uncorrected rectangle,
			// so the correction below leaves the data band's bottom unchanged.
			dataFooterBandRect[0] = dataBandRect[0];
			dataFooterBandRect[1] = dataBandRect[1];
			dataFooterBandRect[2] = dataBandRect[2];
			dataFooterBandRect[3] = dataBandRect[3];
		}
		//DataFooterBand END

		//修正DataBand坐标
		dataBandRect[0] = dataBandRect[0];
		// The data band rectangle is widened to run from the data header's top Y to the data
		// footer's bottom Y. The column footer then starts below the whole data group. This is the
		// same array already passed to setPrintRect above, and it is set again here.
		dataBandRect[1] = dataHeaderBandRect[1];
		dataBandRect[2] = dataBandRect[2];
		dataBandRect[3] = dataFooterBandRect[3];
		dataBand.setPrintRect(dataBandRect);

		//ColumnFooterBand BEGIN
		String top5 = columnFooterBand.getTop();
		String width5 = columnFooterBand.getWidth();
		String height5 = columnFooterBand.getHeight();

		//纵坐标
		String startIndexYStr5 = PrintDataUtils.add(dataBandRect[3], top5);
		//横坐标
		String startIndexXStr5 = PrintDataUtils.add(leftMargin, width5);
		//体交打印的结束坐标
		String endIndexStr5 = PrintDataUtils.add(startIndexYStr5, height5);

		columnFooterBandRect[0] = leftMargin;
		columnFooterBandRect[1] = startIndexYStr5;
		columnFooterBandRect[2] = startIndexXStr5;
		columnFooterBandRect[3] = endIndexStr5;

		List<ComElementObject> elementObjectList5 = calculateElementPrintIndex(columnFooterBandRect, columnFooterBand.getElementObjectList());
		columnFooterBand.setElementObjectList(elementObjectList5);

		columnFooterBand.setPrintRect(columnFooterBandRect);
		//ColumnFooterBand END

		//ReportSummaryBand BEGIN
		if (pageClone.isLastPage()) {
			//最后一页才打印报表统计
			String topReport = reportSummaryBand.getTop();
			String widthReport = reportSummaryBand.getWidth();
			String heightReport = reportSummaryBand.getHeight();

			//纵坐标
			String startIndexYStrReport = PrintDataUtils.add(columnFooterBandRect[3], topReport);
			//横坐标
			String startIndexXStrReport = PrintDataUtils.add(leftMargin, widthReport);
			//体交打印的结束坐标
			String endIndexStrReport = PrintDataUtils.add(startIndexYStrReport, heightReport);

			reportSummaryBandRect[0] = leftMargin;
			reportSummaryBandRect[1] = startIndexYStrReport;
			reportSummaryBandRect[2] = startIndexXStrReport;
			reportSummaryBandRect[3] = endIndexStrReport;
			//计算元素位置
			List<ComElementObject> elementObjectListReport = calculateElementPrintIndex(reportSummaryBandRect, reportSummaryBand.getElementObjectList());
			reportSummaryBand.setElementObjectList(elementObjectListReport);

			reportSummaryBand.setPrintRect(reportSummaryBandRect);
		} else {
			//非最后一页报表统计区域高度为0
			String startIndexYStrReport = columnFooterBandRect[3];
			String width1 = PrintDataUtils.subtract(paperWidth,leftMargin);
			String startIndexXStrReport = PrintDataUtils.subtract(width1, rightMargin);

			reportSummaryBandRect[0] = leftMargin;
			reportSummaryBandRect[1] = startIndexYStrReport;
			reportSummaryBandRect[2] = startIndexXStrReport;
			reportSummaryBandRect[3] = startIndexYStrReport;
			reportSummaryBand.setPrintRect(reportSummaryBandRect);
		}
		//ReportSummaryBand END

		//PageFooterBand BEGIN
		String top2 = pageFooterBand.getTop();
		// The page footer stacks on the summary bottom, so on pages other than the last it sits
		// right under the column footer.
		String width2 = pageFooterBand.getWidth();
		String height2 = pageFooterBand.getHeight();

		//纵坐标
		String startIndexYStr2 = PrintDataUtils.add(reportSummaryBandRect[3], top2);
		//横坐标
		String startIndexXStr2 = PrintDataUtils.add(leftMargin, width2);
		//体交打印的结束坐标
		String endIndexStr2 = PrintDataUtils.add(startIndexYStr2, height2);
		pageFooterBandRect[0] = leftMargin;
		pageFooterBandRect[1] = startIndexYStr2;
		pageFooterBandRect[2] = startIndexXStr2;
		pageFooterBandRect[3] = endIndexStr2;

		//计算元素位置
		List<ComElementObject> elementObjectList2 = calculateElementPrintIndex(pageFooterBandRect, pageFooterBand.getElementObjectList());
		pageFooterBand.setElementObjectList(elementObjectList2);

		pageFooterBand.setPrintRect(pageFooterBandRect);
		//PageFooterBand END

		//计算以后塞进克隆的Bean
		pageClone.setReportTitleBand(reportTitleBand);
		// The computed band copies replace the bands on the page copy. The data header and footer
		// travel inside dataBand.
		pageClone.setPageHeaderBand(pageHeaderBand);
		pageClone.setColumnHeaderBand(columnHeaderBand);

		pageClone.setDataBand(dataBand);

		pageClone.setColumnFooterBand(columnFooterBand);
		pageClone.setReportSummaryBand(reportSummaryBand);
		pageClone.setPageFooterBand(pageFooterBand);

		//连续纸类型需要重新设置纸高度
		if(this.isContinuePrint(pageClone)) {
			// Continuous paper takes its height from the lowest positioned element bottom,
			// converted with strToInt and turned back into a string. Margins and band heights with
			// no elements below them are not counted.
			String maxHeight = PrintDataUtils.strToInt(this.pagePrintHeight) + "";
			pageClone.setPaperHeight(maxHeight);
		}

		return pageClone;
	}

	/**
	 * 计算每个报表元素的实际打印位置
	 * @param regionRect 区域起点与终点
	 * @param elementObjectList 报表元素集合
	 * @return 报表元素集合
	 * @throws Exception
	 */
	private List<ComElementObject> calculateElementPrintIndex(String[] regionRect, List<ComElementObject> elementObjectList) throws Exception {
		// Places each element relative to the band's left X and top Y, and ignores the band's
		// right and bottom. A null or empty list, or a null rectangle, yields an empty list rather
		// than null.
		List<ComElementObject> resultElementList = new ArrayList<>();
		// A null regionRect is skipped here, but calculateReportPage always passes a filled array.
		if (elementObjectList != null && !elementObjectList.isEmpty() && regionRect != null) {

			String startIndexX, startIndexY;
			startIndexX = regionRect[0];
			startIndexY = regionRect[1];

			for (int i = 0; i < elementObjectList.size(); i++) {
				ComElementObject elementObject = new ComElementObject();
				// Start index and print rectangle are set on this fresh object, not on the element
				// from the incoming list.
				CopyUtils.copyObjAttr(elementObjectList.get(i), elementObject, ComElementObject.class);
				String top = elementObject.getTop();
				// Example: band top Y 17 and element top 3, left 4, width 20, height 4, with
				// leftMargin 5, give the rectangle {9, 20, 29, 24}.
				top = PrintDataUtils.add(startIndexY, top);

				String left = elementObject.getLeft();
				String width = elementObject.getWidth();
				String height = elementObject.getHeight();

				String startLeft = PrintDataUtils.add(startIndexX, left);
				String endLeft = PrintDataUtils.add(startLeft, width);
				String endTop = PrintDataUtils.add(top, height);

				// pagePrintHeight only ever takes an endTop value, replacing the current one when
				// compare(current, endTop) returns -1.
				if (PrintDataUtils.compare(this.pagePrintHeight, endTop) == -1) {
					this.pagePrintHeight = endTop;
				}

				String[] startIndex = {startLeft, top};
				String[] rect = {startLeft, top, endLeft, endTop};
				elementObject.setStartIndex(startIndex);
				elementObject.setPrintRect(rect);
				resultElementList.add(elementObject);
			}
		}
		return resultElementList;
	}

	/**
	 * 判断是否为连续纸
	 * @param page 纸
	 * @return true:是连续纸 false:非连续纸
	 */
	private boolean isContinuePrint(ReportPage page) {
		// A null page counts as not continuous.
		if(page != null) {
			String printPaperType = page.getPrintPaperType();
			String pageGap = page.getPageGap();
			pageGap = PrintDataUtils.isEmptyStr(pageGap) ? "0" : pageGap;
			// && binds tighter than ||, so the result is true for type "Continue", or for any type
			// other than "ESC_P" when the page gap is zero. An empty gap counts as zero, so a null
			// type with an empty gap is continuous, while "ESC_P" with gap 0 is not.
			if("Continue".equals(printPaperType)
					|| !"ESC_P".equals(printPaperType) && PrintDataUtils.compare("0", pageGap) == 0) {
				return true;
			}
		}
		return false;
	}

}
