/*
 * Turns a list of PosSkuItems into cached rows of display strings and serves them to the adaptive
 * table through the TableDataSource interface. Each item becomes one SparseArray keyed by column
 * number, with numbers and dates already formatted. The goods name, code and image URL are also
 * packed as RptRowHeader JSON for column 2. Cached rows sit under keys 0, 1, 2 and so on, while
 * the table's row 0 is the header row, so lookups subtract one from the row position. setNewData
 * replaces all rows and addData appends after them.
 */
package com.ellalin.desktop.module.report.ui.possheet.items;

import android.util.SparseArray;

import com.ellalin.android.common.utils.GsonUtils;
import com.ellalin.android.widget.adaptivetablelayout.TableDataSource;
import com.ellalin.desktop.bean.item.PosSkuItems;
import com.ellalin.desktop.common.format.NumberFormatter;
import com.ellalin.desktop.common.utils.TimeUtils;
import com.ellalin.desktop.module.report.bean.RptRowHeader;

import java.util.Collections;
import java.util.List;

public class PosItemsSourceImp implements TableDataSource<String, RptRowHeader, String, String> {
    /**
     * Maps a 0-based row index to that row's cells, keyed by column number. Keys stay contiguous
     * because rows are only inserted at the current size, either on an empty cache or after a
     * clear.
     */
    private SparseArray<SparseArray<String>> mItemsCache;
    private NumberFormatter mNumFormatter;
    /**
     * Entry k is the header for column k + 1; entry 0 is empty because column 1 shows only an
     * image.
     */
    private String[] mColumnTitleArray;
    /**
     * 商品图片
     */
    public static final int COLUMN_INDEX_GOODS_IMG_URL = 1;
    /**
     * 商品名称、编号
     */
    public static final int COLUMN_INDEX_GOODS_NAME = 2;
    /**
     * 商品规格
     */
    public static final int COLUMN_INDEX_SPEC = 3;
    /**
     * 数量
     */
    private static final int COLUMN_INDEX_QUA = 4;
    /**
     * 单价
     */
    private static final int COLUMN_INDEX_PRICE = 5;
    /**
     * 金额
     */
    private static final int COLUMN_INDEX_AMO = 6;

    /**
     * 会员
     */
    private static final int COLUMN_INDEX_VIP_NAME = 7;

    /**
     * 营业员
     */
    private static final int COLUMN_INDEX_SALES_ASSISTANT_NAME = 8;
    /**
     * 店铺
     */
    public static final int COLUMN_INDEX_SHOP_NAME = 9;
    /**
     * 仓库
     */
    public static final int COLUMN_INDEX_BASE_NAME = 10;

    /**
     * 零售单号
     */
    public static final int COLUMN_INDEX_SHEET_ID = 11;
    /**
     * 签到班号
     */
    public static final int COLUMN_INDEX_SIGN_ID = 12;

    /**
     * 单据日期
     */
    private static final int COLUMN_INDEX_SHEET_DATE = 13;

    /**
     * 创建日期
     */
    private static final int COLUMN_INDEX_CREATE_DATE = 14;
    /**
     * 商品名称
     */
    private static final int VALUE_GOODS_NAME = 15;
    /**
     * 商品编号
     */
    private static final int VALUE_GOODS_CODE = 16;


    public PosItemsSourceImp(List<PosSkuItems> items) {
        mNumFormatter = NumberFormatter.share();
        mItemsCache = new SparseArray<>();
        // Fourteen titles give getColumnsCount() = 15, so column indices run 0 to 14 and the extra
        // keys 15 and 16 lie beyond the last column.
        mColumnTitleArray = new String[]{"",
                "商品名称",
                "规格",
                "数量",
                "单价",
                "金额",
                "会员",
                "营业员",
                "店铺",
                "仓库",
                "零售单号",
                "签到班号",
                "单据日期",
                "创建日期"
        };
        initData(items);
    }

    private void initData(List<PosSkuItems> items) {
        // Items must not be null here; only setNewData maps null to an empty list.
        int size = items.size();
        for (int i = 0; i < size; i++) {
            SparseArray<String> itemMap = convertRowData(items.get(i));
            mItemsCache.put(i, itemMap);
        }
    }

    private SparseArray<String> convertRowData(PosSkuItems item) {
        // Every row stores the same keys, 1 to 16. Text fields are stored as the item's getters
        // return them, null included.
        SparseArray<String> warehouseMap = new SparseArray<>();
        warehouseMap.put(COLUMN_INDEX_GOODS_IMG_URL, item.getGoodsCoverImg());
        RptRowHeader header = new RptRowHeader();
        header.setTitle(item.getGoodsName());
        header.setSubtitle(item.getGoodsCode());
        header.setImgUrl(item.getGoodsCoverImg());
        // Name, code and image URL are bundled as JSON so that a single string cell can carry all
        // three for the name column, which the adapters decode with GsonUtils.
        warehouseMap.put(COLUMN_INDEX_GOODS_NAME, GsonUtils.toJson(header));
        warehouseMap.put(COLUMN_INDEX_SPEC, item.getSkuName());
        // Quantity, unit price and amount are formatted once here, when the row is built rather
        // than on each bind.
        warehouseMap.put(COLUMN_INDEX_QUA, mNumFormatter.formatQuantity(item.getQua()));
        warehouseMap.put(COLUMN_INDEX_PRICE, mNumFormatter.formatUnitPrice(item.getPrice()));
        warehouseMap.put(COLUMN_INDEX_AMO, mNumFormatter.formatMoney(item.getAmo()));
        warehouseMap.put(COLUMN_INDEX_VIP_NAME, item.getVipName());
        warehouseMap.put(COLUMN_INDEX_SALES_ASSISTANT_NAME, item.getUserName());
        warehouseMap.put(COLUMN_INDEX_SHOP_NAME, item.getShopName());
        warehouseMap.put(COLUMN_INDEX_BASE_NAME, item.getBaseName());
        warehouseMap.put(COLUMN_INDEX_SHEET_ID, item.getSheetID());
        warehouseMap.put(COLUMN_INDEX_SIGN_ID, item.getPosSignSheetID());
        // Both dates are shortened to the yyyy-MM-dd pattern with TimeUtils.subDate at load time.
        warehouseMap.put(COLUMN_INDEX_SHEET_DATE, TimeUtils.subDate(item.getSheetDate(), "yyyy-MM-dd"));
        warehouseMap.put(COLUMN_INDEX_CREATE_DATE, TimeUtils.subDate(item.getCreatedDate(), "yyyy-MM-dd"));
        // The raw name and code are kept under keys 15 and 16 to feed getRowHeaderData without
        // parsing the JSON in column 2.
        warehouseMap.put(VALUE_GOODS_NAME, item.getGoodsName());
        warehouseMap.put(VALUE_GOODS_CODE, item.getGoodsCode());
        return warehouseMap;
    }

    public void addData(List<PosSkuItems> items) {
        for (PosSkuItems item : items) {
            SparseArray<String> itemMap = convertRowData(item);
            // Appending at the current size keeps keys contiguous: with rows 0 to 4 cached, the
            // next item goes to key 5.
            int end = mItemsCache.size();
            mItemsCache.put(end, itemMap);
        }
    }

    public void setNewData(List<PosSkuItems> items) {
        // A null list is treated as empty, so setNewData(null) simply clears the cache.
        if (items == null) {
            items = Collections.emptyList();
        }
        mItemsCache.clear();
        addData(items);
    }

    @Override
    public int getRowsCount() {
        // Adds one row for the column header row, so an empty cache still reports 1.
        return mItemsCache.size() + 1;
    }

    @Override
    public int getColumnsCount() {
        // One more than the title count: 14 titles plus column 0 gives 15 columns.
        return mColumnTitleArray.length + 1;
    }


    @Override
    public RptRowHeader getRowHeaderData(int position) {
        RptRowHeader header = new RptRowHeader();
        // The position counts the header row as 0, so table row 1 maps to cached row 0.
        header.setImgUrl(mItemsCache.get(position - 1).get(COLUMN_INDEX_GOODS_IMG_URL));
        header.setTitle(mItemsCache.get(position - 1).get(VALUE_GOODS_NAME));
        header.setSubtitle(mItemsCache.get(position - 1).get(VALUE_GOODS_CODE));
        return header;
    }

    @Override
    public String getColumnHeaderData(int position) {
        // Position 1 reads entry 0, the empty title over the image column, and position 2 reads
        // the goods name title.
        return mColumnTitleArray[position - 1];
    }

    @Override
    public String getFirstHeaderData() {
        return null;
    }

    @Override
    public String getItemData(int rPos, int cPos) {
        // The header row (rPos 0) and negative columns yield an empty string. Other cells return
        // the cached value, which is null for a key the row does not hold.
        if (rPos - 1 < 0 || cPos < 0) {
            return "";
        } else {
            return mItemsCache.get(rPos - 1).get(cPos);
        }
    }

}
