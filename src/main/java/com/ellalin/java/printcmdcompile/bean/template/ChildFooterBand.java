package com.ellalin.java.printcmdcompile.bean.template;

/**
 * 子带区表尾
 */
public class ChildFooterBand extends BaseBand {
}
