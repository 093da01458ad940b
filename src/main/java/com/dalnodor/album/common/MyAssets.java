/*
 * Lazily creates one process-wide instance holding the application context, so an Activity passed
 * in is not kept alive; later calls return that instance whatever context they pass.
 * getImageFromAssetsFile decodes an asset into a bitmap, returning null when the asset cannot be
 * opened or decoded.
 */
package com.dalnodor.album.common;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

public class MyAssets {
	private static MyAssets singleton;
	private Context context;

	private MyAssets(Context context) {
		this.context = context;
	}

	public static MyAssets with(Context context) {
		if (singleton == null) {
			singleton = new MyAssets(context.getApplicationContext());
		}
		return singleton;
	}

	public Bitmap getImageFromAssetsFile(String fileName) {
		Bitmap image = null;
		AssetManager am = context.getResources().getAssets();
		InputStream is = null;
		try {
			is = am.open(fileName);
			image = BitmapFactory.decodeStream(is);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		return image;

	}

}
