/*
 * Builds one tag view per account for a FlowLayout in the checkout dialog, showing the account
 * icon and name. Member accounts (type 0) also show their balance, formatted as RMB after a colon.
 * The text view is activated when its position is in the adapter's pre-checked list. setNewData
 * swaps the backing list, substituting an empty list for null, and asks the layout to redraw.
 */
package com.ellalin.desktop.module.sales.ui.settledialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ellalin.android.componentlib.common.imageloader.InfinityImageLoader;
import com.ellalin.android.widget.tag.FlowLayout;
import com.ellalin.android.widget.tag.TagAdapter;
import com.ellalin.desktop.R;
import com.ellalin.desktop.common.format.NumberFormatter;
import com.ellalin.desktop.module.sales.bean.EntAccount;

import java.util.ArrayList;
import java.util.List;

/**
 * 收银结账弹窗-支付类型字符串适配器
 */
public class SettlePayTypeAdapter extends TagAdapter<EntAccount> {

    private Context mContext;

    private InfinityImageLoader mImageLoader;

    public SettlePayTypeAdapter(Context context, List<EntAccount> datas) {
        super(datas);
        this.mContext = context;
        this.mImageLoader = InfinityImageLoader.share();
    }

    @Override
    public View getView(FlowLayout parent, int position, EntAccount entAccount) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_settlement_paytype, parent, false);

        ImageView iconImg = view.findViewById(R.id.iv_icon);
        mImageLoader.displaySystemImage(entAccount.getAcctTypeImg(), iconImg);

        TextView tv_attribute = (TextView) view.findViewById(R.id.tv_attribute);
        // A fresh view is inflated on each call, so the activated state is read anew whenever the
        // layout requests views.
        tv_attribute.setActivated(getPreCheckedList().contains(position));

        int acctType = entAccount.getAcctType(); // 账户类型
        StringBuilder sb = new StringBuilder();
        if (!TextUtils.isEmpty(entAccount.getAcctName()))
            sb.append(entAccount.getAcctName());

        if (acctType == 0) {
            // 会员账户
            String amoValue = NumberFormatter.share().formatRMBMoney(entAccount.getBalAmo());
            // An empty formatted balance leaves only the name, with no colon.
            if (!TextUtils.isEmpty(amoValue))
                sb.append("：").append(amoValue);
        }

        tv_attribute.setText(sb.toString());

        return view;
    }

    public void setNewData(List<EntAccount> List) {
        this.mTagDatas = (List == null ? new ArrayList<EntAccount>() : List);
        notifyDataChanged();
    }

    public List<EntAccount> getData() {
        return mTagDatas;
    }
}
