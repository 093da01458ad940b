package com.ellalin.desktop.bean.option;

/**
 * 选项信息：筛选列表中的一项。An option without an id is a group title row; options are grouped by
 * type (see GroutType), ordered by sort, and a multiple option may be picked together with others
 * of its type.
 */
public class Option {
    private String id;
    private String name;
    private String groupId;
    private int type;
    private int sort;
    private boolean multiple;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public boolean isMultiple() {
        return multiple;
    }

    public void setMultiple(boolean multiple) {
        this.multiple = multiple;
    }
}
