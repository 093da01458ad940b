/*
 * Summary band of a report page, extending BaseBand with a list of DataBand entries kept as given.
 */
package com.ellalin.java.printcmdcompile.bean.template;

import java.util.List;

public class ReportSummaryBand extends BaseBand {
	/**报表汇总DataBand集合**/
	protected List<DataBand> DataBandList;

	public List<DataBand> getDataBandList() {
		return DataBandList;
	}

	public void setDataBandList(List<DataBand> dataBandList) {
		DataBandList = dataBandList;
	}

}
