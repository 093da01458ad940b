/*
 * Title band of a report page: BaseBand plus its own list of DataBand entries, held without
 * copying.
 */
package com.ellalin.java.printcmdcompile.bean.template;

import java.util.List;

/**
 * 报头节点
 * 
 */
public class ReportTitleBand extends BaseBand {
	/**报表标题DataBand集合**/
	protected List<DataBand> DataBandList;

	public List<DataBand> getDataBandList() {
		return DataBandList;
	}

	public void setDataBandList(List<DataBand> dataBandList) {
		DataBandList = dataBandList;
	}
}
