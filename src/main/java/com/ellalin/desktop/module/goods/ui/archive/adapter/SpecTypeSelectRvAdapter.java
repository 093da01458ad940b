/*
 * Lets the user pick up to MAX_SPEC_TYPE_COUNT spec types and, within each type, a subset of its
 * values. Each row pairs a RadioButton, used as a select-all toggle, with a TagFlowLayout of
 * values. Chosen types live in mCheckedTypeMap keyed by attribute ID, and each holds its own list
 * of chosen values. Every bind builds a fresh value adapter and restores its selection from the
 * map. Click handlers on the button and on the tags add, edit or drop map entries and keep the
 * button in step with the tags. When mTraded is set, no new type can be added and a chosen type
 * cannot be dropped. setCheckedTypeList seeds the map and getCheckedTypeList reads it back sorted.
 */
package com.ellalin.desktop.module.goods.ui.archive.adapter;

import android.view.View;
import android.widget.RadioButton;

import com.ellalin.android.common.recyclerviewadapterhelper.BaseQuickAdapter;
import com.ellalin.android.common.recyclerviewadapterhelper.BaseViewHolder;
import com.ellalin.android.common.view.Toastor;
import com.ellalin.android.widget.tag.FlowLayout;
import com.ellalin.android.widget.tag.TagFlowLayout;
import com.ellalin.desktop.R;
import com.ellalin.desktop.bean.goods.SpecType;
import com.ellalin.desktop.bean.goods.SpecTypeValue;
import com.ellalin.desktop.utils.ConvertUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 添加商品，选择规格适配器
 */

public class SpecTypeSelectRvAdapter extends BaseQuickAdapter<SpecType, BaseViewHolder> {
    private static final int MAX_SPEC_TYPE_COUNT = 2;
    /**
     * Keyed by attribute ID. It holds at most MAX_SPEC_TYPE_COUNT entries, because both click
     * paths refuse to add a type once it is full. Each entry keeps the chosen values in its own
     * list.
     */
    private final HashMap<String, SpecType> mCheckedTypeMap = new HashMap<>(MAX_SPEC_TYPE_COUNT);
    /**
     * Set by setTraded. When true, the handlers refuse to add a type or to let a chosen type lose
     * all its values, and show a toast instead.
     */
    private boolean mTraded;

    public SpecTypeSelectRvAdapter(List<SpecType> data) {
        super(R.layout.item_spec_type_select, data);
    }

    @Override
    protected void convert(final BaseViewHolder helper, final SpecType item) {
        final RadioButton rbSpecType = helper.getView(R.id.rb_spec_type);
        rbSpecType.setText(String.format("%1$s：", item.getAttributeName()));

        TagFlowLayout tflSpecTypeValue = helper.getView(R.id.tfl_spec_type_value);
        // 设置TagFlowLayout适配器的数据
        final List<SpecTypeValue> specTypeValueList = item.getSpecTypeValueList();
        final SpecTypeValueSelectTflAdapter specTypeValueAdapter =
                new SpecTypeValueSelectTflAdapter(specTypeValueList);
        // Each bind creates a new value adapter, so the selection is rebuilt here from the map
        // rather than kept in the view.
        final SpecType checkedType = mCheckedTypeMap.get(item.getAttributeID());
        if (checkedType != null) {
            // 设置已选的规格类型对应的选中的规格类型值为选中状态
            List<SpecTypeValue> checkedValueList = checkedType.getSpecTypeValueList();
            checkedValue(specTypeValueAdapter, specTypeValueList, checkedValueList);
        }
        tflSpecTypeValue.setAdapter(specTypeValueAdapter);

        // 当前行的多选按钮是否全选，由流式布局中是否都为选中状态决定
        Set<Integer> selectedValueList = tflSpecTypeValue.getSelectedList();
        // The button shows as checked only when every value is selected: 3 of 3 values checks it,
        // while 2 of 3 leaves it unchecked. A type with no values gives 0 == 0 and shows as
        // checked.
        boolean isAllChecked = selectedValueList.size() == specTypeValueAdapter.getCount();
        setAllChecked(rbSpecType, isAllChecked);

        // 规格类型分隔线，最后一行不显示
        helper.setVisible(R.id.line_divider, (helper.getAdapterPosition() == (getData().size() - 1)) ? false : true);

        // 规格类型RadioButton点击事件
        rbSpecType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 当前规格类型按钮是否选中
                boolean isChecked = !isChecked(rbSpecType);
                // 当前规格类型已选过则修改；未选过时，判断是否已经选了两个规格类型，是：不让选，提示：最多选2个；否：加入
                if (mCheckedTypeMap.containsKey(item.getAttributeID())) {
                    editCheckedTypeAndAllValue(isChecked);
                } else {
                    // A third type is refused: its tags are cleared and its button is forced back
                    // to unchecked.
                    if (mCheckedTypeMap.size() < MAX_SPEC_TYPE_COUNT) {
                        addCheckedTypeAndAllValue();
                    } else {
                        overflowCheckedType(specTypeValueAdapter);
                        setAllChecked(rbSpecType, false);
                    }
                }
            }

            private void editCheckedTypeAndAllValue(boolean isChecked) {
                // With trade history, a tap to uncheck is refused with a toast and a tap to check
                // reselects every value. Either way the button ends up checked.
                if (mTraded) {
                    // 有过交易记录，自动勾选全部规格类型值，不能取消选中：提示：该商品有过交易记录，自订单记录中删除后，才可以删除规格
                    if (isChecked) {
                        checkedAllValue(specTypeValueAdapter);
                        // The chosen type gets a copy of the value list, so later add and remove
                        // calls in the tag handler change only the chosen set and not the row's
                        // own values.
                        mCheckedTypeMap.get(item.getAttributeID()).setSpecTypeValueList(new ArrayList<>(specTypeValueAdapter.getData()));
                    } else {
                        Toastor.showLong(mContext, R.string.goods_traded_cannot_delete_spec_type);
                    }
                    setAllChecked(rbSpecType, true);
                } else {
                    // 取消选中时，设置规格类型对应的规格类型值为无选中状态，完成后，从已选集合中删除
                    if (isChecked) {
                        checkedAllValue(specTypeValueAdapter);
                        mCheckedTypeMap.get(item.getAttributeID()).setSpecTypeValueList(new ArrayList<>(specTypeValueAdapter.getData()));
                    } else {
                        // Clearing the tags and dropping the map entry unchecks the whole type.
                        specTypeValueAdapter.setSelectedList();
                        mCheckedTypeMap.remove(item.getAttributeID());
                    }
                    setAllChecked(rbSpecType, isChecked);
                }
            }

            private void addCheckedTypeAndAllValue() {
                if (mTraded) {
                    // 有过交易记录，不让选，提示：该商品有过交易记录，不可以再添加规格
                    Toastor.showLong(mContext, R.string.goods_traded_cannot_add_spec_type);
                    setAllChecked(rbSpecType, false);
                } else {
                    // 当前规格类型设置全部值被选中，并加入到已选集合中
                    checkedAllValue(specTypeValueAdapter);
                    // The stored type is built from the row item by ConvertUtils.convert and is
                    // given every value.
                    final SpecType newCheckedType = ConvertUtils.convert(item, SpecType.class);
                    newCheckedType.setSpecTypeValueList(new ArrayList<>(specTypeValueAdapter.getData()));
                    mCheckedTypeMap.put(item.getAttributeID(), newCheckedType);
                    setAllChecked(rbSpecType, true);
                }
            }
        });

        // 规格类型值TagFlowLayout点击事件
        tflSpecTypeValue.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int tagPosition, FlowLayout parent) {
                // 判断当前已选的规格类型中，是否有当前操作的规格类型
                if (mCheckedTypeMap.containsKey(item.getAttributeID())) {
                    // 有，直接增加或删除当前操作的规格类型中操作的规格类型值
                    editCheckedTypeAndValue(tagPosition);
                } else {
                    // 没有，判断当前已选规格类型集合是否已经达到最大数量，是：不让选，提示：最多选2个；否：加入新的规格类型
                    if (mCheckedTypeMap.size() < MAX_SPEC_TYPE_COUNT) {
                        addCheckedTypeAndValue(tagPosition);
                    } else {
                        overflowCheckedType(specTypeValueAdapter);
                    }
                }
                // Returning true marks the tap as handled.
                return true;
            }

            private void editCheckedTypeAndValue(int tagPosition) {
                // The code treats this as the selection after the tap, so an empty set means the
                // last chosen value was just deselected.
                Set<Integer> selectedValueList = tflSpecTypeValue.getSelectedList();

                if (mTraded && selectedValueList.isEmpty()) {
                    // 所有的规格类型值都取消选中，意味着规格类型要从已选中删除，但是商品有交易记录的话，规格不允许删除。
                    // 取消刚才规格类型值的取消操作，提示：该商品有过交易记录，自订单记录中删除后，才可以删除规格
                    specTypeValueAdapter.setSelectedList(tagPosition);
                    Toastor.showLong(mContext, R.string.goods_traded_cannot_delete_spec_type);
                } else {
                    setSpecTypeChecked();

                    // Deselecting the last value drops the whole type, which frees a slot for
                    // another type.
                    if (selectedValueList.isEmpty()) {
                        // 如果所有的规格类型值都取消选中，则该规格类型从已选中删除
                        mCheckedTypeMap.remove(item.getAttributeID());
                    } else {
                        // 获得该规格类型
                        SpecType checkedType = mCheckedTypeMap.get(item.getAttributeID());

                        if (checkedType != null) {
                            // 规格类型值集合
                            List<SpecTypeValue> checkedValueList = checkedType.getSpecTypeValueList();

                            // 判断当前操作的规格类型值是否选中。
                            // 是，增加该规格类型中的规格类型值
                            // 否，删除该规格类型中的规格类型值
                            if (selectedValueList.contains(tagPosition)) {
                                // Whether tagPosition is in the selection after the tap tells if
                                // the tap selected or deselected that value. The chosen list
                                // follows, and remove matches by equals.
                                checkedValueList.add(specTypeValueAdapter.getItem(tagPosition));
                            } else {
                                checkedValueList.remove(specTypeValueAdapter.getItem(tagPosition));
                            }
                        }
                    }
                }
            }

            private void addCheckedTypeAndValue(int tagPosition) {
                if (mTraded) {
                    // 有过交易记录，不让选，提示：该商品有过交易记录，不可以再添加规格
                    specTypeValueAdapter.setSelectedList();
                    Toastor.showLong(mContext, R.string.goods_traded_cannot_add_spec_type);
                } else {
                    // 加入新的规格类型，并加入刚才操作的规格类型
                    setSpecTypeChecked();
                    final SpecType newCheckedType = ConvertUtils.convert(item, SpecType.class);
                    // A type started from a tag tap holds just that one value. For example,
                    // tapping the second of four values stores one value and leaves the button
                    // unchecked (1 of 4).
                    newCheckedType.setSpecTypeValueList(new ArrayList<SpecTypeValue>());
                    newCheckedType.addSpecTypeValue(specTypeValueAdapter.getItem(tagPosition));
                    mCheckedTypeMap.put(item.getAttributeID(), newCheckedType);
                }
            }

            private void setSpecTypeChecked() {
                boolean isAllChecked = tflSpecTypeValue.getSelectedList().size() == specTypeValueAdapter.getCount();
                setAllChecked(rbSpecType, isAllChecked);
            }
        });
    }

    /**
     * 规格类型超过最大数量时，处理方式
     */
    private void overflowCheckedType(SpecTypeValueSelectTflAdapter specTypeValueAdapter) {
        // 流式布局取消全部选中
        specTypeValueAdapter.setSelectedList();
        // 提示：最多选2个
        Toastor.showLong(mContext, R.string.select_two_spec_type_at_most);
    }

    /**
     * 设置规格类型对应的所有规格类型值为选中状态
     */
    private void checkedAllValue(SpecTypeValueSelectTflAdapter specTypeValueAdapter) {
        // Selects positions 0 to count - 1, for example {0, 1, 2} for three values.
        Set<Integer> selectedPosition = new HashSet<>();
        for (int i = 0, size = specTypeValueAdapter.getCount(); i < size; i++) {
            selectedPosition.add(i);
        }
        specTypeValueAdapter.setSelectedList(selectedPosition);
    }

    /**
     * 设置规格类型对应的规格类型值为选中状态
     */
    private void checkedValue(SpecTypeValueSelectTflAdapter specTypeValueAdapter,
                              List<SpecTypeValue> specTypeValueList,
                              List<SpecTypeValue> checkedValueList) {
        // Maps chosen values back to positions with List.contains, so a value counts as chosen
        // when it equals one in checkedValueList. Chosen values that are not in the row are
        // ignored.
        Set<Integer> selectedPosition = new HashSet<>();
        for (int i = 0, size = specTypeValueList.size(); i < size; i++) {
            if (checkedValueList.contains(specTypeValueList.get(i))) {
                selectedPosition.add(i);
            }
        }
        specTypeValueAdapter.setSelectedList(selectedPosition);
    }

    private boolean isChecked(RadioButton rbSpecType) {
        Object checked = rbSpecType.getTag();
        // A button never set through setAllChecked reads as unchecked.
        return checked != null ? (boolean) checked : false;
    }

    private void setAllChecked(RadioButton rbSpecType, final boolean isAllChecked) {
        // Keeps the tag and the visible state together, since the click handler reads the tag.
        rbSpecType.setTag(isAllChecked);
        rbSpecType.setChecked(isAllChecked);
    }

    public void setTraded(boolean traded) {
        mTraded = traded;
    }

    /**
     * 获得已选的规格类型列表
     */
    public List<SpecType> getCheckedTypeList() {
        // Returns a new list sorted ascending by Integer.valueOf of getSortBy, so sort values 2
        // and 1 come out as 1, 2. The map itself is left unchanged.
        final ArrayList<SpecType> checkedTypeList = new ArrayList<>(mCheckedTypeMap.values());
        Collections.sort(checkedTypeList, (o1, o2) ->
                Integer.valueOf(o1.getSortBy()) - Integer.valueOf(o2.getSortBy()));
        return checkedTypeList;
    }

    /**
     * 设置已选的规格类型
     */
    public void setCheckedTypeList(List<SpecType> checkedTypeList) {
        // A null list leaves the current selection as it is. Otherwise the map is replaced, and
        // with duplicate IDs the last entry wins. Entries are stored as given, so later tag edits
        // change the caller's SpecType objects.
        if (checkedTypeList != null) {
            mCheckedTypeMap.clear();
            for (SpecType specType : checkedTypeList) {
                mCheckedTypeMap.put(specType.getAttributeID(), specType);
            }
        }
    }
}
