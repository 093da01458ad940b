/*
 * Edits the goods bound to a scale. Each row has a hot-key field, a weighing-mode popup and a
 * check icon. The checked state is stored on the item as isSuccess (1 checked, 0 unchecked) and
 * mirrored in scaleGoodsList, and after each tap the listener learns whether every row is checked.
 * A hot-key edit is written back to the item only while its field has focus, and the text watcher
 * is swapped on each bind so a recycled row never writes into the wrong item. setNewData clears
 * the selection, and addData skips goods already present.
 */
package com.ellalin.desktop.module.setting.scale.adapter;

import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.ellalin.android.common.recyclerviewadapterhelper.BaseQuickAdapter;
import com.ellalin.android.common.recyclerviewadapterhelper.BaseViewHolder;
import com.ellalin.android.componentlib.impl.view.SimpleTextWatcher;
import com.ellalin.desktop.R;
import com.ellalin.desktop.bean.goods.ScaleGoods;
import com.ellalin.desktop.module.setting.scale.WeighingModeEnum;
import com.ellalin.desktop.ui.widget.FilterSwitchView;
import com.ellalin.desktop.ui.widget.RVPopupWindow;
import com.ellalin.utils.android.SizeUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public class SelectedGoodsAdapter extends BaseQuickAdapter<ScaleGoods, BaseViewHolder> {

    /**
     * Checked items; every method here keeps it in step with each item's isSuccess flag.
     */
    private List<ScaleGoods> scaleGoodsList = new ArrayList<>();
    private OnSelectListener selectListener;

    private Drawable selectFill;
    private Drawable selectDefault;

    public SelectedGoodsAdapter(List<ScaleGoods> data) {
        super(R.layout.item_selected_goods_list, data);
    }

    public void setSelectListener(OnSelectListener selectListener) {
        this.selectListener = selectListener;
    }

    @Override
    protected void convert(BaseViewHolder helper, final ScaleGoods item) {
        selectFill = ContextCompat.getDrawable(mContext,
                R.drawable.global_check_selected);
        selectDefault = ContextCompat.getDrawable(mContext, R.drawable.select_default);
        helper.setText(R.id.tv_right_goods_name, item.getGoodsName());
        helper.setText(R.id.tv_left_goods_code, item.getGoodsCode());
        EditText etHotKey = (EditText) helper.getView(R.id.et_hot_key);
        // The tag holds the watcher from this view's previous bind. Removing it before setText
        // keeps the old item from receiving the new item's text.
        Object oldWatcher = etHotKey.getTag(R.id.et_hot_key);
        if (oldWatcher instanceof SimpleTextWatcher) {
            etHotKey.removeTextChangedListener((SimpleTextWatcher) oldWatcher);
        }
        // Runs while no watcher is attached, so filling the field does not write back into the
        // item.
        etHotKey.setText(String.valueOf(item.getHotKey()));
        final SimpleTextWatcher textWatcher = new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Empty text leaves the item's hot key unchanged; non-empty text is parsed as an
                // int and stored.
                if (s.length() > 0) {
                    int hotKey = Integer.parseInt(s.toString());
                    item.setHotKey(hotKey);
                }
            }
        };
        etHotKey.setTag(R.id.et_hot_key, textWatcher);
        // A recycled field that already has focus gets no new focus event, so its watcher is
        // attached here instead.
        if (etHotKey.hasFocus()) {
            etHotKey.addTextChangedListener(textWatcher);
        }
        // 监听item切换群体焦点的时候，防止热键输入混乱
        etHotKey.setOnFocusChangeListener((view, b) -> {
            // Gaining focus attaches the watcher and losing it detaches it, so only the focused
            // field writes its text into its item.
            if (b) {
                etHotKey.addTextChangedListener(textWatcher);
            } else {
                etHotKey.removeTextChangedListener(textWatcher);
            }
        });

        FilterSwitchView fsvGoodsUnit = (FilterSwitchView) helper.getView(R.id.fsv_weight_type);
        // A new popup and mode adapter are created on every bind, so each selection lambda
        // captures this bind's item.
        RVPopupWindow unitPW = new RVPopupWindow(mContext);
        unitPW.setRVWidth(SizeUtils.dp2px(mContext, 82));
        // getById falls back to WEIGHING for unknown ids, so the label is always set.
        fsvGoodsUnit.setSwitchValue(WeighingModeEnum.getById(item.getWeighingMode()).getName());
        fsvGoodsUnit.bindDialog(unitPW);
        WeigthModelFilterAdapter pwAdapter = new WeigthModelFilterAdapter();
        pwAdapter.setNewData(Arrays.asList(WeighingModeEnum.WEIGHING, WeighingModeEnum.PIECE_COUNTING));
        pwAdapter.setOnSelectItemListener(weighingMode -> {
            // Stores the chosen mode's id on the item (1 or 2) and shows its name on the switch.
            item.setWeighingMode(weighingMode.getId());
            fsvGoodsUnit.setSwitchValue(weighingMode.getName());
            fsvGoodsUnit.setDefaultTheme();
        });
        unitPW.setAdapter(pwAdapter);

        ImageView imCheckStatus = (ImageView) helper.getView(R.id.im_check_status);
        // Only exactly 1 shows the filled icon; every other value shows the default one.
        imCheckStatus.setBackground(item.getIsSuccess() == 1 ? selectFill : selectDefault);
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only exactly 0 turns the check on. Any other value is set to 0 and removed, so
                // isSuccess 2 becomes unchecked.
                if (item.getIsSuccess() == 0) {
                    item.setIsSuccess(1);
                    // The contains guard keeps an item from being listed twice.
                    if (!scaleGoodsList.contains(item)) {
                        scaleGoodsList.add(item);
                    }
                } else {
                    item.setIsSuccess(0);
                    scaleGoodsList.remove(item);
                }
                // Only this row's icon is updated, with no full refresh.
                imCheckStatus.setBackground(item.getIsSuccess() == 1 ? selectFill : selectDefault);
                // Reports true when the checked count reaches the row count: 5 of 5 gives true and
                // 4 of 5 gives false.
                if (selectListener != null)
                    selectListener.onSelectAll(scaleGoodsList.size() >= getData().size());
            }
        });
    }

    /**
     * Returns the live list, so later taps and bulk calls change what the caller holds.
     */
    public List<ScaleGoods> getSelectGoods() {
        return scaleGoodsList;
    }

    /**
     * Sets the flag on every row and rebuilds the list to match: a full copy of the data, or
     * empty.
     */
    public void selectAllGoods(boolean selectAll) {
        List<ScaleGoods> data = getData();
        if (selectAll) {
            for (ScaleGoods goods : data) {
                goods.setIsSuccess(1);
            }
            scaleGoodsList.clear();
            scaleGoodsList.addAll(data);
        } else {
            for (ScaleGoods goods : data) {
                goods.setIsSuccess(0);
            }
            scaleGoodsList.clear();
        }
        notifyDataSetChanged();
    }

    /**
     * Drops each data row that is checked, then clears the selection. Hot keys of the remaining
     * rows keep their values until refreshHotKey runs.
     */
    public void deleteSelectData() {
        Iterator<ScaleGoods> iterator = getData().iterator();
        while (iterator.hasNext()) {
            ScaleGoods goods = iterator.next();
            if (scaleGoodsList.contains(goods)) {
                iterator.remove();
            }
        }
        scaleGoodsList.clear();
        notifyDataSetChanged();
    }

    /**
     * Renumbers hot keys 1..n in list order: three rows get 1, 2 and 3.
     */
    public void refreshHotKey() {
        int hotKey = 0;
        for (ScaleGoods scaleGoods : getData()) {
            scaleGoods.setHotKey(++hotKey);
        }
        notifyDataSetChanged();
    }

    @Override
    public void setNewData(List<ScaleGoods> data) {
        // The old selection refers to rows being replaced, so it is cleared before the new data is
        // set.
        if (!scaleGoodsList.isEmpty()) {
            scaleGoodsList.clear();
        }
        super.setNewData(data);
    }

    @Override
    public void addData(Collection<? extends ScaleGoods> newData) {

        // Copied so the caller's collection is left untouched. Incoming goods already in the data,
        // by equals, are dropped: adding [A, B] when A is present adds only B. Duplicates within
        // newData itself are kept.
        List<ScaleGoods> insertList = new ArrayList<>(newData);
        List<ScaleGoods> adapterList = getData();
        Iterator<ScaleGoods> iterator = insertList.iterator();
        while (iterator.hasNext()) {
            if (adapterList.contains(iterator.next())) {
                iterator.remove();
            }
        }
        super.addData(insertList);
    }

    public interface OnSelectListener {
        void onSelectAll(boolean selectAll);
    }
}
