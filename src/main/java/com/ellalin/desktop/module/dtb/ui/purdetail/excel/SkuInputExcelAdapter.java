/*
 * A cell adapter for a two-spec SKU grid built on ExcelAdapter, holding state for typed quantity
 * entry: the goods being edited, the last clicked cell, a number keyboard, per-cell text watchers,
 * and listeners for moving to the next cell and for number clicks or changes. Its cell callback
 * returns no view for any row or column.
 */
package com.ellalin.desktop.module.dtb.ui.purdetail.excel;

import android.content.Context;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ellalin.desktop.bean.goods.Goods;
import com.ellalin.desktop.module.dtb.adapter.ExcelAdapter;
import com.ellalin.desktop.module.dtb.bean.CalGoods;
import com.ellalin.desktop.module.dtb.bean.TwoDSpecSku;
import com.ellalin.desktop.module.dtb.ui.purdetail.purkeyboard.NumberKeyboard;
import com.ellalin.desktop.module.sales.calcbiz.BizCalculator;

import java.util.Map;

public class SkuInputExcelAdapter extends ExcelAdapter {
    private static final String STRING_EMPTY = "";
    private static final String STRING_ZERO = "0";

    private Goods mGoods;
    private CalGoods mCalGoods;
    private ClickNextListener mClickNextListener;

    private EditText mEtLastClickItem;
    private NumberKeyboard mNumberKeyboard;

    private boolean mClickFirstSku;
    private boolean mClickNext;
    private Map<String, TextWatcher> mTextWatcherMap;
    /**
     * Both last-click positions start at -1, meaning no cell has been clicked yet.
     */
    private int mLastClickItemRowPosition = -1;
    private int mLastClickItemColumnPosition = -1;
    private NumberKeyboard.OnOKClickListener mOnOKClickListener;
    private NumberKeyboard.OnShowListener mOnShowListener;
    private BizCalculator mBizCalculator;
    private OnNumClickListener mOnNumClickListener;
    private OnNumChangeListener mOnNumChangeListener;
    /**
     * Both display flags default to off.
     */
    private boolean mShowZeroIfQuaEmpty = false;
    private boolean mIsShowBalQua = false;
    private boolean mIsInputting;//是否正在输入中

    public SkuInputExcelAdapter(Context context, TwoDSpecSku twoDSpecSku) {
        super(context, twoDSpecSku);

    }

    public void setClickNextListener(ClickNextListener clickNextListener) {
        mClickNextListener = clickNextListener;
    }

    /**
     * Receives the row and column of the cell that a "next" action moves to.
     */
    public interface ClickNextListener {
        void onClickNext(int rowPosition, int columnPosition);
    }

    @Override
    public View fillContentView(int rowPosition, int columnPosition, View converView, ViewGroup parent) {
        return null;
    }

    /**
     * Groups the input, total and container views of one grid cell.
     */
    private class ViewHolder {

        private LinearLayout llContent;
        private LinearLayout llInput;
        private TextView tvInputTotal;
        private EditText etInput;
        private TextView tvInput;
        private TextView tvTotal;

    }

}
