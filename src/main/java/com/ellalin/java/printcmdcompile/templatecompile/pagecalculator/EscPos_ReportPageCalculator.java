/*
 * Lays out a report template as one page of variable length for ESC/POS printing. The seven bands
 * are stacked top to bottom in a fixed order. Each band gets a print rectangle whose height comes
 * from its content rather than its template height. Inside a band, elements are grouped into rows
 * by their top coordinate, each row is sorted by left edge, and every element in a row takes the
 * row's tallest height. Text too wide for its element is wrapped onto extra rows, then element
 * tops are rewritten as offsets within the band. The paper height is the final running bottom plus
 * the bottom margin.
 */
package com.ellalin.java.printcmdcompile.templatecompile.pagecalculator;

import com.ellalin.java.printcmdcompile.bean.template.ColumnFooterBand;
import com.ellalin.java.printcmdcompile.bean.template.ColumnHeaderBand;
import com.ellalin.java.printcmdcompile.bean.template.ComElementObject;
import com.ellalin.java.printcmdcompile.bean.template.DataBand;
import com.ellalin.java.printcmdcompile.bean.template.DataBandRowItem;
import com.ellalin.java.printcmdcompile.bean.template.PageFooterBand;
import com.ellalin.java.printcmdcompile.bean.template.PageHeaderBand;
import com.ellalin.java.printcmdcompile.bean.template.ReportPage;
import com.ellalin.java.printcmdcompile.bean.template.ReportSummaryBand;
import com.ellalin.java.printcmdcompile.bean.template.ReportTitleBand;
import com.ellalin.java.printcmdcompile.common.enumconstants.ElementConstants;
import com.ellalin.java.printcmdcompile.util.CopyUtils;
import com.ellalin.java.printcmdcompile.util.PrintDataUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Has no fields of its own; all layout state lives in locals of calculateReportPage and in the row
 * and element objects the helpers build and return.
 */
public class EscPos_ReportPageCalculator extends ReportPageCalculator {

	@SuppressWarnings("unused")
	@Override
	public ReportPage calculateReportPage(ReportPage reportPage) throws Exception {
		// A null input yields an empty page rather than an exception; otherwise the result starts
		// as a copy of the input's attributes, and all seven bands are replaced near the end.
		ReportPage resultReportPage = new ReportPage();
		if(reportPage == null) {
			return resultReportPage;
		} else {
			CopyUtils.copyObjAttr(reportPage, resultReportPage, ReportPage.class);
		}
		
		//当前已排版区域的底部Y坐标,各band依次向下排列
		String currentY = "0";
		
		List<DataBandRowItem> reportTitleRowList = null;
		List<DataBandRowItem> pageHeaderRowList = null;
		List<DataBandRowItem> columnHeaderRowList = null;
		List<DataBandRowItem> dataBandRowList = null;
		List<DataBandRowItem> columnFooterRowList = null;
		List<DataBandRowItem> reportSummaryRowList = null;
		List<DataBandRowItem> pageFooterRowList = null;
		
		List<ComElementObject> reportTitleList = null;
		List<ComElementObject> pageHeaderList = null;
		List<ComElementObject> columnHeaderList = null;
		List<ComElementObject> dataBandList = null;
		List<ComElementObject> columnFooterList = null;
		List<ComElementObject> reportSummaryList = null;
		List<ComElementObject> pageFooterList = null;
		
		// Each band is edited on a fresh object, and the element objects placed into the rows are
		// further copies made in createRowItemList, so the layout writes its heights, tops and
		// rectangles onto copies.
		ReportTitleBand reportTitleBand = new ReportTitleBand();
		CopyUtils.copyObjAttr(reportPage.getReportTitleBand(), reportTitleBand, ReportTitleBand.class);
		PageHeaderBand  pageHeaderBand = new PageHeaderBand();
		CopyUtils.copyObjAttr(reportPage.getPageHeaderBand(), pageHeaderBand, PageHeaderBand.class);
		ColumnHeaderBand columnHeaderBand = new ColumnHeaderBand();
		CopyUtils.copyObjAttr(reportPage.getColumnHeaderBand(), columnHeaderBand, ColumnHeaderBand.class);
		DataBand dataBand = new DataBand();
		CopyUtils.copyObjAttr(reportPage.getDataBand(), dataBand, DataBand.class);
		ColumnFooterBand columnFooterBand = new ColumnFooterBand();
		CopyUtils.copyObjAttr(reportPage.getColumnFooterBand(), columnFooterBand, ColumnFooterBand.class);
		ReportSummaryBand reportSummaryBand = new ReportSummaryBand();
		CopyUtils.copyObjAttr(reportPage.getReportSummaryBand(), reportSummaryBand, ReportSummaryBand.class);
		PageFooterBand  pageFooterBand = new PageFooterBand();
		CopyUtils.copyObjAttr(reportPage.getPageFooterBand(), pageFooterBand, PageFooterBand.class);
		
		String leftMargin = reportPage.getLeftMargin();
		String topMargin = reportPage.getTopMargin();
		String rightMargin = reportPage.getRightMargin();
		String bottomMargin = reportPage.getBottomMargin();
		String paperWidth = reportPage.getPaperWidth();
		
		/**
		 * reportTitle 打印处理
		 */
		String[] reportTitleRect = new String[4];
		// A band is laid out only when its template height is non-empty; that height is then
		// overwritten by the sum of its row heights, so here it acts as an on/off switch. The rect
		// is {left, top, right, bottom}: topMargin 2, leftMargin 1, width 48 and rows of height 3
		// and 4 give {1, 2, 49, 9}, and the next band starts at 9.
		if(!PrintDataUtils.isEmptyStr(reportTitleBand.getHeight())) {
			reportTitleRowList = createRowItemList(reportTitleBand.getElementObjectList());
			reportTitleList = createComElementObjectList(reportTitleRowList);
			String width = reportTitleBand.getWidth();
			String height = getCalculateDataBandRowItem(reportTitleRowList);
			
			String top = PrintDataUtils.add(topMargin, "0");
			String right = PrintDataUtils.add(leftMargin, width);
			String bottom = PrintDataUtils.add(top,height);
			currentY = bottom;
			String left = leftMargin;
			reportTitleRect[0] = left;
			reportTitleRect[1] = top;
			reportTitleRect[2] = right;
			reportTitleRect[3] = bottom;
			
			reportTitleBand.setRowItemList(reportTitleRowList);
			reportTitleBand.setElementObjectList(reportTitleList);
			reportTitleBand.setHeight(height);
			reportTitleBand.setPrintRect(reportTitleRect);
		}
		/**
		 * pageHeader 打印处理
		 */
		String[] pageHeaderRect = new String[4];
		if(!PrintDataUtils.isEmptyStr(pageHeaderBand.getHeight())) {
			pageHeaderRowList = createRowItemList(pageHeaderBand.getElementObjectList());
			pageHeaderList = createComElementObjectList(pageHeaderRowList);
			String width = pageHeaderBand.getWidth();
			String height = getCalculateDataBandRowItem(pageHeaderRowList);
			
			// Starts where the previous laid-out band ended; a skipped band adds no height, so the
			// bands below close the gap.
			String top = PrintDataUtils.add(currentY, "0");
			String right = PrintDataUtils.add(leftMargin, width);
			String bottom = PrintDataUtils.add(top,height);
			currentY = bottom;
			String left = leftMargin;
			pageHeaderRect[0] = left;
			pageHeaderRect[1] = top;
			pageHeaderRect[2] = right;
			pageHeaderRect[3] = bottom;
			pageHeaderBand.setRowItemList(pageHeaderRowList);
			pageHeaderBand.setElementObjectList(pageHeaderList);
			pageHeaderBand.setHeight(height);
			pageHeaderBand.setPrintRect(pageHeaderRect);
		}
		/**
		 * columnHeader 打印处理
		 */
		String[] columnHeaderRect = new String[4];
		if(!PrintDataUtils.isEmptyStr(columnHeaderBand.getHeight())) {
			columnHeaderRowList = createRowItemList(columnHeaderBand.getElementObjectList());
			columnHeaderList = createComElementObjectList(columnHeaderRowList);
			String width = columnHeaderBand.getWidth();
			String height = getCalculateDataBandRowItem(columnHeaderRowList);
			
			String top = PrintDataUtils.add(currentY, "0");
			String right = PrintDataUtils.add(leftMargin, width);
			String bottom = PrintDataUtils.add(top,height);
			currentY = bottom;
			String left = leftMargin;
			columnHeaderRect[0] = left;
			columnHeaderRect[1] = top;
			columnHeaderRect[2] = right;
			columnHeaderRect[3] = bottom;
			
			columnHeaderBand.setRowItemList(columnHeaderRowList);
			columnHeaderBand.setElementObjectList(columnHeaderList);
			columnHeaderBand.setHeight(height);
			columnHeaderBand.setPrintRect(columnHeaderRect);
		}
		/**
		 * dataBand 打印处理
		 */
		String[] dataBandRect = new String[4];
		// Unlike the other bands, the data band is built from its existing rows, each regrouped on
		// its own, so elements from different source rows never merge into one row.
		if(!PrintDataUtils.isEmptyStr(dataBand.getHeight())) {
			/**
			 * 对dataBand中已有的rowItemList重新分组
			 */
			dataBandRowList = resetRowItemList(dataBand.getRowItemList());
			
			dataBandList = createComElementObjectList(dataBandRowList);
			String width = dataBand.getWidth();
			String height = getCalculateDataBandRowItem(dataBandRowList);
			
			String top = PrintDataUtils.add(currentY, "0");
			String right = PrintDataUtils.add(leftMargin, width);
			String bottom = PrintDataUtils.add(top,height);
			currentY = bottom;
			String left = leftMargin;
			dataBandRect[0] = left;
			dataBandRect[1] = top;
			dataBandRect[2] = right;
			dataBandRect[3] = bottom;
			
			dataBand.setElementObjectList(dataBandList);
			dataBand.setHeight(height);
			dataBand.setPrintRect(dataBandRect);
		}
		/**
		 * columnFooter 打印处理
		 */
		String[] columnFooterRect = new String[4];
		if(!PrintDataUtils.isEmptyStr(columnFooterBand.getHeight())) {
			columnFooterRowList = createRowItemList(columnFooterBand.getElementObjectList());
			columnFooterList = createComElementObjectList(columnFooterRowList);
			String width = columnFooterBand.getWidth();
			String height = getCalculateDataBandRowItem(columnFooterRowList);
			
			String top = PrintDataUtils.add(currentY, "0");
			String right = PrintDataUtils.add(leftMargin, width);
			String bottom = PrintDataUtils.add(top,height);
			currentY = bottom;
			String left = leftMargin;
			columnFooterRect[0] = left;
			columnFooterRect[1] = top;
			columnFooterRect[2] = right;
			columnFooterRect[3] = bottom;
			
			columnFooterBand.setRowItemList(columnFooterRowList);
			columnFooterBand.setElementObjectList(columnFooterList);
			columnFooterBand.setHeight(height);
			columnFooterBand.setPrintRect(columnFooterRect);
		}
		/**
		 * reportSummary 打印处理
		 */
		String[] reportSummaryRect = new String[4];
		if(!PrintDataUtils.isEmptyStr(reportSummaryBand.getHeight())) {
			reportSummaryRowList = createRowItemList(reportSummaryBand.getElementObjectList());
			reportSummaryList = createComElementObjectList(reportSummaryRowList);
			String width = reportSummaryBand.getWidth();
			String height = getCalculateDataBandRowItem(reportSummaryRowList);
			
			String top = PrintDataUtils.add(currentY, "0");
			String right = PrintDataUtils.add(leftMargin, width);
			String bottom = PrintDataUtils.add(top,height);
			currentY = bottom;
			String left = leftMargin;
			reportSummaryRect[0] = left;
			reportSummaryRect[1] = top;
			reportSummaryRect[2] = right;
			reportSummaryRect[3] = bottom;
			
			reportSummaryBand.setRowItemList(reportSummaryRowList);
			reportSummaryBand.setElementObjectList(reportSummaryList);
			reportSummaryBand.setHeight(height);
			reportSummaryBand.setPrintRect(reportSummaryRect);
		}
		/**
		 * pageFooter 打印处理
		 */
		String[] pageFooterRect = new String[4];
		if(!PrintDataUtils.isEmptyStr(pageFooterBand.getHeight())) {
			pageFooterRowList = createRowItemList(pageFooterBand.getElementObjectList());
			pageFooterList = createComElementObjectList(pageFooterRowList);
			String width = pageFooterBand.getWidth();
			String height = getCalculateDataBandRowItem(pageFooterRowList);
			
			String top = PrintDataUtils.add(currentY, "0");
			String right = PrintDataUtils.add(leftMargin, width);
			String bottom = PrintDataUtils.add(top,height);
			currentY = bottom;
			String left = leftMargin;
			pageFooterRect[0] = left;
			pageFooterRect[1] = top;
			pageFooterRect[2] = right;
			pageFooterRect[3] = bottom;
			
			pageFooterBand.setRowItemList(pageFooterRowList);
			pageFooterBand.setElementObjectList(pageFooterList);
			pageFooterBand.setHeight(height);
			pageFooterBand.setPrintRect(pageFooterRect);
		}
		
		// Bands whose height was empty are still set, as the untouched copies made above.
		resultReportPage.setReportTitleBand(reportTitleBand);
		resultReportPage.setPageHeaderBand(pageHeaderBand);
		resultReportPage.setColumnHeaderBand(columnHeaderBand);
		resultReportPage.setDataBand(dataBand);
		resultReportPage.setColumnFooterBand(columnFooterBand);
		resultReportPage.setReportSummaryBand(reportSummaryBand);
		resultReportPage.setPageFooterBand(pageFooterBand);
		/**
		 * 固定为单页,纸张高度为全部内容高度加下边距
		 */
		resultReportPage.setPageNum("1");
		resultReportPage.setTotalPageCount("1");
		
		// Bottom of the last laid-out band plus the bottom margin, e.g. currentY 40 and
		// bottomMargin 5 give a paper height of 45.
		resultReportPage.setPaperHeight(PrintDataUtils.add(currentY, bottomMargin));
		
		//返回结果
		return resultReportPage;
	}
	
	
	/**
	 * 根据rowItemList重新生成elementObjectList
	 * @param rowItemList
	 * @return
	 */
	private List<ComElementObject> createComElementObjectList(List<DataBandRowItem> rowItemList){
		// Flattens rows back into one list, giving each element a top equal to the summed height
		// of the rows above it: rows of height 3 and 4 put the first row's elements at 0 and the
		// second's at 3. Tops are relative to the band, and the elements are the same objects the
		// rows hold, so the rows see the new tops too.
		List<ComElementObject> comElementObjectList = new ArrayList<ComElementObject>();
		String y = "0";
		for(int i=0; i<rowItemList.size(); i++) {
			DataBandRowItem dataBandRowItem = rowItemList.get(i);
			String height = dataBandRowItem.getHeight();
			List<ComElementObject> rowItemElementList = dataBandRowItem.getElementObjectList();
			for(int j=0; j<rowItemElementList.size(); j++) {
				ComElementObject element = rowItemElementList.get(j);
				element.setTop(y);
				comElementObjectList.add(element);
			}
			// Advanced only after the row's elements are placed, so a row's own height never
			// shifts its own elements.
			y = PrintDataUtils.add(y,height);
		}
		return comElementObjectList;
	}
	
	/**
	 * 重设行列表
	 * @param rowItemList
	 * @return
	 * @throws Exception
	 */
	private List<DataBandRowItem> resetRowItemList(List<DataBandRowItem> rowItemList) throws Exception {
		// Output rows keep the source row order; an empty source row contributes nothing, because
		// createRowItemList returns an empty list for an empty input.
		List<DataBandRowItem> resultList = new ArrayList<DataBandRowItem>();
		for(int i=0; i<rowItemList.size(); i++) {
			DataBandRowItem rowItem = rowItemList.get(i);
			List<ComElementObject> elementList = rowItem.getElementObjectList();
			List<DataBandRowItem> tempList = createRowItemList(elementList);
			resultList.addAll(tempList);
		}
		return resultList;
	}
	
	
	/**
	 * 按元素的top将元素分组成行
	 * @param comElementObjectList
	 * @return
	 * @throws Exception 
	 */
	private List<DataBandRowItem> createRowItemList(List<ComElementObject> comElementObjectList) throws Exception{
		// Groups the input in its given order, comparing each element's top only with the element
		// just before it. Every row produced holds at least one element, which the heap sort and
		// the height step rely on when they read index 0. An empty input yields an empty list.
		List<DataBandRowItem> rowItemList = new ArrayList<DataBandRowItem>();
		DataBandRowItem rowItem = new DataBandRowItem();
		List<ComElementObject> rowItemElementObjectList = new ArrayList<ComElementObject>();
		for(int i=0; i<comElementObjectList.size(); i++) {
			String compareTop = null;
			ComElementObject ceo = comElementObjectList.get(i);
			String top = ceo.getTop();
			ComElementObject obj = new ComElementObject();
			CopyUtils.copyObjAttr(ceo, obj, ComElementObject.class);
			//如果只有一个
			if(comElementObjectList.size() == 1) {
				rowItemElementObjectList.add(obj);
				rowItem.setElementObjectList(rowItemElementObjectList);
				rowItemList.add(rowItem);
			}else {
				if(i == 0) {
					rowItemElementObjectList.add(obj);
				}else {//i>0 左上或左下
					String compare = null;
					compareTop = comElementObjectList.get(i-1).getTop();
					// A gap above 0.5 or an element flagged as first column closes the current
					// row. Because each top is compared with its neighbour, tops 10, 10.4 and 10.8
					// all land in one row, while 10, 10.3 and 15 give rows {10, 10.3} and {15}.
					compare = PrintDataUtils.subtract(compareTop, top);
					//用差值绝对值是否在0.5的范围以内来判断是否同行,首列元素总是另起一行
					if((Math.abs(Float.parseFloat(compare))>0.5f)||ceo.isFstColumn()) {
						rowItem.setElementObjectList(rowItemElementObjectList);
						rowItemList.add(rowItem);
						rowItem = new DataBandRowItem();
						rowItemElementObjectList = new ArrayList<ComElementObject>();
					}
					rowItemElementObjectList.add(obj);
				}
				// The last element closes the row in progress, since no later element is left to
				// do it.
				if(i== comElementObjectList.size()-1) {
					rowItem.setElementObjectList(rowItemElementObjectList);
					rowItemList.add(rowItem);
				}
			}
		}
		/**
		 * 按照左边进行堆排序
		 */
		heapSortRowItemList(rowItemList);
		// Order matters: heights are set on the sorted rows, and splitting copies each element
		// including its height, so wrapped rows inherit it; splitting then changes the row count
		// of rowItemList in place.
		calculateHeightRowItemList(rowItemList);
		splitRowItemList(rowItemList);
		return rowItemList;
	}
	
	/**
	 * 添加堆排序,建立大根堆，左边大思路
	 * @param rowItemList
	 */
	private void heapSortRowItemList(List<DataBandRowItem> rowItemList){
		// Sorts each row in place by ascending left edge, so splitting and flattening see elements
		// from left to right.
		for(int i=0; i<rowItemList.size(); i++) {
			DataBandRowItem rowItem = rowItemList.get(i);
			List<ComElementObject> comElementObjectList = rowItem.getElementObjectList();
			heapSortComElementObjectList(comElementObjectList);
		}
	}
	
	/**
	 * 添加堆排序,建立大根堆，左边大思路
	 * @param comElementObjectList
	 */
	private void heapSortComElementObjectList(List<ComElementObject> comElementObjectList){
		// Builds a max-heap keyed on left from the last parent down, then repeatedly swaps the
		// largest to the end and sifts down over the shrinking prefix, leaving lefts ascending.
		// Needs a non-empty list: for size 0, (0-1)/2 truncates to 0 in Java and adjustHeap reads
		// index 0.
		for(int i=(comElementObjectList.size()-1)/2; i>=0; i--) {
			adjustHeap(comElementObjectList,i,comElementObjectList.size());
		}
		for(int i=(comElementObjectList.size()-1); i>0; i--) {
			//交换堆顶和当前末尾
			ComElementObject obj = comElementObjectList.get(i);
			comElementObjectList.set(i, comElementObjectList.get(0));
			comElementObjectList.set(0, obj);
			//重新排序
			adjustHeap(comElementObjectList,0, i);
		}
	}
	
	/**
	 * 调整堆
	 * @param comElementObjectList
	 */
	private void adjustHeap(List<ComElementObject> comElementObjectList, int start, int end){
		// Sift-down: holds the start element aside, moves the child with the larger left up while
		// it is strictly larger, and drops the held element into the last vacated slot. Only
		// indices below end count as heap; PrintDataUtils.compare returning -1 is read as
		// first-less-than-second.
		ComElementObject obj = comElementObjectList.get(start);
		for(int j = (start*2+1); j<end; j=j*2+1) {
			//j从对应的左子节点开始
			if(j+1<end && PrintDataUtils.compare(comElementObjectList.get(j).getLeft(), comElementObjectList.get(j+1).getLeft()) == -1) {
				j = j+1;//找到子节点中较大值的下标
			}
			//如果父节点小于子节点中较大值
			if(PrintDataUtils.compare(obj.getLeft(), comElementObjectList.get(j).getLeft()) == -1) {
				//子节点中较大值赋给父节点
				comElementObjectList.set(start, comElementObjectList.get(j));
				//然后再进行判断子节点中较大值是否还有子节点
				start = j;
			}else {//否则就不用继续进行了
				// Equal lefts stop the sift, so elements sharing a left edge keep no fixed order.
				break;
			}
		}
		//最后将obj放到start位置
		comElementObjectList.set(start, obj);
	}
	
	
	/**
	 * 算出一行中的最高元素,为本行高度,固定设置TOP，在DataBand对象中重新设置
	 * @param rowItemList
	 */
	private void calculateHeightRowItemList(List<DataBandRowItem> rowItemList) {
		// Relies on each row being non-empty: after the uniform-height pass every element carries
		// the row maximum, so the first element's height is the row height.
		for(int i=0; i<rowItemList.size(); i++) {
			DataBandRowItem rowItem = rowItemList.get(i);
			List<ComElementObject> rowItemElementList = rowItem.getElementObjectList();
			calculateHeightComElementObjectList(rowItemElementList);
			rowItem.setHeight(rowItemElementList.get(0).getHeight());
		}
	}
	
	/**
	 * 算出一行中的最高元素,为本行高度,固定设置TOP，在DataBand对象中重新设置
	 * @param rowItemElementList
	 */
	private void calculateHeightComElementObjectList(List<ComElementObject> rowItemElementList) {
		// Text height comes from the default character metrics, not from the element's own height
		// field.
		float singleCharHeight = ElementConstants.DefaultChar.Single_Char_Height;
		float charGap = ElementConstants.DefaultChar.CharGap;
		String sCharHeight = Float.toString(singleCharHeight);
		String sCharGap = Float.toString(charGap);
		String rowGap = Float.toString(ElementConstants.DefaultChar.Default_Row_Gap);

		/** 本行最大高度	 */
		String maxH = "0";
		String eH = "0";
		for(int i=0; i<rowItemElementList.size(); i++) {
			ComElementObject element = rowItemElementList.get(i);
			String type = element.getObjectType();
			// An empty text whose isShowNullText is "0" adds nothing to the row maximum, but the
			// second loop still gives it the row height.
			if("TextObject".equals(type)) {
				//如果是空的且设置不展示数据
				if("".equals(element.getText()) && "0".equals(element.getIsShowNullText())) {
					//该元素不计入本行高度
					continue;
				}
				// A missing yScale counts as 1; yScale 2 gives twice the single-line height.
				String yScale = null;
				//设置高度缩放
				if(element.getYScale() == null) {
					yScale = "1";
				}else {
					yScale = element.getYScale();
				}
				//文本高度 = (字符高度 + 行间距) * yScale
				eH = PrintDataUtils.add(PrintDataUtils.multiply(sCharHeight, yScale),PrintDataUtils.multiply(rowGap, yScale));
				
			}else {
				// Non-text elements use their own height, with a missing one treated as 0.
				if(element.getHeight() == null) {
					eH = "0";
				}else {
					eH = element.getHeight();
				}
			}
			//取高度最大值
			if(PrintDataUtils.compare(eH, maxH) == 1) {
				maxH = eH;
			}
		}
		// Runs after the maximum is known; if every element was skipped the row height stays "0".
		// Tops are reset to 0 because createComElementObjectList assigns the final tops later.
		for(int i=0; i<rowItemElementList.size(); i++) {
			ComElementObject element = rowItemElementList.get(i);
			//本行所有元素统一使用最大高度
			element.setTop("0");
			element.setHeight(maxH);
			rowItemElementList.set(i, element);
		}
	}
	
	/**
	 * 将一行中超出元素宽度的文本拆分到多行
	 * @throws Exception 
	 */
	private void splitRowItemList(List<DataBandRowItem> rowItemList) throws Exception {
		// Replaces each row with one or more sub-rows, all with the original row's height. Line j
		// of every wrapped text goes into sub-row j, and non-text elements stay on the first, so
		// text A wrapping to 3 lines beside one-line text B gives {A1, B1}, {A2}, {A3}. The list
		// is rewritten in place, so the caller's reference holds the result.
		float singleCharWidth = ElementConstants.DefaultChar.Single_Char_Width;
		float charGap = ElementConstants.DefaultChar.CharGap;
		
		List<DataBandRowItem> tempRowItemList = new ArrayList<DataBandRowItem>();
		for(int i=0; i<rowItemList.size(); i++) {
			DataBandRowItem rowItem = rowItemList.get(i);
			String height = rowItem.getHeight();
			List<ComElementObject> rowItemElementList = rowItem.getElementObjectList();
			
			List<DataBandRowItem> rowItemArray = new ArrayList<DataBandRowItem>();
			DataBandRowItem rowItemNew = new DataBandRowItem();
			List<ComElementObject> rowItemElementListNew = new ArrayList<ComElementObject>();
			//初始化第一行
			rowItemNew.setHeight(height);
			rowItemNew.setElementObjectList(rowItemElementListNew);
			rowItemArray.add(rowItemNew);
			
			// Counts the sub-rows in rowItemArray, starting at 1 for the seeded first sub-row.
			int currIndex = 1;
			for(int eIndex=0; eIndex<rowItemElementList.size(); eIndex++) {
				ComElementObject element = rowItemElementList.get(eIndex);
				String type = element.getObjectType();
				if("TextObject".equals(type)) {
					/**
					 * 每个元素的长度判断
					 */
					String text = element.getText();
					// Text elements need an integer xScale string and a numeric width string, or
					// these parses throw.
					int xScale = Integer.parseInt(element.getXScale());
					float ele_width = Float.parseFloat(element.getWidth());
					List<String> textArray = null;
					/** 如果是空串单独处理  */
					if("".equals(text)) {
						// An empty text still takes one line, so the element keeps its place in
						// the first sub-row.
						textArray = new ArrayList<String>();
						textArray.add(text);
					}else {
						textArray = PrintDataUtils.splitEscPosPrintTextContent_V3(text, singleCharWidth, charGap, xScale, ele_width);
					}
					for(int j=0; j<textArray.size(); j++) {
						// j >= currIndex means line j has no sub-row yet, so a new one is
						// appended; otherwise the line joins existing sub-row j. Each line is a
						// full copy of the element, so left and width are kept and wrapped lines
						// sit under their column.
						if(textArray.size() > currIndex && j>currIndex-1) {
							currIndex+=1;
							rowItemNew = new DataBandRowItem();
							rowItemElementListNew = new ArrayList<ComElementObject>();
							ComElementObject obj = new ComElementObject();
							CopyUtils.copyObjAttr(element, obj, ComElementObject.class);
							obj.setText(textArray.get(j));
							rowItemElementListNew.add(obj);
							rowItemNew.setHeight(height);
							rowItemNew.setElementObjectList(rowItemElementListNew);
							rowItemArray.add(rowItemNew);
						}else {
							rowItemNew = rowItemArray.get(j);
							rowItemElementListNew = rowItemNew.getElementObjectList();
							ComElementObject obj = new ComElementObject();
							CopyUtils.copyObjAttr(element, obj, ComElementObject.class);
							obj.setText(textArray.get(j));
							rowItemElementListNew.add(obj);
							rowItemNew.setElementObjectList(rowItemElementListNew);
							rowItemArray.set(j, rowItemNew);
						}
					}
				}else {
					// Non-text elements are never wrapped and always join the first sub-row.
					rowItemNew = rowItemArray.get(0);
					rowItemElementListNew = rowItemNew.getElementObjectList();
					ComElementObject obj = new ComElementObject();
					CopyUtils.copyObjAttr(element, obj, ComElementObject.class);
					rowItemElementListNew.add(obj);
					rowItemNew.setElementObjectList(rowItemElementListNew);
					rowItemArray.set(0, rowItemNew);
				}
				
			}
			tempRowItemList.addAll(rowItemArray);
		}
		// Cleared only after every row is processed, since the loop above reads rowItemList.
		rowItemList.clear();
		rowItemList.addAll(tempRowItemList);
	}
	
	/**
	 * Sums row heights into the band height; an empty list gives "0". Split rows keep the original
	 * height, so a row of height 4 wrapped into 3 lines adds 12.
	 */
	private String getCalculateDataBandRowItem(List<DataBandRowItem> rowItemList) {
		String result = "0";
		for(int i=0; i<rowItemList.size(); i++) {
			String height = rowItemList.get(i).getHeight();
			result = PrintDataUtils.add(result,height);
		}
		return result;
	}
}
