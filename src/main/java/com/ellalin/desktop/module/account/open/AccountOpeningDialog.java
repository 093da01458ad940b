/*
 * Shows a dialog that guides a merchant through opening a payment account. Its layout depends on
 * one of five account statuses and on two account kinds: type 8, whose requests and strings are
 * Alipay-named, and every other type, whose counterparts are WeChat-named. newInstance stores an
 * EntAccount in the fragment arguments, and afterCreate binds the views, reads the account back,
 * chooses a layout and then wires the close and "already signed" clicks. Depending on status, the
 * dialog shows a QR code generated from the account URL, an audit view, or a signing view whose
 * details and confirmation come from FinanceDataService requests keyed by the business code. A
 * four-step progress bar is coloured step by step, and dismiss() notifies an optional listener
 * first.
 */
package com.ellalin.desktop.module.account.open;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.ellalin.android.common.utils.DensityUtils;
import com.ellalin.android.componentlib.callback.OnBankResponseCallback;
import com.ellalin.android.componentlib.common.imageloader.InfinityImageLoader;
import com.ellalin.android.componentlib.ui.BaseDialogFragment;
import com.ellalin.barcode.dimenscode.QRCodeFactory;
import com.ellalin.desktop.R;
import com.ellalin.desktop.module.account.bean.AccountApplyInfo;
import com.ellalin.desktop.module.account.dataservice.FinanceDataService;
import com.ellalin.desktop.module.sales.bean.EntAccount;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Built only through newInstance, so the account is present in the arguments under the key "data"
 * when afterCreate runs.
 */
public class AccountOpeningDialog extends BaseDialogFragment {
    private LinearLayout mLlClose;
    private TextView mTvTitle;
    private LinearLayout mLlAcctOpenStatus;
    private LinearLayout mLlInfoOne;
    private TextView mTvInfoOne;
    private TextView mTvInfoTwo;
    private TextView mTvInfoTwoHint;
    private TextView mTvInfoThr;
    private TextView mTvInfoThrHint;
    private TextView mTvInfoFour;
    private TextView mTvInfoFourHint;
    private RelativeLayout mRlAudit;
    private RelativeLayout mRlAcctData;
    private TextView mTvQrCodeHint;
    private LinearLayout mLlBottom;
    private TextView mTvHadSign;
    private TextView mTvSignHint;
    private ImageView mIvQrCodeAudit;
    private ImageView mIvQrCode;
    private LinearLayout mLlSignHint;
    private TextView mTvQrCodeAuditHint;

    private ImageView mIvPointOne;
    private ImageView mIvPointTwo;
    private ImageView mIvPointThr;
    private ImageView mIvPointFour;
    private ImageView mIvStatus1;
    private ImageView mIvStatus2;
    private ImageView mIvStatus3;
    private ImageView mIvStatus2LineR;
    private ImageView mIvStatusLineL;
    private ImageView mIvStatusLineR;
    private ImageView mIvStatus4LineL;
    private ImageView mIvStatus1LineR;
    private ImageView mIvStatus2LineL;
    private TextView mTvStatus1;
    private TextView mTvStatus2;
    private TextView mTvStatus3;
    private TextView mTvStatus4;
    /**
     * Read from the arguments in initData; if it stays null, setupInfo is skipped and the layout
     * keeps its inflated defaults.
     */
    private EntAccount mEntAccount;
    private FinanceDataService mFinanceDataService;
    private InfinityImageLoader mImageLoader;

    /**
     * Optional; when set, it is called from dismiss() before the fragment is removed.
     */
    private OnAcctOpenDismissListener mDismissListener;

    /**
     * Parcels the account under "data", the same key initData reads, so the two must change
     * together.
     */
    public static AccountOpeningDialog newInstance(EntAccount entAccount) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("data", entAccount);
        AccountOpeningDialog frag = new AccountOpeningDialog();
        frag.setArguments(bundle);
        return frag;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_account_opening;
    }

    /**
     * The order matters: views must be bound before initData, because setupInfo writes to them,
     * and click handlers are attached last.
     */
    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        initView();
        initData();
        initEvent();
    }

    /**
     * Binds every view field once. The title id comes from another module's resource class, and
     * the field names for step 3 lines are mIvStatusLineL and mIvStatusLineR.
     */
    private void initView() {
        mLlClose = getView(R.id.ll_close);
        mTvTitle = getView(com.ellalin.android.componentservice.R.id.tv_title);
        mLlAcctOpenStatus = getView(R.id.ll_acct_open_status);
        mLlInfoOne = getView(R.id.ll_info_one);
        mTvInfoOne = getView(R.id.tv_info_one);
        mTvInfoTwo = getView(R.id.tv_info_two);
        mTvInfoTwoHint = getView(R.id.tv_info_two_hint);
        mTvInfoThr = getView(R.id.tv_info_three);
        mTvInfoThrHint = getView(R.id.tv_info_three_hint);
        mTvInfoFour = getView(R.id.tv_info_four);
        mTvInfoFourHint = getView(R.id.tv_info_four_hint);
        mRlAudit = getView(R.id.rl_audit);
        mRlAcctData = getView(R.id.rl_acct_data);
        mTvQrCodeHint = getView(R.id.tv_qr_code_hint);
        mLlBottom = getView(R.id.ll_bottom);
        mTvHadSign = getView(R.id.tv_had_sign);
        mTvSignHint = getView(R.id.tv_sign_hint);
        mIvQrCodeAudit = getView(R.id.iv_qr_code_audit);
        mTvQrCodeAuditHint = getView(R.id.tv_qr_code_audit_hint);
        mIvQrCode = getView(R.id.iv_qr_code);
        mLlSignHint = getView(R.id.ll_sign_hint);
        mIvPointOne = getView(R.id.iv_info_one_point);
        mIvPointTwo = getView(R.id.iv_info_two_point);
        mIvPointThr = getView(R.id.iv_info_thr_point);
        mIvPointFour = getView(R.id.iv_info_four_point);
        mIvStatus1 = getView(R.id.iv_status1);
        mIvStatus1LineR = getView(R.id.iv_status1_line_r);
        mTvStatus1 = getView(R.id.tv_status1);
        mIvStatus2 = getView(R.id.iv_status2);
        mIvStatus2LineL = getView(R.id.iv_status2_line_l);
        mIvStatus2LineR = getView(R.id.iv_status2_line_r);
        mTvStatus2 = getView(R.id.tv_status2);
        mIvStatus3 = getView(R.id.iv_status3);
        mIvStatusLineL = getView(R.id.iv_status3_line_l);
        mIvStatusLineR = getView(R.id.iv_status3_line_r);
        mTvStatus3 = getView(R.id.tv_status3);
        mIvStatus4LineL = getView(R.id.iv_status4_line_l);
        mTvStatus4 = getView(R.id.tv_status4);
    }

    /**
     * Creates the data service and image loader before reading the account, since setupInfo and
     * the sign-status requests use them.
     */
    private void initData() {
        mFinanceDataService = new FinanceDataService();
        mImageLoader = InfinityImageLoader.share();
        Bundle bundle = getArguments();
        if (bundle != null) {
            mEntAccount = bundle.getParcelable("data");
        }
        // A missing account leaves the dialog unconfigured rather than failing.
        if (mEntAccount != null) {
            setupInfo();
        }
    }

    /**
     * Close goes through the overridden dismiss(), so the listener is notified; the "had sign"
     * button asks the server whether signing has finished.
     */
    private void initEvent() {
        mLlClose.setOnClickListener(v -> {
            dismiss();
        });
        mTvHadSign.setOnClickListener(v -> {
            checkSignStatus();
        });
    }

    /**
     * Re-queries the signing state on demand. Status "FINISH" closes the dialog; anything else,
     * including a null response, shows the "not signed" toast.
     */
    private void checkSignStatus() {
        if (mEntAccount != null) {
            // Type 8 queries the Alipay-named endpoint; every other type queries the WeChat-named
            // one.
            if (mEntAccount.getAcctType() == 8) {
                requestAlipaySignStatus(new OnBankDataResponseCallback<AccountApplyInfo>() {
                    @Override
                    public void success(AccountApplyInfo accountApplyInfo) {
                        super.success(accountApplyInfo);
                        // "FINISH".equals tolerates a null status, so no separate null check is
                        // needed.
                        String status = accountApplyInfo == null ? null : accountApplyInfo.getStatus();
                        if ("FINISH".equals(status)) {
                            dismiss();
                        } else {
                            toastShort(R.string.no_signed);
                        }
                    }
                });
            } else {
                requestWxSignStatus(new OnBankDataResponseCallback<AccountApplyInfo>() {
                    @Override
                    public void success(AccountApplyInfo accountApplyInfo) {
                        super.success(accountApplyInfo);
                        String status = accountApplyInfo == null ? null : accountApplyInfo.getStatus();
                        if ("FINISH".equals(status)) {
                            dismiss();
                        } else {
                            toastShort(R.string.no_signed);
                        }
                    }
                });
            }
        }
    }

    /**
     * Notifies the listener before the base dismissal, so the listener runs while the fragment is
     * still attached.
     */
    @Override
    public void dismiss() {
        if (mDismissListener != null) {
            mDismissListener.onAcctOpenDismiss();
        }
        super.dismiss();
    }

    /**
     * Draws a 170dp square QR code of the account URL for the waiting layout; an empty or null URL
     * leaves the image unchanged.
     */
    private void setupQrCode() {
        if (!TextUtils.isEmpty(mEntAccount.getURL())) {
            Bitmap qrCodeBitmap = QRCodeFactory.createQRCode(mEntAccount.getURL(), DensityUtils.dp2px(mContext, 170), DensityUtils.dp2px(mContext, 170), false);
            mIvQrCode.setImageBitmap(qrCodeBitmap);
        }
    }


    /**
     * Sets the hint text by account kind, then draws a 200dp square QR code of the account URL for
     * the audit layouts.
     */
    private void setupAuditQrCode() {
        if (8 == mEntAccount.getAcctType()) {
            mTvQrCodeAuditHint.setText(R.string.alipay_sweep_code_search);
        } else {
            mTvQrCodeAuditHint.setText(R.string.wx_sweep_code_search);
        }
        Bitmap qrCodeBitmap = QRCodeFactory.createQRCode(mEntAccount.getURL(), DensityUtils.dp2px(mContext, 200), DensityUtils.dp2px(mContext, 200), false);
        mIvQrCodeAudit.setImageBitmap(qrCodeBitmap);
    }

    /**
     * 根据状态展示页面
     */
    private void setupInfo() {
        // Maps the server status string to a small code: AUDITING 0, REJECTED 1, FROZEN 2,
        // TO_BE_SIGNED 3, WAIT 4; any other string stays -1.
        int status = -1;
        // getStatus() must be non-null here, because a switch on a null String throws
        // NullPointerException.
        switch (mEntAccount.getStatus()) {
            case "AUDITING":
                status = 0;
                break;
            case "REJECTED":
                status = 1;
                break;
            case "FROZEN":
                status = 2;
                break;
            case "TO_BE_SIGNED":
                status = 3;
                break;
            case "WAIT":
                status = 4;
                break;
        }
        // For example, "FROZEN" becomes 2 and shows the failure layout, and an unrecognised status
        // such as "DONE" stays -1 and falls to showWait.
        switch (status) {
            case 0:
                showAudit();
                break;
            case 1:
            case 2:
                // 驳回和冻结状态展示审核失败
                showAuditFail();
                break;
            case 3:
                showToBeSigned();

                break;
            // WAIT shows the audit layout only for type 8; for other types no branch runs and the
            // inflated layout is left as is.
            case 4:
                if(mEntAccount.getAcctType() == 8){
                    showAudit();
                }
                break;
            default:
                showWait();
                break;
        }


    }

    /**
     * Relabels rows two to four for the type-8 upload list and hides two hints; row one is left
     * untouched, which is why showWait hides its bullet.
     */
    private void setupAlipayUploadData() {
        mTvInfoTwo.setText(R.string.email);
        mTvInfoTwoHint.setVisibility(View.GONE);

        mTvInfoThr.setText(R.string.business_license_photo);
        mTvInfoThrHint.setVisibility(View.GONE);

        mTvInfoFour.setText(R.string.shop_photo);
        mTvInfoFourHint.setText(R.string.including_door_head_photos_store_photos);

        mTvQrCodeHint.setText(R.string.alipay_sweep_code_open_acct);
    }


    /**
     * Fills all four rows with the WeChat-named upload requirements and their hints, plus the QR
     * code caption.
     */
    private void setupWxUploadData() {
        mTvInfoOne.setText(R.string.email);

        mTvInfoTwo.setText(R.string.operator_id_card_photo);
        mTvInfoTwoHint.setText(R.string.the_front_and_back_of_the_id_card);

        mTvInfoThr.setText(R.string.shop_photo);
        mTvInfoThrHint.setText(R.string.including_door_head_photos_store_photos);

        mTvInfoFour.setText(R.string.operator_bank_card_information);
        mTvInfoFourHint.setText(R.string.including_card_numb_bank_acct_address_branch_information);

        mTvQrCodeHint.setText(R.string.wx_sweep_code_open_acct);
    }

    /**
     * Makes all four bullet points visible; callers hide individual ones afterwards when needed.
     */
    private void showHintPoint() {
        mIvPointOne.setVisibility(View.VISIBLE);
        mIvPointTwo.setVisibility(View.VISIBLE);
        mIvPointThr.setVisibility(View.VISIBLE);
        mIvPointFour.setVisibility(View.VISIBLE);
    }

    /**
     * Marks step 1 done by showing its check icon and colouring the line on each side of the join
     * between steps 1 and 2 in the primary colour.
     */
    private void showStates1Complete() {
        mIvStatus1.setImageResource(R.drawable.global_check_selected);
        mIvStatus1LineR.setBackgroundColor(ContextCompat.getColor(mContext, R.color.colorPrimary));
        mIvStatus2LineL.setBackgroundColor(ContextCompat.getColor(mContext, R.color.colorPrimary));
    }

    private void showStates2Complete() {
        mIvStatus2.setImageResource(R.drawable.global_check_selected);
        mIvStatus2LineR.setBackgroundColor(ContextCompat.getColor(mContext, R.color.colorPrimary));
        mIvStatusLineL.setBackgroundColor(ContextCompat.getColor(mContext, R.color.colorPrimary));
    }

    /**
     * Step 3 uses the fields bound to the status-3 line ids, together with step 4's left line.
     */
    private void showStates3Complete() {
        mIvStatus3.setImageResource(R.drawable.global_check_selected);
        mIvStatusLineR.setBackgroundColor(ContextCompat.getColor(mContext, R.color.colorPrimary));
        mIvStatus4LineL.setBackgroundColor(ContextCompat.getColor(mContext, R.color.colorPrimary));
    }


    /**
     * Audit in progress: hides the data panel and completes steps 1 and 2 for both account kinds;
     * the hint text matches what setupAuditQrCode already set.
     */
    private void showAudit() {
        setupAuditQrCode();
        mTvTitle.setText(R.string.please_wait_patiently_for_the_review);
        mRlAudit.setVisibility(View.VISIBLE);
        mRlAcctData.setVisibility(View.GONE);
        if (8 == mEntAccount.getAcctType()) {
            showStates1Complete();
            showStates2Complete();
            mTvQrCodeAuditHint.setText(R.string.alipay_sweep_code_search);
        } else {
            showStates1Complete();
            showStates2Complete();
            mTvQrCodeAuditHint.setText(R.string.wx_sweep_code_search);
        }
    }

    /**
     * Rejected or frozen: unlike showAudit, it also hides the whole progress bar, so no step
     * colouring is needed.
     */
    private void showAuditFail() {
        setupAuditQrCode();
        mTvTitle.setText(R.string.audit_failure);
        mRlAudit.setVisibility(View.VISIBLE);
        mLlAcctOpenStatus.setVisibility(View.GONE);
        mRlAcctData.setVisibility(View.GONE);

        if (mEntAccount.getAcctType() == 8) {
            mTvQrCodeAuditHint.setText(R.string.alipay_sweep_code_search);
        } else {
            mTvQrCodeAuditHint.setText(R.string.wx_sweep_code_search);
        }
    }

    /**
     * Preparation layout: shows the bullets and the QR code, then completes only step 1 and fills
     * the rows for the account kind.
     */
    private void showWait() {
        showHintPoint();
        setupQrCode();
        mTvTitle.setText(R.string.please_prepare_the_following_data_before_open);
        if (8 == mEntAccount.getAcctType()) {
            // Row one is hidden for type 8 because setupAlipayUploadData gives it no text.
            mIvPointOne.setVisibility(View.INVISIBLE);
            showStates1Complete();
            setupAlipayUploadData();
        } else {
            showStates1Complete();
            setupWxUploadData();
        }
    }

    /**
     * Signing layout: the account URL is loaded as an image into the QR code view rather than
     * being generated locally, and steps 1 to 3 are completed before the details arrive.
     */
    private void showToBeSigned() {
        mTvTitle.setText(R.string.sign);
        if (mEntAccount != null) {
            // The loader fetches the image asynchronously, so the picture may appear after the
            // rest of the layout.
            mImageLoader.displayUserImage(mEntAccount.getURL(), mIvQrCode);
        }

        mLlBottom.setVisibility(View.VISIBLE);
        mLlInfoOne.setVisibility(View.INVISIBLE);
        mLlSignHint.setVisibility(View.VISIBLE);
        mTvInfoTwoHint.setVisibility(View.GONE);
        mTvInfoThrHint.setVisibility(View.GONE);
        showStates1Complete();
        showStates2Complete();
        showStates3Complete();
        // The signing details are filled in only when the response is non-null; otherwise the rows
        // keep the text set above.
        if (mEntAccount != null) {
            if (mEntAccount.getAcctType() == 8) {
                requestAlipaySignStatus(new OnBankDataResponseCallback<AccountApplyInfo>() {
                    @Override
                    public void success(AccountApplyInfo accountApplyInfo) {
                        super.success(accountApplyInfo);
                        if (accountApplyInfo != null) {
                            showAlipayAcctSignInfo(accountApplyInfo);
                        }
                    }
                });
            } else {
                requestWxSignStatus(new OnBankDataResponseCallback<AccountApplyInfo>() {
                    @Override
                    public void success(AccountApplyInfo accountApplyInfo) {
                        super.success(accountApplyInfo);
                        if (accountApplyInfo != null) {
                            showWxAcctSignInfo(accountApplyInfo);
                        }
                    }
                });
            }
        }
    }

    /**
     * Fills the signing view from the server record: signer name highlighted in the sign hint and
     * QR caption, merchant and store names, and a masked settlement card.
     */
    private void showAlipayAcctSignInfo(AccountApplyInfo accountApplyInfo) {
        mTvQrCodeHint.setText(R.string.alipay_sweep_code_search);
        showHintPoint();
        String tempSignHint = mContext.getString(R.string.acct_open_sign_hint, accountApplyInfo.getId_card_name());
        mTvSignHint.setText(createKeywordSpannable(tempSignHint, accountApplyInfo.getId_card_name()));
        mTvInfoTwo.setText(mContext.getString(R.string.merchants_name_hint, accountApplyInfo.getMerchant_shortname()));
        mTvInfoThr.setText(mContext.getString(R.string.shop_name_hint, accountApplyInfo.getStore_name()));
        String accountNumber = accountApplyInfo.getAccount_number();
        if (!TextUtils.isEmpty(accountNumber)) {
            // Keeps only the last four characters; for example, "6222000011112222" becomes "****
            // **** **** 2222". The value must have at least four characters, or substring throws
            // StringIndexOutOfBoundsException.
            String tempAcctNumber = "**** **** **** " + accountNumber.substring(accountNumber.length() - 4);
            mTvInfoFour.setText(mContext.getString(R.string.settle_bank_card_hint, tempAcctNumber));
        }
        mTvInfoFourHint.setVisibility(View.GONE);
        String tempQrCodeHint = mContext.getString(R.string.acct_alipay_sign_qr_code_hint, accountApplyInfo.getId_card_name());
        mTvQrCodeHint.setText(createKeywordSpannable(tempQrCodeHint, accountApplyInfo.getId_card_name()));
    }

    /**
     * Same filling as the type-8 variant, but the final QR caption uses the WeChat-named signing
     * string.
     */
    private void showWxAcctSignInfo(AccountApplyInfo accountApplyInfo) {
        // This initial caption is replaced at the end of the method by the highlighted signing
        // caption.
        if (8 == mEntAccount.getAcctType()) {
            mTvQrCodeHint.setText(R.string.alipay_sweep_code_search);
        } else {
            mTvQrCodeHint.setText(R.string.wx_sweep_code_search);
        }
        showHintPoint();
        String tempSignHint = mContext.getString(R.string.acct_open_sign_hint, accountApplyInfo.getId_card_name());
        mTvSignHint.setText(createKeywordSpannable(tempSignHint, accountApplyInfo.getId_card_name()));
        mTvInfoTwo.setText(mContext.getString(R.string.merchants_name_hint, accountApplyInfo.getMerchant_shortname()));
        mTvInfoThr.setText(mContext.getString(R.string.shop_name_hint, accountApplyInfo.getStore_name()));
        String accountNumber = accountApplyInfo.getAccount_number();
        if (!TextUtils.isEmpty(accountNumber)) {
            String tempAcctNumber = "**** **** **** " + accountNumber.substring(accountNumber.length() - 4);
            mTvInfoFour.setText(mContext.getString(R.string.settle_bank_card_hint, tempAcctNumber));
        }
        mTvInfoFourHint.setVisibility(View.GONE);
        String tempQrCodeHint = mContext.getString(R.string.acct_wx_sign_qr_code_hint, accountApplyInfo.getId_card_name());
        mTvQrCodeHint.setText(createKeywordSpannable(tempQrCodeHint, accountApplyInfo.getId_card_name()));
    }

    /**
     * Shows the loading state, then asks the data service for the record tied to the account's
     * business code; the result goes to the given callback.
     */
    private void requestAlipaySignStatus(OnBankResponseCallback<AccountApplyInfo> responseCallback) {
        showStateLoading();
        mFinanceDataService.requestAlipayAuthStatus(mEntAccount.getBusiness_code(), responseCallback);
    }

    /**
     * Same as the type-8 request, but sent to the WeChat-named endpoint.
     */
    private void requestWxSignStatus(OnBankResponseCallback<AccountApplyInfo> responseCallback) {
        showStateLoading();
        mFinanceDataService.requestWxPayAuthStatus(mEntAccount.getBusiness_code(), responseCallback);
    }

    /**
     * Returns the text with every case-insensitive, literal occurrence of the keyword coloured
     * orange; a null text returns null, and a null or empty keyword returns the text uncoloured.
     */
    private SpannableString createKeywordSpannable(String textData, String keyword) {
        SpannableString spannableString = null;
        // Example: text "Ann and ANN" with keyword "ann" gets spans [0,3) and [8,11); "an" inside
        // "and" is not a full match.
        if (textData != null) {
            spannableString = new SpannableString(textData);
            // The keyword is matched as literal text, and an empty keyword colours nothing.
            // Matching ignores case, and every match is coloured.
            Pattern pattern = Pattern.compile(Pattern.quote(TextUtils.isEmpty(keyword) ? "" : keyword), Pattern.CASE_INSENSITIVE);
            Matcher matcher = pattern.matcher(textData);
            // The keyword check runs before find(), so an empty pattern never produces zero-width
            // matches or spans.
            while (!TextUtils.isEmpty(keyword) && matcher.find()) {
                int start = matcher.start();
                int end = matcher.end();
                // EXCLUSIVE_EXCLUSIVE means text inserted at either edge of a match is not
                // coloured.
                spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.orange_fe7f2d)), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }

        return spannableString;
    }

    /**
     * Replaces any earlier listener; passing null stops notifications.
     */
    public void setOnAcctOpenDismissListener(OnAcctOpenDismissListener dismissListener) {
        mDismissListener = dismissListener;
    }

    /**
     * Called once for each call to this dialog's dismiss(), before the fragment is removed.
     */
    public interface OnAcctOpenDismissListener {
        void onAcctOpenDismiss();
    }
}
