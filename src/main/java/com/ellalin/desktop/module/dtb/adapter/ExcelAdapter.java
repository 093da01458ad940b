/*
 * Base adapter for a two-dimensional SKU table: rows come from the first spec value list, columns
 * from the second, and a subclass builds each cell's content through fillContentView. The
 * constructor first drops SKUs whose status is "0" from the data. It then copies the spec lists,
 * SKUs and SKU map into its own collections, which subclasses read. getView asks getItemViewType
 * which of four cell kinds a position is, where index -1 marks the header row or column, and then
 * inflates or reuses a title, corner or content view.
 */
package com.ellalin.desktop.module.dtb.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ellalin.android.common.utils.DensityUtils;
import com.ellalin.android.widget.exceltable.BaseTableAdapter;
import com.ellalin.desktop.R;
import com.ellalin.desktop.bean.goods.Sku;
import com.ellalin.desktop.bean.goods.SpecTypeValue;
import com.ellalin.desktop.common.format.NumberFormatter;
import com.ellalin.desktop.module.dtb.bean.CalGoods;
import com.ellalin.desktop.module.dtb.bean.TwoDSpecSku;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public abstract class ExcelAdapter extends BaseTableAdapter {

    /**
     * Sizes are in dp and are converted to pixels on each call with DensityUtils.
     */
    private static final int ITEM_HEIGHT = 48;
    private static final int ITEM_WIDTH = 72;
    /**
     * Index the table uses for its header row or header column; see getItemViewType.
     */
    private static final int ITEM_TITLE = -1;

    private static final int ITEM_TYPE_TOP_TITLE = 0;
    private static final int ITEM_TYPE_LEFT_TITLE = 1;
    private static final int ITEM_TYPE_CONTENT = 2;
    private static final int ITEM_TYPE_EMPTY = 3;
    private static final int ITEM_TYPE_COUNT = 4;


    protected int mDigit;

    protected List<Sku> mNumbers;
    protected HashMap<String, Sku> mNumbersMap;


    public TwoDSpecSku getData() {
        return mData;
    }

    public List<Sku> getNumbers() {
        return mNumbers;
    }

    protected TwoDSpecSku mData;


    public List<SpecTypeValue> getSpec1() {
        return mSpec1;
    }

    public List<SpecTypeValue> getSpec2() {
        return mSpec2;
    }

    protected List<SpecTypeValue> mSpec1;
    protected List<SpecTypeValue> mSpec2;
    protected List<Sku> mOrderSkuData;
    protected NumberFormatter mNumberFormatter;
    protected HashMap<String, Boolean> mCheckMap;
    protected HashMap<String, String> mInputMap;
    protected Context mContext;

    public ExcelAdapter(Context context, TwoDSpecSku data) {
        mContext = context;
        mData = data;
        // Runs before the copies below so that mNumbers receives only the SKUs left after
        // filtering. It replaces the list inside data itself, so the caller's TwoDSpecSku also
        // loses them.
        removeDisableSku(mData);
        mOrderSkuData = new ArrayList<>();
        mSpec1 = new ArrayList<>();
        mSpec2 = new ArrayList<>();
        mNumbers = new ArrayList<>();
        mNumbersMap = new HashMap<>();
        mCheckMap = new HashMap<>();
        mInputMap = new HashMap<>();
        mNumberFormatter = NumberFormatter.share();

        // Each source list may be null; in that case the copy stays empty rather than null.
        if (data.getSpecTypeValueList1() != null) {
            mSpec1.addAll(data.getSpecTypeValueList1());
        }
        if (data.getSpecTypeValueList2() != null) {
            mSpec2.addAll(data.getSpecTypeValueList2());
        }

        if (data.getNumbers() != null) {
            mNumbers.addAll(data.getNumbers());
        }

        if (data.getNumbersMap() != null) {
            mNumbersMap.putAll(data.getNumbersMap());
        }
    }

    /**
     * 移除停用的
     */
    protected void removeDisableSku(TwoDSpecSku data) {
        List<Sku> numbers = data.getNumbers();
        // Iterates the original list while removing from a copy, which avoids a
        // ConcurrentModificationException. Example: statuses "1", "0", "1" leave two SKUs.
        List<Sku> skuList = new ArrayList<>(numbers);
        for (Sku sku : numbers) {
            if ("0".equals(sku.getStatus())) {
                skuList.remove(sku);
            }
        }
        data.setNumbers(skuList);
    }


    @Override
    public int getRowCount() {
        // Counts come from mData rather than from the copies. A null list gives zero rows or
        // columns.
        return mData.getSpecTypeValueList1() != null ? mData.getSpecTypeValueList1().size() : 0;
    }

    @Override
    public int getColumnCount() {
        return mData.getSpecTypeValueList2() != null ? mData.getSpecTypeValueList2().size() : 0;
    }

    @Override
    public View getView(int row, int column, View convertView, ViewGroup parent) {
        int itemViewType = getItemViewType(row, column);
        switch (itemViewType) {
            case ITEM_TYPE_CONTENT:
                return processContentView(row, column, convertView, parent);
            case ITEM_TYPE_LEFT_TITLE:
                return processLeftTitleView(row, column, convertView, parent);
            case ITEM_TYPE_TOP_TITLE:
                return processTopTitleView(row, column, convertView, parent);
            case ITEM_TYPE_EMPTY:
                return processEmptyView(row, column, convertView, parent);
            default:
                // getItemViewType returns only the four types above, so this branch is not
                // reached.
                return null;
        }
    }

    private View processContentView(int row, int column, View convertView, ViewGroup parent) {
        return fillContentView(row, column, convertView, parent);
    }


    private View processLeftTitleView(int row, int column, View convertView, ViewGroup parent) {
        View content = convertView;
        if (content == null) {
            content = LayoutInflater.from(mContext).inflate(R.layout.item_sku_input_left, parent, false);
        }
        TextView tv_value = (TextView) content.findViewById(R.id.tv_value);
        // Left titles take the row's value from the first spec list; a null entry shows no text.
        SpecTypeValue specTypeValue = mSpec1.get(row);
        tv_value.setText(specTypeValue == null ? null : specTypeValue.getValue());
        return content;
    }

    private View processTopTitleView(int row, int column, View convertView, ViewGroup parent) {
        View content = convertView;
        if (content == null) {
            content = LayoutInflater.from(mContext).inflate(R.layout.item_sku_input_right, parent, false);
        }
        // Top titles index the second spec list by column.
        SpecTypeValue specTypeValue = mSpec2.get(column);
        TextView tvValue = (TextView) content.findViewById(R.id.tv_value);
        tvValue.setText(specTypeValue == null ? null : specTypeValue.getValue());
        return content;
    }

    private View processEmptyView(int row, int column, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            // The corner cell reuses the left-title layout. Its text is cleared because
            // convertView may be a recycled title view.
            view = LayoutInflater.from(mContext).inflate(R.layout.item_sku_input_left, parent, false);
        }

        TextView tv = (TextView) view.findViewById(R.id.tv_value);
        tv.setText("");
        return view;
    }

    /**
     * Subclasses build the cell at (row, column); both are 0-based indexes into mSpec1 and mSpec2.
     */
    public abstract View fillContentView(int row, int column, View convertView, ViewGroup parent);

    @Override
    public int getItemViewType(int row, int column) {
        if (row == ITEM_TITLE && column == ITEM_TITLE) {
            return ITEM_TYPE_EMPTY;
        } else if (row == ITEM_TITLE) {
            return ITEM_TYPE_TOP_TITLE;
        } else if (column == ITEM_TITLE) {
            return ITEM_TYPE_LEFT_TITLE;
        } else {
            return ITEM_TYPE_CONTENT;
        }
    }

    @Override
    public int getViewTypeCount() {
        // Must match the four ITEM_TYPE values so recycled views are grouped by kind.
        return ITEM_TYPE_COUNT;
    }

    @Override
    public int getWidth(int column) {
        // The header column is 72dp wide. Other columns use 48dp, the same as every row's height,
        // so content cells are square.
        if (column == ITEM_TITLE) {
            return DensityUtils.dp2px(mContext, ITEM_WIDTH);
        }
        return DensityUtils.dp2px(mContext, ITEM_HEIGHT);
    }

    @Override
    public int getHeight(int row) {
        return DensityUtils.dp2px(mContext, ITEM_HEIGHT);
    }

    public interface OnNumClickListener {
        void onNumClick(View v);
    }

    public interface OnNumChangeListener {
        void onNumChange(CalGoods calGoods);
    }

    /**
     * Coordinates of a cell; equals compares row and column.
     */
    public class TablePoint {
        int row;
        int column;

        public TablePoint(int row, int column) {
            this.row = row;
            this.column = column;
        }

        public int getRow() {
            return row;
        }

        public void setRow(int row) {
            this.row = row;
        }

        public int getColumn() {
            return column;
        }

        public void setColumn(int column) {
            this.column = column;
        }

        @Override
        public boolean equals(Object obj) {
            if (obj == null || !(obj instanceof TablePoint)) {
                return false;
            }

            TablePoint t = (TablePoint) obj;
            return t.getRow() == getRow() && t.getColumn() == getColumn();
        }
    }

}
