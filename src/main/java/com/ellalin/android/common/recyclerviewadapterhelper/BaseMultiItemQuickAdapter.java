/*
 * Chooses each data row's layout from the item's own type code, using a type-to-layout table that
 * subclasses fill through addItemType. Null items fall back to a default type. Removing a row also
 * removes its expanded descendants and unlinks it from its expandable parent.
 */
package com.ellalin.android.common.recyclerviewadapterhelper;

import android.util.SparseIntArray;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;

import com.ellalin.android.common.recyclerviewadapterhelper.entity.IExpandable;
import com.ellalin.android.common.recyclerviewadapterhelper.entity.MultiItemEntity;

import java.util.List;

/**
 * 多条目类型适配器：视图类型取自 {@link MultiItemEntity#getItemType()}，布局由 addItemType 登记
 */
public abstract class BaseMultiItemQuickAdapter<T extends MultiItemEntity, K extends BaseViewHolder>
        extends BaseQuickAdapter<T, K> {

    /**
     * Type reported for null items; setDefaultViewTypeLayout maps a layout to it. Like every type
     * registered here, it has to differ from the base adapter's fixed header, footer, empty and
     * loading types.
     */
    private static final int DEFAULT_VIEW_TYPE = -0xff;
    public static final int TYPE_NOT_FOUND = -404;

    /**
     * Created by the first addItemType call; registering the same type again replaces its layout.
     */
    private SparseIntArray mLayouts;

    public BaseMultiItemQuickAdapter(List<T> data) {
        super(data);
    }

    @Override
    protected int getDefItemViewType(int position) {
        T item = mData.get(position);
        return item != null ? item.getItemType() : DEFAULT_VIEW_TYPE;
    }

    protected void setDefaultViewTypeLayout(@LayoutRes int layoutResId) {
        addItemType(DEFAULT_VIEW_TYPE, layoutResId);
    }

    @Override
    protected K onCreateDefViewHolder(ViewGroup parent, int viewType) {
        return createBaseViewHolder(parent, getLayoutId(viewType));
    }

    private int getLayoutId(int viewType) {
        return mLayouts.get(viewType, TYPE_NOT_FOUND);
    }

    protected void addItemType(int type, @LayoutRes int layoutResId) {
        if (mLayouts == null) {
            mLayouts = new SparseIntArray();
        }
        mLayouts.put(type, layoutResId);
    }

    /**
     * 删除条目时一并删除其已展开的子项，并从父条目的子项中移除
     */
    @Override
    public void remove(int position) {
        if (position < 0 || position >= mData.size()) {
            return;
        }
        T item = mData.get(position);
        // An expanded parent's children sit directly after it, so removing position + 1 once per
        // sub item clears them. Each of those calls recurses, so a child's own expanded
        // descendants go with it.
        if (item instanceof IExpandable) {
            IExpandable expandable = (IExpandable) item;
            if (expandable.isExpanded() && expandable.getSubItems() != null) {
                for (int i = 0, size = expandable.getSubItems().size(); i < size; i++) {
                    remove(position + 1);
                }
            }
        }
        // getParentPosition returns a top-level expandable's own index, hence the check against
        // position; unlinking the item from its parent's sub list keeps a later expand from
        // inserting it again.
        int parentPos = getParentPosition(item);
        if (parentPos >= 0 && parentPos != position) {
            ((IExpandable) mData.get(parentPos)).getSubItems().remove(item);
        }
        super.remove(position);
    }
}
