/*
 * Adapter for a list of goods classes that picks each row's layout from the class's IsEnd string.
 * For "0" it shows a summary row with the class name and its selected child names joined by
 * commas. For "1" or a missing value it shows a checkbox row. Checked classes are kept in
 * `mChoiceDatas` and matched by class ID. Every toggle reports the whole selection and the toggled
 * class to an optional listener. `setChoiceDatas` seeds the selection that rows read when they
 * bind.
 */
package com.ellalin.desktop.module.setting.goodsclassify;

import android.content.Context;
import android.text.TextUtils;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.ellalin.android.common.adapter.MultiItemCommonAdapter;
import com.ellalin.android.common.adapter.MultiItemTypeSupport;
import com.ellalin.android.common.adapter.ViewHolder;
import com.ellalin.desktop.R;
import com.ellalin.desktop.bean.goods.clz.GoodsClass;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ComGoodsClassMultiselectAdapter extends MultiItemCommonAdapter<GoodsClass> {

    /**
     * Item类型的数量
     */
    private static final int ITEM_COUNT = 10;

    /**
     * Stands for a missing IsEnd. It serves both as a layout switch key and as the returned view
     * type.
     */
    private static final int NON_ISEND = -1;
    /**
     * 子类别为一级
     */
    private static final int FIRST_TYPE = 0;
    /**
     * 子类别为二级
     */
    public static final int SECOND_TYPE = 1;

    /**
     * 选择的数据
     */
    private List<GoodsClass> mChoiceDatas = new ArrayList<>();

    /**
     * This listener is optional: toggles still update the selection when it is null.
     */
    private OnCheckChangedListener onCheckChangedListener;

    public ComGoodsClassMultiselectAdapter(Context context, List<GoodsClass> datas) {
        super(context, datas, new MultiItemTypeSupport<GoodsClass>() {
            @Override
            public int getLayoutId(int position, GoodsClass goodsClass) {

                int isEnd;

                if (goodsClass.getIsEnd() == null) {
                    isEnd = NON_ISEND;
                } else {
                    // `Integer.valueOf` parses the string, so "0" becomes 0 and "1" becomes 1. A
                    // non-numeric value throws `NumberFormatException`.
                    isEnd = Integer.valueOf(goodsClass.getIsEnd());
                }

                // Going by the code, IsEnd 0 selects the summary layout, while 1 or missing
                // selects the checkbox layout.
                switch (isEnd) {
                    case FIRST_TYPE:
                        return R.layout.item_commodity_select_second_classify;
                    case SECOND_TYPE:
                    case NON_ISEND:
                        return R.layout.item_commodity_select_classify;
                }
                return 0;
            }

            @Override
            public int getViewTypeCount() {
                // Reports a fixed count of 10 types, although only two layouts are returned.
                return ITEM_COUNT;
            }

            @Override
            public int getItemViewType(int position, GoodsClass goodsClass) {
                // The view type mirrors the parsed IsEnd, so rows with the same value share
                // recycled views.
                return goodsClass.getIsEnd() == null ? NON_ISEND : Integer.valueOf(goodsClass.getIsEnd());
            }
        });
    }

    @Override
    public void convert(ViewHolder holder, final GoodsClass goodsClass) {
        // Dispatches on the layout the holder was inflated with, which `getLayoutId` chose from
        // IsEnd.
        switch (holder.getLayoutId()) {
            case R.layout.item_commodity_select_classify:
                showClassify(holder, goodsClass);
                break;
            case R.layout.item_commodity_select_second_classify:
                showSubClassify(holder, goodsClass);
                break;
        }
    }

    /**
     * 显示分类，第一级（区分是否末端节点） or 第二级
     *
     * @param holder
     * @param gc
     */
    private void showClassify(ViewHolder holder, final GoodsClass gc) {
        TextView tvClassifyName = holder.getView(R.id.tv_classify_name);
        final CheckBox cbCheckBox = holder.getView(R.id.cb_checkBox);

        tvClassifyName.setText(gc.getClassName());

        // The listener is replaced before `setChecked` runs. Otherwise a recycled checkbox would
        // fire its old listener, which is bound to the previous row's class, and wrongly remove
        // that class from the selection.
        cbCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // The guard stops duplicates when a class already in the selection is checked
                    // again, for example during rebinding.
                    if (!contains(gc)) {
                        mChoiceDatas.add(gc);
                    }
                } else {
                    remove(gc);
                }
                if (onCheckChangedListener != null) {
                    onCheckChangedListener.onCheckedChangedStatus(isChecked, mChoiceDatas, gc);
                }
            }
        });
        // This call fires the new listener whenever the recycled box's state differs. The external
        // listener can therefore get a callback during binding, not only from user taps.
        cbCheckBox.setChecked(contains(gc));
    }

    private boolean contains(GoodsClass goodsClass) {
        // A class with a null or empty ID never counts as contained, so binding always shows it
        // unchecked.
        if (!TextUtils.isEmpty(goodsClass.getClassID())) {
            for (GoodsClass gc : mChoiceDatas) {
                if (goodsClass.getClassID().equals(gc.getClassID())) {
                    return true;
                }
            }
        }
        return false;
    }

    private void remove(GoodsClass goodsClass) {
        for (Iterator it = mChoiceDatas.iterator(); it.hasNext(); ) {
            GoodsClass gc = (GoodsClass) it.next();
            // Matches by class ID, or by the same object when the ID is null. Only the first match
            // is removed.
            if (goodsClass.getClassID() == null ? gc == goodsClass
                    : goodsClass.getClassID().equals(gc.getClassID())) {
                it.remove();
                break;
            }
        }
    }

    private void showSubClassify(ViewHolder holder, GoodsClass goodsClass) {
        TextView tvFirstClassifyName = holder.getView(R.id.tv_first_classify_name);

        tvFirstClassifyName.setText(goodsClass.getClassName());

        List<String> selectedClassNameList = goodsClass.getSelectedClassNameList();

        StringBuilder className = new StringBuilder();
        // The list must be non-null. For ["A","B","C"] the loop builds "A,B,C", and an empty list
        // gives "".
        int size = selectedClassNameList.size();

        for (int i = 0; i < size; i++) {
            className.append(selectedClassNameList.get(i) + (i == size - 1 ? "" : ","));
        }

        holder.setText(R.id.tv_second_classify_name, className.toString());
    }

    /**
     * 设置选择好的数据
     *
     * @param choiceDatas
     */
    public void setChoiceDatas(List<GoodsClass> choiceDatas) {
        // Copies the entries into the adapter's own list, so later changes to the caller's list do
        // not affect the selection. No refresh is triggered here, so visible rows update only when
        // they rebind.
        mChoiceDatas.clear();
        mChoiceDatas.addAll(choiceDatas);
    }

    public void setOnCheckChangedListener(OnCheckChangedListener onCheckChangedListener) {
        this.onCheckChangedListener = onCheckChangedListener;
    }

    /**
     * The `choiceDatas` argument is the adapter's live selection list, not a copy.
     */
    public interface OnCheckChangedListener {
        void onCheckedChangedStatus(boolean isCheck, List<GoodsClass> choiceDatas, GoodsClass currentGoodsClass);
    }
}
