/*
 * Builds the label form of a report page without changing the old page's objects. It makes a new
 * ReportPage that takes the old page's non-null fields, then gives each of the seven bands its own
 * new object filled from the old band. The column header and column footer element lists are
 * replaced by copies whose Fun_SUMPAGE texts are resolved against the data band's elements. Field
 * values inside the new bands are the old ones by reference, including the data band's element
 * list. The class implements ReportPageStatistic.countReportPage.
 */
package com.ellalin.java.printcmdcompile.templatecompile.pagestatistics;

import com.ellalin.java.printcmdcompile.bean.template.ColumnFooterBand;
import com.ellalin.java.printcmdcompile.bean.template.ColumnHeaderBand;
import com.ellalin.java.printcmdcompile.bean.template.ComElementObject;
import com.ellalin.java.printcmdcompile.bean.template.DataBand;
import com.ellalin.java.printcmdcompile.bean.template.PageFooterBand;
import com.ellalin.java.printcmdcompile.bean.template.PageHeaderBand;
import com.ellalin.java.printcmdcompile.bean.template.ReportPage;
import com.ellalin.java.printcmdcompile.bean.template.ReportSummaryBand;
import com.ellalin.java.printcmdcompile.bean.template.ReportTitleBand;
import com.ellalin.java.printcmdcompile.util.CopyUtils;
import com.ellalin.java.printcmdcompile.util.FunctionUtils;

import java.util.ArrayList;
import java.util.List;

/** 
 * @描述： 标签统计类
 */
public class Label_ReportPageStatistic extends ReportPageStatistic {
	/**
	 * Throws when the source page or any of its seven bands is null, because CopyUtils.copyObjAttr
	 * rejects a null source.
	 */
	@Override
	public ReportPage countReportPage(ReportPage oldReportPage) throws Exception{
		ReportPage newReportPage = new ReportPage();
		// Copying the page first means the getters below return the old page's band objects, since
		// Field.set copies references.
		CopyUtils.copyObjAttr(oldReportPage, newReportPage, ReportPage.class);
		ReportTitleBand newReportTitleBand = new ReportTitleBand();
		CopyUtils.copyObjAttr(newReportPage.getReportTitleBand(), newReportTitleBand, ReportTitleBand.class);
		PageHeaderBand newPageHeaderBand = new PageHeaderBand();
		CopyUtils.copyObjAttr(newReportPage.getPageHeaderBand(), newPageHeaderBand, PageHeaderBand.class);
		ColumnHeaderBand newColumnHeaderBand = new ColumnHeaderBand();
		CopyUtils.copyObjAttr(newReportPage.getColumnHeaderBand(), newColumnHeaderBand, ColumnHeaderBand.class);
		DataBand newDataBand = new DataBand();
		CopyUtils.copyObjAttr(newReportPage.getDataBand(), newDataBand, DataBand.class);
		ColumnFooterBand newColumnFooterBand = new ColumnFooterBand();
		CopyUtils.copyObjAttr(newReportPage.getColumnFooterBand(), newColumnFooterBand, ColumnFooterBand.class);
		ReportSummaryBand newReportSummaryBand = new ReportSummaryBand();
		CopyUtils.copyObjAttr(newReportPage.getReportSummaryBand(), newReportSummaryBand, ReportSummaryBand.class);
		PageFooterBand newPageFooterBand = new PageFooterBand();
		CopyUtils.copyObjAttr(newReportPage.getPageFooterBand(), newPageFooterBand, PageFooterBand.class);
		
		/** # 数据统计
		 * 按数据区的值统计列头区、列尾区中的字段。
		 */
		// 列头区
		newColumnHeaderBand.setElementObjectList(sumElementDataBandValue(newColumnHeaderBand.getElementObjectList(),newDataBand));
		// 列尾区
		newColumnFooterBand.setElementObjectList(sumElementDataBandValue(newColumnFooterBand.getElementObjectList(),newDataBand));
		
		// The new band objects replace those shared references, so later changes to this page's
		// bands do not reach the old page's band objects.
		newReportPage.setReportTitleBand(newReportTitleBand);
		newReportPage.setPageHeaderBand(newPageHeaderBand);
		newReportPage.setColumnHeaderBand(newColumnHeaderBand);
		newReportPage.setDataBand(newDataBand);
		newReportPage.setColumnFooterBand(newColumnFooterBand);
		newReportPage.setReportSummaryBand(newReportSummaryBand);
		newReportPage.setPageFooterBand(newPageFooterBand);
		return newReportPage;
	}
	/**
	 * 数据统计(数据块)
	 */
	private List<ComElementObject> sumElementDataBandValue(List<ComElementObject> list,DataBand dataBandObj) throws Exception{
		// A new list is returned in every case, and it is empty when the input is null or empty,
		// so the caller can set it on a band without a null check.
		List<ComElementObject> comElementObjList = new ArrayList<ComElementObject> ();
		if(list != null && !list.isEmpty()){
			for(int i=0 ; i < list.size() ; i++){
				//新建一个临时变量，不修改原列表中的对象
				ComElementObject elementObjectTemp = new ComElementObject();
				// Each element is copied before its text is replaced. Calling setText on
				// list.get(i) would change the element in the old page, whose band shares this
				// list.
				CopyUtils.copyObjAttr(list.get(i), elementObjectTemp, ComElementObject.class);
				// Texts without a Fun_SUMPAGE call, and elements whose object type is not
				// TextObject, keep their copied text unchanged.
				elementObjectTemp.setText(FunctionUtils.textFunSUMPAGE(elementObjectTemp,dataBandObj));
				comElementObjList.add(elementObjectTemp);
			}
		}
		return comElementObjList;
	}
}
