/*
 * Renders text or barcode content to a bitmap through ImageUtils, then packs it into a
 * 1-bit-per-pixel byte array for an image command. IPrintDataProvider injects it when a task's
 * command type is "1". Each row is scanned left to right in groups of eight pixels, with the first
 * pixel in the most significant bit. Width is reported in bytes and height in pixel rows.
 */
package com.ellalin.desktop.module.print2.dataservice.printdataprovider;

import android.graphics.Bitmap;

import com.ellalin.desktop.module.print2.util.ImageUtils;
import com.ellalin.java.printcmdcompile.bean.template.ImageGenerateParams;
import com.ellalin.java.printcmdcompile.bean.template.ImageObject;
import com.ellalin.java.printcmdcompile.injection.imagegenerate.ImageGenerateManage;

class HBBEscPosImageCmdGenerateMange extends ImageGenerateManage {

    @Override
    public ImageObject createPrintImage(ImageGenerateParams params) {
        // Returned even when no bitmap is produced, and then its bytes and size are left unset.
        ImageObject imageObject = new ImageObject();

        // 参数解析
        String strContent = params.getStrContent();
        int intPageRotation = params.getPageRotation();
        String strBarCodeType = params.getBarCodeType();
        int intIsShowContext = params.getIsShowContent();
        int width = params.getWidth();
        int height = params.getHeight();

        Bitmap bitmap = ImageUtils.createPrintImage(
                strContent,intIsShowContext,strBarCodeType,width,height,intPageRotation,16);

        if (bitmap != null){
            // 图片以每个bit来打印黑白
            int bitWidth = bitmap.getWidth();
            // Eight pixels per byte; for example, a 384-pixel-wide bitmap gives 48 bytes per row.
            int imageByteWidth = bitWidth / 8;
            int imageByteHeight = bitmap.getHeight();
            byte[] result = new byte[imageByteWidth * imageByteHeight];

            int i;
            int n;
            //逐行扫描
            int k = 0;
            int[] bits = new int[8];
            for (i = 0; i<bitmap.getHeight();i++){
                for(n = 0; n<bitmap.getWidth(); n+=8){

                    //按位扫描
                    for(int j = 0; j<8; j++){
                        int gr = ImageUtils.grayPixle(bitmap.getPixel(n + j, i));
                        // A gray value above 128 counts as light and leaves the bit clear; 128 and
                        // below is printed as a dark dot with bit 1.
                        if (gr > 128){
                            bits[j] = 0;
                        }else {
                            bits[j] = 1;
                        }
                    }
                    int byteValue;
                    // Weights 128 down to 1 put pixel n in the top bit. For example, dark, light,
                    // then six dark pixels give 128 + 0 + 32 + 16 + 8 + 4 + 2 + 1 = 191, stored as
                    // the signed byte -65.
                    byteValue = bits[0] * 128 + bits[1] * 64 + bits[2] * 32 + bits[3] * 16 + bits[4] * 8
                            + bits[5] * 4 + bits[6] * 2 + bits[7] * 1;
                    result[k] = (byte)byteValue;
                    k++;
                }
            }
            imageObject.setImageByte(result);
            // Width is in bytes per row, not pixels, matching how result was sized.
            imageObject.setWidth(imageByteWidth);
            imageObject.setHeight(imageByteHeight);
        }
        return imageObject;
    }
}
