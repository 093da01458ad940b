/*
 * Lists card coupons with filters for search text, coupon type and enabled status, and lets each
 * row open its detail or be edited, enabled, disabled or deleted. Every filter change stores its
 * value in a field and calls requestList. requestList always sends the current mSearchStr,
 * mSelectFilerType and mCouponStatus together, so the filters combine. The first successful
 * response also supplies the type list, from which the type popup is built once with an "all"
 * entry in front. Screens that return RESULT_OK trigger a reload through onActivityResult.
 */
package com.ellalin.desktop.module.coupon.ui.list;

import android.content.Intent;
import android.os.Parcelable;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ellalin.android.componentlib.api.DataEntity1;
import com.ellalin.android.componentlib.api.DataEntity2;
import com.ellalin.android.componentlib.callback.OnResponseCallback;
import com.ellalin.android.componentlib.dataservice.NetworkStatus;
import com.ellalin.android.componentlib.router.Router;
import com.ellalin.android.componentlib.ui.BaseActivity;
import com.ellalin.android.componentlib.ui.widget.commontopbar.CommonTopBar;
import com.ellalin.android.componentlib.ui.widget.statusview.NetWorkErrorView;
import com.ellalin.desktop.R;
import com.ellalin.desktop.common.textwatcher.ScannerTextWatcher;
import com.ellalin.desktop.common.utils.KeyboardUtils;
import com.ellalin.desktop.module.coupon.apiservice.CouponApiService;
import com.ellalin.desktop.module.coupon.bean.Coupon;
import com.ellalin.desktop.module.coupon.ui.addcoupontemplate.CouponAddTemplateDialog;
import com.ellalin.desktop.module.coupon.ui.detail.bean.CardCoupon;
import com.ellalin.desktop.module.coupon.ui.list.adapter.CardCouponManageAdapter;
import com.ellalin.desktop.module.coupon.ui.list.adapter.CardCouponSelectRvAdapter;
import com.ellalin.desktop.module.coupon.ui.list.bean.CardCouponType;
import com.ellalin.desktop.module.coupon.ui.newcoupon.NewCouponActivity;
import com.ellalin.desktop.ui.widget.FilterSwitchView;
import com.ellalin.desktop.ui.widget.RVPopupWindow;
import com.ellalin.desktop.ui.widget.segment.SegmentedGroup;
import com.ellalin.utils.android.SizeUtils;

import java.util.ArrayList;
import java.util.List;

public class CardCouponManageActivity extends BaseActivity {

    /**
     * Distinct request codes that onActivityResult uses to tell which screen returned.
     */
    private static final int REQUEST_JUMP_DETAIL_CODE = 2561;
    private static final int REQUEST_JUMP_EDIT_CODE = 2562;
    public static final int REQUEST_NEW_COUPON_CODE = 2563;

    private CouponApiService mApiService;

    /**
     * String forms of the status constants, "0" and "1", used as mCouponStatus values for the
     * status filter.
     */
    private static final String COUPON_DISABLE_STAUTS = CardCouponStatus.DISABLE + "";
    private static final String COUPON_ENABLE_STAUTS = CardCouponStatus.ENABLE + "";

    private FilterSwitchView mFsvType;

    /***********************筛选类型弹窗相关参数***********************/
    /* 筛选类型弹窗 */
    private RVPopupWindow mPWType;

    private CommonTopBar mCtbHeader;
    private TextView mTvAdd;
    private RecyclerView mRvList;
    private CardCouponManageAdapter mCardCouponAdapter;
    private EditText mEtSearch;
    private TextView mTvSearch;
    private RadioButton mRbStatusAll, mRbStatusEnable, mRbStatusDisable;
    private SegmentedGroup mSgStatus;
    /**
     * An empty string means no status filter; otherwise it holds "0" or "1" from the constants
     * above.
     */
    private String mCouponStatus;

    /**
     * Filled only once, by the first successful list response, and always starting with the "all"
     * entry.
     */
    private List<CardCouponType> mCardCouponTypeList;
    /**
     * ID of the selected type, sent with each list request. It is null until a type is picked, and
     * it becomes the empty ID of the "all" entry once that entry is picked.
     */
    private String mSelectFilerType;
    private CardCouponType mCardCouponType = null;
    /* 选中的搜索内容 */
    private String mSearchStr;

    private CouponAddTemplateDialog mCouponAddTemplateDialog;

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_card_coupon_manage);
    }

    @Override
    public void initView() {
        mCtbHeader = getView(R.id.ctb_header);
        mEtSearch = getView(R.id.et_search);
        mTvSearch = getView(R.id.tv_search);
        mTvAdd = getView(R.id.tv_add_card_coupon);
        mRvList = getView(R.id.rv_card_coupon);
        mRvList.setLayoutManager(new LinearLayoutManager(this));
        mFsvType = getView(R.id.fsv_card_coupon_type);
        mCtbHeader.setTopbarTitle(R.string.coupon_manager);

        mSgStatus = getView(R.id.sg_clogin_status);
        mRbStatusAll = getView(R.id.rb_status_all);
        mRbStatusEnable = getView(R.id.rb_status_enable);
        mRbStatusDisable = getView(R.id.rb_status_disable);
    }

    @Override
    public void initData() {
        mApiService = new CouponApiService();
        // Starts with no status filter, the same value that the all option sets.
        mCouponStatus = "";
        mCardCouponTypeList = new ArrayList<>();
        mCardCouponAdapter = new CardCouponManageAdapter(new ArrayList<>());
        mCardCouponAdapter.bindToRecyclerView(mRvList);
        // Runs 100 ms later on the EditText's message queue, after the current setup pass has
        // finished.
        mEtSearch.postDelayed(() -> KeyboardUtils.hideSoftInput(mEtSearch), 100);
        fetchData();
    }

    @Override
    protected void fetchData() {
        super.fetchData();
        requestList();
    }

    /**
     * 查询列表
     */
    private void requestList() {
        // Every call sends the same fixed arguments around the three filter fields, and those
        // fields may be null or empty before the user sets them.
        mApiService.requestCardCouponList(1000, 1, mSearchStr, mSelectFilerType, mCouponStatus, "0", new OnResponseCallback<DataEntity2<CardCouponType, Coupon>>() {
            @Override
            public void success(DataEntity2<CardCouponType, Coupon> data) {
                List<CardCouponType> list = data.getTable1();
                // The type list is built only while mCardCouponTypeList is empty. Because the
                // "all" entry is always added, later responses never rebuild the popup, even if
                // their type list differs.
                if (mCardCouponTypeList.isEmpty()) {
                    if (list != null && !list.isEmpty()) {
                        mCardCouponTypeList.addAll(list);
                    }
                    // The "all" entry carries an empty ID, so picking it sets mSelectFilerType to
                    // "" rather than null.
                    CardCouponType allCardCouponType = new CardCouponType("", getString(R.string.all));
                    mCardCouponTypeList.add(0, allCardCouponType);
                    initLevelValueFilter(mCardCouponTypeList);
                }

                List<Coupon> table2 = data.getTable2();
                // getTable2 must not return null. An empty result empties the rows as well.
                if (table2.isEmpty()) {
                    mCardCouponAdapter.setNewData(table2);
                    showStateEmpty();
                } else {
                    // cancleSelected runs only when rows arrive; an empty result just swaps in the
                    // empty list.
                    mCardCouponAdapter.cancleSelected();
                    mCardCouponAdapter.setNewData(table2);
                    showStateContent();
                }
            }

            @Override
            public void error(int code, String m) {
                showErrorToast(m);
                showStateError();
                // Only for this code is the network error view's message replaced with the server
                // text. The view is taken from index 1 of the state view, and this step is skipped
                // when either lookup gives nothing.
                if (code == NetworkStatus.NETWORK_INTERFACE_NO_EXIST) {
                    NetWorkErrorView view = null;
                    if (getStateView() != null) {
                        view = (NetWorkErrorView) getStateView().getView(1);
                    }
                    if (view != null) {
                        view.setErrorMsg(m);
                    }
                }
            }
        });
    }

    private void initLevelValueFilter(List<CardCouponType> typeList) {
        mPWType = new RVPopupWindow(this);
        // The popup list is 182 dp wide, converted to pixels for this screen's density.
        mPWType.setRVWidth(SizeUtils.dp2px(this, 182));
        mFsvType.setSwitchName(getString(R.string.type_hint));
        // The switch label shows "all" only when no type has been chosen; a chosen type keeps the
        // name set by the selection listener.
        if (TextUtils.isEmpty(mSelectFilerType)) {
            mFsvType.setSwitchValue(getString(R.string.all));
        }
        mFsvType.bindDialog(mPWType);
        initLevelValueDialog(typeList);
    }

    private void initLevelValueDialog(List<CardCouponType> typeList) {
        CardCouponSelectRvAdapter adapter = new CardCouponSelectRvAdapter();
        // Picking a type records it in two places: as mCardCouponType, used to mark the selection
        // if the dialog adapter is rebuilt, and as the ID filter. The listener then shows the
        // type's name, reloads the list and toggles the switch view.
        adapter.setOnSelectItemListener(accmCoupon -> {
            mCardCouponType = new CardCouponType(accmCoupon.getID(), accmCoupon.getName());
            mSelectFilerType = accmCoupon.getID();
            mFsvType.setSwitchValue(accmCoupon.getName());
            requestList();
            mFsvType.toggle();
            return true;
        });
        if (mCardCouponType != null) {
            adapter.setSelectedAccount(mCardCouponType);
        }
        adapter.setNewData(typeList);
        mPWType.setAdapter(adapter);
    }

    @Override
    public void initEvent() {

        mCtbHeader.setOnBackListener(view -> finish());

        // A new dialog instance is created on every tap, replacing the stored reference that
        // onActivityResult dismisses.
        mTvAdd.setOnClickListener(view -> {
                            mCouponAddTemplateDialog = null;
                            mCouponAddTemplateDialog = CouponAddTemplateDialog.newInstance();
                            mCouponAddTemplateDialog.show(getSupportFragmentManager(), TAG);
                });

        // A scanner result sets the search text directly from the barcode, while the search button
        // reads the field's current text. Both then go through requestSearchOperate.
        mEtSearch.addTextChangedListener(new ScannerTextWatcher(mEtSearch) {
            @Override
            public void onScanResult(String barcode) {
                mSearchStr = barcode;
                requestSearchOperate();
            }
        });

        mTvSearch.setOnClickListener(view -> {
            mSearchStr = mEtSearch.getText().toString();
            requestSearchOperate();
        });

        mCardCouponAdapter.setOnItemClickListener(new CardCouponManageAdapter.OnItemClickListener() {

            @Override
            public void setOnHasCouponDetailClickListener(Coupon accmCoupon) {
                Router.route("/com/act/coupon/detaillist").withString("data", accmCoupon.getCardID()).navigation();
            }

            @Override
            public void setOnDetailClickListener(Coupon accmCoupon) {
                // The detail screen receives the card ID and the received count and is started for
                // a result, so returning with RESULT_OK reloads the list.
                Router.route("/com/act/coupon/detail").withString("data", accmCoupon.getCardID())
                        .withString("data1", accmCoupon.getReceivedCount()).navigation(CardCouponManageActivity.this, REQUEST_JUMP_DETAIL_CODE);
            }

            @Override
            public void setOnStopListener(Coupon accmCoupon) {
                requestUnableStatus(accmCoupon);
            }

            @Override
            public void setOnEnableListener(Coupon accmCoupon) {
                requestAbleStatus(accmCoupon);
            }

            @Override
            public void setOnEditClickListener(Coupon accmCoupon) {
                // Edit opens NewCouponActivity with the card type under "data", the coupon itself
                // as a Parcelable under "data1" and the number 2 under "data2". The list reloads
                // on RESULT_OK.
                Intent intent = new Intent();
                intent.setClass(CardCouponManageActivity.this, NewCouponActivity.class);
                intent.putExtra("data", accmCoupon.getCardType());
                intent.putExtra("data1", (Parcelable) accmCoupon);
                intent.putExtra("data2", 2);
                startActivityForResult(intent, REQUEST_JUMP_EDIT_CODE);
            }

            @Override
            public void setOnDeleteClickListener(Coupon accmCoupon) {
                requestDeleteMethod(accmCoupon);
            }
        });

        mSgStatus.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // Every status change goes through fetchData, so the list reloads with the other
                // filters unchanged.
                switch (i) {
                    case R.id.rb_status_all:
                        mCouponStatus = "";
                        break;
                    case R.id.rb_status_enable:
                        mCouponStatus = COUPON_ENABLE_STAUTS;
                        break;
                    case R.id.rb_status_disable:
                        mCouponStatus = COUPON_DISABLE_STAUTS;
                        break;
                }
                fetchData();
            }
        });
    }

    /**
     * 单个停用券类
     */
    private void requestUnableStatus(Coupon accmCoupon) {
        // A status change passes the target status as the operate code: DISABLE becomes "0" here
        // and ENABLE becomes "1" below.
        requestStatusOperate(accmCoupon, String.valueOf(CardCouponStatus.DISABLE));
    }

    /**
     * 单个启用券类
     */
    private void requestAbleStatus(Coupon accmCoupon) {
        requestStatusOperate(accmCoupon, String.valueOf(CardCouponStatus.ENABLE));
    }

    /**
     * 单个启用券类
     */
    private void requestEnableStatus(Coupon accmCoupon) {
        requestStatusOperate(accmCoupon, String.valueOf(CardCouponStatus.ENABLE));
    }

    /**
     * 单个券类 启用停用的方法
     */
    private void requestStatusOperate(Coupon accmCoupon, final String operateCode) {
        //操作（删除：1 启用停用：0）
        showLoadingDialog();
        String couponId = accmCoupon.getCardID();
        // The third argument "0" marks this call as a status change; requestDeleteMethod passes
        // "1" to the same call.
        mApiService.requestOperateCardCoupon(couponId, operateCode, "0", new OnResponseCallback<DataEntity1<CardCoupon>>() {
            @Override
            public void success(DataEntity1<CardCoupon> data) {
                mCardCouponAdapter.cancleSelected();
                // Only an operate code equal to "1" gets the enable message, and any other code is
                // reported as stopped. The list is then reloaded rather than patched locally.
                if (String.valueOf(CardCouponStatus.ENABLE).equals(operateCode)) {
                    toast(getString(R.string.card_coupon_enable_success));
                } else {
                    toast(getString(R.string.stop_success));
                }
                dismissLoadingDialog();
                requestList();
            }

            @Override
            public void error(int code, String m) {
                // On failure the loading dialog closes and the server message is shown, with the
                // list left as it was.
                dismissLoadingDialog();
                toast(m);
            }
        });
    }

    private void requestDeleteMethod(Coupon couponBean) {

        String couponId = couponBean.getCardID();
        //操作（删除：1 启用停用：0）
        String couponOperateStatus = String.valueOf(couponBean.getStatus());
        mApiService.requestOperateCardCoupon(couponId, couponOperateStatus, "1", new OnResponseCallback<DataEntity1<CardCoupon>>() {
            @Override
            public void success(DataEntity1<CardCoupon> data) {
                dismissLoadingDialog();
                toast(R.string.delete_success);
                // The deleted coupon is removed from the adapter's data locally instead of
                // reloading, so the other rows and filters stay as they were.
                mCardCouponAdapter.getData().remove(couponBean);
                mCardCouponAdapter.notifyDataSetChanged();
            }

            @Override
            public void error(int code, String m) {
                toast(m);
            }
        });
    }

    private void requestSearchOperate() {
        // Hides the keyboard and shows the loading state before the request, because requestList
        // itself does not show one.
        KeyboardUtils.hideSoftInput(mEtSearch);
        showStateLoading();
        requestList();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK are ignored, so a cancelled detail or edit screen leaves
        // the list as it was.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_JUMP_DETAIL_CODE:
                    fetchData();
                    break;
                case REQUEST_JUMP_EDIT_CODE:
                    fetchData();
                    break;
                default:
                    // Any other request code also closes the add-template dialog if one was
                    // created, then reloads.
                    if (mCouponAddTemplateDialog != null) {
                        mCouponAddTemplateDialog.dismiss();
                    }
                    fetchData();
                    break;
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Reloads using whatever search, type and status values the fields still hold.
        fetchData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The single CouponApiService created in initData is shared by every request here, so one
        // cancelAll call covers them all.
        mApiService.cancelAll();
    }
}
