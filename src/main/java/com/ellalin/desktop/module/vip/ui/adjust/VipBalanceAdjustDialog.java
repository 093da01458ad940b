/*
 * Adjusts a member's account balance: the dialog shows the current balance, takes a money amount
 * with an optional negative sign, and previews the resulting balance on each change of the field.
 * Pressing OK validates the entry, copies the logged-in user's organisation data and the signed
 * amount into the shared adjustment sheet, and sends it in two steps. The first is a submit
 * request that returns a sheet ID, and the second is an add request carrying the whole sheet. The
 * loading dialog stays up across both requests and closes on a null submit result or when the add
 * request succeeds or fails.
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

public class VipBalanceAdjustDialog extends VipAdjustDialog {
    
    /**
     * Packs the member under the key "data", which the base class reads in initData.
     */
    public static VipBalanceAdjustDialog newInstance(Vip vip) {
        VipBalanceAdjustDialog fragment = new VipBalanceAdjustDialog();
        Bundle args = new Bundle();
        args.putParcelable("data", vip);
        fragment.setArguments(args);
        return fragment;
    }
    
    @Override
    protected void setView() {
        mTvNowTitle.setText(R.string.balance_now);
        mTvAfterTitle.setText(R.string.balance_adjusted);
        mTvAdjustTitle.setText(R.string.this_adjust_money);
        mTvTitle.setText(R.string.balance_adjust);

        //當前金額
        mTvNowAmo.setText(mNumberFormatter.formatMoney(mVip.getBalAmo()));
        //調整後金額
        mTvAfterAmo.setText(mNumberFormatter.formatMoney(mVip.getBalAmo()));
        mIvNowImage.setImageResource(R.drawable.dangqianyue);
        mIvAfterImage.setImageResource(R.drawable.tiaozhenghouyuer);
    }

    @Override
    public void initEvent() {
        super.initEvent();
        mEtVipAdjust.addTextChangedListener(new MoneyTextWatcher(mEtVipAdjust));
        // Recomputes the after balance on every change to the field, so each key press on the pad
        // updates the preview.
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
            mVipApiService.requestSubmitVipAccountAdjust(mAdjustSheet, new OnDataResponseCallback<VipAdjustSheet>() {
                @Override
                public void success(VipAdjustSheet adjustSheet) {
                    // A null result is treated as a failed submit; otherwise the returned sheet ID
                    // is stored on the shared sheet, which the add request then sends whole.
                    if (adjustSheet != null) {
                        mAdjustSheet.setSheetID(adjustSheet.getSheetID());
                        addVipAccountAdjustSheet();
                    } else {
                        dismissLoadingDialog();
                        toast(getString(R.string.vip_bal_adjust_submit_fail));
                    }
                }
            });
        }
    }

    /**
     * 新增会员账户调整单
     */
    private void addVipAccountAdjustSheet() {
        mVipApiService.requestAddVipAccountAdjust(
                mAdjustSheet,
                new OnResponseCallback<String>() {
            @Override
            public void success(String data) {
                // Success closes the loading dialog and this dialog, then notifies the host if one
                // is set; an error leaves the dialog open and shows the server's code and message.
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

    @Override
    protected void setVipAdjustSheet() {
        // Fills the sheet from the logged-in user and from mVip, with the signed entry as the
        // recharge amount, "0" as the given amount, an empty rule ID, and the after amount copied
        // from the preview text as formatMoney displayed it.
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
        // Signed adjustment from adjustData, e.g. "-30" when 30 is entered with negative on.
        mAdjustSheet.setRechargeAmo(adjustData());
        mAdjustSheet.setGiveAmo("0");
        mAdjustSheet.setUserCode(loginUser.getUserCode());
        mAdjustSheet.setUserName(loginUser.getUserName());
        mAdjustSheet.setShopName(loginUser.getShopName());
        mAdjustSheet.setBaseCode(loginUser.getBaseCode());
        mAdjustSheet.setBaseName(loginUser.getBaseName());
        mAdjustSheet.setRuleID("");

        //企业名称
        mAdjustSheet.setEntName(loginUser.getEntName());

        //调整后金额
        mAdjustSheet.setAdjustDataAmo(mTvAfterAmo.getText().toString());
        mAdjustSheet.setCreateDate(TimeUtils.today());

        //会员姓名
        mAdjustSheet.setVipName(mVip.getVipName());
        mAdjustSheet.setRemark(mEtRemark.getText().toString());
    }

    private boolean isLegal(){
        boolean isLegal = true;
        // Both checks run even when the first fails, and isAdjustDataZero treats empty text as
        // zero, so an empty field shows both messages.
        if(TextUtils.isEmpty(mEtVipAdjust.getText().toString())){
            toastShort(getString(R.string.input_adjust_bal));
            isLegal = false;
        }
        
        if(isAdjustDataZero()){
            toastShort(getString(R.string.bal_cant_not_zero));
            isLegal = false;
        }
        return isLegal;
    }

    @Override
    protected void updateAfterAmo() {
        // The minus sign is shown only when there is text and negative is on, and hidden when the
        // field is empty; with text and negative off its visibility is left unchanged here.
        if(!mEtVipAdjust.getText().toString().isEmpty()){
            if(isSetNegative){
                mTvNegativeSymbol.setVisibility(View.VISIBLE);
            }
        }else{
            mTvNegativeSymbol.setVisibility(View.GONE);
        }
        mTvAfterAmo.setText(mNumberFormatter.formatMoney(calculateBal()));
    }

    /**
     * 计算 原会员账户金额 和 当前调整金额 后的总金额
     */
    private String calculateBal() {
        String etUnformattedAmo = NumberFormatter.share().unFormat(mEtVipAdjust.getText()
                .toString());

        //是否勾选设置负数
        BigDecimal adjustData = getEtAmo(etUnformattedAmo, isSetNegative);
        // Adds the signed entry to the stored balance, e.g. a balance of 100.00 with 30 entered
        // and negative on gives -30 + 100.00 = 70.00; toPlainString keeps the result free of
        // exponent notation before formatMoney formats it.
        BigDecimal balData = adjustData.add(new BigDecimal(mVip.getBalAmo()));
        return balData.toPlainString();
    }

}
