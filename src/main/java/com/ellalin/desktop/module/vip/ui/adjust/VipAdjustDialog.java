/*
 * Provides the shared body of a dialog that lets an operator adjust one stored figure of a member,
 * entered as an amount on an on-screen digit pad with an optional negative sign. afterCreate binds
 * the views, reads the member from the arguments, fills the header and then wires the events.
 * Subclasses supply four things: the titles through setView, the live preview through
 * updateAfterAmo, the request body through setVipAdjustSheet, and the submission through
 * submitExchange, which the pad's OK key triggers. The isSetNegative flag is applied on every read
 * of the entered amount, so the preview, the zero check and the submitted figure share one signed
 * value.
 */
package com.ellalin.desktop.module.vip.ui.adjust;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.alibaba.android.arouter.utils.TextUtils;
import com.ellalin.android.componentlib.common.imageloader.InfinityImageLoader;
import com.ellalin.android.componentlib.ui.BaseDialogFragment;
import com.ellalin.android.widget.clearedittext.ClearEditText;
import com.ellalin.android.widget.image.CircleImageView;
import com.ellalin.desktop.R;
import com.ellalin.desktop.bean.vip.Vip;
import com.ellalin.desktop.common.format.NumberFormatter;
import com.ellalin.desktop.module.vip.apiservice.VipApiService;
import com.ellalin.desktop.module.vip.bean.VipAdjustSheet;
import com.ellalin.desktop.ui.widget.DigitalKeyboard;
import com.ellalin.desktop.ui.widget.NoImeEditText;

import java.math.BigDecimal;

public abstract class VipAdjustDialog extends BaseDialogFragment {

    protected TextView mTvLeft, mTvTitle;
    protected ImageView mIvBtnClose;
    protected LinearLayout mLlClose, mLlVipInfo;
    protected RelativeLayout mRlTopContent;
    protected CircleImageView mCivHead;
    protected TextView mTvMemberName, mTvMemberNo;
    protected TextView mTvNowTitle, mTvAfterTitle, mTvNowAmo, mTvAfterAmo, mTvNegativeSymbol;
    protected ImageView mIvNowImage, mIvAfterImage;
    protected ImageView mIvRemark;
    protected TextView mTvRemark;
    protected ClearEditText mEtRemark;
    protected TextView mTvAdjustTitle;
    protected ImageView mIvSetNegative;
    protected TextView mTvSetNegative;
    protected LinearLayout mLlSetNegative;
    protected NoImeEditText mEtVipAdjust;
    protected DigitalKeyboard mDigitalKeyboard;
    protected Vip mVip;
    /**
     * True while the negative toggle is on; each read of the entered amount negates it when set,
     * and every new dialog starts with it off.
     */
    protected boolean isSetNegative = false;

    protected NumberFormatter mNumberFormatter;

    /**
     * Created once per dialog in initData and refilled by setVipAdjustSheet before each submit, so
     * a retry reuses the same object, including any sheet ID a prior response stored on it.
     */
    protected VipAdjustSheet mAdjustSheet;
    protected VipApiService mVipApiService;

    /**
     * Optional; checked for null before being told that an adjustment finished.
     */
    protected OnFragmentInteractionListener mInteractionListener;

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_vip_adjust;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        // Order matters: the views must be bound before initData fills them, and initData must set
        // mVip and mNumberFormatter before initEvent attaches watchers that recompute the preview
        // from them.
        initView();
        initData();
        initEvent();
    }

    private void initView() {
        mTvLeft = getView(R.id.tv_left);
        mTvTitle = getView(R.id.tv_title);
        mIvBtnClose = getView(R.id.iv_btn_close);
        mLlClose = getView(R.id.ll_close);
        mRlTopContent = getView(R.id.rl_top_content);
        mCivHead = getView(R.id.civ_head);
        mTvMemberName = getView(R.id.tv_member_name);
        mTvMemberNo = getView(R.id.tv_member_no);
        mLlVipInfo = getView(R.id.ll_vip_info);
        mTvNowTitle = getView(R.id.tv_now_title);
        mTvAfterTitle = getView(R.id.tv_after_title);
        mIvNowImage = getView(R.id.iv_now_image);
        mIvAfterImage = getView(R.id.iv_after_image);
        mTvNowAmo = getView(R.id.tv_now_amo);
        mTvAfterAmo = getView(R.id.tv_after_amo);
        mIvRemark = getView(R.id.iv_remark);
        mTvRemark = getView(R.id.tv_remark);
        mEtRemark = getView(R.id.et_remark);
        mTvAdjustTitle = getView(R.id.tv_this_time_adjust_title);
        mIvSetNegative = getView(R.id.iv_is_set_negative);
        mTvSetNegative = getView(R.id.tv_is_set_negative);
        mTvNegativeSymbol = getView(R.id.tv_negative_symbol);
        mLlSetNegative = getView(R.id.ll_is_set_negative);
        mEtVipAdjust = getView(R.id.et_vip_adjust);
        mDigitalKeyboard = getView(R.id.digital_key_board);
    }

    private void initData() {
        Bundle bundle = getArguments();
        mVipApiService = new VipApiService();
        mAdjustSheet = new VipAdjustSheet();
        // Requires the arguments to carry the member under the key "data", as the subclasses'
        // newInstance methods put it.
        mVip = bundle.getParcelable("data");
        // Binds the digit pad to the adjustment field so its key presses edit that field.
        mDigitalKeyboard.addEditText(mEtVipAdjust);
        mNumberFormatter =  NumberFormatter.share();
        setupView();
    }

    protected void initEvent() {
        mLlClose.setOnClickListener(view -> dismiss());
        mLlSetNegative.setOnClickListener(view -> setNegative());
        mDigitalKeyboard.setOnOKClickListener(new DigitalKeyboard.OnOKClickListener() {
            @Override
            public void clickOK() {
                submitExchange();
            }
        });
    }

    protected abstract void submitExchange();

    private void setupView() {
        InfinityImageLoader.share().displayUserImage(mVip.getHeadImg(), mCivHead, R.drawable.default_recent);
        mTvMemberName.setText(mVip.getVipName());
        mTvMemberNo.setText(mVip.getPhone());
        // Relabels the pad's OK key as submit and its clear key as C; OK is wired to
        // submitExchange in initEvent.
        mDigitalKeyboard.getBtnOK().setText(R.string.submit);
        mDigitalKeyboard.getBtnClear().setText("C");
        // Subclass hook sets the titles, icons and the starting now and after figures, which are
        // equal until an amount is entered.
        setView();
    }

    protected abstract void setView();

    private void setNegative(){
        // Flips the flag: the first tap turns negative on and the next turns it off.
        isSetNegative = !isSetNegative ? true : false;
        setNegativeView();
    }

    /**
     * 設置負數
     */
    private void setNegativeView(){
        if(isSetNegative){
            mTvSetNegative.setTextColor(ContextCompat.getColor(mContext,R.color.orange_fe7f2d));
            mIvSetNegative.setImageResource(R.drawable.chenggou);
            mIvSetNegative.setBackgroundResource(R.drawable.bg_white_oval);
            mEtVipAdjust.setTextColor(ContextCompat.getColor(mContext,R.color.orange_fe7f2d));
            mTvNegativeSymbol.setVisibility(View.VISIBLE);
        }else{
            mTvSetNegative.setTextColor(ContextCompat.getColor(mContext,R.color.grey_font_primary));
            mIvSetNegative.setImageResource(R.drawable.bg_white_oval);
            mEtVipAdjust.setTextColor(ContextCompat.getColor(mContext,R.color.black));
            mTvNegativeSymbol.setVisibility(View.GONE);
        }
        // Recomputes the preview so the after figure follows the new sign at once, e.g. a balance
        // of 100 with 30 entered goes from 130 to 70.
        updateAfterAmo();
    }

    protected abstract void setVipAdjustSheet();

    /**
     * 更新調整後金額
     */
    protected abstract void updateAfterAmo();

    /**
     * 根據是否設置正負來過去編輯框值
     */
    protected BigDecimal getEtAmo(String value, boolean isNegative){
        // Returns zero for empty text, so a blank field adds nothing to the preview and counts as
        // a zero adjustment; otherwise it parses the text and negates it when isNegative is set,
        // e.g. "12.5" with true gives -12.5.
        BigDecimal decimal = BigDecimal.ZERO;
        if(TextUtils.isEmpty(value)){
            return decimal;
        }
        decimal = new BigDecimal(value);
        if(isNegative){
            decimal = decimal.negate();
        }
        return decimal;
    }

    /**
     * 調整後數據
     */
    protected String adjustData(){
        // The field text goes through NumberFormatter.unFormat before parsing; the result is the
        // signed amount as a plain string without exponent notation, e.g. 30 with negative on
        // gives "-30".
        String etUnformattedAmo = NumberFormatter.share().unFormat(mEtVipAdjust.getText()
                .toString());

        //是否勾選設置負數
        BigDecimal adjustData = getEtAmo(etUnformattedAmo, isSetNegative);

        return adjustData.toPlainString();
    }
    
    protected boolean isAdjustDataZero(){
        String etUnformattedAmo = NumberFormatter.share().unFormat(mEtVipAdjust.getText()
                .toString());

        //是否勾選設置負數
        BigDecimal adjustData = getEtAmo(etUnformattedAmo, isSetNegative);
    
        // Compares through double, so "0", "0.00" and an empty field all count as zero.
        return adjustData.doubleValue() == 0;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels requests started through this dialog's service when the dialog is destroyed.
        mVipApiService.cancelAll();
    }

    /**
     * Implemented by the host to learn that an adjustment went through; the subclasses call it
     * after the second request succeeds.
     */
    public interface OnFragmentInteractionListener{
        void exchangeAcctSuccess();
    }
    
    /**
     * Must be set before the adjustment finishes for the host to receive the notice; it may stay
     * null.
     */
    public void setInteractionListener(
            OnFragmentInteractionListener interactionListener) {
        this.mInteractionListener = interactionListener;
    }
}
