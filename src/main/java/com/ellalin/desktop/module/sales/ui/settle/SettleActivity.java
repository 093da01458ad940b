/*
 * Settlement screen for one sales sheet whose ID comes in the intent. The sheet is loaded
 * asynchronously, keeping its first header row, its goods and its pay items. For sheet type 1, the
 * pay items of its fill sheet are loaded before the receipt and settle fragments are added. Back
 * presses and NFC employee cards are published to activity-scoped ViewModels instead of being
 * handled here.
 */
package com.ellalin.desktop.module.sales.ui.settle;

import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProviders;

import com.ellalin.android.common.utils.GsonUtils;
import com.ellalin.android.componentlib.callback.OnResponseCallback;
import com.ellalin.android.componentlib.ui.BaseActivity;
import com.ellalin.android.componentlib.ui.widget.commontopbar.CommonTopBar;
import com.ellalin.desktop.R;
import com.ellalin.desktop.bean.nfc.EmployeeCard;
import com.ellalin.desktop.bean.possal.GoodsSkuItems;
import com.ellalin.desktop.bean.possal.PayItems;
import com.ellalin.desktop.bean.possal.PosSheet;
import com.ellalin.desktop.common.utils.TimeUtils;
import com.ellalin.desktop.module.sales.dataentity.SheetEntity;
import com.ellalin.desktop.module.sales.dbservice.PayItemsDBService;
import com.ellalin.desktop.module.sales.dbservice.PosSalDBService;
import com.ellalin.desktop.module.sales.ui.salsheet.SalSheetFragment;
import com.ellalin.desktop.module.sales.ui.settledialog.SettleFragment;
import com.ellalin.desktop.module.sales.viewmodel.ClickEventViewModel;
import com.ellalin.desktop.module.sales.viewmodel.EmployeeCardViewModel;
import com.ellalin.desktop.utils.NfcUtils;

import java.util.List;

public class SettleActivity extends BaseActivity {

    private CommonTopBar mCtbHeader;

    private String mSheetId;
    private ClickEventViewModel mClickEventViewModel;
    /**
     * Read from the intent extra data1; it stays false when that extra is absent, and it is passed
     * on to SettleFragment.
     */
    private boolean isException;
    private FragmentManager mFragmentManager;
    private SettleFragment mSettleFragment;
    private SalSheetFragment mSalSheetFragment;

    /**
     * 本单数据
     */
    private PosSheet mSheet;
    /**
     * 付款方式
     */
    private List<PayItems> mPayItemsList;
    /**
     * 商品数据
     */
    private List<GoodsSkuItems> mSkuItemsList;
    /**
     * 对应填充单付款方式
     */
    private List<PayItems> mFillPayItemsList;

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_settle);
    }

    @Override
    public void initView() {
        mCtbHeader = getView(R.id.ctb_header);
        mCtbHeader.setTopbarTitle(R.string.settlement);
    }

    @Override
    public void initData() {
        mClickEventViewModel = ViewModelProviders.of(this).get(ClickEventViewModel.class);
        Intent intent = getIntent();
        if(intent != null){
            // A missing ID leaves mSheetId null, so requestSheetData loads nothing and no
            // fragments are ever added.
            mSheetId = intent.getStringExtra("data");
            isException = intent.getBooleanExtra("data1",false);
        }
        requestSheetData();
    }

    @Override
    public void initEvent() {
        mCtbHeader.setOnBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Here "this" is the anonymous click listener, not the activity, which differs
                // from the null that the hardware back key posts.
                mClickEventViewModel.setItem(this);
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode == KeyEvent.KEYCODE_BACK){
            // This key is reported as a null item, and super.onKeyDown is not called for it.
            mClickEventViewModel.setItem(null);
            //禁用返回功能
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void initFragment() {
        mFragmentManager = getSupportFragmentManager();
        // Runs only after all the needed data has arrived. mSheet can still be null if the sheet
        // table came back empty.
        mSalSheetFragment = SalSheetFragment.newInstance(mSheet, mSkuItemsList, mPayItemsList);
        mSettleFragment = SettleFragment.newInstance(mSheet, mSkuItemsList, mPayItemsList, mFillPayItemsList ,isException);
        //添加小票和结算界面
        mFragmentManager.beginTransaction().add(R.id.fl_sheet, mSalSheetFragment).commit();
        // Two separate transactions, each committed asynchronously, fill the receipt container and
        // the settle container.
        mFragmentManager.beginTransaction().add(R.id.fl_settle,mSettleFragment).commit();
    }

    private void requestSheetData() {
        if(!TextUtils.isEmpty(mSheetId)){
            PosSalDBService posSalDBService = new PosSalDBService();
            posSalDBService.getSheetEntity(mSheetId, new OnResponseCallback<SheetEntity>() {
                @Override
                public void success(SheetEntity data) {
                    //单据日期不可编辑时默认为当日
                    List<PosSheet> posSheetList = data.getTable1();
                    // A null or empty sheet table leaves mSheet null, which also skips the fill
                    // lookup below.
                    if(posSheetList != null && !posSheetList.isEmpty()){
                        mSheet = posSheetList.get(0);
                        if(!mSheet.getIsEditSheetDate()){
                            mSheet.setSheetDate(TimeUtils.today());
                        }
                    }
                    //商品列表数据
                    mSkuItemsList = data.getTable2();
                    //付款方式
                    mPayItemsList = data.getTable3();
                    // Type 1 sheets need the fill sheet's pay items first, so fragment creation
                    // waits for that second load. Every other type, and a null sheet, builds the
                    // fragments at once.
                    if(mSheet != null && mSheet.getSheetType() == 1){
                        requestPayItemsListByFill();
                    }else{
                        initFragment();
                    }
                }

                @Override
                public void error(int code, String msg) {
                    // On failure only the error is shown, and no fragments are added.
                    SettleActivity.this.showError(code,msg);
                }
            });
        }
    }

    private void requestPayItemsListByFill() {
        if(!TextUtils.isEmpty(mSheetId)){
            PayItemsDBService payItemsDBService = new PayItemsDBService();
            // mSheet is used without a guard here; this method is called only from the type 1
            // branch, where mSheet was already checked for null.
            payItemsDBService.getPayItemsListByFill(mSheet.getFillSheetID(), payItems -> {
                mFillPayItemsList = payItems;
                initFragment();
            });
        }
    }

    @Override
    public void onDestroy() {
        mFragmentManager = null;
        mSalSheetFragment = null;
        mSettleFragment = null;
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        onNfcEventResult(intent);
    }

    /**
     * 专用于处理员工卡时的事件
     */
    protected void onNfcEventResult(Intent intent) {
        // The tag text is parsed as JSON into an EmployeeCard, and an empty read is ignored. The
        // card goes to the activity-scoped ViewModel, which any observer of that ViewModel
        // receives.
        String card = NfcUtils.readNfcTag(intent);
        if(!TextUtils.isEmpty(card)){
            EmployeeCard fromJson = GsonUtils.fromJson(card, EmployeeCard.class);
            //分发员工卡数据
            ViewModelProviders.of(this).get(EmployeeCardViewModel.class).setEmployeeCard(fromJson);
        }
    }
}
