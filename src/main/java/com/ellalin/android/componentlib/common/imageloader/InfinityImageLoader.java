/*
 * Single entry point for loading images through Glide: remote user and system images, local files
 * and SD-card paths, into ImageViews or custom targets. User and system methods first make sure
 * the matching CDN domain has been read. They then turn a relative path into a full URL on that
 * domain, check that the owning Activity is still alive, and start a request, most with shared
 * placeholder, error and fallback options. A request is skipped silently when the context or view
 * belongs to a finishing or destroyed Activity. The cache-clearing helpers pick a thread based on
 * what Glide requires.
 */
package com.ellalin.android.componentlib.common.imageloader;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Build;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.TransitionOptions;
import com.bumptech.glide.load.resource.bitmap.BitmapTransitionOptions;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.ellalin.android.componentlib.EnvVar;
import com.ellalin.android.componentlib.GlideApp;
import com.ellalin.android.componentlib.R;

import java.io.File;

public class InfinityImageLoader {
    /**
     * Created on the first share call and reused after that.
     */
    private static InfinityImageLoader mInstance;
    /**
     * Domains put in front of relative image paths; init fills them, or each request fills them if
     * they are still empty.
     */
    private String mCustomerCDN;
    private String mSystemCDN;

    private static final String HTTP = "http";
    private static final String HTTPS = "https";

    private InfinityImageLoader() {

    }

    public static InfinityImageLoader share() {
        if (mInstance == null) {
            mInstance = new InfinityImageLoader();
        }
        return mInstance;
    }

    /**
     * Reads both domains at once. Calling it is optional, since each request refills an empty
     * domain, and the context parameter is not used.
     */
    public synchronized void init(Context context) {
        mCustomerCDN = EnvVar.share().getService().getOssCustomerDomain();
        mSystemCDN = EnvVar.share().getService().getOssSystemDomain();
    }

    /**
     * 懒加载
     */
    private void initCustomerCDN() {
        // Retries on every call while the domain is null or empty, so a domain that becomes
        // available later is picked up.
        if (TextUtils.isEmpty(mCustomerCDN)) {
            mCustomerCDN = EnvVar.share().getService().getOssCustomerDomain();
        }
    }

    /**
     * 懒加载
     */
    private void initSystemCDN() {
        if (TextUtils.isEmpty(mSystemCDN)) {
            mSystemCDN = EnvVar.share().getService().getOssSystemDomain();
        }
    }

    /**
     * Any value starting with "http", which includes "https", is used as is. Otherwise it is
     * joined to the customer domain with a slash, so "avatar/1.png" becomes the domain followed by
     * "/avatar/1.png". Null or empty yields null, which makes Glide show the fallback image.
     */
    private String createImageCustomerUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        if (!url.startsWith(HTTP)) {
            url = mCustomerCDN + "/" + url;
        }
        return url;
    }

    /**
     * Same rule as the customer variant, but the path is joined to the system domain.
     */
    private String createImageSystemUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        if (!url.startsWith(HTTP)) {
            url = mSystemCDN + "/" + url;
        }
        return url;
    }

    /**
     * 判断Glide加载是否还安全，是否会导致崩溃
     */
    public boolean isValidContextForGlide(Context context) {
        if (context == null) {
            return false;
        }
        final Activity activity = contextForActivity(context);
        if (activity != null) {
            // isDestroyed exists only from API 18, so older versions check finishing alone.
            if (Build.VERSION.SDK_INT >= 18)
                return !activity.isDestroyed() && !activity.isFinishing();
            return !activity.isFinishing();
        }
        return true;
    }

    /**
     * Same check as the Context overload, starting from the view's own context; a null view or a
     * view without a context is invalid.
     */
    public boolean isValidContextForGlide(ImageView imageView) {
        if (imageView == null) {
            return false;
        }
        if (imageView.getContext() == null) {
            return false;
        }
        final Activity activity = contextForActivity(imageView.getContext());
        if (activity != null) {
            if (Build.VERSION.SDK_INT >= 18)
                return !activity.isDestroyed() && !activity.isFinishing();
            return !activity.isFinishing();
        }
        return true;
    }

    /**
     * Activity extends ContextWrapper, so the Activity test must come first. Wrappers are
     * unwrapped through getBaseContext recursively until an Activity or a non-wrapper context is
     * found.
     */
    private Activity contextForActivity(Context context) {
        if (context == null) {
            return null;
        } else if (context instanceof Activity) {
            return (Activity) context;
        } else if (context instanceof ContextWrapper) {
            return contextForActivity(((ContextWrapper) context).getBaseContext());
        }
        return null;
    }

    /**
     * 加载用户图片
     */
    public void loadUserImage(Context context, String url, SimpleTarget simpleTarget) {
        // Loads with no placeholder or error options into the caller's target, resolving the URL
        // against the customer domain.
        initCustomerCDN();
        // If the context's Activity is finishing or destroyed, nothing is loaded and the target
        // gets no callback.
        if (isValidContextForGlide(context)) {
            GlideApp.with(context)
                    .load(createImageCustomerUrl(url))
                    .into(simpleTarget);
        }
    }

    /**
     * 加载用户图片
     */
    public void loadUserImage(Context context, String url, InfinityDrawableImageViewTarget target) {
        initCustomerCDN();
        if (isValidContextForGlide(context)) {
            GlideApp.with(context)
                    .load(createImageCustomerUrl(url))
                    .into(target);
        }
    }

    /**
     * 加载用户图片
     */
    public void loadUserImage(Context context, String url, InfinityBitmapImageViewTarget target) {
        initCustomerCDN();
        if (isValidContextForGlide(context)) {
            // asBitmap makes Glide decode a Bitmap, which is the resource type the bitmap target
            // accepts.
            GlideApp.with(context)
                    .asBitmap()
                    .load(createImageCustomerUrl(url))
                    .into(target);
        }
    }

    /**
     * 展示用户图片
     */
    public void displayUserImage(String url, ImageView imageView) {
        displayUserImage(url, imageView, R.drawable.image_bad_default);
    }

    /**
     * 展示用户图片
     */
    public void displayUserImage(String url, ImageView imageView, int defaultImageId) {
        initCustomerCDN();
        if (isValidContextForGlide(imageView)) {
            // The same resource id serves as placeholder, error and fallback image.
            RequestOptions requestOptions = createDefaultDisplayImageOptions(defaultImageId);
            GlideApp.with(imageView)
                    .load(createImageCustomerUrl(url))
                    .apply(requestOptions)
                    .into(imageView);
        }
    }

    /**
     * 展示用户图片(自定义类)
     */
    public void displayUserImage(Context context, String url, InfinityDrawableImageViewTarget viewTarget) {
        // Unlike loadUserImage with the same target, this also applies the default placeholder,
        // error and fallback image.
        initCustomerCDN();
        if (isValidContextForGlide(context)) {
            RequestOptions requestOptions = createDefaultDisplayImageOptions();
            GlideApp.with(context)
                    .load(createImageCustomerUrl(url))
                    .apply(requestOptions)
                    .into(viewTarget);
        }
    }

    /**
     * 展示用户图片(自定义类)
     */
    public void displayUserImage(Context context, String url, InfinityBitmapImageViewTarget viewTarget) {
        initCustomerCDN();
        if (isValidContextForGlide(context)) {
            RequestOptions requestOptions = createDefaultDisplayImageOptions();
            GlideApp.with(context)
                    .asBitmap()
                    .load(createImageCustomerUrl(url))
                    .apply(requestOptions)
                    .into(viewTarget);
        }
    }

    /**
     * 展示用户图片(自定义类)
     */
    public void displayUserImage(Context context, String url, SimpleTarget simpleTarget) {
        initCustomerCDN();
        if (isValidContextForGlide(context)) {
            RequestOptions requestOptions = createDefaultDisplayImageOptions();
            // The SimpleTarget receives a Bitmap here, because the request is switched to
            // asBitmap.
            GlideApp.with(context)
                    .asBitmap()
                    .load(createImageCustomerUrl(url))
                    .apply(requestOptions)
                    .into(simpleTarget);
        }
    }

    /**
     * 展示用户图片
     */
    public void displayUserOriginImage(String url, ImageView imageView) {
        // Builds the same request as displayUserImage with the default image; no size or
        // transformation options are added.
        initCustomerCDN();
        if (isValidContextForGlide(imageView)) {
            RequestOptions requestOptions = createDefaultDisplayImageOptions(R.drawable.image_bad_default);
            GlideApp.with(imageView)
                    .load(createImageCustomerUrl(url))
                    .apply(requestOptions)
                    .into(imageView);
        }
    }

    /**
     * 展示用户图片(自定义类)
     */
    public void displayUserOriginImage(Context context, String url, InfinityDrawableImageViewTarget viewTarget) {
        initCustomerCDN();
        if (isValidContextForGlide(context)) {
            RequestOptions requestOptions = createDefaultDisplayImageOptions(R.drawable.image_bad_default);
            GlideApp.with(context)
                    .load(createImageCustomerUrl(url))
                    .apply(requestOptions)
                    .into(viewTarget);
        }
    }

    /**
     * 展示用户图片(自定义类)
     */
    public void displayUserOriginImage(Context context, String url, InfinityBitmapImageViewTarget viewTarget) {
        initCustomerCDN();
        if (isValidContextForGlide(context)) {
            RequestOptions requestOptions = createDefaultDisplayImageOptions(R.drawable.image_bad_default);
            GlideApp.with(context)
                    .asBitmap()
                    .load(createImageCustomerUrl(url))
                    .apply(requestOptions)
                    .into(viewTarget);
        }
    }

    /**
     * 展示用户图片(自定义类)
     */
    public void displayUserOriginImage(Context context, String url, SimpleTarget simpleTarget) {
        initCustomerCDN();
        if (isValidContextForGlide(context)) {
            RequestOptions requestOptions = createDefaultDisplayImageOptions(R.drawable.image_bad_default);
            GlideApp.with(context)
                    .asBitmap()
                    .load(createImageCustomerUrl(url))
                    .apply(requestOptions)
                    .into(simpleTarget);
        }
    }


    /**
     * 加载用户图片（渐变加载）
     */
    public void displayFadeUserImage(String url, ImageView imageView) {
        // Uses the default image as placeholder, error and fallback while the loaded image fades
        // in.
        displayFadeUserImage(url, imageView, R.drawable.image_bad_default);
    }

    /**
     * 加载用户图片（渐变加载）
     */
    public void displayFadeUserImage(String url, ImageView imageView, int defaultImageId) {
        initCustomerCDN();
        if (isValidContextForGlide(imageView)) {
            RequestOptions requestOptions = createDefaultDisplayImageOptions(defaultImageId);
            // Fades the loaded drawable in over 800 milliseconds; the cast holds because the
            // helper builds DrawableTransitionOptions.
            DrawableTransitionOptions drawableTransitionOptions = (DrawableTransitionOptions) createFadeDrawableTransitionOptions(800);
            GlideApp.with(imageView)
                    .load(createImageCustomerUrl(url))
                    .apply(requestOptions)
                    .transition(drawableTransitionOptions)
                    .into(imageView);
        }
    }

    /**
     * 加载系统图片
     */
    public void displaySystemImage(String url, ImageView imageView) {
        // The URL is made absolute here, because displayImage loads its argument unchanged.
        initSystemCDN();
        displayImage(createImageSystemUrl(url), imageView);
    }

    /**
     * 展示系统图片地址 defaultImageId 默认的占位图
     */
    public void displaySystemImage(String url, ImageView imageView, int defaultImageId) {
        initSystemCDN();
        if (isValidContextForGlide(imageView)) {
            RequestOptions requestOptions = createDefaultDisplayImageOptions(defaultImageId);
            GlideApp.with(imageView)
                    .load(createImageSystemUrl(url))
                    .apply(requestOptions)
                    .into(imageView);
        }
    }

    /**
     * 展示本地SD卡图片
     */
    public void displaySDCardImage(String path, ImageView imageView) {
        int defaultImageId = R.drawable.image_bad_default;
        if (isValidContextForGlide(imageView)) {
            RequestOptions requestOptions = createDefaultDisplayImageOptions(defaultImageId);
            GlideApp.with(imageView)
                    .load("file://" + path)
                    .apply(requestOptions)
                    .into(imageView);
        }
    }

    /**
     * 展示本地SD卡图片
     */
    public void displaySDCardImage(Context context, String path, InfinityDrawableImageViewTarget infinityDrawableImageViewTarget) {
        int defaultImageId = R.drawable.image_bad_default;
        if (isValidContextForGlide(context)) {
            RequestOptions requestOptions = createDefaultDisplayImageOptions(defaultImageId);
            GlideApp.with(context)
                    .load("file://" + path)
                    .apply(requestOptions)
                    .into(infinityDrawableImageViewTarget);
        }
    }

    /**
     * 展示本地SD卡图片
     */
    public void displaySDCardImage(Context context, String path, InfinityBitmapImageViewTarget infinityBitmapImageViewTarget) {
        int defaultImageId = R.drawable.image_bad_default;
        if (isValidContextForGlide(context)) {
            RequestOptions requestOptions = createDefaultDisplayImageOptions(defaultImageId);
            GlideApp.with(context)
                    .asBitmap()
                    .load("file://" + path)
                    .apply(requestOptions)
                    .into(infinityBitmapImageViewTarget);
        }
    }

    /**
     * 展示本地SD卡图片
     */
    public void displaySDCardImage(Context context, String path, SimpleTarget simpleTarget) {
        int defaultImageId = R.drawable.image_bad_default;
        if (isValidContextForGlide(context)) {
            RequestOptions requestOptions = createDefaultDisplayImageOptions(defaultImageId);
            GlideApp.with(context)
                    .asBitmap()
                    .load("file://" + path)
                    .apply(requestOptions)
                    .into(simpleTarget);
        }
    }

    /**
     * 展示系统图片(自定义类)
     */
    public void displaySystemImage(Context context, String url, InfinityDrawableImageViewTarget viewTarget) {
        initSystemCDN();
        if (isValidContextForGlide(context)) {
            // System images shown in custom targets get the default image as placeholder, error
            // and fallback.
            RequestOptions requestOptions = createDefaultDisplayImageOptions();
            GlideApp.with(context)
                    .load(createImageSystemUrl(url))
                    .apply(requestOptions)
                    .into(viewTarget);
        }
    }

    /**
     * 展示系统图片(自定义类)
     */
    public void displaySystemImage(Context context, String url, InfinityBitmapImageViewTarget viewTarget) {
        initSystemCDN();
        if (isValidContextForGlide(context)) {
            RequestOptions requestOptions = createDefaultDisplayImageOptions();
            GlideApp.with(context)
                    .asBitmap()
                    .load(createImageSystemUrl(url))
                    .apply(requestOptions)
                    .into(viewTarget);
        }
    }

    /**
     * 展示系统图片(自定义类)
     */
    public void displaySystemImage(Context context, String url, SimpleTarget simpleTarget) {
        initSystemCDN();
        if (isValidContextForGlide(context)) {
            RequestOptions requestOptions = createDefaultDisplayImageOptions();
            GlideApp.with(context)
                    .asBitmap()
                    .load(createImageSystemUrl(url))
                    .apply(requestOptions)
                    .into(simpleTarget);
        }
    }

    /**
     * 展示本地文件图片
     */
    public void displayImage(File file, ImageView imageView) {
        int defaultImageId = R.drawable.image_bad_default;
        if (isValidContextForGlide(imageView)) {
            RequestOptions requestOptions = createDefaultDisplayImageOptions(defaultImageId);
            GlideApp.with(imageView)
                    .load(file)
                    .apply(requestOptions)
                    .into(imageView);
        }
    }

    /**
     * 展示图片
     */
    public void displayImage(String url, ImageView imageView) {
        // Loads the string exactly as given, so callers pass a full URL or another model string
        // Glide accepts.
        RequestOptions requestOptions = createDefaultDisplayImageOptions();
        if (isValidContextForGlide(imageView)) {
            GlideApp.with(imageView)
                    .load(url)
                    .apply(requestOptions)
                    .into(imageView);
        }
    }

    private RequestOptions createDefaultDisplayImageOptions() {
        return createDefaultDisplayImageOptions(R.drawable.image_bad_default);
    }

    /**
     * The placeholder shows while loading, the error image when the load fails, and the fallback
     * when the model is null, as for an empty url here.
     */
    private RequestOptions createDefaultDisplayImageOptions(int defaultImageId) {
        RequestOptions requestOptions = new RequestOptions();
        requestOptions.error(defaultImageId);
        requestOptions.placeholder(defaultImageId);
        requestOptions.fallback(defaultImageId);
        return requestOptions;
    }


    /**
     * The cross-fade duration is in milliseconds.
     */
    private TransitionOptions createFadeDrawableTransitionOptions(int fadeDuration) {
        DrawableTransitionOptions drawableTransitionOptions = new DrawableTransitionOptions();
        drawableTransitionOptions.crossFade(fadeDuration);
        return drawableTransitionOptions;
    }

    private TransitionOptions createFadeBitmapTransitionOptions(int fadeDuration) {
        BitmapTransitionOptions bitmapTransitionOptions = new BitmapTransitionOptions();
        bitmapTransitionOptions.crossFade(fadeDuration);
        return bitmapTransitionOptions;
    }


    /**
     * Clears both caches despite its name; disk clearing may still be running on its own thread
     * when this returns.
     */
    public void clearMemory(Context context) {
        clearImageDiskCache(context);
        clearImageMemoryCache(context);
    }

    public void clearImageDiskCache(Context context) {
        try {
            // Glide's clearDiskCache must not run on the main thread, so a main-thread call moves
            // it to a new thread, while other threads call it directly.
            if (Looper.myLooper() == Looper.getMainLooper()) { //主线程中另开线程清理磁盘缓存
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        GlideApp.get(context).clearDiskCache();
                    }
                }).start();
            } else {
                GlideApp.get(context).clearDiskCache();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void clearImageMemoryCache(Context context) {
        try {
            // Glide's clearMemory must run on the main thread, so a call from any other thread
            // does nothing.
            if (Looper.myLooper() == Looper.getMainLooper()) { //只能在主线程执行
                GlideApp.get(context).clearMemory();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
