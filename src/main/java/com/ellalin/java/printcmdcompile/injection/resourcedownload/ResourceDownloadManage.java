package com.ellalin.java.printcmdcompile.injection.resourcedownload;

/**
 * 打印资源下载类，由外部扩展注入: fetches a picture of the template to a local file, sized for the
 * element (width and height in mm) at the printer's resolution.
 */
public abstract class ResourceDownloadManage {
    protected String dpi;
    protected String width;
    protected String height;

    public void setDpi(String dpi) {
        this.dpi = dpi;
    }

    public void setWidth(String width) {
        this.width = width;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    /**
     * @param url 资源地址
     * @return 下载后的本地路径，失败时为空串
     */
    public abstract String download(String url);
}
