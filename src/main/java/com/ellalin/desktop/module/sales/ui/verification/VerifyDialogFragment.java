/*
 * Runs a self-service verification of one sales sheet and shows the outcome in a fixed-size
 * dialog. newInstance stores the sheet id. initData reads it and, if present, requests the sheet
 * detail from PosSalApiService while a progress bar creeps forward. If the first row has dtbStatus
 * 0, the sheet is submitted through submitPosSalSheetDtbStatus; on success the bar is driven to
 * 100, and the success view appears once it gets there. Every other path ends in showSubmitFailed:
 * a missing id, an empty or already-handled sheet, or any request error. All pending requests are
 * cancelled in onDestroy.
 */
package com.ellalin.desktop.module.sales.ui.verification;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.ellalin.android.common.utils.DensityUtils;
import com.ellalin.android.componentlib.callback.OnResponseCallback;
import com.ellalin.android.componentlib.ui.BaseDialogFragment;
import com.ellalin.android.widget.qmui.QMUIProgressBar;
import com.ellalin.desktop.R;
import com.ellalin.desktop.bean.possal.PosSheet;
import com.ellalin.desktop.common.format.NumberFormatter;
import com.ellalin.desktop.common.utils.TimeUtils;
import com.ellalin.desktop.module.sales.apiservice.PosSalApiService;
import com.ellalin.desktop.module.sales.dataentity.SheetEntity;

import java.util.List;
import java.util.Random;

public class VerifyDialogFragment extends BaseDialogFragment {

    private static final String ARGS_SHEET_ID = "ARGS_SHEET_ID";
    private LinearLayout mLlClose;
    private TextView mTvConfirm;
    private TextView mTvTitle;
    private ImageView mIvStats;
    private TextView mTvStatus;
    private LinearLayout mLlVerifySheetId;
    private TextView mTvVerifySheetId;
    private FrameLayout mFlProgress;
    private QMUIProgressBar mProgressBar;
    private LinearLayout mLlSheetInfo;
    private TextView mTvSheetId;
    private TextView mTvSheetDate;
    private TextView mTvSheetCount;
    private TextView mTvSheetAmo;
    private TextView mTvSheetAmoUnit;
    private View mViewTitleBar;
    private TextView mTvFailedMessage;
    private NumberFormatter mNumberFormatter;
    private PosSalApiService mPosSalApiService;

    public static VerifyDialogFragment newInstance(String sheetId) {
        Bundle bundle = new Bundle();
        bundle.putString(ARGS_SHEET_ID, sheetId);

        VerifyDialogFragment dialog = new VerifyDialogFragment();
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_verify;
    }

    @Override
    public void onStart() {
        super.onStart();

        // 动态修改 Dialog 的大小
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Width is a fixed 700dp converted to pixels. Height is 90% of the screen height,
        // truncated by the cast, so a screen 1080 px high gives 972 px.
        params.width = DensityUtils.dp2px(mContext, 700f); // 宽度为 700 dp
        params.height = (int) (DensityUtils.getScreenHeight(mContext) * 0.9); // 高度为屏幕高度的 90%
        window.setAttributes(params);
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        // initView must come first, because initData can call showSubmitFailed at once, and that
        // writes to the views initView binds.
        initView();
        initEvent();
        initData();
    }

    private void initView() {
        mViewTitleBar = getView(R.id.view_title_bar);
        mTvTitle = getView(com.ellalin.android.componentservice.R.id.tv_title);
        mLlClose = getView(R.id.ll_close);
        mIvStats = getView(R.id.iv_status);
        mTvStatus = getView(R.id.tv_status);
        mTvFailedMessage = getView(R.id.tv_failed_message);
        mLlVerifySheetId = getView(R.id.ll_verify_sheet_id);
        mTvVerifySheetId = getView(R.id.tv_verify_sheet_id);
        mFlProgress = getView(R.id.fl_progress);
        mProgressBar = getView(R.id.progress_bar);
        mLlSheetInfo = getView(R.id.ll_sheet_info);
        mTvSheetId = getView(R.id.tv_sheet_id);
        mTvSheetDate = getView(R.id.tv_sheet_date);
        mTvSheetCount = getView(R.id.tv_sheet_count);
        mTvSheetAmoUnit = getView(R.id.tv_sheet_amo_unit);
        mTvSheetAmo = getView(R.id.tv_sheet_amo);
        mTvConfirm = getView(R.id.tv_confirm);
    }

    private void initEvent() {
        mLlClose.setOnClickListener(view -> dismiss());
        mTvConfirm.setOnClickListener(view -> dismiss());
    }

    /**
     * A missing Bundle and an empty or null id both end in the same failure message, and no
     * request is sent.
     */
    private void initData() {
        mPosSalApiService = new PosSalApiService();
        mNumberFormatter = NumberFormatter.share();
        mTvTitle.setText(R.string.self_help_verification);

        Bundle args = getArguments();
        if (args != null) {
            String sheetId = args.getString(ARGS_SHEET_ID);
            if (!TextUtils.isEmpty(sheetId)) {
                mTvVerifySheetId.setText(sheetId);
                requestPosSalSheetDtbStatus4Check(sheetId);
            } else {
                showSubmitFailed(null, getString(R.string.sheet_not_exist));
            }
        } else {
            showSubmitFailed(null, getString(R.string.sheet_not_exist));
        }
    }

    private void requestPosSalSheetDtbStatus4Check(String sheetId) {
        // The bar starts at a random value from 0 to 29, with a long duration passed to
        // setProgress, so it keeps moving while the detail request is pending. It is set to its
        // end only after a successful submit.
        Random random = new Random();
        int progress = random.nextInt(30);
        mProgressBar.setProgress(progress, 16000);
        mPosSalApiService.requestSheetDetail(sheetId, new OnResponseCallback<SheetEntity>() {
            @Override
            public void success(SheetEntity data) {
                // Only the first row of table1 is checked. An empty or null table is treated as a
                // sheet that does not exist.
                List<PosSheet> table1 = data.getTable1();

                if (table1 != null && !table1.isEmpty()) {
                    PosSheet sheet = table1.get(0);
                    // dtbStatus 0 is the only value that leads to a submit. Any other value fails
                    // with the already-verified message and still shows the sheet's info.
                    if (sheet.getDtbStatus() == 0) {
                        // 未提交
                        submitRetailSheetStatus(sheet);
                    } else {
                        // 已提交
                        showSubmitFailed(sheet, getString(R.string.sheet_has_been_verified));
                    }
                } else {
                    showSubmitFailed(null, getString(R.string.sheet_not_exist));
                }
            }

            @Override
            public void error(int code, String msg) {
                // A failed detail request shows the server message with no sheet info, since no
                // sheet was read.
                showSubmitFailed(null, msg);
            }
        });
    }

    private void submitRetailSheetStatus(PosSheet sheet) {
        String sheetID = sheet.getSheetID();
        // The sheet id and this fixed type make up the whole submit request, and the type value is
        // passed to the API as it is.
        int type = 2;
        mPosSalApiService
                .submitPosSalSheetDtbStatus(sheetID, type, new OnResponseCallback<PosSheet>() {
                    @Override
                    public void success(PosSheet data) {
                        // Success is not shown here directly. The bar is sent to 100, and the text
                        // generator, called as the bar updates, shows the success view once the
                        // value reaches the maximum.
                        mProgressBar.setProgress(100, 700);
                        mProgressBar.setQMUIProgressBarTextGenerator((progressBar, value, maxValue) -> {
                            // The generator may be called more than once at the maximum.
                            // showSubmitSucceed only sets views, so repeating it leaves the same
                            // state.
                            if (value >= maxValue) {
                                showSubmitSucceed(sheet);
                            }
                            return null;
                        });
                    }

                    @Override
                    public void error(int code, String msg) {
                        // A failed submit still shows the sheet read earlier, next to the server
                        // message.
                        showSubmitFailed(sheet, msg);
                    }
                });
    }

    private void showSubmitSucceed(PosSheet sheet) {
        // The same views as in showSubmitFailed are toggled: the id line and progress are hidden
        // and the status icon is shown. The failure message view is not touched here.
        mViewTitleBar.setVisibility(View.VISIBLE);
        mLlVerifySheetId.setVisibility(View.GONE);
        mIvStats.setVisibility(View.VISIBLE);
        mFlProgress.setVisibility(View.GONE);
        showSheetInfo(sheet);
        mIvStats.setImageResource(R.drawable.global_correct_default);
        mTvStatus.setText(R.string.verify_succeed);
        mTvStatus.setTextColor(ContextCompat.getColor(mContext, R.color.green_4EB420));
        mTvConfirm.setVisibility(View.VISIBLE);
        mTvConfirm.setTextColor(ContextCompat.getColor(mContext, R.color.black));
        mTvConfirm.setBackgroundResource(R.drawable.shape_round_corner_primary_solid);
        mTvConfirm.setText(R.string.pos_sheet_complete);
    }

    private void showSheetInfo(PosSheet sheet) {
        mLlSheetInfo.setVisibility(View.VISIBLE);
        mTvSheetId.setText(sheet.getSheetID());
        // The count is formatted as an integer into the qua_x_hint text, and the currency symbol
        // goes to its own view beside the formatted amount.
        mTvSheetDate.setText(TimeUtils.subDate(sheet.getCreatedDate(), "yyyy-MM-dd HH:mm:ss"));
        mTvSheetCount.setText(mContext.getString(R.string.qua_x_hint,
                mNumberFormatter.formatInt(sheet.getCount())));
        mTvSheetAmoUnit.setText(NumberFormatter.share().getCurrencySymbol());
        mTvSheetAmo.setText(mNumberFormatter.formatMoney(sheet.getAmo()));
    }

    private void showSubmitFailed(PosSheet sheet, String msg) {
        mViewTitleBar.setVisibility(View.VISIBLE);
        mLlVerifySheetId.setVisibility(View.GONE);
        mIvStats.setVisibility(View.VISIBLE);
        mFlProgress.setVisibility(View.GONE);
        mTvFailedMessage.setVisibility(View.VISIBLE);
        mTvFailedMessage.setText(msg);

        if (sheet != null) {
            showSheetInfo(sheet);
        } else {
            // INVISIBLE rather than GONE keeps the sheet info's space in the layout when no sheet
            // is known.
            mLlSheetInfo.setVisibility(View.INVISIBLE);
        }

        mIvStats.setImageResource(R.drawable.global_failure_default);
        mTvStatus.setText(R.string.verify_failed);
        mTvStatus.setTextColor(ContextCompat.getColor(mContext, R.color.red_FF4747));
        mTvConfirm.setVisibility(View.VISIBLE);
        // The confirm button is restyled grey with the back text. It still only dismisses, as
        // wired in initEvent.
        mTvConfirm.setTextColor(ContextCompat.getColor(mContext, R.color.grey_858585));
        mTvConfirm.setBackgroundResource(R.drawable.shape_round_corner_gray_stroke);
        mTvConfirm.setText(R.string.back);
    }

    @Override
    public void onDestroy() {
        mPosSalApiService.cancelAll();
        super.onDestroy();
    }
}
