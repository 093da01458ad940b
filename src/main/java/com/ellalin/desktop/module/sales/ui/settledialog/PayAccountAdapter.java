/*
 * Renders the checkout dialog's account list, where an item whose acctId is "PAGE" becomes a pager
 * row with previous/next arrows and a page counter, and every other item becomes a payment-method
 * row. Payment rows show an icon and the account name. Member rows add a balance or a red
 * returnable-balance hint. Pay-code rows and rows accepted by isSunmiOnlinePay add a red refund
 * hint taken from the matching pay item. Page index, selected account, sheet total, pay items and
 * sheet type are stored by setters and read only inside convert, so a change appears only when
 * rows are rebound.
 */
package com.ellalin.desktop.module.sales.ui.settledialog;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.ellalin.android.common.factory.List2MapFactory;
import com.ellalin.android.common.recyclerviewadapterhelper.BaseQuickAdapter;
import com.ellalin.android.common.recyclerviewadapterhelper.BaseViewHolder;
import com.ellalin.android.common.recyclerviewadapterhelper.util.MultiTypeDelegate;
import com.ellalin.android.componentlib.common.imageloader.InfinityImageLoader;
import com.ellalin.desktop.R;
import com.ellalin.desktop.bean.possal.PayItems;
import com.ellalin.desktop.common.format.NumberFormatter;
import com.ellalin.desktop.enumconstants.AccountType;
import com.ellalin.desktop.module.sales.bean.EntAccount;
import com.ellalin.desktop.module.sales.calcbiz.BizCalculator;
import com.ellalin.desktop.module.sales.calcbiz.PosSalCalculator;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 收银结账弹窗-结账分页和支付方式
 */
public class PayAccountAdapter extends BaseQuickAdapter<EntAccount, BaseViewHolder> {

    public static final int PAGERTYPE = 0;
    public static final int PAYTYPE = 1;
    private int mPageIndex;
    private EntAccount mEntAccount;
    private NumberFormatter mNumberFormatter;

    /**
     * Pay items keyed by pay type id, which convert looks up by account id to tell whether an
     * account is already used in this sheet. It starts empty, so lookups return null until
     * setPayItemsList is called.
     */
    private Map<String, PayItems> mPayItemsMap; // 支付项
    private OnPagerSelectedListener mPagerSelectedListener;

    private PosSalCalculator mPosSalCalculator;
    private String mSheetTotalAmo; // 待支付的账单金额

    private int psoSheetType = 0; // 默认是出货单

    public PayAccountAdapter(List<EntAccount> data) {
        super(data);
        setMultiTypeDelegate(new MultiTypeDelegate<EntAccount>() {
            @Override
            protected int getItemType(EntAccount entAccount) {
                // The pager row is recognised only by this literal account id. Every other item,
                // including one with a null id, is a payment row.
                return "PAGE".equals(entAccount.getAcctId()) ? PAGERTYPE : PAYTYPE;
            }
        });
        getMultiTypeDelegate().registerItemType(PAGERTYPE, R.layout.item_pay_page_type);
        getMultiTypeDelegate().registerItemType(PAYTYPE, R.layout.item_pay_type);
        mNumberFormatter = NumberFormatter.share();
        mPayItemsMap = new HashMap<>();
        mPosSalCalculator = new PosSalCalculator();
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, EntAccount item) {
        if (baseViewHolder.getItemViewType() == PAGERTYPE) {
            // 添加分页标识
            baseViewHolder.getView(R.id.iv_pre).setOnClickListener(view -> {
                if (null != mPagerSelectedListener)
                    mPagerSelectedListener.onPre();
            });

            baseViewHolder.getView(R.id.iv_next).setOnClickListener(view -> {
                if (null != mPagerSelectedListener)
                    mPagerSelectedListener.onNext();
            });

            // Shows the current page over the pager item's sortBy: mPageIndex 2 and sortBy 5 give
            // "2/5".
            baseViewHolder.setText(R.id.tv_page_num, mPageIndex + "/" + item.getSortBy());
        } else {
            // Only account type 19 shows the exchange rate in brackets. The view is hidden
            // otherwise, so a recycled holder does not keep an earlier row's rate.
            if (item.getAcctType() == 19) {
                baseViewHolder.setVisible(R.id.tv_rate_amo, true).setText(R.id.tv_rate_amo,
                        mContext.getString(R.string.brackets_string_xx, item.getExchangeRate()));
            } else {
                baseViewHolder.setVisible(R.id.tv_rate_amo, false);
            }
            // Rows with an empty account id hide their content but still occupy a slot.
            baseViewHolder.setVisible(R.id.ll_pay_type, !TextUtils.isEmpty(item.getAcctId()));

            InfinityImageLoader.share().displayImage(item.getAcctTypeImg(), (ImageView) baseViewHolder.getView(R.id.iv_icon));
            int acctType = item.getAcctType(); // 账户类型

            StringBuilder sb = new StringBuilder();
            if (!TextUtils.isEmpty(item.getAcctName()))
                sb.append(item.getAcctName());

            SpannableString returnBalanceSpann = null;

            if (acctType == 0) {
                // 会员账户
                String balAmo = item.getBalAmo();
                String amoValue = mNumberFormatter.formatMoneyWithSymbol(balAmo);
                if (!TextUtils.isEmpty(amoValue)) {
                    // With the default sheet type, the formatted balance follows a full-width
                    // colon. With any other type, text is added only when the raw balance is above
                    // zero and the account appears in the pay items; otherwise the row shows just
                    // the name.
                    if (psoSheetType == 0) {
                        sb.append("：").append(amoValue);
                    } else {
                        if (mPosSalCalculator.convertAmoDecimal(balAmo).compareTo(BigDecimal.ZERO) > 0
                                && mPayItemsMap.get(item.getAcctId()) != null) {
                            // 需要显示会员账户退回余额
                            int startIndex = sb.length();
                            sb.append(mContext.getString(R.string.can_return_vip_x_amo, balAmo));
                            int endIndex = sb.length();
                            returnBalanceSpann = new SpannableString(sb.toString());
                            returnBalanceSpann.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.red_F74D61)), startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                    }
                }
            } else if (item.isPayCodeMethod() || AccountType.isSunmiOnlinePay(item.getAcctType())) {
                String acctId = item.getAcctId();

                // Only accounts found in the pay items get a refund hint; any other row shows just
                // its name.
                PayItems payItems = mPayItemsMap.get(acctId);
                if (payItems != null) {
                    // 证明这个账户是有使用过的
                    String returnBalance = "";
                    if (TextUtils.isEmpty(mSheetTotalAmo)) {
                        returnBalance = payItems.getPayAmo(); // 账户记录的金额账面金额全部退回
                    } else {
                        // 通过账单总金额对比账户记录金额，选出较小的金额作为待退回金额
                        BizCalculator bizCalculator = new BizCalculator();
                        BigDecimal mTotalAmoDecimal = bizCalculator.convertAmoDecimal(mSheetTotalAmo).abs();
                        BigDecimal payAmoDecimal = bizCalculator.convertAmoDecimal(payItems.getPayAmo());
                        // The refund is the smaller of the absolute sheet total and the recorded
                        // pay amount. A total of "-30" against a pay amount of "50" gives 30, a
                        // total of "80" gives 50, and equal values take the total.
                        if (mTotalAmoDecimal.compareTo(payAmoDecimal) > 0) {
                            returnBalance = payAmoDecimal.toPlainString();
                        } else {
                            returnBalance = mTotalAmoDecimal.toPlainString();
                        }
                    }


                    String amoValue = mNumberFormatter.formatMoneyWithSymbol(returnBalance);
                    String balance = mContext.getString(R.string.return_money_balance_hint, amoValue);
                    int startIndex = sb.length();
                    sb.append(balance);
                    returnBalanceSpann = new SpannableString(sb.toString());
                    int endIndex = sb.length();
                    returnBalanceSpann.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.red_F74D61)), startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }

            // Falls back to plain text when no hint was built, so the text view always receives
            // the name-based string.
            if (returnBalanceSpann == null) {
                returnBalanceSpann = new SpannableString(sb.toString());
            }

            baseViewHolder.setText(R.id.tv_attribute, returnBalanceSpann);

            ViewGroup viewGroup = (ViewGroup) baseViewHolder.getView(R.id.ll_pay_type);
            // Activates the row equal to the selected account. The else branch clears activation
            // left on a recycled view.
            if (null != mEntAccount && mEntAccount.equals(item)) {
                viewGroup.setActivated(true);
            } else {
                viewGroup.setActivated(false);
            }
        }
    }

    public void setPageIndex(int pageIndex) {
        this.mPageIndex = pageIndex;
    }

    public void setEntAccount(EntAccount entAccount) {
        this.mEntAccount = entAccount;
    }

    public void setSheetTotalAmo(String sheetTotalAmo) {
        this.mSheetTotalAmo = sheetTotalAmo;
    }

    public void setOnPagerSelectedListener(OnPagerSelectedListener pagerSelectedListener) {
        this.mPagerSelectedListener = pagerSelectedListener;
    }

    /**
     * 设置支付项
     *
     * @param payItems
     */
    public void setPayItemsList(List<PayItems> payItems) {
        // A null list keeps the previous map instead of clearing it.
        if (payItems != null) {
            this.mPayItemsMap = List2MapFactory.convert(payItems, PayItems::getPayTypeID);
        }
    }

    public int getPsoSheetType() {
        return psoSheetType;
    }

    public void setPsoSheetType(int psoSheetType) {
        this.psoSheetType = psoSheetType;
    }

    public interface OnPagerSelectedListener {
        void onPre();

        void onNext();
    }
}
