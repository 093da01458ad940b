/*
 * Turns a list of coupons into three kinds of rows. Items flagged isHeader become section headers,
 * inflated from a separate head layout and bound with the template title and description. Type 0
 * rows are bound by the base coupon adapter, and type 1 rows show the coupon remark.
 * getDefItemViewType decides each row's type, and onCreateDefViewHolder and onBindViewHolder
 * branch on that value. Removing a row also removes its expanded children and takes it out of its
 * parent's sub-item list. Rows bound through convert pass taps to the registered edit listener.
 */
package com.ellalin.desktop.module.coupon.ui.addcoupontemplate.adapter;

import android.view.ViewGroup;

import com.ellalin.android.common.recyclerviewadapterhelper.BaseViewHolder;
import com.ellalin.android.common.recyclerviewadapterhelper.entity.IExpandable;
import com.ellalin.desktop.R;
import com.ellalin.desktop.module.common.adapter.coupon.BaseCouponAdapter;
import com.ellalin.desktop.module.coupon.bean.Coupon;

import java.util.List;

/**
 * 卡券模板多条目适配器
 */
public class CouponTemplateSectionMultiItemdapter extends BaseCouponAdapter {
    /**
     * Kept apart from the item types 0 and 1 handled in convert, and also reported by
     * isFixedViewType.
     */
    protected static final int SECTION_HEADER_VIEW = 0x0444;
    protected int mSectionHeadResId = R.layout.item_coupon_template_head;
    private OnItemEditClickListener mOnItemEditClickListener;

    public CouponTemplateSectionMultiItemdapter(List<Coupon> data) {
        super(data);
        // Type 1 maps to the custom template layout; type 0 rows are drawn by super.convert in
        // initDefaultTemplate.
        addItemType(1, R.layout.item_coupon_diy_template);
    }

    protected void convertHead(BaseViewHolder helper, Coupon item) {
        helper.setText(R.id.tv_coupon_template_title, item.getTemplateTitle())
                .setText(R.id.tv_coupon_template_description, item.getTemplateDescription());
    }

    @Override
    protected void convert(BaseViewHolder helper, final Coupon item) {
        switch (helper.getItemViewType()) {
            case 0:
                initDefaultTemplate(helper, item);
                break;
            case 1:
                initDiyTemplate(helper, item);
                break;
            default:
                break;
        }

        // The listener is read when the tap happens, so one set after binding still gets taps;
        // while it is null, taps do nothing.
        helper.itemView.setOnClickListener(view -> {
            if (mOnItemEditClickListener != null) {
                mOnItemEditClickListener.setOnEditEntCard(item);
            }
        });
    }

    private void initDefaultTemplate(BaseViewHolder helper, Coupon item) {
        super.convert(helper, item);
    }

    private void initDiyTemplate(BaseViewHolder helper, final Coupon item) {
        helper.setText(R.id.tv_template_description, item.getRemark());
    }

    @Override
    protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        // Header rows use mSectionHeadResId; every other type uses the layout registered for it
        // through addItemType.
        return viewType == SECTION_HEADER_VIEW ?
                super.createBaseViewHolder(getItemView(mSectionHeadResId, parent)) :
                super.createBaseViewHolder(parent, getLayoutId(viewType));
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        switch (holder.getItemViewType()) {
            case SECTION_HEADER_VIEW:
                setFullSpan(holder);
                // Adapter positions count the header views placed before the data, so they are
                // subtracted; with one header view, position 3 reads data item 2.
                Coupon item = getItem(position - this.getHeaderLayoutCount());
                convertHead(holder, item);
                break;
            default:
                super.onBindViewHolder(holder, position);
                break;
        }
    }

    @Override
    protected int getDefItemViewType(int position) {
        Coupon item = (Coupon) mData.get(position);
        if (item != null) {
            return item.isHeader ? SECTION_HEADER_VIEW : item.getItemType();
        }
        // Null entries get -255, a type that matches no case in convert.
        return -0xff;
    }

    @Override
    protected boolean isFixedViewType(int type) {
        return super.isFixedViewType(type) || type == SECTION_HEADER_VIEW;
    }

    @Override
    public void remove(int position) {
        if (mData == null || position < 0 || position >= mData.size()) {
            return;
        }
        Object item = mData.get(position);
        if (item instanceof IExpandable) {
            removeAllChild((IExpandable) item, position);
        }
        // Runs before super.remove, while the item is still in mData.
        removeDataFromParent((Coupon) item);
        super.remove(position);
    }

    protected void removeAllChild(IExpandable item, int position) {
        if (item.isExpanded()) {
            List list = item.getSubItems();
            if (list == null || list.size() == 0) {
                return;
            }
            // Children sit right after the parent, so removing position + 1 size times deletes
            // them one after another. Each call goes back through remove, so expanded
            // grandchildren are removed as well.
            for (int i = 0, size = list.size(); i < size; i++) {
                remove(position + 1);
            }
        }
    }

    protected void removeDataFromParent(Coupon item) {
        int parentPos = getParentPosition(item);
        if (parentPos >= 0) {
            // The entry at the parent position is cast to IExpandable, so parents must implement
            // it.
            IExpandable entity = (IExpandable) mData.get(parentPos);
            entity.getSubItems().remove(item);
        }
    }

    public void setOnEditItemClickListener(final OnItemEditClickListener listener) {
        this.mOnItemEditClickListener = listener;
    }

    public interface OnItemEditClickListener {
        void setOnEditEntCard(Coupon item);
    }

}
