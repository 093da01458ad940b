/*
 * Binds account rows whose buttons depend on two things: whether the row is the selected position,
 * and what the account's status string maps to. convert first resets every view to its default
 * look, then applies the selected state. After that, setupAcctOpenStatus turns the status into an
 * int and may override those visibilities and relabel the action button. Clicks are reported to
 * the optional OnAccountChangeListener. Selection index and spinner flag are set from outside and
 * only take effect on the next bind.
 */
package com.ellalin.desktop.module.account.adapter;

import com.ellalin.android.common.recyclerviewadapterhelper.BaseQuickAdapter;
import com.ellalin.android.common.recyclerviewadapterhelper.BaseViewHolder;
import com.ellalin.android.componentlib.common.imageloader.InfinityImageLoader;
import com.ellalin.desktop.R;
import com.ellalin.desktop.module.sales.bean.EntAccount;

import java.util.List;

public class AccountTypeAdapter extends BaseQuickAdapter<EntAccount, BaseViewHolder> {

    /**
     * An index that matches no adapter position, so no row is drawn as selected.
     */
    public static final int SELECT_DEFAULT = -1;

    private int mAccountSelectPst = SELECT_DEFAULT;

    private InfinityImageLoader mImageLoader = InfinityImageLoader.share();

    /**
     * Controls whether AUDITING rows show the loading spinner; the owner turns it off once a
     * status reply has arrived.
     */
    private boolean mPbVisibility = true;

    /**
     * May be null; every click handler checks it before calling.
     */
    private OnAccountChangeListener mAccountChangeListener;

    public interface OnAccountChangeListener {

        /**
         * 修改账户
         *
         * @param position 位置
         */
        void onAccountModify(int position);

        /**
         * 删除账户
         *
         * @param position 位置
         */
        void onAccountDelete(int position);

        /**
         * 账户状态
         *
         * @param entAccount 账户
         */
        void onAccountStatus(EntAccount entAccount);
    }

    public AccountTypeAdapter(int layoutResId, List<EntAccount> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, EntAccount item) {
        // Holders are recycled, so each bind first puts every view back to its default state
        // before the status rules change anything.
        helper.setGone(R.id.pb_loading, false);
        helper.setBackgroundRes(R.id.cl_account_type_item, R.drawable.bg_stroke_orange_white_account_default);
        helper.getView(R.id.cl_account_type_item).setEnabled(true);
        helper.setGone(R.id.tv_account_apply_status, false);
        helper.setGone(R.id.tv_modify, false);
        helper.setGone(R.id.tv_delete, false);

        // Selection is compared with the holder's current adapter position, so it follows the
        // row's place in the list rather than a particular account.
        if (helper.getAdapterPosition() == mAccountSelectPst) {//选中状态下
            helper.setBackgroundRes(R.id.cl_account_type_item, R.drawable.bg_stroke_orange_white_account_selected);
            helper.setGone(R.id.tv_modify, true);
            helper.setGone(R.id.tv_delete, true);
        } else {
            helper.setBackgroundRes(R.id.cl_account_type_item, R.drawable.bg_stroke_orange_white_account_default);
            helper.setGone(R.id.tv_modify, false);
            helper.setGone(R.id.tv_delete, false);
        }

        // Runs after the selection block and can override the visibilities and texts it set.
        setupAcctOpenStatus(helper, item);
        //图标
        mImageLoader.displayUserImage(item.getAcctTypeImg(), helper.getView(R.id.iv_image));
        //账户名称,备注
        helper.setText(R.id.tv_account_name, item.getAcctName());
        helper.setText(R.id.tv_account_name_remark, mContext.getString(R.string.brackets_string_xx, item.getAcctTypeName()));

        //删除
        helper.getView(R.id.tv_delete).setOnClickListener(v -> {
            if (null != mAccountChangeListener) {
                // Reads the position when the click happens, so it stays correct after rows above
                // have been removed.
                mAccountChangeListener.onAccountDelete(helper.getAdapterPosition());
            }
        });
        //账户状态
        helper.getView(R.id.tv_account_apply_status).setOnClickListener(v -> {
            if (null != mAccountChangeListener) {
                // Passes the account bound at the time of binding, not a position.
                mAccountChangeListener.onAccountStatus(item);
            }
        });
    }

    /**
     * 状态与开户
     *
     * @param helper ViewHolder
     * @param item   bean
     */
    private void setupAcctOpenStatus(BaseViewHolder helper, EntAccount item) {

        final String status = item.getStatus();
        final int statusInt;
        // Example: "TO_BE_SIGNED" maps to 4, which shows the to-sign-up text. Any string not
        // listed maps to -1 and falls into the default branch below.
        switch (status) {
            case "WAIT":
                statusInt = 0;//未申请
                break;
            case "AUDITING":
                statusInt = 1;//待审核
                break;
            case "REJECTED":
                statusInt = 2;//拒绝
                break;
            case "FROZEN":
                statusInt = 3;//被冻结
                break;
            case "TO_BE_SIGNED":
                statusInt = 4;//待签约
                break;
            case "FINISH":
                statusInt = 5;//完成
                break;
            default:
                statusInt = -1;
                break;
        }
        final int acctType = item.getAcctType();
        switch (statusInt) {
            case 0://未申请
                // WAIT only changes the row for type 8; other types keep the defaults that convert
                // set.
                if (acctType == 8) {
                    setItemEnable(helper, mContext.getString(R.string.audit), item);
                }
                break;
            case 1://待审核
                setItemEnable(helper, mContext.getString(R.string.audit), item);
                // The spinner shows only while the adapter-wide flag is still on.
                if (mPbVisibility) {
                    helper.setGone(R.id.pb_loading, true);
                }
                break;
            case 2://拒绝
                setItemEnable(helper, mContext.getString(R.string.audit_failure), item);
                break;
            case 3://管理员冻结
                setItemEnable(helper, mContext.getString(R.string.audit_failure), item);
                break;
            case 4://待签约
                setItemEnable(helper, mContext.getString(R.string.to_sign_up), item);
                break;
            case 5://完成
                showFinish(helper);
                break;
            default:
                //设置到默认
                if (acctType == 6
                        || acctType == 8) {//微信支付宝,先显示提示,再显示立即开户
                    setItemEnable(helper, mContext.getString(R.string.open_immedia), item);
                } else {
                    showFinish(helper);
                }
                break;
        }
    }

    /**
     * 显示修改按钮,其他隐藏
     *
     * @param helper helper
     */
    private void showFinish(BaseViewHolder helper) {

        // The modify button's text is reset here because setItemEnable may have put a status text
        // on the same recycled view. Whether the button is visible is still decided by the
        // selection block in convert.
        helper.getView(R.id.cl_account_type_item).setEnabled(true);
        helper.setGone(R.id.tv_account_apply_status, false);
        helper.setText(R.id.tv_modify, R.string.modify);
        helper.getView(R.id.tv_modify).setOnClickListener(v -> {
            if (null != mAccountChangeListener) {
                mAccountChangeListener.onAccountModify(helper.getAdapterPosition());
            }
        });
    }

    /**
     * 是否可点击
     *
     * @param helper       helper
     * @param text         显示文字
     * @param entAccountId 开户账户
     */
    private void setItemEnable(BaseViewHolder helper, String text, EntAccount entAccountId) {

        // On the selected row, the modify button carries the status text, and its click goes to
        // onAccountStatus instead of onAccountModify. The separate status label is hidden. On
        // other rows only the status label shows the text.
        if (mAccountSelectPst == helper.getAdapterPosition()) {
            helper.setGone(R.id.tv_modify, true);
            helper.setGone(R.id.tv_delete, true);
            helper.setGone(R.id.tv_account_apply_status, false);
            helper.setText(R.id.tv_modify, text);//文字
            helper.getView(R.id.tv_modify).setOnClickListener(v -> {
                if (null != mAccountChangeListener) {
                    mAccountChangeListener.onAccountStatus(entAccountId);
                }
            });
        } else {
            helper.setGone(R.id.tv_modify, false);
            helper.setGone(R.id.tv_delete, false);
            helper.setGone(R.id.tv_account_apply_status, true);
            helper.setText(R.id.tv_account_apply_status, text);//文字
        }
    }

    /**
     * Only stores the index; the caller must refresh the adapter for the change to appear.
     */
    public void setSelectAccountPst(int accountSelectPst) {
        mAccountSelectPst = accountSelectPst;
    }

    public void setPBVisible(boolean visible) {
        mPbVisibility = visible;
    }

    public void setOnAccountChangeListener(OnAccountChangeListener accountChangeListener) {
        mAccountChangeListener = accountChangeListener;
    }

}
