/*
 * Models a message as a type string and a data string, built from a JSON reply by parse. The type
 * is compared with the constants below. Error and ImageError share the value "error", so a reply
 * with that type matches both, and the caller must tell them apart from context. parse catches
 * only JsonParseException and returns null for it; any other exception from the parser reaches the
 * caller.
 */
package com.ellalin.desktop.bean.report;

import com.ellalin.android.common.utils.GsonUtils;
import com.google.gson.JsonParseException;

public class ReportMsgType {
    /**
     * 成功
     */
    public static final String Success = "succ";
    /**
     * 失败
     */
    public static final String Error = "error";
    /**
     * 表格初始化完成
     */
    public static final String Init = "init";
    /**
     * 下一页
     */
    public static final String NextPage = "nextPage";
    /**
     * 刷新
     */
    public static final String Refresh = "refresh";
    /**
     * 表格排序
     */
    public static final String SortBy = "tableSort";
    /**
     * 展开表格
     */
    public static final String ExpandTable = "expandTable";
    /**
     * 图片加载成功
     */
    public static final String ImageLoaded = "loaded";
    /**
     * 图片加载失败
     */
    public static final String ImageError = "error";
    /**
     * 图片加载全部完成
     */
    public static final String ImageComplete = "image_complete";
    /**
     * 表格点击行
     */
    public static final String TableRowClick = "tableRowClick";
    private String type;
    /**
     * Kept as raw text and not parsed here.
     */
    private String data;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    /**
     * The page's reply, or null when it is empty or not JSON.
     */
    public static ReportMsgType parse(String reply) {
        try {
            return GsonUtils.fromJson(reply, ReportMsgType.class);
        } catch (JsonParseException e) {
            return null;
        }
    }
}
