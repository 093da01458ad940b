package com.ellalin.java.printcmdcompile.bean.template;

/**
 * 数据Band页头节点
 * 
 */
public class DataHeaderBand extends BaseBand {

}
