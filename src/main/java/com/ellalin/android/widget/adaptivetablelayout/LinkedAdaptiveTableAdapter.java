package com.ellalin.android.widget.adaptivetablelayout;

/**
 * Adapter base keeping the item click listener.
 *
 * @param <VH> the holder type its subclasses create
 */
public abstract class LinkedAdaptiveTableAdapter<VH extends ViewHolderImpl> implements AdaptiveTableAdapter {
    private OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    @Override
    public OnItemClickListener getOnItemClickListener() {
        return mOnItemClickListener;
    }
}
