/*
 * Opens an asset as a file descriptor for playback and closes it afterwards. Each descriptor from
 * getDescription is meant to be passed to closeAssetFileIO when done.
 */
package com.ellalin.android.audioplayer.util;

import android.content.Context;
import android.content.res.AssetFileDescriptor;

import java.io.IOException;

/**
 * assets 中音频文件的打开与关闭
 */
public class AssetFileUtils {

    /**
     * 打开 assets 中的文件（须以不压缩方式打包），用完后调用 {@link #closeAssetFileIO}
     */
    public static AssetFileDescriptor getDescription(Context context, String assetPath) throws IOException {
        // openFd throws IOException when the asset is stored compressed in the package.
        return context.getAssets().openFd(assetPath);
    }

    public static void closeAssetFileIO(AssetFileDescriptor afd) {
        if (afd == null) {
            return;
        }
        try {
            afd.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
