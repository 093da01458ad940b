/*
 * Shows the result of a finished sale: the amount due, the amount paid and the change, all read
 * from the PosSheet that getInstance puts into the arguments. Both close controls go through
 * dismissDialog, which also notifies the listener. The print button chooses between server-side
 * and local print data depending on offline state, the presence of a VIP ID and a system
 * parameter. It then starts printing that sheet. A "close next time" checkbox is saved under the
 * key "nextClose" whenever it changes.
 */
package com.ellalin.desktop.module.sales.ui.successstatus;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ellalin.android.common.store.Remember;
import com.ellalin.android.componentlib.callback.OnResponseCallback;
import com.ellalin.android.componentlib.ui.BaseDialogFragment;
import com.ellalin.desktop.GlobalVariables;
import com.ellalin.desktop.R;
import com.ellalin.desktop.bean.config.SysParams;
import com.ellalin.desktop.bean.possal.PosSheet;
import com.ellalin.desktop.common.format.NumberFormatter;
import com.ellalin.desktop.enumconstants.SysParamsType;
import com.ellalin.desktop.module.print.apiservice.PrintDataService;
import com.ellalin.desktop.module.print.bean.PrintSetItems;
import com.ellalin.desktop.module.print2.util.AutoPrintHelper;
import com.ellalin.desktop.module.sales.calcbiz.BizCalculator;

import java.util.List;

/**
 * 交易成功提示框
 */
public class SuccessStatusDialog extends BaseDialogFragment {

    /**
     * close
     */
    private TextView mTvClose;
    /**
     * print
     */
    private TextView mTvPrint;
    /**
     * close
     */
    private LinearLayout mLlClose;
    /**
     * 应收
     */
    private TextView mTvRecAmo;
    /**
     * 实收
     */
    private TextView mTvActualAmo;
    /**
     * 找零
     */
    private TextView mTvGiveRechangeAmo;
    /**
     * 下次直接关闭
     */
    private LinearLayout mLlNextClose;
    /**
     * Initial state is read from Remember in initView; each later change is written back at once.
     */
    private CheckBox mCbNextClose;

    private OnCloseSuccessPageListener mClosePageListener;

    /**
     * Set only from the arguments in initData, and read again by print.
     */
    private PosSheet mSheet;
    private NumberFormatter mNumberFormatter;

    /**
     * The sheet travels as a Parcelable under "data", which initData reads back; creating the
     * dialog any other way leaves mSheet unset.
     */
    public static SuccessStatusDialog getInstance(PosSheet sheet) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("data", sheet);
        SuccessStatusDialog dialog = new SuccessStatusDialog();
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_success_status;
    }

    /**
     * initView runs first because initData writes into the views. It also sets the checkbox before
     * initEvent attaches its listener, so restoring the saved value does not write it back.
     */
    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        initView();
        initData();
        initEvent();
    }

    private void initEvent() {
        mLlClose.setOnClickListener(v -> dismissDialog());

        mTvClose.setOnClickListener(v -> dismissDialog());

        mTvPrint.setOnClickListener(v -> print());

        mCbNextClose.setOnCheckedChangeListener((buttonView, isChecked) -> Remember.putBoolean("nextClose", isChecked));

        // Tapping the whole row toggles the box, which in turn triggers the saving listener.
        mLlNextClose.setOnClickListener(v -> mCbNextClose.setChecked(!mCbNextClose.isChecked()));
    }

    /**
     * Public so a caller can close the dialog the same way the buttons do, with the listener
     * notified.
     */
    public void dismissDialog() {
        dismiss();
        if (mClosePageListener != null) {
            mClosePageListener.onClose();
        }
    }

    private void initData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            mSheet = bundle.getParcelable("data");
            // With no sheet, the amount views keep their layout defaults.
            if (mSheet == null) {
                return;
            }

            mNumberFormatter = NumberFormatter.share();

            // 应收
            mTvRecAmo.setText(mNumberFormatter.formatUnitPriceWithSymbol(mSheet.getTotalAmo()));
            // 实收
            mTvActualAmo.setText(mNumberFormatter.formatUnitPriceWithSymbol(mSheet.getPayAmo()));

            // 找零
            if (TextUtils.isEmpty(mNumberFormatter.formatUnitPriceWithSymbol(mSheet.getChangeAmo()))) {
                BizCalculator bizCalculator = new BizCalculator();
                String changeAmo = bizCalculator.getAmoCalculator().subtract(mSheet.getPayAmo(), mSheet.getTotalAmo());
                mTvGiveRechangeAmo.setText(mNumberFormatter.formatUnitPriceWithSymbol(changeAmo));
            } else {
                mTvGiveRechangeAmo.setText(mNumberFormatter.formatUnitPriceWithSymbol(mSheet.getChangeAmo()));
            }
        }
    }

    private void initView() {
        mTvClose = getView(R.id.tv_btn_close);
        mTvPrint = getView(R.id.tv_btn_print);
        mLlClose = getView(R.id.ll_close);
        mTvRecAmo = getView(R.id.tv_success_rec_amo);

        mTvActualAmo = getView(R.id.tv_success_actual_rec_amo);

        mTvGiveRechangeAmo = getView(R.id.tv_success_give_change_amo);

        mLlNextClose = getView(R.id.ll_next_close);
        mCbNextClose = getView(R.id.cb_next_close);
        mCbNextClose.setChecked(Remember.getBoolean("nextClose", false));
    }

    private void print() {
        String vipID = mSheet.getVipID();

        SysParams preventNegativeStockSys2Param = GlobalVariables.share()
                .getSysParams(SysParamsType.AllowNegativeStock);

        PrintDataService.getPrintVersion();
        // 0 is the default. It becomes 1 only when the app is offline, the sheet has no VIP ID and
        // the AllowNegativeStock parameter reads true.
        int printDataSource = 0;
        if (GlobalVariables.share().isOffline() && TextUtils.isEmpty(vipID)) {
            // 离线且不是会员单，打印数据从local获取
            boolean isAllow = preventNegativeStockSys2Param.value2Boolean();
            if (isAllow) {
                printDataSource = 1;
            }
        }

        // Source 0 prints by the server's sheet ID, and source 1 by the local sheet ID.
        String sheetID = 0 == printDataSource ? mSheet.getServerSheetID() : mSheet.getSheetID();
        AutoPrintHelper printHelper = new AutoPrintHelper(mContext);
        // Successful print-setting loads are ignored. Errors from loading settings and from
        // printing are both shown as toasts.
        printHelper.enableV1AutoPrint(true)
            .setPrintDataSource(printDataSource)
            .setOnResponseCallback(new OnResponseCallback<List<PrintSetItems>>() {
                @Override
                public void success(List<PrintSetItems> items) {
                }

                @Override
                public void error(int errorCode, String message) {
                    toast(message);
                }
            })
            .setOnPrintCallback(errorMsg -> {
                toast(errorMsg);
            }).startPrint("POSSALSHEET", sheetID);
    }

    /**
     * Receives onClose from dismissDialog, which both close controls use.
     */
    public void setOnCloseSuccessPageListener(OnCloseSuccessPageListener listener) {
        this.mClosePageListener = listener;
    }

    public interface OnCloseSuccessPageListener {
        void onClose();
    }
}
