/*
 * Defines the three roles of the poster screen: View, Presenter and Model.
 * VipInvitePosterDialogFragment and VipInvitePosterDisplay both implement View and both create
 * VipInvitePosterPresent as their Presenter. Traffic with the web page runs both ways. The page
 * reaches the Presenter through handleMessageFromWeb, and the Presenter writes to the page through
 * the View's sendData2Web.
 */
package com.ellalin.desktop.module.vip.ui.invite;

import android.graphics.Bitmap;
import android.net.Uri;

import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.ellalin.android.componentlib.callback.OnResponseCallback;
import com.ellalin.android.componentlib.callback.OnResponseListener;
import com.ellalin.android.componentlib.ui.mvp.model.BaseDataSource;
import com.ellalin.android.componentlib.ui.mvp.presenter.IPresenter;
import com.ellalin.android.componentlib.ui.mvp.viewfeature.ViewFeature;

import java.io.File;
import java.util.List;
import java.util.Map;

public interface VipInvitePosterContract {

    interface View extends ViewFeature {

        void requestWritePermission();

        void showStateEmpty(int resourceId);

        void showCacheImage(File file);

        /**
         * The callback goes to the bridge together with the message, so the page's reply comes
         * back through it rather than through handleMessageFromWeb.
         */
        void sendData2Web(String request, CallBackFunction callBackFunction);

        void loadTemplateFrame(String frameUrl);

        void resetWebViewHeight();

        void goOtherApp(Uri uri);

        void enableShare(boolean enable);

        void showTemplatesOption(List<PosterTemplateEntity.TemplateType> types, Map<String, List<PosterTemplateEntity.Template>> templates);

    }

    interface Presenter extends IPresenter<View> {

        void downLoadPosterLib();

        void handleMessageFromWeb(String request);

        /**
         * Takes one of the PosterType strings; both views pass USER_INVITE before starting the
         * presenter.
         */
        void initData(@PosterType String posterType);

        void switchTemplate(String templateId);

        void saveCacheImg(Bitmap bitmap);
    }

    interface Model extends BaseDataSource {

        void requestPosterTemplateList(OnResponseCallback<PosterTemplateEntity> onResponseCallback);

        void requestPosterTemplateData(OnResponseCallback<PosterDataEntity> onResponseCallback);

        String getSysParamsJson();

        void initData(@PosterType String posterType);

        void requestMinaCode(OnResponseListener onResponseListener);

        String getImageSavePath(String filename);

        String getPosterLibZip(String posterLibUrl);

        String getPosterLibDir(String posterLibZip);
    }

}
