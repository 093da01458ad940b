/*
 * Declares the MVP contract for a partner form. The View receives a serial number and a signal to
 * finish after submitting. The Presenter is bound to that View and exposes the four address parts,
 * an add-type flag, a PartnerModifyParam setter and add, update and submit actions. The Model
 * supplies the serial number, the current Base and User, and the add and update requests.
 */
package com.ellalin.desktop.module.partner.contract;

import com.ellalin.android.componentlib.callback.OnResponseCallback;
import com.ellalin.android.componentlib.callback.OnResponseListener;
import com.ellalin.android.componentlib.ui.mvp.model.BaseDataSource;
import com.ellalin.android.componentlib.ui.mvp.presenter.IPresenter;
import com.ellalin.android.componentlib.ui.mvp.viewfeature.ViewFeature;
import com.ellalin.desktop.bean.Base;
import com.ellalin.desktop.bean.User;
import com.ellalin.desktop.module.partner.bean.PartnerModifyParam;
import com.ellalin.desktop.module.partner.bean.PartnerSerialNumber;

public class PartnerAddContract {

    public interface View extends ViewFeature {
        void setSerialNumber(String serialNumber);

        void finishAfterSubmit();
    }

    public interface Presenter extends IPresenter<View> {

        Base getBase();

        String getCurrencyUserId();

        String getCurrencyUserName();

        boolean isAddType();

        void setAddType(boolean addType);

        void requestSerialNumber();

        void setBaseInfo(String province, String city, String district, String mainAddress);

        String getWholeAddress();

        String getProvince();

        String getCity();

        String getDistrict();

        String getMainAddress();

        void setParam(PartnerModifyParam param);

        void add();

        void update();

        void submit();
    }

    /**
     * A serial number comes back through a typed OnResponseCallback, while add and update report
     * through an OnResponseListener that carries no typed result.
     */
    public interface Model extends BaseDataSource {
        void requestSerialNumber(OnResponseCallback<PartnerSerialNumber> callback);

        Base getBase();

        User getUser();

        void requestAdd(PartnerModifyParam param, OnResponseListener listener);

        void requestUpdate(PartnerModifyParam param, OnResponseListener listener);
    }
}
