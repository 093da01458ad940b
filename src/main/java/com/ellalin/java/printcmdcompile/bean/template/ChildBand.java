package com.ellalin.java.printcmdcompile.bean.template;

/**
 * 子带区: the rows of a child data table printed under each row of its data band, linked by the
 * key field; it may have its own header and footer.
 */
public class ChildBand extends BaseBand {
    /** 数据集合名称 */
    protected String DataTableName;
    /** 集合关联的关键字 */
    protected String KeyField;
    protected ChildHeaderBand ChildHeaderBand;
    protected ChildFooterBand ChildFooterBand;

    public String getDataTableName() {
        return DataTableName;
    }

    public void setDataTableName(String dataTableName) {
        DataTableName = dataTableName;
    }

    public String getKeyField() {
        return KeyField;
    }

    public void setKeyField(String keyField) {
        KeyField = keyField;
    }

    public ChildHeaderBand getChildHeaderBand() {
        return ChildHeaderBand;
    }

    public void setChildHeaderBand(ChildHeaderBand childHeaderBand) {
        ChildHeaderBand = childHeaderBand;
    }

    public ChildFooterBand getChildFooterBand() {
        return ChildFooterBand;
    }

    public void setChildFooterBand(ChildFooterBand childFooterBand) {
        ChildFooterBand = childFooterBand;
    }
}
