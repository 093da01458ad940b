package com.ellalin.java.printcmdcompile.bean.template;

/**
 * 子带区表头
 */
public class ChildHeaderBand extends BaseBand {
}
