/*
 * Binds one editable row per config entry and reports each edit as a position and text to the
 * optional OnConfigTextWatcher. Each EditText keeps its current watcher in a view tag. On rebind
 * that watcher is removed before the stored value is written back, then a new watcher tied to the
 * new position is attached.
 */
package com.ellalin.desktop.module.account.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import com.ellalin.android.common.adapter.CommonAdapter;
import com.ellalin.android.common.adapter.ViewHolder;
import com.ellalin.android.componentlib.impl.view.SimpleTextWatcher;
import com.ellalin.desktop.R;
import com.ellalin.desktop.module.sales.bean.EntAccount;

import java.util.List;

public class FinConfigEditListAdapter extends CommonAdapter<EntAccount.Config> {

    private OnConfigTextWatcher onConfigTextWatcher;

    public FinConfigEditListAdapter(Context context, List<EntAccount.Config> datas, int layoutId) {
        super(context, datas, layoutId);
    }

    @Override
    public void convert(ViewHolder holder, EntAccount.Config config) {
        final int position = holder.getPosition();
        final TextView tvConfig = holder.getView(R.id.tv_config);
        final EditText etConfig = holder.getView(R.id.et_config);

        final String type = config.getType();
        // Example: type "Key" gives the label "Key：". An empty type is set unchanged, without the
        // separator.
        if (!TextUtils.isEmpty(type)) {
            tvConfig.setText(type + "：");
        } else {
            tvConfig.setText(type);
        }

        etConfig.setHint(mContext.getString(R.string.input_please) + type);

        //赋值
        Object oldWatcher = etConfig.getTag(R.id.et_config);
        if (oldWatcher instanceof TextWatcher) {
            etConfig.removeTextChangedListener((TextWatcher) oldWatcher);
        }
        etConfig.setText(config.getValue());

        // Captures the position read at bind time; a later rebind replaces this watcher.
        TextWatcher watcher = new SimpleTextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                if (null != onConfigTextWatcher) {
                    onConfigTextWatcher.textChanged(position, s.toString());
                }
            }
        };
        etConfig.addTextChangedListener(watcher);
        // Stored under the EditText's own id so the next bind can find and remove it.
        etConfig.setTag(R.id.et_config, watcher);

    }

    public void setOnConfigTextWatcher(OnConfigTextWatcher textWatcher) {
        onConfigTextWatcher = textWatcher;
    }

    public interface OnConfigTextWatcher {
        /**
         * 文字改变
         *
         * @param pst   位置
         * @param value 值
         */
        void textChanged(int pst, String value);
    }
}
