/*
 * Renders payment accounts as tags in a flow layout. Each tag shows the account's icon and name,
 * adds the balance for account type 0, and is drawn activated when its position is in the
 * adapter's preselected set. setNewData swaps the whole list and asks the layout to redraw.
 */
package com.ellalin.desktop.module.sales.adapter;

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

public class SettlePayTypeAdapter extends TagAdapter<EntAccount> {

    private InfinityImageLoader mImageLoader;
    private Context mContext;

    public SettlePayTypeAdapter(Context context, List<EntAccount> list) {
        super(list);
        mContext = context;
        mImageLoader = InfinityImageLoader.share();
    }

    @Override
    public View getView(FlowLayout parent, int position, EntAccount payType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_settlement_paytype, parent, false);
        ImageView imgIcon = view.findViewById(R.id.iv_icon);
        mImageLoader.displaySystemImage(payType.getAcctTypeImg(), imgIcon);
        TextView tvAttribute = view.findViewById(R.id.tv_attribute);
        // Checked state comes from the preselected positions kept by TagAdapter, and activation
        // lets the view's styling show it.
        boolean isChecked = getPreCheckedList().contains(position);
        tvAttribute.setActivated(isChecked);
        int acctType = payType.getAcctType();
        StringBuilder content = new StringBuilder();
        if (!TextUtils.isEmpty(payType.getAcctName())) {
            content.append(payType.getAcctName());
        }
        //账户类型为0时才显示余额
        if (acctType == 0){
            String balance = NumberFormatter.share().formatRMBMoney(payType.getBalAmo());
            if (!TextUtils.isEmpty(balance)){
                content.append("：").append(balance);
            }
        }
        tvAttribute.setText(content.toString());
        return view;
    }

    public void setNewData(List<EntAccount> list) {
        // A null list becomes an empty one, so getData does not return null after this call; a
        // non-null list is stored as the same reference, not copied.
        mTagDatas = list == null ? new ArrayList<>() : list;
        notifyDataChanged();
    }

    public List<EntAccount> getData() {
        return mTagDatas;
    }
}
