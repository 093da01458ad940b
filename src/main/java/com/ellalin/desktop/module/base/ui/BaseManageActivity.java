/*
 * Screen for viewing and editing one base. On start it loads the current user's base, fills the
 * name, address, contact, phone and after-sale fields, and saves them from the top bar action.
 * mBase is the shared state: requestBaseInfo replaces it, the address dialog hands it back edited,
 * and onSave copies the form into it before sending. The switch dialog lets the user pick another
 * base, whose details are then fetched and replace the whole form.
 */
package com.ellalin.desktop.module.base.ui;

import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ellalin.android.common.event.Event;
import com.ellalin.android.componentlib.callback.OnResponseCallback;
import com.ellalin.android.componentlib.ui.BaseActivity;
import com.ellalin.android.widget.clearedittext.ClearEditText;
import com.ellalin.desktop.GlobalVariables;
import com.ellalin.desktop.R;
import com.ellalin.desktop.bean.Base;
import com.ellalin.desktop.common.utils.KeyboardUtils;
import com.ellalin.desktop.module.sales.apiservice.BaseApiService;

import java.util.List;

public class BaseManageActivity extends BaseActivity {


    private ImageView mIvReturn;
    private TextView mTvReturnBeforLevel;
    private RelativeLayout mLlBack;
    private TextView mTvTopbarTitle;
    private TextView mTvAfterAction;
    private LinearLayout mLlAfterAction;
    private TextView mTvSelectCount;
    private ImageView mImgRight;
    private RelativeLayout mRoot;
    private ClearEditText mEtBaseName;
    private TextView mTvBaseTitle;
    private TextView mTvAddress;
    private ImageView mIvAddress;
    private TextView mTvContact;
    private ClearEditText mEtContact;
    private ClearEditText mEtContactPhone;
    private ClearEditText mEtAfterSale;
    private RelativeLayout mRlBaseEdit;
    private TextView mTvSwitchBase;

    private BaseApiService mBaseApiService ;
    /**
     * Base shown in the form. It is null until the first load or address edit and is replaced each
     * time another base is loaded.
     */
    private Base mBase ;
    private BaseChoiceDialog mBaseChoiceDialog;
    private BaseChoiceAddressDialog mBaseChoiceAddressDialog;

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_base_manage);
    }

    @Override
    public void initView() {
        mIvReturn = findViewById(R.id.iv_return);
        mTvReturnBeforLevel = findViewById(R.id.tv_returnBeforLevel);
        mLlBack = findViewById(R.id.ll_back);
        mTvTopbarTitle = findViewById(R.id.tv_topbarTitle);
        mTvAfterAction = findViewById(R.id.tv_afterAction);
        mLlAfterAction = findViewById(R.id.ll_afterAction);
        mTvSelectCount = findViewById(R.id.tv_select_count);
        mImgRight = findViewById(R.id.img_right);
        mRoot = findViewById(R.id.root);
        mEtBaseName = findViewById(R.id.et_base_name);
        mTvBaseTitle = findViewById(R.id.tv_base_title);
        mTvAddress = findViewById(R.id.tv_address);
        mTvContact = findViewById(R.id.tv_contact);
        mEtContact = findViewById(R.id.et_contact);
        mEtContactPhone = findViewById(R.id.et_contact_phone);
        mEtAfterSale = findViewById(R.id.et_after_sale);
        mIvAddress = findViewById(R.id.iv_address);
        mTvSwitchBase = findViewById(R.id.tv_switch_base);
        mRlBaseEdit = findViewById(R.id.rl_base_edit);

    }

    @Override
    public void initData() {
        // The service must exist before fetchData, which uses it through requestBaseInfo.
        mBaseApiService = new BaseApiService();

        fetchData();
    }

    @Override
    public void initEvent() {

        hideKeyBoard();

        mLlBack.setOnClickListener(view->finish());

        mLlAfterAction.setOnClickListener(view->onSave());

        mTvSwitchBase.setOnClickListener(view-> showSwitchDialog());

        mIvAddress.setOnClickListener(view->showChoiceAddressDialog());
        mTvAddress.setOnClickListener(view->showChoiceAddressDialog());

    }

    private void showSwitchDialog() {
        // The current mBase marks the checked row, and R.string.switch_base becomes the dialog
        // title.
        mBaseChoiceDialog = BaseChoiceDialog.newInstance(mBase,R.string.switch_base);
        if (getSupportFragmentManager() != null) {
            mBaseChoiceDialog.show(getSupportFragmentManager(), TAG);
            // The listener is attached right after show and is called only once a row is tapped.
            // Picking a base discards any unsaved form edits, because requestBaseInfo refills
            // every field.
            mBaseChoiceDialog.setOnItemClickListener(new BaseChoiceDialog.OnItemClickListener() {
                @Override
                public void setOnSaveSuccessClickListener(Base base) {
                    //base 选中的
                    requestBaseInfo(base.getBaseID()) ;
                }
            });
        }

    }
    /**
     * The dialog edits mBase's address fields and hands mBase back. Only the address line is
     * refreshed, so name, contact, phone and after-sale text typed but not yet saved are kept.
     */
    private void showChoiceAddressDialog() {
        mBaseChoiceAddressDialog = BaseChoiceAddressDialog.newInstance(mBase);
        if (getSupportFragmentManager() != null) {
            mBaseChoiceAddressDialog.show(getSupportFragmentManager(), TAG);
            mBaseChoiceAddressDialog.setOnItemClickListener(new BaseChoiceAddressDialog.OnItemClickListener() {
                @Override
                public void setOnSaveSuccessClickListener(Base base) {
                    mBase = base ;
                    mTvAddress.setText(base.getProvince()+base.getCity()+base.getDistrict()+" "+ base.getMainAddress());
                }
            });
        }
    }
    private void hideKeyBoard() {
        KeyboardUtils.hideSoftInput(this);
    }

    private void onSave() {
       // The name is the only required field: a blank or whitespace-only name shows a toast and
       // nothing is sent. Contact, phone and after-sale text may be empty and are saved trimmed.
       if (TextUtils.isEmpty(mEtBaseName.getText().toString().trim())){
           toast(R.string.base_name_not_null);
       }else {
           // The form fields go into mBase, which already carries the loaded ID and any address
           // set through the dialog, so the whole Base is sent in one call.
           mBase.setBaseName(mEtBaseName.getText().toString().trim());
           mBase.setContact(mEtContact.getText().toString().trim());
           mBase.setCall(mEtContactPhone.getText().toString().trim());
           mBase.setAfterSalAgreement(mEtAfterSale.getText().toString().trim());

           showLoadingDialog();
           mBaseApiService.setBase(mBase, new OnResponseCallback<List<Base>>() {
               @Override
               public void success(List<Base> list) {
                   toast(R.string.save_success);
                   // An event carrying mBase is posted only when the saved base is the current
                   // user's base. Saving any other base just closes the screen.
                   if (mBase.getBaseID().equals(GlobalVariables.share().getMyUser().getBaseID())){
                       postEvent(new Event(52,mBase));
                   }
                   dismissLoadingDialog();
                   // The screen closes only on success. On error it stays open with the form
                   // intact, so the user can retry.
                   finish();

               }

               @Override
               public void error(int code, String message) {
                   dismissLoadingDialog();
                   showErrorToast(code,message);
               }
           });
       }
    }

    /**
     * Used by both the first load and the switch dialog. Success replaces mBase with the returned
     * Base and refills the form; failure leaves mBase as it was and shows the error state.
     */
    private void requestBaseInfo(String baseID) {
        showLoadingDialog();
        mBaseApiService.requestBaseInfo(baseID, new OnResponseCallback<Base>() {
            @Override
            public void success(Base base) {
                showStateContent();
                dismissLoadingDialog();
                mBase = base ;
                showBaseInfo(base);

            }

            @Override
            public void error(int code, String message) {
                dismissLoadingDialog();
                showStateError();
                showErrorToast(code,message);
            }
        });
    }

    private void showBaseInfo(Base base) {
        String baseName = base.getBaseName();
        String province = base.getProvince();
        String city = base.getCity();
        String district = base.getDistrict();
        String mainAddress = base.getMainAddress();
        String contact = base.getContact();
        String call = base.getCall();
        String afterSalAgreement = base.getAfterSalAgreement();
        mEtBaseName.setText(baseName);
        // The address line joins province, city and district with no separators, then adds a space
        // and the street line. For example, P, C, D and S give "PCD S".
        mTvAddress.setText(province+city+district+" "+ mainAddress);
        mEtContact.setText(contact);
        mEtContactPhone.setText(call);
        mEtAfterSale.setText(afterSalAgreement);

    }

    @Override
    protected void fetchData() {
        // The loading state set here is cleared by showStateContent or showStateError inside
        // requestBaseInfo.
        super.fetchData();
        showStateLoading();
        requestBaseInfo(GlobalVariables.share().getMyUser().getBaseID());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mBaseApiService.cancelAll();
    }


}
