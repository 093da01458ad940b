/*
 * A cropping view that stacks a zoomable image under a crop-border overlay, both filling the
 * layout, and keeps their horizontal padding in step so the crop window has the requested width.
 * The image is decoded from a file path, downsampled by powers of two to fit the screen, then
 * rotated by an extra angle plus the angle LubanCompressor reports for the file. rotate() adds 90
 * degrees and decodes again, and clip() hands cropping to the zoom view. Only the five-argument
 * constructor creates the child views, so setHorizontalPadding checks them for null before
 * forwarding.
 */
package com.dalnodor.album.view.cut;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.RelativeLayout;

import com.dalnodor.album.common.luban.LubanCompressor;
import com.dalnodor.album.util.CamScreenUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

public class ClipImageLayout extends RelativeLayout
{

	private ClipZoomImageView mZoomImageView;
	private ClipImageBorderView mClipImageView;
	private Context context;
	/**
	 * Kept between decodes, so the loop in getBitMap starts from the last factor and a later
	 * decode never uses a smaller one.
	 */
	private int sampleSize = 1;
	private int height;
	private int width;
	private String jpegUrl;

	public ClipImageLayout setJpegUrl(String jpegUrl) {
		this.jpegUrl = jpegUrl;
		return this;
	}

	public ClipImageLayout setContext(Context context) {
		this.context = context;
		return this;
	}

	/**
	 * Replaced in the five-argument constructor once the crop width in pixels is known.
	 */
	private int mHorizontalPadding = 100;
    private int mCutViewWidth;
    private double ratio;
	private int degree = 0;

	public ClipImageLayout(Context context, AttributeSet attrs, String jpegUrl, int width, double widthParam, int d) {
		super(context, attrs);
		this.jpegUrl = jpegUrl;
		this.context = context;
		this.mCutViewWidth = width;
		this.ratio = widthParam;
		this.degree = d;
	}

	public ClipImageLayout(Context context, String jpegUrl, int width, double widthParam, int d)
	{
		this(context, null, jpegUrl, width, widthParam,d);

		mZoomImageView = new ClipZoomImageView(context, widthParam);
		mClipImageView = new ClipImageBorderView(context, widthParam);

		android.view.ViewGroup.LayoutParams lp = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		// The bitmap is decoded before the padding is worked out, using only the file's own
		// rotation (extra angle 0).
		mZoomImageView.setImageBitmap(getBmp(jpegUrl,0));
		this.addView(mZoomImageView, lp);
		this.addView(mClipImageView, lp);
		int screenWidth = CamScreenUtils.getScreenWidth(context);
		// The width is given in dp and converted to pixels. Example: a 1080 px screen and 300 dp
		// at density 3 give 900 px, so the padding is (1080 - 900) / 2 = 90. A width of 0 or less,
		// or one not narrower than the screen, gives padding 0.
		mCutViewWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, mCutViewWidth, this.getResources().getDisplayMetrics());
		if (screenWidth > mCutViewWidth && mCutViewWidth > 0) {
			mHorizontalPadding = (screenWidth - mCutViewWidth) / 2;
		} else {
			mHorizontalPadding = 0;
		}
		mZoomImageView.setHorizontalPadding(mHorizontalPadding);
		mClipImageView.setHorizontalPadding(mHorizontalPadding);
	}


	/**
	 * 根据图片uri获取流
	 */
	private InputStream getInputStream(Uri uri) {
		// Returns null if the stream cannot be opened, since the exception is only printed.
		InputStream is = null;
		try {
			//如果是file文件夹里面的文件
			if(uri.getScheme().equals("file")){
				is = new FileInputStream(uri.getPath());
			}else{
				is = context.getContentResolver().openInputStream(uri);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return is;
	}
	/**
	 * @方法描述：
	 * 获取图片大小属性
	 */
	private void getBitmapSize(String uri) {
		File file = new File(uri);
		Uri imgUri = Uri.fromFile(file);
		//如果图片uri不为空
		if(imgUri != null){
			InputStream is = null;
			try {
				is = getInputStream(imgUri);
				// This pass reads only the dimensions into the width and height fields, without
				// allocating pixels. getBitMap then opens a second stream, because this decode
				// consumes the first one.
				BitmapFactory.Options options = new BitmapFactory.Options();
				//设置不加载图片
				options.inJustDecodeBounds=true;
				BitmapFactory.decodeStream(is, null, options);
				width=options.outWidth;
				height=options.outHeight;
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if(is != null){
					try {
						is.close();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	private Bitmap getBmp(String jpegUrl, int d) {
		return getBitMap(jpegUrl, d);
	}

	private Bitmap getBitMap(String jpegUrl, int d){


		Bitmap resBitmap = null;
		//得到图片大小
		getBitmapSize(jpegUrl);
		//得到设备宽高
		int newWidth = CamScreenUtils.getScreenWidth(context);
		int newHeight = CamScreenUtils.getScreenHeight(context);
		File file = new File(jpegUrl);
		Uri imgUri = Uri.fromFile(file);
		InputStream is = null;
		if(imgUri != null){
			try {
				is = getInputStream(imgUri);

				// Doubles the factor until both sides fit the screen. Example: a 4000x3000 image
				// on a 1080x1920 screen gives 4000 > 1080, so 2; 2000 > 1080, so 4; 1000 and 750
				// both fit, so the factor is 4.
				while(width/sampleSize > newWidth || height/sampleSize > newHeight){
					sampleSize *= 2;
				}

				//加载适合大小图片
				BitmapFactory.Options options=new BitmapFactory.Options();
				options.inSampleSize = sampleSize;
				resBitmap = BitmapFactory.decodeStream(is, null, options);

				//获取图片角度
				int angle = d + LubanCompressor.getImageSpinAngle(jpegUrl);
				//判断是否找到图片需要旋转的角度
				if (angle != 0) {
					// The finally block still closes the stream when the rotated bitmap is
					// returned here.
					return LubanCompressor.rotatingImage(angle, resBitmap);
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally{
				if(is != null){
					try {
						is.close();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
		return resBitmap;
	}

	public void setHorizontalPadding(int mHorizontalPadding)
	{
		this.mHorizontalPadding = mHorizontalPadding;
		if (mZoomImageView != null && mClipImageView != null) {
			mZoomImageView.setHorizontalPadding(mHorizontalPadding);
			mClipImageView.setHorizontalPadding(mHorizontalPadding);
			mClipImageView.invalidate();
		}
	}

	/**
	 * 裁切图片
	 */
	public Bitmap clip()
	{
		return mZoomImageView.clip();
	}

	public void rotate() {
		try {
			// Cycles the angle from the starting d: 0, 90, 180, 270, 360, then back to 90. Each
			// call decodes the file again, so the rotation applied is this absolute value plus the
			// file's own angle, never a stack of earlier turns.
			if(degree<360){
				degree = degree + 90;
			}else{
				degree = 90;
			}
			mZoomImageView.setImageBitmap(getBmp(jpegUrl,degree));
			// Re-centres the new bitmap, whose width and height swap on quarter turns.
			mZoomImageView.moveCenter();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
