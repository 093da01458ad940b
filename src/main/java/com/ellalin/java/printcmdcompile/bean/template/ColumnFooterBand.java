package com.ellalin.java.printcmdcompile.bean.template;

/**
 * 数据列脚带区
 */
public class ColumnFooterBand extends BaseBand {
}
