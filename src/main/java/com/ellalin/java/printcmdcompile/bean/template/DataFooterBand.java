package com.ellalin.java.printcmdcompile.bean.template;

/**
 * 数据Band底部节点
 * 
 */
public class DataFooterBand extends BaseBand {
}
