package com.ellalin.android.common.screenshots;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.View;

public class Screenshots {

    public static Bitmap takeScreenshot(Activity activityOfScreenshot) {
        View decorView = activityOfScreenshot.getWindow().getDecorView();
        decorView.setDrawingCacheEnabled(true);
        decorView.buildDrawingCache();
        Bitmap fullVHBitmap = decorView.getDrawingCache();

        // Get the screen width and height without statusbar and navigation bar
        Point size = new Point();
        activityOfScreenshot.getWindowManager().getDefaultDisplay().getSize(size);
        int width = size.x;
        int height = size.y;

        // Get the top statusBarHeight
        Rect rect = new Rect();
        decorView.getWindowVisibleDisplayFrame(rect);
        int statusBarHeight = rect.top;

        // Get the bitmap of current Activity without statusbar.
        Bitmap activityBitmap = Bitmap.createBitmap(fullVHBitmap, 0, statusBarHeight, width, height - statusBarHeight);
        // The crop is made before the cache is destroyed, because the cache bitmap is the source
        // it reads from.
        decorView.destroyDrawingCache();
        return activityBitmap;
    }
}
