/*
 * Model for the invite poster screen: it remembers the poster type for the template-list request,
 * derives local zip and folder paths from a library version name, builds the system-parameter JSON
 * once and reuses it, and passes network calls through to VipApiService. cancelRequest stops that
 * service's calls and then the base repository's.
 */
package com.ellalin.desktop.module.vip.ui.invite;

import android.text.TextUtils;

import com.ellalin.android.common.utils.GsonUtils;
import com.ellalin.android.componentlib.callback.OnResponseCallback;
import com.ellalin.android.componentlib.callback.OnResponseListener;
import com.ellalin.android.componentlib.common.factory.FileDirBuilder;
import com.ellalin.android.componentlib.ui.mvp.model.BaseRepository;
import com.ellalin.desktop.GlobalVariables;
import com.ellalin.desktop.bean.User;
import com.ellalin.desktop.module.vip.apiservice.VipApiService;

import java.util.HashMap;

public class VipInvitePosterRepository extends BaseRepository implements VipInvitePosterContract.Model {

    //************************ field ***************************
    private final VipApiService mVipApiService;

    private String mSysParamsJson;

    private String mPosterType;

    public VipInvitePosterRepository() {
        mVipApiService = new VipApiService();
    }


    @Override
    public void initData(String posterType) {
        this.mPosterType = posterType;
    }

    @Override
    public String getPosterLibZip(String libName) {
        // The zip and the folder share the ReportLib path for libName, the zip only adding ".zip",
        // so the presenter can check, unzip and delete them as a pair.
        return new FileDirBuilder().root().ReportLib().file(libName).suffix(".zip").build();
    }

    @Override
    public String getPosterLibDir(String libName) {
        return new FileDirBuilder().root().ReportLib().file(libName).build();
    }

    @Override
    public String getImageSavePath(String fileName) {
        return new FileDirBuilder().root().images().file(fileName).suffix(".png").build();
    }

    @Override
    public String getSysParamsJson() {
        // Built on first use and cached; an empty result is rebuilt on the next call.
        if (TextUtils.isEmpty(mSysParamsJson)) {
            mSysParamsJson = GsonUtils.toJson(GlobalVariables.share().getSysParamsMap(), HashMap.class);
        }
        return mSysParamsJson;
    }

    @Override
    public void requestPosterTemplateList(OnResponseCallback<PosterTemplateEntity> responseCallback) {
        // Uses the type from initData, which is null if initData has not run yet.
        mVipApiService.requestPosterTemplateList(mPosterType, responseCallback);
    }

    @Override
    public void requestPosterTemplateData(OnResponseCallback<PosterDataEntity> responseCallback) {

    }

    @Override
    public void requestMinaCode(OnResponseListener responseListener) {
        // Shop and base IDs come from the current user at call time; results and errors are passed
        // to the caller unchanged.
        User myUser = GlobalVariables.share().getMyUser();
        final String shopID = myUser.getShopID();
        final String baseID = myUser.getBaseID();
        mVipApiService.getVipInvitationLink(shopID, baseID, new OnResponseListener() {
            @Override
            public void success(String data) {
                responseListener.success(data);
            }

            @Override
            public void error(int errorCode, String errorMsg) {
                responseListener.error(errorCode, errorMsg);
            }
        });
    }

    @Override
    public void cancelRequest() {
        // The service's own calls are cancelled before the base repository cancels its requests.
        mVipApiService.cancelAll();
        super.cancelRequest();
    }
}
