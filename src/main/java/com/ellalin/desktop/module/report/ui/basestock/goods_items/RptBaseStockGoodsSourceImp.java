/*
 * Turns one goods item's stock ledger rows into the cells of an adaptive table. setNewData or
 * addData decides from the first incoming row whether the goods has no spec, one spec level or two
 * spec levels. For spec goods it inserts a floating group header before each run of rows that
 * share a first spec option. It then converts every row into a SparseArray of cell text and
 * appends it to mItemsCache under consecutive keys. The TableDataSource getters read that cache
 * with table row 0 kept for column titles, and the column layout is fixed at construction from the
 * second spec list.
 */
package com.ellalin.desktop.module.report.ui.basestock.goods_items;

import android.util.SparseArray;

import com.alibaba.android.arouter.utils.TextUtils;
import com.ellalin.android.common.factory.List2MapFactory;
import com.ellalin.android.common.utils.GsonUtils;
import com.ellalin.android.widget.adaptivetablelayout.TableDataSource;
import com.ellalin.desktop.bean.goods.SpecTypeValue;
import com.ellalin.desktop.common.format.NumberFormatter;
import com.ellalin.desktop.common.utils.TimeUtils;
import com.ellalin.desktop.module.report.bean.BaseStockGoodsFirstSku;
import com.ellalin.desktop.module.report.bean.BaseStockGoodsSecondSku;
import com.ellalin.desktop.module.report.bean.RptRowHeader;
import com.ellalin.logger.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 库存报表-商品-信息
 * - 条目不分单规格还是双规格都使用同一份数据源.
 * - 条目类型区分: 假表头(上下2层表头标题)和内容条目.
 */
public class RptBaseStockGoodsSourceImp implements TableDataSource<String, RptRowHeader, String, String> {

    /* 列索引. */
    private final static int COLUMN_HEADER_TITLE = 9000;
    /**
     * Keys from 9000 up are stored in each row's SparseArray next to the cell text. They hold the
     * row header date and time, the first spec id and name, the floating marker and the sheet
     * type, and cannot collide with a column while the table has fewer than 9000 columns.
     */
    private final static int COLUMN_HEADER_SUBTITLE = 9001;
    private final static int FIRST_SPEC_ID_TAG = 9002;
    private final static int FIRST_SPEC_NAME_TAG = 9003;
    private final static int FLOATING_TAG = 9004;
    private final static int SHEET_TYPE_TAG = 9005;

    /**
     * FLOATING marks header rows through FLOATING_TAG. TITLE_SPEC_ID is the first spec option id
     * given to the inserted fake header items, which is how convertRowData tells them apart.
     */
    private static final String FLOATING = "FLOATING";
    private static final String TITLE_SPEC_ID = "TITLE_SPEC_ID";

    private final NumberFormatter mNumFormatter;

    // 商品规格类型
    private static final int UNKNOWN_SPEC = -1;
    private static final int NONE_SPEC = 0;
    private static final int SINGLE_SPEC = 1;
    private static final int DOUBLE_SPEC = 2;
    /**
     * Equals the count of base titles (entry time, remark, in, out, balance), so the second spec
     * columns start right after them at index 5.
     */
    private static final int SECOND_SPEC_BEGIN_INDEX = 5;

    // columns
    public static final int COLUMN_INDEX_REMARK = 1;
    public static final int COLUMN_INDEX_IN_QUA = 2;
    public static final int COLUMN_INDEX_OUT_QUA = 3;
    public static final int COLUMN_INDEX_BAL_QUA = 4;

    private String[] mColumnTitleArray;

    /**
     * Keys run from 0 without gaps in the order rows were added, and table row r reads key r - 1.
     */
    private SparseArray<SparseArray<String>> mItemsCache;

    /**
     * Set by every non-empty addData call and read by convertRowData, so it must be decided before
     * any row of that batch is converted.
     */
    private int mSpecType;
    private int mSecondSpecSize;
    private List<SpecTypeValue> mSecondSpecTypeValueList;

    /**
     * Positions of the four trailing document columns, filled by initColumnIndex.
     */
    private int mColumnIndexBrokerage;
    private int mColumnIndexSheetTypeName;
    private int mColumnIndexSheetID;
    private int mColumnIndexSheetDate;

    /**
     * A null list gives no second spec columns, so the layout has 9 columns and the handler column
     * sits at index 5.
     */
    public RptBaseStockGoodsSourceImp(List<SpecTypeValue> mSecondSpecTypeValueList) {
        mNumFormatter = NumberFormatter.share();
        mSpecType = UNKNOWN_SPEC;
        mSecondSpecSize = 0;
        mItemsCache = new SparseArray<>();

        this.mSecondSpecTypeValueList = mSecondSpecTypeValueList;
        initTitle();
        initColumnIndex();
    }

    public RptBaseStockGoodsSourceImp(List<BaseStockGoodsFirstSku> mGoodsFirstSkuList,
                                      List<BaseStockGoodsSecondSku> mGoodsSecondSkuList,
                                      List<SpecTypeValue> secondSpecTypeValueList) {
        this(secondSpecTypeValueList);

        initData(mGoodsFirstSkuList, mGoodsSecondSkuList);
    }


    /**
     * Builds base titles, then one title per second spec value, then the four document titles. For
     * example, three spec values give 5 + 3 + 4 = 12 titles. This also sets mSecondSpecSize.
     */
    private void initTitle() {
        final String[] baseTitleArray = {"入账时间", "摘要", "收入", "发出", "结存"};
        final String[] specTitleArray;
        if (null != mSecondSpecTypeValueList) {
            mSecondSpecSize = mSecondSpecTypeValueList.size();

            specTitleArray = new String[mSecondSpecTypeValueList.size()];
            for (int i = 0, len = mSecondSpecTypeValueList.size(); i < len; ++i) {
                specTitleArray[i] = mSecondSpecTypeValueList.get(i).getValue();
            }
        } else {
            specTitleArray = new String[]{};
        }

        final String[] transactorTitleArray = {"经手人", "单据类型", "单据编号", "单据日期"};

        final int specSize = specTitleArray.length;
        final int suffixSize = transactorTitleArray.length;
        mColumnTitleArray = new String[SECOND_SPEC_BEGIN_INDEX + specSize + suffixSize];

        System.arraycopy(baseTitleArray, 0, mColumnTitleArray, 0, SECOND_SPEC_BEGIN_INDEX);
        System.arraycopy(specTitleArray, 0, mColumnTitleArray, SECOND_SPEC_BEGIN_INDEX, specSize);
        System.arraycopy(transactorTitleArray, 0, mColumnTitleArray, SECOND_SPEC_BEGIN_INDEX + specSize, suffixSize);
    }

    /**
     * Must run after initTitle because it reads mSecondSpecSize. With 3 spec values, the handler
     * is at 8, sheet type name at 9, sheet id at 10 and sheet date at 11.
     */
    private void initColumnIndex() {
        mColumnIndexBrokerage = SECOND_SPEC_BEGIN_INDEX + mSecondSpecSize;
        mColumnIndexSheetTypeName = mColumnIndexBrokerage + 1;
        mColumnIndexSheetID = mColumnIndexBrokerage + 2;
        mColumnIndexSheetDate = mColumnIndexBrokerage + 3;
    }

    private void initData(List<BaseStockGoodsFirstSku> mGoodsFirstSkuList,
                          List<BaseStockGoodsSecondSku> mGoodsSecondSkuList) {
        setNewData(mGoodsFirstSkuList, mGoodsSecondSkuList);
    }

    /**
     * 表格条目, 数据转换.
     *
     * @param sku       报表条目数据
     * @param skuSecond 报表条目 双规格数据
     */
    private SparseArray<String> convertRowData(BaseStockGoodsFirstSku sku, List<BaseStockGoodsSecondSku> skuSecond) {
        // Fake header rows get only the header and tag keys, so all their cells read as null.
        SparseArray<String> row = new SparseArray<>();

        if (TITLE_SPEC_ID.equals(sku.getFstSkuOptionID())) {
            // 假的表头数据
            row.put(COLUMN_HEADER_TITLE, sku.getFstSkuName());
            row.put(FIRST_SPEC_ID_TAG, TITLE_SPEC_ID);
            row.put(FIRST_SPEC_NAME_TAG, sku.getFstSkuName());
            row.put(FLOATING_TAG, FLOATING);
        } else {
            row.put(COLUMN_INDEX_REMARK, sku.getRemark());

            String inQua = sku.getInQua();
            // Empty or zero quantities are left blank, and a non-numeric string makes
            // Double.valueOf throw NumberFormatException; for example "0.00" gives "" while "3" is
            // formatted.
            row.put(COLUMN_INDEX_IN_QUA, (TextUtils.isEmpty(inQua) || Double.valueOf(inQua) == 0d) ? ""
                    : mNumFormatter.formatQuantity(inQua));

            String outQua = sku.getOutQua();
            row.put(COLUMN_INDEX_OUT_QUA, (TextUtils.isEmpty(outQua) || Double.valueOf(outQua) == 0d) ? ""
                    : mNumFormatter.formatQuantity(outQua));

            row.put(COLUMN_INDEX_BAL_QUA, mNumFormatter.formatQuantity(sku.getBalQua()));

            if (mSpecType == DOUBLE_SPEC) {
                // 双规格
                Map<String, BaseStockGoodsSecondSku> map = List2MapFactory.convert(skuSecond,
                        s -> s.getSkuOptionID() + s.getFstSkuOptionID() + s.getSheetID());
                for (int i = 0, len = mSecondSpecSize; i < len; ++i) {
                    String spec = mSecondSpecTypeValueList.get(i).getOptionID() + sku.getFstSkuOptionID() + sku.getSheetID();

                    BaseStockGoodsSecondSku secondSku = map.get(spec);
                    String data;
                    if (null != secondSku) {
                        String stockType = secondSku.getStockType();
                        // Stock type "0" shows the inbound quantity, "1" the outbound one, and any
                        // other type or a missing entry leaves the spec cell blank.
                        if ("0".equals(stockType)) {
                            data = mNumFormatter.formatQuantity(secondSku.getInQua());
                        } else if ("1".equals(stockType)) {
                            data = mNumFormatter.formatQuantity(secondSku.getOutQua());
                        } else {
                            data = "";
                        }
                    } else {
                        data = "";
                    }
                    row.put(SECOND_SPEC_BEGIN_INDEX + i, data);
                }
            }

            // These positions include the second spec width even when the batch is not
            // DOUBLE_SPEC, so in that case the spec columns simply have no cell.
            row.put(mColumnIndexBrokerage, sku.getUserName());
            row.put(mColumnIndexSheetTypeName, sku.getSheetTypeName());
            row.put(mColumnIndexSheetID, sku.getSheetID());
            row.put(mColumnIndexSheetDate, TimeUtils.subDate(sku.getSheetDate(), "yyyy-MM-dd"));

            row.put(COLUMN_HEADER_TITLE, TimeUtils.subDate(sku.getCreatedDate(), "yyyy-MM-dd"));
            row.put(COLUMN_HEADER_SUBTITLE, TimeUtils.subDate(sku.getCreatedDate(), "HH:mm"));

            // Only spec rows carry the first spec id, which addData reads back from the last
            // cached row to continue grouping.
            if (mSpecType == SINGLE_SPEC || mSpecType == DOUBLE_SPEC) {
                row.put(FIRST_SPEC_ID_TAG, sku.getFstSkuOptionID());
                row.put(FIRST_SPEC_NAME_TAG, sku.getFstSkuName());
            }

            row.put(SHEET_TYPE_TAG, sku.getSheetType());
        }

        return row;
    }

    @Override
    public int getRowsCount() {
        // One extra row for the column title row.
        return mItemsCache.size() + 1;
    }

    @Override
    public int getColumnsCount() {
        return mColumnTitleArray.length;
    }

    @Override
    public String getFirstHeaderData() {
        return mColumnTitleArray[0];
    }

    @Override
    public RptRowHeader getRowHeaderData(int index) {
        RptRowHeader rowHeader = new RptRowHeader();
        // Row 0 is the title row, so cache keys are shifted by one. A missing row is logged
        // together with a dump of the cache and yields an empty header.
        SparseArray<String> rowData = mItemsCache.get(index - 1);

        if (null == rowData) {
            Logger.t("RptBaseStockGoodsSourceImp").e("rowData == null;  bug信息收集: getRowHeaderData index = " + index + "; 实际Row count = " + mItemsCache.size()
                    + "; mItemsCache =" + GsonUtils.toJson(mItemsCache));
            return rowHeader;
        }

        rowHeader.setTitle(rowData.get(COLUMN_HEADER_TITLE));
        rowHeader.setSubtitle(rowData.get(COLUMN_HEADER_SUBTITLE));
        rowHeader.setFloating(FLOATING.equals(rowData.get(FLOATING_TAG)));

        return rowHeader;
    }

    @Override
    public String getColumnHeaderData(int index) {
        return mColumnTitleArray[index];
    }

    @Override
    public String getItemData(int row, int column) {
        // Row 0 or a negative column gives "". Otherwise row must lie between 1 and getRowsCount()
        // - 1, and a column the row never stored returns null.
        return (row-1 >= 0  && column >= 0)?mItemsCache.get(row - 1).get(column):"";
    }

    /**
     * 报表刷新数据.
     */
    public void setNewData(List<BaseStockGoodsFirstSku> mFirstSku, List<BaseStockGoodsSecondSku> mSecondSku) {
        // Clearing first makes the new batch start again at key 0.
        mItemsCache.clear();
        addData(mFirstSku, mSecondSku);
    }

    /**
     * 报表加载更多数据.
     */
    public void addData(List<BaseStockGoodsFirstSku> mFirstSku, List<BaseStockGoodsSecondSku> mSecondSku) {
        int newIndex;
        // Because keys have no gaps, the current size is also the key of the next row.
        int oldIndex = mItemsCache.size();
        SparseArray<String> item;

        // An empty batch adds nothing and leaves mSpecType as it was.
        if (null == mFirstSku || mFirstSku.isEmpty()) {
            return;
        }

        // Only the first row is inspected. A blank first attribute id means no spec, and any
        // second spec rows in the batch make it DOUBLE_SPEC.
        if (TextUtils.isEmpty(mFirstSku.get(0).getFstSkuAttributeID())) {
            mSpecType = NONE_SPEC;
        } else {
            if (null == mSecondSku || mSecondSku.isEmpty()) {
                mSpecType = SINGLE_SPEC;
            } else {
                mSpecType = DOUBLE_SPEC;
            }
        }

        if (mSpecType == SINGLE_SPEC || mSpecType == DOUBLE_SPEC) {
            // 单双规格则要添加假表头数据
            String prevSpecID;
            // Starting from the last cached row's first spec id means a group that continues from
            // the previous page gets no second header.
            if (oldIndex == 0) {
                // 初始化数据.
                prevSpecID = "";
            } else {
                prevSpecID = mItemsCache.get(oldIndex - 1).get(FIRST_SPEC_ID_TAG);
            }

            // The loop walks a copy because headers are inserted into mFirstSku itself. The
            // caller's list is therefore changed and must support add.
            List<BaseStockGoodsFirstSku> newFirstSkuList = new ArrayList<>(mFirstSku);

            BaseStockGoodsFirstSku sku;
            int addSize = 0;
            int newSize = newFirstSkuList.size();
            for (int i = 0, len = newSize; i < len; ++i) {
                sku = newFirstSkuList.get(i);
                String firstSpecID = sku.getFstSkuOptionID();
                String firstSpecName = sku.getFstSkuName();
                if (!prevSpecID.equals(firstSpecID)) {
                    // 新的一组, 插入1条假表头数据
                    BaseStockGoodsFirstSku ftitle = new BaseStockGoodsFirstSku();
                    ftitle.setFstSkuOptionID(TITLE_SPEC_ID);
                    ftitle.setFstSkuName(firstSpecName);
                    // Each earlier insertion shifts later items by one, hence i + addSize. For
                    // example, options A, A, B on an empty cache become [header A, A, A, header B,
                    // B].
                    mFirstSku.add(i + addSize, ftitle);
                    ++addSize;

                    prevSpecID = firstSpecID;
                } // end of if
            }// end of for
        }// end of if

        // 根据数据长度构造数据源.
        int size = mFirstSku.size();
        // The size is taken after the headers were inserted, so header rows are converted too, at
        // keys starting from oldIndex.
        for (int i = 0; i < size; i++) {
            item = convertRowData(mFirstSku.get(i), mSecondSku);
            newIndex = i + oldIndex;
            mItemsCache.put(newIndex, item);
        }
    }

    /**
     * The trailing column indices are exposed so the adapter can pick widths and empty-cell text
     * per column.
     */
    public int getColumnIndexBrokerage() {
        return mColumnIndexBrokerage;
    }

    public int getColumnIndexSheetTypeName() {
        return mColumnIndexSheetTypeName;
    }

    public int getColumnIndexSheetID() {
        return mColumnIndexSheetID;
    }

    public int getColumnIndexSheetDate() {
        return mColumnIndexSheetDate;
    }

    /**
     * getItemData(row, getSheetTypeTag()) returns a content row's sheet type, since that tag is
     * stored like a column.
     */
    public int getSheetTypeTag() {
        return SHEET_TYPE_TAG;
    }

}
