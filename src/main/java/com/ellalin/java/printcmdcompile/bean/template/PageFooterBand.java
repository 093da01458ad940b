/*
 * Footer band of a report page: BaseBand plus a list of DataBand entries, stored and returned as
 * given.
 */
package com.ellalin.java.printcmdcompile.bean.template;

import java.util.List;

/**
 * PrintReport的页尾节点
 * 
 */
public class PageFooterBand extends BaseBand {
	/**页尾DataBand集合**/
    protected List<DataBand> DataBandList;

	public List<DataBand> getDataBandList() {
		return DataBandList;
	}

	public void setDataBandList(List<DataBand> dataBandList) {
		DataBandList = dataBandList;
	}
}
