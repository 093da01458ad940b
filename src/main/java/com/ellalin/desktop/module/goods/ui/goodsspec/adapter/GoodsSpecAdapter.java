/*
 * Binds each spec type into a numbered row showing its name, code and values. Only one row can be
 * selected at a time, and its position is kept in mChoiceIndex. The selected row is highlighted
 * and shows its delete and edit actions. Tapping a row toggles the selection and rebinds every
 * row, while delete and edit pass the row's item to the registered listener.
 */
package com.ellalin.desktop.module.goods.ui.goodsspec.adapter;

import android.text.TextUtils;
import android.view.View;

import com.ellalin.android.common.recyclerviewadapterhelper.BaseQuickAdapter;
import com.ellalin.android.common.recyclerviewadapterhelper.BaseViewHolder;
import com.ellalin.desktop.R;
import com.ellalin.desktop.bean.goods.SpecType;

import java.util.List;

/**
 * Description: 商品规格type
 */
public class GoodsSpecAdapter extends BaseQuickAdapter<SpecType, BaseViewHolder> {

  /**
   * Adapter position of the selected row; -1 means no row is selected, and every row then uses the
   * plain white layout.
   */
  private int mChoiceIndex = -1;
  private OnItemClickListener mOnItemClickListener;

  public GoodsSpecAdapter(List<SpecType> specTypeList) {
    super(R.layout.item_goods_spec, specTypeList);
  }

  @Override
  protected void convert(BaseViewHolder helper, SpecType item) {
    // Row numbers are 1-based, so position 0 shows "1".
    helper.setText(R.id.tv_number, String.valueOf(helper.getAdapterPosition() + 1));
    helper.setText(R.id.tv_spec_group_name, item.getAttributeName());
    helper.setText(R.id.tv_spec_group_number, item.getAttributeCode());
    String value = item.getValue();
    if (!TextUtils.isEmpty(value)) {
      // Spaces become commas and then the last character is dropped, whatever it is: "red blue "
      // becomes "red,blue," and then "red,blue".
      value = value.replace(" ", ",");
      // 删除最后一个字符
      value = value.substring(0, value.length() - 1);
      helper.setText(R.id.tv_spec_name, value);
    } else {
      helper.setText(R.id.tv_spec_name, "");
    }

    // The add icon stays hidden in both branches; only delete and edit depend on the selection.
    if (helper.getAdapterPosition() == mChoiceIndex) {
      helper.getView(R.id.ll_goods_spec).setBackgroundResource(R.color.yellow_FFEAAC);
      helper.getView(R.id.iv_add).setVisibility(View.GONE);
      helper.getView(R.id.tv_delete).setVisibility(View.VISIBLE);
      helper.getView(R.id.tv_edit).setVisibility(View.VISIBLE);
    } else {
      helper.getView(R.id.ll_goods_spec).setBackgroundResource(R.color.white);
      helper.getView(R.id.iv_add).setVisibility(View.GONE);
      helper.getView(R.id.tv_delete).setVisibility(View.GONE);
      helper.getView(R.id.tv_edit).setVisibility(View.GONE);
    }

    // Clearing the selection and rebinding returns every row to the unselected layout.
    helper.getView(R.id.iv_add).setOnClickListener(view -> {
      // 取消点击状态
      mChoiceIndex = -1;
      notifyDataSetChanged();
    });

    // The selection is cleared here without a rebind, so the highlight stays until something else
    // refreshes the list.
    helper.getView(R.id.tv_delete).setOnClickListener(view -> {
      // 取消点击状态
      mChoiceIndex = -1;
      if (mOnItemClickListener != null) {
        mOnItemClickListener.setOnDeleteClickListener(item);
      }
    });

    helper.getView(R.id.tv_edit).setOnClickListener(view -> {
      // 去编辑
      if (mOnItemClickListener != null) {
        mOnItemClickListener.setOnGo2EditClickListener(item);
      }
    });

    helper.getView(R.id.ll_goods_spec).setOnClickListener(view -> {
      // Tapping the selected row again deselects it; tapping another row moves the selection. For
      // example, tapping rows 2 then 2 again gives mChoiceIndex 2 and then -1.
      if (mChoiceIndex != helper.getAdapterPosition()) {
        mChoiceIndex = helper.getAdapterPosition();
      } else {
        mChoiceIndex = -1;
      }

      notifyDataSetChanged();
    });
  }

  /**
   * Description: 点击事件监听
   */
  public interface OnItemClickListener {

    /**
     * 去编辑点击
     */
    void setOnGo2EditClickListener(SpecType specTypeBean);

    /**
     * 删除商品规格
     */
    void setOnDeleteClickListener(SpecType specTypeBean);
  }

  /**
   * Without a listener, delete and edit taps do nothing beyond the selection change.
   */
  public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
    this.mOnItemClickListener = onItemClickListener;
  }
}
