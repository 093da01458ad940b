package com.ellalin.java.printcmdcompile.bean.template;

/**
 * 数据带区分组: one group of the page body's split data bands.
 */
public class DataBandGroup extends BaseBand {
}
