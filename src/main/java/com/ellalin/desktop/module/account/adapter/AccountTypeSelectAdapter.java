package com.ellalin.desktop.module.account.adapter;

import com.ellalin.android.common.recyclerviewadapterhelper.BaseQuickAdapter;
import com.ellalin.android.common.recyclerviewadapterhelper.BaseViewHolder;
import com.ellalin.android.componentlib.common.imageloader.InfinityImageLoader;
import com.ellalin.desktop.R;
import com.ellalin.desktop.module.account.bean.EntAccountType;

import java.util.List;

/**
 * Binds selectable account types and shows a check mark only on the row whose acctType equals the
 * chosen type. The chosen type starts at -1, so no row is checked until setAccountType is called,
 * unless an item's type is itself -1. setAccountType only stores the value; rows pick it up when
 * they are next bound.
 */
public class AccountTypeSelectAdapter extends BaseQuickAdapter<EntAccountType, BaseViewHolder> {

    private final int SELECT_DEFAULT = -1;
    private int mAccountType = SELECT_DEFAULT;
    private InfinityImageLoader mImageLoader = InfinityImageLoader.share();

    public AccountTypeSelectAdapter(int layoutResId, List<EntAccountType> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, EntAccountType item) {
        // The check is shown or hidden on every bind, so recycled rows never keep a stale mark.
        helper.setVisible(R.id.iv_select_status, item.getAcctType() == mAccountType);
        mImageLoader.displayUserImage(item.getAcctTypeImg(), helper.getView(R.id.iv_image));
        //账户名称,备注
        helper.setText(R.id.tv_account_name, item.getAcctTypeName());
        helper.setText(R.id.tv_account_name_remark, item.getRemark());

    }

    public void setAccountType(int selectAccountType) {
        mAccountType = selectAccountType;
    }
}
