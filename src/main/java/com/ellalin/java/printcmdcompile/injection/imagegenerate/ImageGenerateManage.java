package com.ellalin.java.printcmdcompile.injection.imagegenerate;

import com.ellalin.java.printcmdcompile.bean.template.ImageGenerateParams;
import com.ellalin.java.printcmdcompile.bean.template.ImageObject;

/**
 * 打印图片生成类，由外部扩展注入，用于打印图片的生成
 */
public abstract class ImageGenerateManage {
    /**
     * 创建一个打印相关的图片，返回给编译模块，编译模块再根据指令，生成相应的命令数据
     *
     * @param params 图片生成的参数，指示以怎样的方式生成图片
     * @return 返回生成图片，引用地址变量
     */
    public abstract ImageObject createPrintImage(ImageGenerateParams params);
}
