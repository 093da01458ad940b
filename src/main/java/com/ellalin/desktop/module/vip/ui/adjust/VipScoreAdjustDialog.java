/*
 * Adjusts a member's points score with the same flow as the balance dialog: it shows the current
 * score, recomputes the after score with the chosen sign on each change of the field, and on OK
 * validates, fills the shared sheet and sends two requests. The first request returns a sheet ID,
 * and the second is sent with only that ID. Figures are shown through formatInt, while the field
 * itself uses the money text watcher.
 */
package com.ellalin.desktop.module.vip.ui.adjust;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.ellalin.android.componentlib.callback.OnResponseCallback;
import com.ellalin.android.componentlib.impl.view.SimpleTextWatcher;
import com.ellalin.desktop.GlobalVariables;
import com.ellalin.desktop.R;
import com.ellalin.desktop.bean.User;
import com.ellalin.desktop.bean.vip.Vip;
import com.ellalin.desktop.common.format.NumberFormatter;
import com.ellalin.desktop.common.textwatcher.MoneyTextWatcher;
import com.ellalin.desktop.common.utils.TimeUtils;
import com.ellalin.desktop.module.vip.bean.VipAdjustSheet;

import java.math.BigDecimal;

public class VipScoreAdjustDialog extends VipAdjustDialog {

    /**
     * Packs the member under the key "data" that initData reads.
     */
    public static VipScoreAdjustDialog newInstance(Vip vip) {
        VipScoreAdjustDialog fragment = new VipScoreAdjustDialog();
        Bundle args = new Bundle();
        args.putParcelable("data", vip);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void setView() {
        mTvNowTitle.setText(R.string.score_now);
        mTvAfterTitle.setText(R.string.score_adjusted);
        mTvAdjustTitle.setText(R.string.this_adjust_score);
        mTvTitle.setText(R.string.score_adjust);

        //当前积分
        mTvNowAmo.setText(mNumberFormatter.formatInt(mVip.getScore()));
        //调整后积分
        mTvAfterAmo.setText(mNumberFormatter.formatInt(mVip.getScore()));
        mIvNowImage.setImageResource(R.drawable.dangqianjifen);
        mIvAfterImage.setImageResource(R.drawable.tiaozhenghoujifen);
    }

    @Override
    public void initEvent() {
        super.initEvent();
        mEtVipAdjust.addTextChangedListener(new MoneyTextWatcher(mEtVipAdjust));
        // Recomputes the after score on every change to the field.
        mEtVipAdjust.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                updateAfterAmo();
            }
        });
    }

    @Override
    protected void submitExchange() {
        if (isLegal()) {
            showLoadingDialog();
            setVipAdjustSheet();
            mVipApiService.requestSubmitVipScoreAdjust(mAdjustSheet, new OnDataResponseCallback<VipAdjustSheet>() {
                @Override
                public void success(VipAdjustSheet adjustSheet) {
                    // A null result counts as a failed submit; otherwise its sheet ID is kept on
                    // the shared sheet for the follow-up request.
                    if (adjustSheet != null) {
                        mAdjustSheet.setSheetID(adjustSheet.getSheetID());
                        addVipScoreAdjustSheet();
                    } else {
                        dismissLoadingDialog();
                        toast(getString(R.string.vip_score_adjust_submit_fail));
                    }
                }
            });
        }
    }

    /**
     * 新增会员积分调整单
     */
    private void addVipScoreAdjustSheet() {
        // Only the sheet ID from the submit step is sent, so this must run after that ID has been
        // stored.
        mVipApiService.requestAddVipScoreAdjust(
                mAdjustSheet.getSheetID(),
                new OnResponseCallback<String>() {
            @Override
            public void success(String data) {
                // Success closes the loading dialog and this dialog, then notifies the host if one
                // is set; an error keeps the dialog open and shows the server's code and message.
                dismissLoadingDialog();
                dismiss();
                toast(R.string.exchange_success);
                if (mInteractionListener != null) {
                    mInteractionListener.exchangeAcctSuccess();
                }
            }

            @Override
            public void error(int errCode, String errMessage) {
                dismissLoadingDialog();
                showErrorToast(errCode, errMessage);
            }
        });
    }

    private boolean isLegal() {
        boolean isLegal = true;
        // Both checks run, and empty text also counts as zero, so an empty field shows both
        // messages.
        if (TextUtils.isEmpty(mEtVipAdjust.getText().toString())) {
            toastShort(getString(R.string.input_adjust_score));
            isLegal = false;
        }

        if (isAdjustDataZero()) {
            toastShort(getString(R.string.score_cant_not_zero));
            isLegal = false;
        }
        return isLegal;
    }

    @Override
    protected void updateAfterAmo() {
        // Shows the minus sign only for non-empty text with negative on, and hides it when the
        // field is empty.
        if (!mEtVipAdjust.getText().toString().isEmpty()) {
            if (isSetNegative) {
                mTvNegativeSymbol.setVisibility(View.VISIBLE);
            }
        } else {
            mTvNegativeSymbol.setVisibility(View.GONE);
        }

        mTvAfterAmo.setText(mNumberFormatter.formatInt(calculateScore()));
    }

    @Override
    protected void setVipAdjustSheet() {
        // Fills the sheet from the logged-in user's organisation fields and the member; the signed
        // entry becomes the adjust score, the amount is "0", and the after score is copied from
        // the preview text as formatInt displayed it.
        User loginUser = GlobalVariables.share().getMyUser();

        //组织机构
        mAdjustSheet.setDepCode(loginUser.getDepCode());
        mAdjustSheet.setDepID(loginUser.getDepID());
        mAdjustSheet.setDepName(loginUser.getDepName());

        //基地
        mAdjustSheet.setBaseID(loginUser.getBaseID());
        mAdjustSheet.setVipID(mVip.getVipID());
        mAdjustSheet.setShopID(loginUser.getShopID());

        //调整单数据
        mAdjustSheet.setAdjustType("Adjust");
        mAdjustSheet.setAdjustScore(adjustData());
        mAdjustSheet.setAmo("0");

        //调整后积分
        mAdjustSheet.setAdjustDataAmo(mTvAfterAmo.getText().toString());
        mAdjustSheet.setCreateDate(TimeUtils.today());

        //会员姓名
        mAdjustSheet.setVipName(mVip.getVipName());
        mAdjustSheet.setRemark(mEtRemark.getText().toString());
    }

    /**
     * 计算 原会员账户积分 和 当前调整积分 后的总积分
     */
    private String calculateScore() {
        String etUnformattedAmo = NumberFormatter.share().unFormat(mEtVipAdjust.getText()
                .toString());

        //是否勾选设置负数
        BigDecimal adjustData = getEtAmo(etUnformattedAmo, isSetNegative);
        // Adds the signed entry to the member's score, e.g. a score of 200 with 50 entered and
        // negative on gives 150, which formatInt then formats for the preview.
        BigDecimal balData = adjustData.add(new BigDecimal(mVip.getScore()));
        return balData.toPlainString();
    }

}
