/*
 * Shows one photo in a zoomable preview with a loading spinner. newInstance stores the
 * PhotoPreview in the fragment arguments, and onCreate reads it back. onCreateView inflates the
 * layout, attaches a PhotoViewAttacher to the image view and finds the progress bar.
 * onActivityCreated then starts loading the preview's URL into that image view. The views must
 * already exist when it runs, and the fragment lifecycle calls onCreateView first. The load
 * callback hides the spinner, and on success it refreshes the attacher.
 */
package com.ellalin.desktop.module.common.ui;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.ellalin.android.componentlib.common.imageloader.InfinityDrawableImageViewTarget;
import com.ellalin.android.componentlib.common.imageloader.InfinityImageLoader;
import com.ellalin.android.componentlib.common.imageloader.OnInfinityImageViewListener;
import com.ellalin.desktop.R;
import com.dalnodor.album.view.preview.PhotoPreview;
import com.dalnodor.album.view.preview.PhotoViewAttacher;

public class ComPrintTemplatePreviewFragment extends Fragment implements PhotoViewAttacher.OnPhotoTapListener {

    private ImageView mImageView;
    private ProgressBar progressBar;

    //  photoview的辅助类，有了它就能对ImageView实现放大缩小了
    private PhotoViewAttacher mAttacher;
    /**
     * Set in onCreate from the arguments; it stays null when the fragment was built without
     * arguments.
     */
    private PhotoPreview photoPreview;

    /**
     * 创建
     *
     * @param photoPreview
     * @return
     */
    public static ComPrintTemplatePreviewFragment newInstance(PhotoPreview photoPreview) {

        ComPrintTemplatePreviewFragment fragment = new ComPrintTemplatePreviewFragment();
        Bundle args = new Bundle();
        // The key "PhotoPreview" must match the key that onCreate reads. The Bundle keeps the
        // preview, so it comes back after the fragment is recreated.
        args.putParcelable("PhotoPreview", photoPreview);
        fragment.setArguments(args);
        return fragment;
    }

    public ComPrintTemplatePreviewFragment() {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reading the arguments in onCreate, and not in a field initializer, is needed because
        // setArguments is only called after the constructor returns.
        photoPreview = getArguments() == null ? null : (PhotoPreview) getArguments().getParcelable("PhotoPreview");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View fragmentView = inflater.inflate(R.layout.fragment_image_print_temp_preview, container, false);
        mImageView = fragmentView.findViewById(R.id.image);
        // The attacher wraps the plain ImageView so it can be zoomed. It is created before the
        // listener is set because the listener is registered on the attacher, not on the view.
        mAttacher = new PhotoViewAttacher(mImageView);
        mAttacher.setOnPhotoTapListener(this);
        progressBar = fragmentView.findViewById(R.id.loading);
        return fragmentView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // With an empty URL no load starts, and the spinner keeps the visibility the layout gives
        // it.
        if (!TextUtils.isEmpty(photoPreview.getUrlPath())) {
            final String path = photoPreview.getUrlPath();
            // The spinner is shown before the request starts so it covers the whole load. Each of
            // the two callbacks below hides it again.
            progressBar.setVisibility(View.VISIBLE);
            InfinityDrawableImageViewTarget drawableImageViewTarget = new InfinityDrawableImageViewTarget(mImageView, new OnInfinityImageViewListener<Drawable>() {
                @Override
                public void onResourceReady(Drawable resource) {
                    progressBar.setVisibility(View.GONE);
                    // The attacher is updated only after the new drawable is in the view, so it
                    // works from the loaded image rather than the empty one.
                    mAttacher.update();
                }

                @Override
                public void onLoadFailed(Drawable errorDrawable) {
                    // On failure the spinner is hidden but the attacher is not updated, because no
                    // new image was set.
                    progressBar.setVisibility(View.GONE);
                }
            });
            // getActivity() supplies the context for the loader. The target object delivers the
            // result to mImageView and to the listener above.
            InfinityImageLoader.share().displayUserOriginImage(getActivity(), path, drawableImageViewTarget);
        }
    }

    /**
     * Taps on the photo are received but do nothing.
     */
    @Override
    public void onPhotoTap(View view, float x, float y) {

    }

}
