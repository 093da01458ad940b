/*
 * Page body band that adds a list of DataBandGroup entries to what BaseBand holds; the list is
 * stored and returned as given, without copying.
 */
package com.ellalin.java.printcmdcompile.bean.template;

import java.util.List;

public class PageContent extends BaseBand {
	/**分组分割集合**/
    private List<DataBandGroup> DataBandGroupList;
	
    /**
     * 获取分组分割集合信息
     * @return
     */
	public List<DataBandGroup> getDataBandGroupList() {
		return DataBandGroupList;
	}

	/**
     * 设置分组分割集合信息
     * @param dataBandGroupList
     */
	public void setDataBandGroupList(List<DataBandGroup> dataBandGroupList) {
		DataBandGroupList = dataBandGroupList;
	}

}
