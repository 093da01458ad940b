/*
 * Shows the picked goods, each with an editable price field and a delete button. Typing a price
 * writes the raw text back to the bound Goods through a text watcher. That watcher is attached
 * only while the field has focus. On focus loss the watcher is detached and the text is
 * reformatted as money. Deleting removes the item from the adapter data, tells the listener and
 * redraws.
 */
package com.ellalin.desktop.module.goods.ui.archive.adapter;

import android.text.Editable;
import android.widget.EditText;

import com.ellalin.android.common.recyclerviewadapterhelper.BaseQuickAdapter;
import com.ellalin.android.common.recyclerviewadapterhelper.BaseViewHolder;
import com.ellalin.android.componentlib.common.imageloader.InfinityImageLoader;
import com.ellalin.android.componentlib.impl.view.SimpleTextWatcher;
import com.ellalin.desktop.R;
import com.ellalin.desktop.bean.goods.Goods;
import com.ellalin.desktop.common.format.NumberFormatter;

import java.util.List;

public class SelectedGoodsAdapter extends BaseQuickAdapter<Goods, BaseViewHolder> {
    private final InfinityImageLoader imageLoader;
    private final NumberFormatter numberFormatter;
    private OnDeleteListener deleteListener;

    public SelectedGoodsAdapter(List<Goods> data) {
        super(R.layout.item_goods_right, data);
        imageLoader = InfinityImageLoader.share();
        numberFormatter = NumberFormatter.share();
    }

    @Override
    protected void convert(BaseViewHolder helper, final Goods item) {
        helper.setText(R.id.tv_sort, String.valueOf(helper.getAdapterPosition() + 1))
                .setText(R.id.tv_goods_name, item.getGoodsName())
                .setText(R.id.tv_goods_code, item.getGoodsCode());
        imageLoader.displayUserImage(item.getGoodsCoverImg(), helper.getView(R.id.im_goods_image));

        final EditText etPrice = helper.getView(R.id.et_price);
        // Views are recycled, so the previous bind's watcher is kept as a tag under the et_price
        // id and removed here. Otherwise the setText below would fire it and write this row's
        // price into the item bound before.
        Object oldWatcher = etPrice.getTag(R.id.et_price);
        if (oldWatcher instanceof SimpleTextWatcher) {
            etPrice.removeTextChangedListener((SimpleTextWatcher) oldWatcher);
        }
        etPrice.setText(numberFormatter.formatMoneyWithSymbol(item.getPosPrice()));
        final SimpleTextWatcher textWatcher = new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                String content = s.toString();
                item.setPosPrice(content);
            }
        };
        etPrice.setTag(R.id.et_price, textWatcher);
        // A rebind can happen while the field already has focus. In that case no focus change will
        // arrive to attach the new watcher.
        if (etPrice.hasFocus()) {
            etPrice.addTextChangedListener(textWatcher);
        }
        etPrice.setOnFocusChangeListener((v, hasFocus) -> {
            if (!hasFocus) {
                // The watcher comes off before reformatting, so the formatted text with its money
                // symbol is not written back into the item.
                etPrice.removeTextChangedListener(textWatcher);
                String content = etPrice.getText().toString().trim();
                etPrice.setText(numberFormatter.formatMoneyWithSymbol(content));
            } else {
                etPrice.addTextChangedListener(textWatcher);
            }
        });
        helper.getView(R.id.im_delete).setOnClickListener(v -> {
            // Without a listener the tap does nothing, and the item stays in the list.
            if (deleteListener != null) {
                getData().remove(item);
                deleteListener.onDeleteItem(item);
                notifyDataSetChanged();
            }
        });
    }

    public void setDeleteListener(OnDeleteListener deleteListener) {
        this.deleteListener = deleteListener;
    }

    public interface OnDeleteListener {
        void onDeleteItem(Goods item);
    }
}
