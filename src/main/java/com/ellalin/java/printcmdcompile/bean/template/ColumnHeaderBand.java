package com.ellalin.java.printcmdcompile.bean.template;

/**
 * 数据列标带区
 */
public class ColumnHeaderBand extends BaseBand {
}
