/*
 * Header band of a report page: BaseBand plus a list of DataBand entries, held without copying.
 */
package com.ellalin.java.printcmdcompile.bean.template;

import java.util.List;

/**
 * PrintReport的页头节点
 * 
 */
public class PageHeaderBand extends BaseBand {
	/**页头DataBand集合**/
    protected List<DataBand> DataBandList;

	public List<DataBand> getDataBandList() {
		return DataBandList;
	}

	public void setDataBandList(List<DataBand> dataBandList) {
		DataBandList = dataBandList;
	}
}
