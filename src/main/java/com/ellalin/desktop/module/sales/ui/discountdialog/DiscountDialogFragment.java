/*
 * Collects a discount percentage on an on-screen number pad and gives the caller a discount rate,
 * which is the entry divided by 100 to four places. The arguments carry the sheet and its SKU
 * items. afterCreate finds the views, reads the arguments and fills the field, then wires the
 * listeners, so the initial value is set before any text watcher exists. While the user types, a
 * preview shows the sheet's sales amount with the discount applied. On OK, an entry below the
 * permitted minimum opens an authorization dialog; otherwise an entry of zero or more goes to the
 * listener and the dialog closes.
 */
package com.ellalin.desktop.module.sales.ui.discountdialog;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.ellalin.android.common.calculate.Calculator;
import com.ellalin.android.componentlib.ui.BaseDialogFragment;
import com.ellalin.android.componentservice.R;
import com.ellalin.desktop.bean.possal.GoodsSkuItems;
import com.ellalin.desktop.bean.possal.PosSheet;
import com.ellalin.desktop.common.format.NumberFormatter;
import com.ellalin.desktop.common.permission.Limiter;
import com.ellalin.desktop.common.textwatcher.DiscountTextWatcher;
import com.ellalin.desktop.common.utils.KeyboardUtils;
import com.ellalin.desktop.module.sales.calcbiz.BizCalculator;
import com.ellalin.desktop.module.sales.calcbiz.PosSalCalculator;
import com.ellalin.desktop.ui.widget.DigitalKeyboard;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * 输入折扣
 */

public class DiscountDialogFragment extends BaseDialogFragment {

    /**
     * Scale between the typed discount and the rate: an entry of 85 becomes 85 / 100 = 0.85.
     */
    protected static final int ZOOM_DIS = 100;
    private ViewGroup mLLClose;
    private EditText mETValue;
    private TextView mTvSalesAmo, mTvDisAmo, mTvTitle;
    private DigitalKeyboard mDigitalKeyboard;
    private PosSheet mSheet;
    private List<GoodsSkuItems> mSkuItemsList;
    /**
     * salesAmo holds the sales amount formatted for display; convertDisAmo unformats it again for
     * each preview.
     */
    private String salesAmo, mMinDiscount;
    private DiscountTextWatcher mDisPercentWatcher;
    private NumberFormatter mNumberFormatter;
    private Calculator mCalculator; //计算器(string)
    private BizCalculator mBizCalculator;
    private PosSalCalculator mPosSalCalculator;
    private OnFragmentInteractionListener mInteractionListener;

    public static DiscountDialogFragment newInstance(PosSheet sheet,List<GoodsSkuItems> skuItemsList) {

        Bundle args = new Bundle();
        args.putParcelable("data",sheet);
        // The list must be an ArrayList, because this cast throws otherwise; the keys "data" and
        // "data1" must match the ones initData reads.
        args.putParcelableArrayList("data1", (ArrayList<? extends Parcelable>) skuItemsList);
        DiscountDialogFragment fragment = new DiscountDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        mContext = context;
        super.onAttach(context);
        // A host that implements the callback becomes the listener on attach, replacing any
        // listener set earlier through setInteractionListener.
        if (context instanceof OnFragmentInteractionListener) {
            mInteractionListener = (OnFragmentInteractionListener) context;
        }
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        // initData writes into the views found by initView, so it must run after it; initEvent
        // runs last, so the initial text set in initData does not trigger the preview watcher.
        initView(); //初始化View
        initData(); //初始化Bundle传参Data
        initEvent();// 初始化事件
    }

    private void initView(){
        mTvTitle = getView(R.id.tv_title);
        mLLClose = getView(com.ellalin.desktop.R.id.ll_close); //关闭该Fragment
        mETValue = getView(com.ellalin.desktop.R.id.et_dis);
        mTvSalesAmo = getView(com.ellalin.desktop.R.id.tv_sales_amo);
        mTvDisAmo = getView(com.ellalin.desktop.R.id.tv_dis_amo);
        mDigitalKeyboard = getView(com.ellalin.desktop.R.id.digital_keyboard);
        mDigitalKeyboard.setPointBtnGone(true);
        mDigitalKeyboard.addEditText(mETValue);

        mTvTitle.setText(com.ellalin.desktop.R.string.discount);

        // setShowSoftInputOnFocus exists only from API 21, so older devices skip it; it stops
        // focus from opening the system keyboard, because input comes from the DigitalKeyboard.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mETValue.setShowSoftInputOnFocus(false);
        }
        mETValue.setSelectAllOnFocus(true);
        mETValue.requestFocus();
        // Posting waits until the field is laid out and focused, so the whole value is selected
        // and the first key press replaces it; the system keyboard is also hidden in case it
        // opened anyway.
        mETValue.post(() -> {
            Selection.selectAll(mETValue.getText());
            KeyboardUtils.hideSoftInput(mETValue);
        });
    }

    private void initEvent(){
        mLLClose.setOnClickListener((view) -> dismiss());

        mDisPercentWatcher = new DiscountTextWatcher(mETValue){
            // 金额变动回调
            @Override
            public void afterTextChanged(Editable s) {
                // Every edit recomputes the discounted total from the current text, and a cleared
                // field gives an empty preview.
                String inputMoney = s.toString();
                String salesAmo = convertDisAmo(inputMoney);
                mTvDisAmo.setText(salesAmo);
            }
        };

        mETValue.addTextChangedListener(mDisPercentWatcher);

        mDigitalKeyboard.setOnOKClickListener(() -> {

            String number = getDiscountPercent();
            number = mNumberFormatter.unFormat(number);//去除格式
            // An empty entry does nothing and leaves the dialog open.
            if (TextUtils.isEmpty(number)) {
                return;
            }


            // The minimum check runs first, so an entry below the limit goes to authorization even
            // when it is negative.
            if (checkMinDiscount(number)){
                if (isPositiveNumber(number)){

                    // For an entry of 85, the rate is 85 / 100 = 0.8500, rounded half up to four
                    // places.
                    BigDecimal disAmo = new BigDecimal(number);
                    // 折扣率 = 折扣 / 一百
                    String disPoint = disAmo.divide(new BigDecimal(ZOOM_DIS),4,BigDecimal.ROUND_HALF_UP).toPlainString();

                    // The dialog closes only when a listener received the rate; with no listener
                    // it stays open.
                    if (mInteractionListener != null) {
                        mInteractionListener.ok(disPoint);
                        dismiss();
                    }
                }else{
                    toast(com.ellalin.desktop.R.string.ban_dis_amo_more_than_sales_amo);
                }
            }else{

               showAuthDialog(number);
            }

        });
    }

    /**
     * sal is the unformatted percentage entry; the key passed along names the minimum-discount
     * limit being overridden.
     */
    private void showAuthDialog(String sal){
        AuthConfirmDialog mAuthConfirmDialog = AuthConfirmDialog.newInstance("PriceLimitMinDiscount",sal);
        mAuthConfirmDialog.setOnInteractionListener(new AuthConfirmDialog.OnInteractionListener() {
            @Override
            public void success() {
                // After a successful authorization, the entry is turned into a rate the same way
                // as on the normal path, and the minimum check is bypassed.
                mAuthConfirmDialog.dismiss();
                if (mInteractionListener != null) {
                    String disPoint = new BigDecimal(sal).divide(new BigDecimal(100),4,BigDecimal.ROUND_HALF_UP).toPlainString();
                    mInteractionListener.ok(disPoint);
                    dismiss();
                }
            }

            @Override
            public void error(int code, String msg) {
                // A failed authorization only shows the error, and this dialog stays open for
                // another entry.
                showErrorToast(code,msg);
            }
        });

        // With no fragment manager, the authorization dialog is not shown and the OK press has no
        // effect.
        if (getFragmentManager() != null)
            mAuthConfirmDialog.show(getFragmentManager(),AuthConfirmDialog.TAG);
    }

    private void initData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            mSheet = bundle.getParcelable("data");
            mSkuItemsList = bundle.getParcelableArrayList("data1");
        }

        mNumberFormatter = NumberFormatter.share();
        mCalculator = Calculator.share();
        mBizCalculator = new BizCalculator();
        mPosSalCalculator = new PosSalCalculator();

        salesAmo = mNumberFormatter.formatMoneyWithSymbol(mSheet.getSalesAmo());
        mTvSalesAmo.setText(salesAmo);

        String disAmo = mNumberFormatter.formatMoneyWithSymbol(mSheet.getDisAmo());
        // Until the user types, the preview shows the sheet's existing discount amount.
        mTvDisAmo.setText(disAmo);

        String disPoint = mPosSalCalculator.calculateDiscount(mSkuItemsList);
        // If the items give no rate, the field falls back to a rate of 1, which means no discount.
        if (TextUtils.isEmpty(disPoint)){
            disPoint = "1";
        }

        // 折扣率 x 一百 = 折扣
        disPoint = new BigDecimal(disPoint).multiply(new BigDecimal(100)).setScale(2,BigDecimal.ROUND_HALF_UP).toPlainString();
        // A rate of 0.85 becomes 85.00 before formatting, and 1 becomes 100.00.
        disPoint = mNumberFormatter.numFormatByType(disPoint, "CountPoint");
        setDiscountPercent(disPoint);
    }

    private boolean checkMinDiscount(String disPoint){
        // The minimum applies only when the PriceLimitPosSalSheet permission is held; otherwise
        // mMinDiscount is null and every entry passes. The limit is compared as a rate, not as a
        // percentage.
        mMinDiscount = Limiter.share().havePermission("PriceLimitPosSalSheet") ?
                Limiter.share().getLimitValue("PriceLimitMinDiscount") : null;

        if (!TextUtils.isEmpty(mMinDiscount)) {
            BigDecimal minDisAmo = new BigDecimal(mMinDiscount);

            // 折扣率 = 折扣 / 一百
            BigDecimal dis = new BigDecimal(disPoint);
            dis = dis.divide(new BigDecimal(100),4, BigDecimal.ROUND_HALF_UP);

            // With a minimum of 0.8, an entry of 75 gives 0.7500, which is below the limit and
            // fails; an entry of 80 gives 0.8000 and passes.
            if (dis.compareTo(minDisAmo) < 0){
                return false;
            }
        }
        return true;
    }

    private String convertDisAmo(String disPoint){
        if (TextUtils.isEmpty(disPoint))
            return "";

        // Both values are unformatted first: a sales amount of 200.00 with an entry of 85 gives 85
        // / 100 = 0.85, and 200.00 × 0.85 = 170.00, which is then formatted with the currency
        // symbol.
        disPoint = mNumberFormatter.unFormat(disPoint);
        String salAmo = mNumberFormatter.unFormat(salesAmo);

        // 折扣率 = 折扣 / 一百
        disPoint = mCalculator.divide(disPoint,String.valueOf(ZOOM_DIS));

        // 折扣后销售总额
        String disAmo = mPosSalCalculator.getAmoCalculator().multiply(salAmo,disPoint);

        return mNumberFormatter.formatMoneyWithSymbol(disAmo);
    }

    protected final void setDiscountPercent(String disPercent) {
        if (disPercent == null) {
            disPercent = "";
        }
        mETValue.setText(disPercent);
        // The cursor moves to the end of the new text, and null is shown as an empty field.
        mETValue.setSelection(disPercent.length());
    }

    protected final String getDiscountPercent() {
        return mETValue.getText().toString();
    }

    private boolean isPositiveNumber(String number) {
        // The comparison is numeric, done through the string calculator, and zero is accepted.
        return mCalculator.compareTo(number, "0") >= 0;
    }

    public void setInteractionListener(OnFragmentInteractionListener interactionListener) {
        mInteractionListener = interactionListener;
    }

    /**
     * Receives the chosen rate as a plain decimal string with four places, from either the OK path
     * or the authorization path.
     */
    public interface OnFragmentInteractionListener {
        /**
         * @param discount 折扣率 (折扣 / 一百)
         */
        void ok(String discount);
    }

    @Override
    protected int getLayoutId() {
        return com.ellalin.desktop.R.layout.dialog_discount_input;
    }
}
