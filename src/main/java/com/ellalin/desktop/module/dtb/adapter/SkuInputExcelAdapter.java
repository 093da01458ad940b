/*
 * Renders a grid of SKU quantity cells for a two-spec goods item, with rows from mSpec1 and
 * columns from mSpec2, and ties each cell to one shared DigitalKeyboard. Clicking a cell toggles
 * it in mCheckMap and registers its view with the keyboard under a position string. Typed text is
 * written into both the mInputMap cache and the matching Sku. A keyboard press, when some cell is
 * registered, runs notifyGoodsInfo and then a rebind. notifyGoodsInfo normalizes every Sku
 * quantity, sums them, rebuilds mOrderSkuData and pushes a CalGoods to the OnNumChangeListener.
 */
package com.ellalin.desktop.module.dtb.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ellalin.desktop.GlobalVariables;
import com.ellalin.desktop.R;
import com.ellalin.desktop.bean.goods.Sku;
import com.ellalin.desktop.bean.order.OrderGoodsItems;
import com.ellalin.desktop.common.format.NumberFormatter;
import com.ellalin.desktop.common.textwatcher.QuaTextWatcher;
import com.ellalin.desktop.common.utils.KeyboardUtils;
import com.ellalin.desktop.enumconstants.SysParamsType;
import com.ellalin.desktop.module.dtb.bean.CalGoods;
import com.ellalin.desktop.module.dtb.bean.TwoDSpecSku;
import com.ellalin.desktop.module.sales.calcbiz.BizCalculator;
import com.ellalin.desktop.ui.widget.DigitalKeyboard;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

public class SkuInputExcelAdapter extends ExcelAdapter {
    /**
     * 记录上一次点击的 item
     */
    private int mLastClickItemRowPosition = -1;
    /**
     * Row and column both start at -1, meaning no cell has been clicked yet. onClick sets them
     * together, and the OK handler does nothing while the column is -1.
     */
    private int mLastClickItemColumnPosition = -1;
    /**
     * 上一次点击项的输入框
     */
    private EditText mEtLastClickItem;
    /**
     * 是否为显示 数量
     */
    private boolean mIsShowBalQua;
    /**
     * 是否是第一个 sku 默认点击
     */
    private boolean mClickFirstSku;
    /**
     * Set by the OK key and consumed in fillContentView when the target cell is bound.
     */
    private boolean mClickNext;
    /**
     * Receives the row and column after the OK key has advanced and wrapped them.
     */
    private ClickNextListener mClickNextListener;
    /**
     * 是否允许多选输入框
     */
    private boolean mIsMulChoice;
    //保存商品基本信息
    private OrderGoodsItems mOrderGoods;

    /**
     * The keyboard is shared by every cell and holds the views it types into, keyed by the
     * position string.
     */
    private DigitalKeyboard mNumberKeyboard;
    private static final String STRING_ZERO = "0";
    private static final String STRING_EMPTY = "";
    /**
     * When true, shouldShowOriginalQua accepts empty quantities, so they take the keep-value
     * branch instead of being forced to empty strings.
     */
    private boolean mShowZeroIfQuaEmpty = false;
    /**
     * Keeps the watcher last attached for each position tag, so a recycled EditText can drop the
     * watcher of its old position before a new one is added.
     */
    private Map<String, TextWatcher> mTextWatcherMap = new HashMap<>();
    private CalGoods mCalGoods;
    private BizCalculator mBizCalculator;

    /**
     * mIsMulChoice starts true, so the first clicks add cells to the selection without clearing
     * it. mDigit and mNumberFormatter are read from the goods' enterprise params only when goods
     * is non-null.
     */
    public SkuInputExcelAdapter(Context context, TwoDSpecSku data, OrderGoodsItems goods, DigitalKeyboard numberKeyboard) {
        super(context, data);
        mIsMulChoice = true;
        mOrderGoods = goods;
        mCalGoods = new CalGoods();
        mBizCalculator = new BizCalculator();
        mNumberKeyboard = numberKeyboard;

        if (goods != null) {
            mDigit = GlobalVariables.share().getEntSysParams(goods.getEntID(), SysParamsType.QuaPoint).value2Int();
            mNumberFormatter = NumberFormatter.share(goods.getEntID());

        }
        setupKeyboardEvent();
        // Runs once at construction so the listener gets the initial price, total and SKU list
        // before any input.
        notifyGoodsInfo();
    }

    /**
     * Called from the constructor and again after every cell click.
     */
    private void setupKeyboardEvent() {
        // The OK key moves the cursor one cell to the right, wrapping to column 0 of the next row
        // and from the last row back to row 0. In a 3x4 grid, (1,3) goes to (2,0) and (2,3) goes
        // to (0,0). With no cell clicked yet, only the selection mode changes.
        mNumberKeyboard.setOnOKClickListener(() -> {
            // After OK, the next click works in single-choice mode and clears the old selection. A
            // null mEtLastClickItem lets fillContentView build a fresh off-screen editor if the
            // target cell isn't bound.
            mIsMulChoice = false;
            mEtLastClickItem = null;
            if (mLastClickItemColumnPosition != -1) {
                //键盘 OK 键盘事件传递给下一个输入框
                mClickNext = true;
                //找到现在要点击的 哪一项
                mLastClickItemColumnPosition = mLastClickItemColumnPosition + 1;
                //列递增
                if (mLastClickItemColumnPosition > getColumnCount() - 1) {
                    mLastClickItemColumnPosition = 0;
                    if (mLastClickItemRowPosition != -1) {
                        mLastClickItemRowPosition = mLastClickItemRowPosition + 1;
                        //行递增
                        if (mLastClickItemRowPosition > getRowCount() - 1) {
                            //还原
                            mLastClickItemRowPosition = 0;
                        }
                    }
                }
                // The listener gets the wrapped position, for example (0,0) after the last cell.
                if (mClickNextListener != null) {
                    mClickNextListener.onClickNext(mLastClickItemRowPosition, mLastClickItemColumnPosition);
                }
            }
        });

        mNumberKeyboard.setOnAnyClickListener(new DigitalKeyboard.OnAnyClickListener() {
            @Override
            public void onAnyClick(View view) {
                // Refreshes only while at least one cell is registered with the keyboard. Totals
                // are recomputed first, then every cell is rebound to show them.
                if (mNumberKeyboard.getEditTextList().size() > 0) {
                    notifyGoodsInfo();
                    notifyDataSetChanged();
                }
            }

            @Override
            public void onBeforeInputClick() {

            }
        });
    }

    /**
     * Binds one cell and keeps four things in step for it: the watcher, the cached text, the
     * checked state and the OK-driven click chain.
     */
    @Override
    public View fillContentView(int row, int column, View contentView, ViewGroup parent) {
        View view;
        ViewHolder viewHolder;
        // A recycled view reuses its ViewHolder, so the watcher and tag handling below must undo
        // the previous binding.
        if (contentView == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_sku_input_num, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.llContent = (LinearLayout) view.findViewById(R.id.ll_content);
            viewHolder.llInput = (LinearLayout) view.findViewById(R.id.ll_input);
            viewHolder.etInput = (EditText) view.findViewById(R.id.et_input);
            viewHolder.tvInputTotal = (TextView) view.findViewById(R.id.tv_input_total);
            viewHolder.tvInput = (TextView) view.findViewById(R.id.tv_input);
            viewHolder.tvTotal = (TextView) view.findViewById(R.id.tv_total);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) contentView.getTag();
            view = contentView;
        }
        LinearLayout ll_content = viewHolder.llContent;
        LinearLayout ll_input = viewHolder.llInput;
        EditText et_input = viewHolder.etInput;
        TextView tv_input_total = viewHolder.tvInputTotal;
        TextView tv_input = viewHolder.tvInput;
        TextView tv_total = viewHolder.tvTotal;

        //默认不显示
        tv_total.setVisibility(View.GONE);

        // For row 2 and column 1 this gives "(2,1)". That key is shared by mInputMap, mCheckMap,
        // mTextWatcherMap and the keyboard.
        final String positionStr = getPositionStr(row, column);
        //根据 position 唯一确定一个 Sku 对象
        final Sku sku = mNumbersMap.get(Sku.getUniqueKey(mSpec1.get(row), mSpec2.get(column)));
        // sku is null when the spec pair has no entry in mNumbersMap. Such a cell still gets click
        // listeners but shows no quantity.
        final TablePoint point = new TablePoint(row, column);

        // The container and the input each get their own listener, but both toggle the same
        // position.
        ll_content.setOnClickListener(new OnQuaEditClickListener(positionStr, point, et_input));
        et_input.setOnClickListener(new OnQuaEditClickListener(positionStr, point, et_input));


        QuaTextWatcher watcher = new QuaTextWatcher(et_input, mDigit);

        // Empty input clears both mQua and qua on the Sku unless mShowZeroIfQuaEmpty is set.
        watcher.setOnTextChangeListener((qua) -> {
            //当 EditText 的内容改变的时候更新 数量 DataSource
            if (mInputMap != null) {
                mInputMap.put(positionStr, qua);
            }

            if (sku != null) {
                if (shouldShowOriginalQua(qua)) {
                    sku.setMQua(qua);
                    sku.setQua(mNumberFormatter.unFormat(qua));
                } else {
                    sku.setMQua(STRING_EMPTY);
                    sku.setQua(STRING_EMPTY);
                }
            }
        });

        //不加 Tag 会造成文本监听问题
        String tag = (String) et_input.getTag();
        // Removing the watcher stored under the old tag stops edits in a recycled view from
        // writing into the SKU it showed before.
        if (tag != null) {
            et_input.removeTextChangedListener(mTextWatcherMap.get(tag));
        }
        et_input.setTag(positionStr);

        String newTag = (String) et_input.getTag();
        mTextWatcherMap.put(newTag, watcher);


        // The watcher is attached before setText below. That setText therefore fires it and writes
        // the cached value back into mInputMap and the Sku.
        et_input.addTextChangedListener(watcher);

        if (sku != null) {
            if (shouldShowOriginalQua(sku.getMQua())) {
                tv_input.setText(mNumberFormatter.formatQuantity(sku.getMQua()));
            } else {
                tv_input.setText(STRING_EMPTY);
            }

            if (mInputMap != null) {
                String cacheQua = mInputMap.get(positionStr);
                //缓存没有值时，用 sku 原来的数量初始化缓存
                if (cacheQua == null && shouldShowOriginalQua(sku.getMQua())) {
                    cacheQua = mNumberFormatter.formatQuantity(sku.getMQua(), mDigit);
                    //更新最新值
                    mInputMap.put(positionStr, cacheQua);
                }
                et_input.setText(cacheQua);
            }

        }

        if (sku != null) {
            // The balance shows in both text views only when it is non-empty and
            // setShowBalQua(true) was called.
            String formatQua = sku.getBalQua();
            String balQua = mNumberFormatter.formatQuantity(formatQua);

            tv_total.setText(balQua);
            tv_input_total.setText(balQua);
            boolean isEmptyBalQua = TextUtils.isEmpty(formatQua);
            tv_total.setVisibility(isEmptyBalQua || !mIsShowBalQua ? View.GONE : View.VISIBLE);
            tv_input_total.setVisibility(isEmptyBalQua || !mIsShowBalQua ? View.GONE : View.VISIBLE);
        }
        // A position seen for the first time defaults to unchecked. Only checked cells show
        // ll_input.
        if (mCheckMap.get(positionStr) == null) {
            mCheckMap.put(positionStr, false);
        }
        ll_input.setVisibility(mCheckMap.get(positionStr) ? View.VISIBLE : View.GONE);

        //默认第一个为选中点击项
        if (row == 0 && column == 0 && mClickFirstSku) {
            // post defers the click until after the current layout pass. onClick clears
            // mClickFirstSku, so this happens once per clickFirstPosition call.
            ll_content.post(() -> {
                ll_content.performClick();
            });
        }
        // When OK has moved the cursor, binding the target cell clicks it and consumes mClickNext,
        // which makes it the only selected cell.
        if (mClickNext && column == mLastClickItemColumnPosition && row == mLastClickItemRowPosition) {
            mClickNext = false;
            ll_content.post(() -> {
                ll_content.performClick();
            });
        } else if (mClickNext && mEtLastClickItem == null) {
            // 所有的清空
            mCheckMap.clear();
            mNumberKeyboard.clearEditTextList();
            mNumberKeyboard.setFirstTap(true);

            //EditText 啥都不要设置让他干净一点就可以了
            mEtLastClickItem = new EditText(mContext);
            final String lastClickPositionStr = getPositionStr(mLastClickItemRowPosition, mLastClickItemColumnPosition);
            mNumberKeyboard.addEditText(lastClickPositionStr, mEtLastClickItem);
            // mLastClickItemRowPosition is valid here because the OK handler only sets mClickNext
            // after a click has set both coordinates.
            final Sku lastClickSkuQua = mNumbersMap.get(Sku.getUniqueKey(mSpec1.get(mLastClickItemRowPosition), mSpec2.get(mLastClickItemColumnPosition)));
            QuaTextWatcher tmpWatcher = new QuaTextWatcher(mEtLastClickItem, mDigit);
            // Mirrors the cell watcher, but writes to the target position and Sku instead of the
            // cell being bound.
            tmpWatcher.setOnTextChangeListener((qua) -> {
                //当 EditText 的内容改变的时候更新 数量 DataSource
                if (mInputMap != null) {
                    mInputMap.put(lastClickPositionStr, qua);
                }

                if (lastClickSkuQua != null) {
                    if (shouldShowOriginalQua(qua)) {
                        lastClickSkuQua.setMQua(qua);
                        lastClickSkuQua.setQua(mNumberFormatter.unFormat(qua));
                    } else {
                        lastClickSkuQua.setMQua(STRING_EMPTY);
                        lastClickSkuQua.setQua(STRING_EMPTY);
                    }
                }
            });

            mEtLastClickItem.addTextChangedListener(tmpWatcher);
            if (lastClickSkuQua != null) {
                if (shouldShowOriginalQua(lastClickSkuQua.getMQua())) {
                    mEtLastClickItem.setText(mNumberFormatter.formatQuantity(lastClickSkuQua.getMQua()));
                } else {
                    mEtLastClickItem.setText(STRING_EMPTY);
                }
                if (mInputMap != null) {
                    String cacheQua = mInputMap.get(lastClickPositionStr);
                    //缓存没有值时，用 sku 原来的数量初始化缓存
                    if (cacheQua == null && shouldShowOriginalQua(lastClickSkuQua.getMQua())) {
                        cacheQua = mNumberFormatter.formatQuantity(lastClickSkuQua.getMQua(), mDigit);
                        //更新最新值
                        mInputMap.put(lastClickPositionStr, cacheQua);
                    }
                    // The cached value, when present, overrides the text set from the Sku just
                    // above.
                    mEtLastClickItem.setText(cacheQua);
                }
            }
        }

        return view;
    }


    private class ViewHolder {
        private LinearLayout llContent;
        private LinearLayout llInput;
        private EditText etInput;
        private TextView tvInputTotal;
        private TextView tvInput;
        private TextView tvTotal;
    }

    /**
     * Toggles one cell's membership in the keyboard's edit list and in mCheckMap.
     */
    class OnQuaEditClickListener implements View.OnClickListener {

        private String mPositionStr;
        private TablePoint mTablePoint;
        private TextView mTvInput;

        OnQuaEditClickListener(String positionStr, TablePoint p, TextView tv_input) {
            mPositionStr = positionStr;
            mTablePoint = p;
            mTvInput = tv_input;
        }

        @Override
        public void onClick(View v) {
            // Records the clicked cell as the OK key's starting point and discards any detached
            // editor from an earlier OK press.
            mLastClickItemColumnPosition = mTablePoint.getColumn();
            mLastClickItemRowPosition = mTablePoint.getRow();
            mEtLastClickItem = null;

            // Hides the system soft keyboard so only the DigitalKeyboard takes input.
            if (KeyboardUtils.isActive(mContext)) {
                KeyboardUtils.hideSoftInput((Activity) mContext);
            }
            // In single-choice mode, which follows an OK press, the earlier selection is dropped
            // before the toggle.
            if (!mIsMulChoice) {
                //清空之前的数据源
                mNumberKeyboard.clearEditTextList();
                mCheckMap.clear();
            }
            // Clicking a checked cell unchecks it and unregisters it from the keyboard. Any other
            // click checks and registers it.
            if (mCheckMap.get(mPositionStr) != null && mCheckMap.get(mPositionStr)) {
                mTvInput.setVisibility(View.GONE);
                mCheckMap.put(mPositionStr, false);
                mNumberKeyboard.removeEditText(mPositionStr);
            } else {
                mTvInput.setVisibility(View.VISIBLE);
                mCheckMap.put(mPositionStr, true);
                mNumberKeyboard.addEditText(mPositionStr, mTvInput);
            }
            // Later clicks accumulate into a multi-cell selection until the next OK press.
            mIsMulChoice = true;
            if (mClickFirstSku) {
                mClickFirstSku = false;
            }
            mNumberKeyboard.setFirstTap(true);
            if (mOnNumClickListener != null) {
                mOnNumClickListener.onNumClick(v);
            }
            // Re-registers both keyboard listeners after every click.
            setupKeyboardEvent();

            notifyDataSetChanged();


        }
    }

    private OnNumChangeListener mOnNumChangeListener;
    private OnNumClickListener mOnNumClickListener;

    public void setOnNumChangeListener(OnNumChangeListener mOnNumChangeListener) {
        this.mOnNumChangeListener = mOnNumChangeListener;
    }

    public void setOnNumClickListener(OnNumClickListener listener) {
        this.mOnNumClickListener = listener;
    }

    public void setShowBalQua(boolean isShowBalQua) {
        mIsShowBalQua = isShowBalQua;
    }

    public DigitalKeyboard getNumberKeyboard() {
        return mNumberKeyboard;
    }

    /**
     * Deselects every cell and unregisters them all from the keyboard without touching any
     * quantities.
     */
    public void restoreKeyExcel() {
        mNumberKeyboard.clearEditTextList();
        mCheckMap.clear();
        notifyDataSetChanged();
    }

    public void setShowZeroIfQuaEmpty(boolean showZeroIfQuaEmpty) {
        mShowZeroIfQuaEmpty = showZeroIfQuaEmpty;
    }

    /**
     * Example: two SKUs with mQua "2" and "3" that the calculator converts to 2 and 3. Each gets
     * qua and mQua "2" or "3" and pQua "0", and the total is 5. Nothing is done when the number
     * list is null or empty.
     */
    public void notifyGoodsInfo() {
        BigDecimal totalCount = BigDecimal.ZERO;
        if (getNumbers() != null && !getNumbers().isEmpty()) {
            for (int i = 0, size = getNumbers().size(); i < size; i++) {
                Sku sku = getNumbers().get(i);
                BigDecimal qua = mBizCalculator.convertQuaDecimal(mNumberFormatter.unFormat(sku.getMQua()));
                if (shouldShowOriginalQua(sku.getMQua())) {
                    sku.setMQua(qua.toPlainString());
                    sku.setPQua(STRING_ZERO);
                    sku.setQua(qua.toPlainString());
                } else {
                    sku.setMQua(STRING_EMPTY);
                    sku.setPQua(STRING_EMPTY);
                    sku.setQua(STRING_EMPTY);
                }

                totalCount = mBizCalculator.getQuaCalculator().add(totalCount, qua);
                // Only SKUs with a non-empty ID are kept. Removing before adding replaces an equal
                // entry instead of duplicating it and moves it to the end.
                if (!TextUtils.isEmpty(sku.getSkuID())) {
                    //只有有效的 Sku 才保存
                    if (mOrderSkuData.contains(sku)) {
                        mOrderSkuData.remove(sku);
                    }
                    mOrderSkuData.add(sku);
                }

            }

            // The listener hears nothing while mOrderGoods is null, even though the Sku fields
            // above were already normalized.
            if (mOrderGoods != null) {
                //商品的原单价
                String salesPrice = mOrderGoods.getSalesPrice();
                //商品的客户价格
                String custPrice = mOrderGoods.getCustPrice();
                String finalTotalCount = totalCount.toPlainString();
                //商品的单价 = 原价 不等于 客户价 取客户价，否则取原价
                String newSubPrice = TextUtils.isEmpty(custPrice) || Double.parseDouble(salesPrice) == Double.parseDouble(custPrice) ? salesPrice : custPrice;
                mCalGoods.setSubPrice(newSubPrice);
                mCalGoods.setTotalCount(finalTotalCount);
                mCalGoods.setOrderSkuDatas(mOrderSkuData);
                if (mOnNumChangeListener != null) {
                    mOnNumChangeListener.onNumChange(mCalGoods);
                }
            }
        }
    }


    /**
     * Returns true for non-empty text, and for any text when mShowZeroIfQuaEmpty is set.
     */
    private boolean shouldShowOriginalQua(String qua) {
        return mShowZeroIfQuaEmpty || !TextUtils.isEmpty(qua);
    }

    /**
     * Points the adapter at new data, then copies each non-null list or map from it. A null source
     * keeps the adapter's current contents.
     */
    public void setNewData(TwoDSpecSku data, OrderGoodsItems orderGoods) {
        mOrderGoods = orderGoods;
        mData = data;
        removeDisableSku(mData);
        if (mOrderGoods != null) {
            mDigit = GlobalVariables.share().getEntSysParams(mOrderGoods.getEntID(), SysParamsType.QuaPoint).value2Int();
            mNumberFormatter = NumberFormatter.share(mOrderGoods.getEntID());
        }

        this.mData = data;
        if (mData.getSpecTypeValueList1() != null) {
            mSpec1.clear();
            mSpec1.addAll(mData.getSpecTypeValueList1());
        }
        if (mData.getSpecTypeValueList2() != null) {
            mSpec2.clear();
            mSpec2.addAll(mData.getSpecTypeValueList2());
        }
        if (mData.getNumbers() != null) {
            mNumbers.clear();
            mNumbers.addAll(mData.getNumbers());
        }
        if (mData.getNumbersMap() != null) {
            mNumbersMap.clear();
            mNumbersMap.putAll(mData.getNumbersMap());
        }
        notifyDataSetChanged();
    }


    /**
     * The next bind of cell (0,0) clicks it, selecting the first SKU.
     */
    public void clickFirstPosition() {
        mClickFirstSku = true;
        notifyDataSetChanged();
    }

    /**
     * Builds the shared position key, for example (1,3) gives "(1,3)".
     */
    private String getPositionStr(int row, int column) {
        return "(" + row + "," + column + ")";
    }

    public void setClickNextListener(ClickNextListener clickNextListener) {
        mClickNextListener = clickNextListener;
    }

    /**
     * Told the row and column the OK key moved to.
     */
    public interface ClickNextListener {
        void onClickNext(int row, int column);
    }
}
