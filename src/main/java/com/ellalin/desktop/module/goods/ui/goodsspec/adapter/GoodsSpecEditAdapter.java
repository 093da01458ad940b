/*
 * Binds one editable row per spec value, with a name field and a code field that write their
 * trimmed text back into the row's item. Views are recycled, so each binding stores its watchers
 * as view tags and removes the previous binding's watchers before filling in the fields. A watcher
 * is attached only while its field has focus, so text the adapter sets itself never reaches an
 * item. Tapping a row's delete icon passes its item to the registered listener.
 */
package com.ellalin.desktop.module.goods.ui.goodsspec.adapter;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.ellalin.android.common.recyclerviewadapterhelper.BaseQuickAdapter;
import com.ellalin.android.common.recyclerviewadapterhelper.BaseViewHolder;
import com.ellalin.android.widget.clearedittext.ClearEditText;
import com.ellalin.desktop.R;
import com.ellalin.desktop.bean.goods.SpecTypeValue;
import com.ellalin.desktop.common.utils.KeyboardUtils;
import com.ellalin.desktop.utils.HintUtils;

import java.util.List;

/**
 * Description: 输入编辑商品规格,每个属性里面的value值
 */
public class GoodsSpecEditAdapter extends BaseQuickAdapter<SpecTypeValue, BaseViewHolder> {

  private OnItemClickListener mOnItemClickListener;

  public GoodsSpecEditAdapter(List<SpecTypeValue> specTypeValueList) {
    super(R.layout.item_goods_spec_input, specTypeValueList);
  }

  @Override
  protected void convert(BaseViewHolder helper, SpecTypeValue item) {
    // The displayed number is the 1-based adapter position.
    helper.setText(R.id.tv_spec_input_number, String.valueOf(helper.getAdapterPosition() + 1));

    final ClearEditText etName = helper.getView(R.id.et_spec_name);
    // Sets the hint text for the name field at size 16.
    HintUtils.setEditTextHintSize(etName, mContext.getString(R.string.input_spec_name_plz), 16);
    final ClearEditText etNumber = helper.getView(R.id.et_spec_number);

    helper.getView(R.id.iv_delete).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        if (mOnItemClickListener != null) {
          mOnItemClickListener.setOnRemoveClickListener(item);
        }
      }
    });

    // Tapping the row background closes the soft keyboard.
    helper.getView(R.id.ll_goods_spec).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // 隐藏键盘
        KeyboardUtils.hideSoftInput(view);
      }
    });

    // Writes the trimmed name into the item after each edit, so "  Red " is stored as "Red".
    final TextWatcher nameWatcher = new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {

      }

      @Override
      public void afterTextChanged(Editable s) {
        String value = s.toString().trim();
        item.setValue(value);
      }
    };

    // Writes the trimmed code into the item as its option code after each edit.
    final TextWatcher numWatcher = new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {

      }

      @Override
      public void afterTextChanged(Editable s) {
        String code = s.toString().trim();
        item.setOptionCode(code);
      }
    };

    // Each field keeps its current watcher as a tag under its own view id. Removing the last
    // binding's watcher stops a recycled field from writing into the item it used to show.
    Object oldNameWatcher = etName.getTag(R.id.et_spec_name);
    if (oldNameWatcher instanceof TextWatcher) {
      etName.removeTextChangedListener((TextWatcher) oldNameWatcher);
    }
    etName.setTag(R.id.et_spec_name, nameWatcher);
    Object oldNumWatcher = etNumber.getTag(R.id.et_spec_number);
    if (oldNumWatcher instanceof TextWatcher) {
      etNumber.removeTextChangedListener((TextWatcher) oldNumWatcher);
    }
    etNumber.setTag(R.id.et_spec_number, numWatcher);

    // 给编辑框添加获取焦点事件
    etName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View v, boolean hasFocus) {
        // Attaching on focus and removing on blur limits writes to text the user types while the
        // field is active.
        if (hasFocus) {
          etName.addTextChangedListener(nameWatcher);
        } else {
          etName.removeTextChangedListener(nameWatcher);
        }
      }
    });

    // Applies the same focus rule to the code field, using its own watcher.
    etNumber.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
          etNumber.addTextChangedListener(numWatcher);
        } else {
          etNumber.removeTextChangedListener(numWatcher);
        }
      }
    });

    // These calls run after any watcher from a previous binding is removed, so they do not write to
    // any item. A field that keeps focus gets this item's watcher afterwards.
    etName.setText(item.getValue());
    etNumber.setText(item.getOptionCode());
    if (etName.hasFocus()) {
      etName.addTextChangedListener(nameWatcher);
    }
    if (etNumber.hasFocus()) {
      etNumber.addTextChangedListener(numWatcher);
    }
  }

  /**
   * Description: 点击事件监听
   */
  public interface OnItemClickListener {

    /**
     * 删除属性值
     */
    void setOnRemoveClickListener(SpecTypeValue specTypeValue);
  }

  /**
   * Without a listener, the delete icon does nothing.
   */
  public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
    this.mOnItemClickListener = onItemClickListener;
  }
}
