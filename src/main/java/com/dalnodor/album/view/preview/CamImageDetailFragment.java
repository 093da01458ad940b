package com.dalnodor.album.view.preview;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.bumptech.glide.request.transition.Transition;

import java.io.File;

/**
 * 说明：单张大图预览: one zoomable picture of the preview pager, from its local file when that
 * exists, else from its address.
 */
public class CamImageDetailFragment extends Fragment {
    private static final String ARG_PHOTO = "photo";

    private ImageView mImageView;
    private ProgressBar mProgressBar;
    private PhotoViewAttacher mAttacher;

    public static CamImageDetailFragment newInstance(PhotoPreview photoPreview) {
        CamImageDetailFragment fragment = new CamImageDetailFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_PHOTO, photoPreview);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(requireContext());
        mImageView = new ImageView(requireContext());
        root.addView(mImageView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        mProgressBar = new ProgressBar(requireContext());
        root.addView(mProgressBar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        mAttacher = new PhotoViewAttacher(mImageView);
        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        PhotoPreview preview = getArguments() != null ? getArguments().getParcelable(ARG_PHOTO) : null;
        if (preview == null) {
            mProgressBar.setVisibility(View.GONE);
            return;
        }
        String localPath = preview.getLocalPath();
        Object source = !TextUtils.isEmpty(localPath) && new File(localPath).exists()
                ? new File(localPath) : preview.getUrlPath();
        Glide.with(this).load(source).into(new DrawableImageViewTarget(mImageView) {
            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                super.onResourceReady(resource, transition);
                mProgressBar.setVisibility(View.GONE);
                mAttacher.update();
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                super.onLoadFailed(errorDrawable);
                mProgressBar.setVisibility(View.GONE);
            }
        });
    }
}
