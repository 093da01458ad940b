/*
 * Shows a welcome image on a secondary display and swaps it for an auto-turning banner once the
 * shop's focus images arrive. The default image is the configured screen image, or the bundled
 * drawable when none is set. The ShopApiService created in initData is kept in a field so
 * onDetachedFromWindow can cancel its outstanding request.
 */
package com.ellalin.desktop.module.display.ui;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.widget.ImageView;

import com.ellalin.android.componentlib.common.imageloader.InfinityImageLoader;
import com.ellalin.android.componentlib.dataservice.ServiceParams;
import com.ellalin.android.widget.convenientbanner.ConvenientBanner;
import com.ellalin.android.widget.convenientbanner.holder.CBViewHolderCreator;
import com.ellalin.desktop.GlobalVariables;
import com.ellalin.desktop.R;
import com.ellalin.desktop.bean.Shop;
import com.ellalin.desktop.module.display.apiservice.ShopApiService;
import com.ellalin.desktop.ui.BasePresentation;

import java.util.ArrayList;
import java.util.List;

public class WelcomeDisplay extends BasePresentation {


    private ShopApiService mShopApiService;

    private ConvenientBanner<String> mViewBanner;
    private ImageView mIVDefault;

    public WelcomeDisplay(Context outerContext, Display display) {
        super(outerContext, display);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_display_welcome);
        initView();
        initData();
    }

    private void initView(){
        mIVDefault = getView(R.id.iv_default_banner);
        String posScreenImg = ServiceParams.share().getPosScreenImg();
        if(TextUtils.isEmpty(posScreenImg)){
            mIVDefault.setImageResource(R.drawable.d2_sub_screen_banner);
        }else{
            InfinityImageLoader.share().displaySystemImage(posScreenImg,mIVDefault);
        }
        mViewBanner = getView(R.id.convenientBanner);
    }

    private void initData(){
        String shopID = GlobalVariables.share().getShopID();
        // The service is created before the shop ID check, so onDetachedFromWindow always has an
        // instance to cancel even when no request is sent.
        mShopApiService = new ShopApiService();
        // With an empty shop ID no request is made and the default image stays.
        if (!TextUtils.isEmpty(shopID)) {
            mShopApiService.requestShopDetail(shopID, new OnWebResponseCallback<Shop>() {
                @Override
                public void success(Shop data) {
                    super.success(data);
                    String focusImg = data.getFocusImg();
                    setupBanner(focusImg);
                }

                // Errors are ignored, leaving the default image visible.
                @Override
                public void error(int error, String msg) {

                }
            });
        }
    }

    private void setupBanner(String focusImg){
        if(TextUtils.isEmpty(focusImg)){
            mIVDefault.setVisibility(View.VISIBLE);
        }else{
            mIVDefault.setVisibility(View.GONE);
            // Entries are split on ";" and only the part before the first full-width comma is
            // kept. For example "a.jpg，x;b.jpg" gives [a.jpg, b.jpg]. This matches
            // SettleDisplay.filterBannerList.
            String[] imgs = focusImg.split(";");
            List<String> bannerList = new ArrayList<>();
            for(String img : imgs){
                String[] split = img.split("，");
                if(split.length > 0){
                    bannerList.add(split[0]);
                }
            }
            // The banner loads the parsed URLs as they are, with no thumbnail resizing.
            mViewBanner.setPages(new CBViewHolderCreator() {
                @Override
                public NetWorkImageHolderView createHolder(View itemView) {
                    return new NetWorkImageHolderView(getContext(), itemView);
                }

                @Override
                public int getLayoutId() {
                    return R.layout.item_banner;
                }
            }, bannerList);
            //开始自动翻页
            mViewBanner.startTurning();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancelling stops a pending shop request from calling setupBanner after the presentation
        // has left the window. It relies on initData having run during onCreate.
        mShopApiService.cancel();
    }
}
