/*
 * Shows the result of a submitted purchase sheet and lets the user close it or print it again. It
 * displays the base name, the amount (masked when purchase prices are hidden), the goods count and
 * quantity, the creation time, the sheet id, and a status text chosen by submit type. afterCreate
 * looks up the views, reads the arguments and displays them, then wires the clicks. Display needs
 * both the views and the arguments, so this order matters. Closing dismisses the dialog first and
 * then notifies the optional close listener.
 */
package com.ellalin.desktop.module.dtb.ui;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ellalin.android.componentlib.callback.OnResponseCallback;
import com.ellalin.android.componentlib.ui.BaseDialogFragment;
import com.ellalin.desktop.R;
import com.ellalin.desktop.common.format.NumberFormatter;
import com.ellalin.desktop.common.utils.TimeUtils;
import com.ellalin.desktop.module.dtb.bean.DtbSheet;
import com.ellalin.desktop.module.print.bean.PrintSetItems;
import com.ellalin.desktop.module.print2.util.AutoPrintHelper;
import com.ellalin.desktop.utils.PriceUtils;

import java.util.List;

/**
 * 进货提交成功弹窗
 */
public class PurSheetSubmitSuccessDialog extends BaseDialogFragment {

    private TextView mTvShop, mTvSheetAmo,mTvSheetNo, mTvGoodsQua, mTvCreateDate, mTvSheetStatus;
    private TextView mTvClose, mTvPrint;
    private LinearLayout mLlClose;
    private DtbSheet mDtbSheet;
    private NumberFormatter mNumberFormatter;
    /**
     * 2 shows the not-checked status; any other value, including 0 when the argument is absent,
     * shows storage complete.
     */
    private int mSubmitType;
    private OnCloseSuccessPageListener mClosePageListener;

    /**
     * The sheet travels as a Parcelable argument and the submit type as an int.
     */
    public static PurSheetSubmitSuccessDialog newInstance(DtbSheet dtbSheet,int submitType) {
        Bundle args = new Bundle();
        args.putParcelable("data", dtbSheet);
        args.putInt("data1",submitType);
        PurSheetSubmitSuccessDialog fragment = new PurSheetSubmitSuccessDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        // initData reads views found by initView, so the order must be kept.
        initView();
        initData();
        initEvent();
    }

    private void initView() {
        mLlClose = getView(R.id.ll_close);
        mTvShop = getView(R.id.tv_base);
        mTvSheetAmo = getView(R.id.tv_sheet_amo);
        mTvGoodsQua = getView(R.id.tv_goods_qua);
        mTvCreateDate = getView(R.id.tv_create_time);
        mTvSheetNo = getView(R.id.tv_sheet_no);
        mTvClose = getView(R.id.tv_btn_close);
        mTvPrint = getView(R.id.tv_btn_print);
        mTvSheetStatus = getView(R.id.tv_sheet_status);
    }

    private void dismissDialog(){
        // Both close controls come here, so the listener fires once per close click.
        dismiss();
        if(mClosePageListener != null){
            mClosePageListener.onClose();
        }
    }

    private void initData() {
        getBundlerData();
        mNumberFormatter = NumberFormatter.share();
        showDtbSheetData();
    }

    private void initEvent() {
        mLlClose.setOnClickListener(v -> dismissDialog());
        mTvClose.setOnClickListener(v -> dismissDialog());
        mTvPrint.setOnClickListener(v -> rePrint());
    }

    private void getBundlerData() {
        Bundle bundle = getArguments();
        // Without arguments, mDtbSheet stays null, nothing is displayed and rePrint does nothing.
        if (bundle != null) {
            mDtbSheet = bundle.getParcelable("data");
            mSubmitType = bundle.getInt("data1");
        }
    }

    /**
     * 进货单二次打印
     */
    private void rePrint(){
        if(mDtbSheet != null){
            String sheetID = mDtbSheet.getSheetID();
            // Prints by sheet id under the PURDTBSHEET type. The success result is ignored, while
            // errors and print messages are shown as toasts.
            new AutoPrintHelper(mContext)
                    .enableV1AutoPrint(true)
                    .setPrintDataSource(0)
                    .setOnResponseCallback(new OnResponseCallback<List<PrintSetItems>>() {
                        @Override
                        public void success(List<PrintSetItems> bean) {
                        }

                        @Override
                        public void error(int errorCode, String errorMsg) {
                            toast(errorMsg);
                        }
                    })
                    .setOnPrintCallback(this::toast)
                    .startPrint("PURDTBSHEET", sheetID);
        }
    }

    private void showDtbSheetData(){
        if(mDtbSheet != null){
            // Submit type 2 means the sheet still awaits checking; any other value is shown as
            // stored.
            if(mSubmitType == 2){
                mTvSheetStatus.setText(R.string.dtb_sheet_no_check);
            }else{
                mTvSheetStatus.setText(R.string.putin_storage_complete);
            }
            mTvShop.setText(mDtbSheet.getCustImBaseName());
            //是否显示金额
            if (PriceUtils.isShowPurPrice()) {
                mTvSheetAmo.setText(mNumberFormatter.formatMoneyWithSymbol(mDtbSheet.getTotalAmo()));
            } else {
                mTvSheetAmo.setText("***");
            }
            // Goods count and formatted quantity, e.g. 3 goods and 12 pieces give "3款/12件" when
            // formatInt renders 12 as "12".
            String strGoodsNumAndQua = mDtbSheet.getCount() + "款/" + mNumberFormatter.formatInt(
                    mDtbSheet.getQua()) + "件";
            mTvGoodsQua.setText(strGoodsNumAndQua);
            // Reformats the creation time from yyyy/MM/dd HH:mm:ss to yyyy-MM-dd HH:mm, dropping
            // the seconds.
            mTvCreateDate.setText(TimeUtils.subHm(mDtbSheet.getCreatedDate(), "yyyy/MM/dd HH:mm:ss", "yyyy-MM-dd HH:mm"));
            mTvSheetNo.setText(mDtbSheet.getSheetID());
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_pur_sheet_submit_successful;
    }

    public interface OnCloseSuccessPageListener{
        void onClose();
    }

    /**
     * Optional; without it, closing only dismisses the dialog.
     */
    public void setOnCloseSuccessPageListener(OnCloseSuccessPageListener listener){
        mClosePageListener = listener;
    }
}
