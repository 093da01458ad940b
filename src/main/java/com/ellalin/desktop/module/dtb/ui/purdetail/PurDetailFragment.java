/*
 * Shows one sheet's header, totals, goods list and action buttons, and forwards user actions to a
 * PurDetailPresenter. A sheet ID arrives through the "data" argument or through requestDetail, and
 * the presenter then calls back into setDetailData2View, loadSkuData and loadGoodsItemData. The
 * goods list is rebuilt from the SKUs stored by the most recent loadSkuData, so SKUs must be
 * delivered before goods. Which action buttons are visible depends on the sheet status, whether it
 * has a fill-sheet ID and whether its type is a return type. The expand/collapse state of the
 * extra-information panel persists in Remember across screens.
 */
package com.ellalin.desktop.module.dtb.ui.purdetail;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.ellalin.android.common.store.Remember;
import com.ellalin.android.componentlib.ui.mvp.BaseMvpFragment;
import com.ellalin.android.componentlib.ui.widget.statusview.MultiStateView;
import com.ellalin.android.componentlib.ui.widget.tipsdialog.TipsDialog;
import com.ellalin.desktop.GlobalVariables;
import com.ellalin.desktop.R;
import com.ellalin.desktop.bean.config.SysParams;
import com.ellalin.desktop.bean.goods.Sku;
import com.ellalin.desktop.bean.order.OrderGoodsItems;
import com.ellalin.desktop.common.format.NumberFormatter;
import com.ellalin.desktop.common.utils.TimeUtils;
import com.ellalin.desktop.enumconstants.SysParamsType;
import com.ellalin.desktop.module.dtb.bean.DtbSheet;
import com.ellalin.desktop.module.dtb.ui.DtbPurActivity;
import com.ellalin.desktop.module.dtb.ui.log.PurDetailLogFragment;
import com.ellalin.desktop.module.dtb.ui.purdetail.dialog.PurDetailDialog;
import com.ellalin.desktop.module.dtb.ui.spec.ComSheetOrderGoodsAdapter;
import com.ellalin.desktop.utils.PriceUtils;
import com.ellalin.desktop.utils.SkuUtils;

import java.util.ArrayList;
import java.util.List;

public class PurDetailFragment extends BaseMvpFragment implements PurDetailContract.View {
    /**
     * Remember key for the expand state; firstLoadExpand reads it and every toggle writes it.
     */
    private static final String DTB_IN_SHEET_DETAILS_EXPAND = "DTB_IN_SHEET_DETAILS_EXPAND";

    private TextView mTvSupplyName;
    private TextView mTvSupplyNo;
    private TextView mTvOrderDate;
    private TextView mTvOrderNo;
    private FrameLayout mFlFillSheet;
    private TextView mTvOrderRush;
    private TextView mTvOrderStatus;
    private TextView mTvRightRush;
    private TextView mTvRightReturn;
    private View mVwOrderRushBottom;
    private TextView mTvOrderRushHint;
    private TextView mTvBase;
    private TextView mTvQua;
    private TextView mTvOriginalPrice;
    private TextView mTvDiscountPrice;
    private TextView mTvTotalPrice;
    private TextView mTvRemark;
    private TextView mTvHandle;
    private TextView mTvCreator;
    private TextView mTvCreateDate;
    private LinearLayout mLlExpand;
    private LinearLayout mLlMoreInformation;
    private TextView mTvExpand;
    private ImageView mIvExpand;
    private RecyclerView mRvSpec;
    private TextView mTvOperateClose;
    private TextView mTvOperateModify;
    private TextView mTvOperateAudit;
    private TextView mTvOperateFillSheet;
    private TextView mTvOperateReturn;
    private TextView mTvOperateCopyAdd;
    private TextView mTvOperateDaily;
    private MultiStateView mMultiStateView;

    private ComSheetOrderGoodsAdapter mAdapter;
    private String mSymbol;

    private NumberFormatter mNumberFormatter;
    private OnItemOperateListener mOnItemOperateListener;
    /**
     * These lists are reused in place: the load methods clear and refill them, and the adapter is
     * built on mOrderGoodsDatas itself.
     */
    private List<OrderGoodsItems> mOrderGoodsDatas = new ArrayList<>();
    private List<Sku> mSkuDatas = new ArrayList<>();
    /**
     * Created in initData and detached in onDestroy; the click listeners read it only when
     * clicked.
     */
    private PurDetailPresenter mPresenter;
    private ListView mLvSpec;
    /**
     * Keeps the last fill-sheet dialog so isDialogShow and closeDialog can reach it after the
     * click listener returns.
     */
    private PurDetailDialog mPurDetailDialog;
    private TextView mTvPrint;

    public PurDetailFragment() {
    }


    /**
     * The ID is stored under "data", the same key getExtra reads when the fragment is created.
     */
    public static PurDetailFragment newInstance(String sheetID) {
        Bundle args = new Bundle();
        args.putString("data", sheetID);

        PurDetailFragment fragment = new PurDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Without arguments getExtra requests nothing, so the caller has to call requestDetail to show
     * a sheet.
     */
    public static PurDetailFragment newInstance() {
        return new PurDetailFragment();
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        initView();
        initData();
        initEvent();
    }

    private void initView() {
        mTvSupplyName = getView(R.id.tv_supply_name);
        mTvSupplyNo = getView(R.id.tv_supply_no);

        mTvBase = getView(R.id.tv_base);

        mTvRightRush = (TextView) getView(R.id.tv_rush);
        mTvRightReturn = (TextView) getView(R.id.tv_return);
        mTvOrderStatus = getView(R.id.tv_order_status);


        mTvOrderNo = getView(R.id.tv_order_no);
        mTvOrderDate = getView(R.id.tv_order_date);
        mTvOrderRush = getView(R.id.tv_order_rush);
        mFlFillSheet = getView(R.id.fl_order_fill_sheet_container);
        mTvOrderRushHint = getView(R.id.tv_order_rush_hint);
        mVwOrderRushBottom = getView(R.id.vw_order_rush_bottom_holder);
        mTvQua = getView(R.id.tv_pur_goods_count);

        mTvOriginalPrice = getView(R.id.tv_original_price);
        mTvDiscountPrice = getView(R.id.tv_discount_price);
        mTvTotalPrice = getView(R.id.tv_total_price);
        mTvRemark = getView(R.id.tv_remark);
        mTvHandle = getView(R.id.tv_handle);
        mTvCreator = getView(R.id.tv_creator);
        mTvCreateDate = getView(R.id.tv_create_date);


        mLlExpand = getView(R.id.ll_expand);
        mTvExpand = getView(R.id.tv_expand);
        mIvExpand = getView(R.id.iv_expand);
        mLlMoreInformation = getView(R.id.ctl_more_information);
        mMultiStateView = getView(R.id.multiStateView);

        mTvOperateClose = (TextView) getView(R.id.tv_operate_finish);
        mTvOperateModify = (TextView) getView(R.id.tv_operate_modify);
        mTvOperateAudit = (TextView) getView(R.id.tv_operate_audit);
        mTvOperateFillSheet = (TextView) getView(R.id.tv_operate_fill_sheet);
        mTvOperateReturn = (TextView) getView(R.id.tv_operate_return);
        mTvOperateCopyAdd = (TextView) getView(R.id.tv_operate_copy_add);
        mTvOperateDaily = (TextView) getView(R.id.tv_operate_daily);
        mRvSpec = getView(R.id.rv_pur_detail_spec);
        mLvSpec = getView(R.id.lv_pur_detail_spec);
        mTvPrint = getView(R.id.tv_print);

        // Applies the stored expand state before any data arrives, so the panel opens in the last
        // state the user chose.
        firstLoadExpand();
        setMultiEmptyText();
    }

    private void setMultiEmptyText() {
        // Looks up the view for whatever state the MultiStateView is in now; the text is replaced
        // only if that view contains an empty_text child.
        TextView text = mMultiStateView.getView(mMultiStateView.getViewState()).findViewById(R.id.empty_text);
        if (text != null) {
            text.setText(getString(R.string.pur_detail_empty_tips));
        }
    }

    private void initAdapter() {
        mAdapter = new ComSheetOrderGoodsAdapter(mContext, mOrderGoodsDatas, 0,false);
        mLvSpec.setAdapter(mAdapter);
        setListViewHeightBasedOnChildren(mLvSpec);
    }

    /**
     * Sizes the ListView to the full height of all its rows. For example, 3 rows of 100px each
     * with a 2px divider give 300 + 2 * 2 = 304px; an empty adapter gives 0.
     */
    public void setListViewHeightBasedOnChildren(ListView listView) {
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }
        int totalHeight = 0;
        for (int i = 0, len = listAdapter.getCount(); i < len; i++) {
            View listItem = listAdapter.getView(i, null, listView);
            // A spec value of 0 is UNSPECIFIED with size 0, so each row reports the size it wants
            // with no parent limit.
            listItem.measure(0, 0);  // measure the item's size
            totalHeight += listItem.getMeasuredHeight();  // sum the heights of all children
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight + (listView.getDividerHeight() * Math.max(0, listAdapter.getCount() - 1));// add the heights of the dividers between items
        listView.setLayoutParams(params);
    }

    private void firstLoadExpand() {
        // Defaults to collapsed when nothing has been stored yet.
        boolean expand = Remember.getBoolean(DTB_IN_SHEET_DETAILS_EXPAND, false);
        setExpandUI(expand);
    }


    private void initData() {
        mPresenter = new PurDetailPresenter(this);
        mNumberFormatter = NumberFormatter.share();
        mSymbol = PriceUtils.getSymbol();
        getExtra();
    }

    private void initGoodsData() {
        allotSku2Goods();
        initAdapter();

    }

    /**
     * Does nothing when there are no arguments or the ID is empty; in that case the screen waits
     * for requestDetail.
     */
    private void getExtra() {
        if (getArguments() != null) {
            String sheetID = getArguments().getString("data");
            if (!TextUtils.isEmpty(sheetID)) {
                mPresenter.requestDetail(sheetID);
            }
        }
    }

    private void initEvent() {
        initExpandEvent();
        initFillSheetEvent();
        initOperateEvent();
    }

    private void initExpandEvent() {
        mLlExpand.setOnClickListener(v -> {
            // The selected state of mTvExpand holds the current expand flag, which setExpandUI
            // keeps in sync, so this line inverts it.
            boolean isSelected = !mTvExpand.isSelected();
            Remember.putBoolean(DTB_IN_SHEET_DETAILS_EXPAND, isSelected);

            setExpandUI(isSelected);
        });
    }

    private void initFillSheetEvent() {
        mFlFillSheet.setOnClickListener(v -> {
            // The dialog receives whatever fill-sheet ID text is currently shown in mTvOrderRush.
            mPurDetailDialog = PurDetailDialog.newInstance(mTvOrderRush.getText().toString());
            mPurDetailDialog.show(getChildFragmentManager(), "");
        });
    }

    /**
     * @return whether the fill sheet dialog is showing
     */
    public boolean isDialogShow() {
        return mPurDetailDialog != null && mPurDetailDialog.isVisible();
    }

    public void closeDialog() {
        if (mPurDetailDialog != null && mPurDetailDialog.isVisible()) {
            mPurDetailDialog.dismiss();
        }
    }

    private void initOperateEvent() {
        // Close asks for confirmation first and audit goes through submitAudit; the other buttons
        // call the presenter directly.
        mTvOperateClose.setOnClickListener(v -> showCancelDialog());
        mTvOperateModify.setOnClickListener(v -> mPresenter.onModifySheet());
        mTvOperateAudit.setOnClickListener(v -> submitAudit());
        mTvOperateFillSheet.setOnClickListener(v -> showFillSheetDialog());
        mTvOperateReturn.setOnClickListener(v -> mPresenter.createReturnSheet());
        mTvOperateCopyAdd.setOnClickListener(v -> mPresenter.onCopyCreateSheet());
        mTvOperateDaily.setOnClickListener(v -> {
            // The log fragment gets the sheet the presenter currently holds, so it shows nothing
            // useful before a detail load has finished.
            PurDetailLogFragment.getInstance(mPresenter.getCurrencySheet()).show(getChildFragmentManager(), TAG);
        });
        mTvPrint.setOnClickListener(v -> mPresenter.onReprint(mContext));
    }

    private void submitAudit() {
        mPresenter.auditOperate();
    }


    private void showCancelDialog() {
        // The confirmation dialog is dismissed before the close request is sent.
        new TipsDialog.Builder(mContext).setPositiveButton(dialog -> {
            dialog.dismiss();
            mPresenter.closeOperate();
        }).setTips(R.string.confirm_to_close_dtb_sheet).create().show();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter is detached here, which is why detachMvpView has nothing to do.
        mPresenter.detachView();
    }

    @Override
    public void detachMvpView() {

    }

    private void showFillSheetDialog() {
        // A fill sheet can be created only when the current sheet has none; otherwise a toast
        // shows the existing fill-sheet ID after the resource text.
        if (TextUtils.isEmpty(mPresenter.getCurrencySheet().getFillSheetID())) {
            new TipsDialog.Builder(mContext).setTips(R.string.fin_fill_sheet_tips).setPositiveButton(dialog -> {
                mPresenter.fillSheetOperate();
            }).create().show();
        } else {
            toast(getResources().getString(R.string.exist_fill_sheet) + mPresenter.getCurrencySheet().getFillSheetID());
        }
    }


    /**
     * The ERP stock check runs only for a return type with ERP open, AutoSyncERPBaseStock present
     * and true, and AllowNegativeStock present and false; if any condition fails, nothing happens.
     */
    protected void submitOrderSheet() {
        boolean isErpOpen = GlobalVariables.share().isErpOpen();
        SysParams sysParams = GlobalVariables.share().getSysParams(SysParamsType.AllowNegativeStock);
        SysParams params = GlobalVariables.share().getSysParams(SysParamsType.AutoSyncERPBaseStock);

        // return sheets with ERP stock sync and no negative stock allowed need a stock check
        if (isReturn(mPresenter.getCurrencySheet().getDtbType()) && isErpOpen && params != null && params.value2Boolean()) {
            if (sysParams != null && !sysParams.value2Boolean()) {
                checkStock4ERP();
            }
        }
    }

    private void checkStock4ERP() {

    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_pur_detail;
    }

    public void requestDetail(String sheetID) {
        mPresenter.requestDetail(sheetID);
    }

    @Override
    public void onRefresh() {
        // The listener is optional; when it is set, it receives the ID of the sheet currently held
        // by the presenter.
        if (mOnItemOperateListener != null) {
            mOnItemOperateListener.onRefresh(mPresenter.getCurrencySheetId());
        }
    }

    @Override
    public void loadGoodsItemData(List<OrderGoodsItems> datas) {
        // Replaces the contents without replacing the list instance, then merges SKUs and builds a
        // new adapter and list height.
        mOrderGoodsDatas.clear();
        mOrderGoodsDatas.addAll(datas);
        initGoodsData();
    }

    @Override
    public void loadSkuData(List<Sku> skuDatas) {
        // Only stores the SKUs without redrawing; they take effect the next time loadGoodsItemData
        // runs.
        mSkuDatas.clear();
        mSkuDatas.addAll(skuDatas);
    }

    @Override
    public void go2DtbPurActivity(int mode, int sheetType) {
        // Mode is sent as "data" and sheet type as "data1". Starting from the activity with
        // request code 1 sends the result to the activity, not to this fragment.
        Intent intent = new Intent(getActivity(), DtbPurActivity.class);
        intent.putExtra("data", mode);
        intent.putExtra("data1", sheetType);
        getActivity().startActivityForResult(intent, 1);

    }

    @Override
    public void setDetailData2View(DtbSheet model) {
        setDetailText(mTvSupplyName, model.getSuppEntName());
        setSupplyCodeText(mTvSupplyNo, model.getSuppID());
        setDetailText(mTvBase, model.getCustImBaseName());
        int dtbType = model.getDtbType();
        int dtbStatus = model.getDtbStatus();
        setStatusText(mTvOrderStatus, dtbStatus, model.getDtbStatusName());
        setDetailText(mTvOrderNo, model.getSheetID());
        setConvertDateText(mTvOrderDate, model.getSheetDate());
        // The fill-sheet ID is read twice: once for the text here and once below to drive the
        // visibility of the fill-sheet layout and action buttons.
        setDetailText(mTvOrderRush, model.getFillSheetID());
        String fillSheetID = model.getFillSheetID();
        isFillSheet(fillSheetID);
        setReturnLayout(dtbType);
        refreshOperateUI(dtbStatus, fillSheetID, dtbType);
        setQuaText(mTvQua, model.getCount(), model.getQua(), model.getUnit());
        setPriceText(mTvDiscountPrice, model.getDisAmo(), dtbType);
        setPriceText(mTvTotalPrice, model.getTotalAmo(), dtbType, true);
        setPriceText(mTvOriginalPrice, model.getSalesAmo(), dtbType);
        // hide prices when the user may not see purchase prices
        if(!PriceUtils.isShowPurPrice()){
            mTvDiscountPrice.setText("***");
            mTvOriginalPrice.setText("***");
            mTvTotalPrice.setText("***");
        }
        setDetailText(mTvRemark, model.getRemark());
        String suppUserName = model.getSuppUserName();
        String custUserName = model.getCustUserName();
        setHandlerText(mTvHandle, dtbType, suppUserName, custUserName);
        setDetailText(mTvHandle, model.getCustImUserName());
        setDetailText(mTvCreator, model.getCreatedBy());
        setConvertDateText(mTvCreateDate, model.getCreatedDate());
    }

    private void setStatusText(TextView text, int dtbStatus, String dtbStatusName) {
        // Status 1 is shown in red, and every other status in the lighter black.
        int resId = R.color.black_lighter;
        if (dtbStatus == 1) {
            resId = R.color.red_F74D61;
        }
        text.setTextColor(ContextCompat.getColor(mContext, resId));
        setDetailText(text, dtbStatusName);
    }

    private void setHandlerText(TextView text, int dtbType, String suppUserName, String custUserName) {
        // Types 0 and 1 show the supplier user name, and all other types show the customer user
        // name.
        if (0 == dtbType || 1 == dtbType) {
            setDetailText(text, suppUserName);
        } else {
            setDetailText(text, custUserName);
        }
    }

    private void setConvertDateText(TextView text, String formatDate) {
        String date = "";
        if (!TextUtils.isEmpty(formatDate)) {
            // Empty or null input skips the conversion and leaves the field blank.
            date = TimeUtils.subDate(formatDate, "yyyy-MM-dd");
        }
        setDetailText(text, date);
    }

    /**
     * The count is formatted as an integer and the quantity with quantity formatting; an empty
     * unit falls back to the "cases" string before both go into the combined format resource.
     */
    public void setQuaText(TextView text, String count, String qua, String unit) {
        String formatCount = mNumberFormatter.formatInt(count);
        String formatQty = mNumberFormatter.formatQuantity(qua);
        if (TextUtils.isEmpty(unit)) {
            unit = mContext.getString(R.string.cases);
        }

        String qty = mContext.getString(R.string.xx_style_pur_qua_xx_unit, formatCount, formatQty, unit);
        setDetailText(text, qty);
    }

    private void setPriceText(TextView priceText, String price, int dtbType) {
        setPriceText(priceText, price, dtbType, false);
    }

    /**
     * The colour is reset to the default on every call, so a reused view never keeps an old
     * colour. Return types turn red, which takes priority over the orange highlight; an empty
     * price still gets its colour but shows blank text.
     */
    private void setPriceText(TextView priceText, String price, int dtbType, boolean isHighLight) {
        priceText.setTextColor(ContextCompat.getColor(mContext, R.color.black_lighter));
        String priceStr = "";
        if (!TextUtils.isEmpty(price)) {
            // The currency symbol fetched in initData is prefixed to the formatted amount.
            String suffix = mSymbol + mNumberFormatter.formatMoney(price);
            priceStr = suffix;
        }
        if (isReturn(dtbType)) {
            priceText.setTextColor(ContextCompat.getColor(mContext, R.color.red_F74D61));
        } else if (isHighLight) {
            priceText.setTextColor(ContextCompat.getColor(mContext, R.color.orange_fe7f2d));
        }
        setDetailText(priceText, priceStr);
    }

    private void setDetailText(TextView text, String content) {
        // Clears the field first, so a null or empty value leaves it blank rather than showing the
        // previous sheet's text.
        text.setText("");
        if (!TextUtils.isEmpty(content)) {
            text.setText(content);
        }
    }

    private void setSupplyCodeText(TextView textView, String supplyCode) {
        String code = "";
        if (!TextUtils.isEmpty(supplyCode)) {
            // Non-empty codes are wrapped by the brackets format resource; an empty code clears
            // the view.
            code = mContext.getString(R.string.brackets_string_xx, supplyCode);
        }
        textView.setText(code);
    }

    /**
     * Hides the five status-dependent buttons, then shows them by status: 1 shows close, modify
     * and audit; 3 with no fill sheet shows fill-sheet, plus return for non-return types. Other
     * statuses leave all five hidden. The copy, log and print buttons are never changed here.
     */
    private void refreshOperateUI(int dtbStatus, String fillSheetID, int dtbType) {
        hideOperateView();
        boolean isFillSheet = !TextUtils.isEmpty(fillSheetID);
        if (dtbStatus == 1) {
            mTvOperateClose.setVisibility(View.VISIBLE);
            mTvOperateModify.setVisibility(View.VISIBLE);
            mTvOperateAudit.setVisibility(View.VISIBLE);
        } else if (dtbStatus == 3 && !isFillSheet) {
            mTvOperateFillSheet.setVisibility(View.VISIBLE);
            // return sheets cannot be returned again
            if (!isReturn(dtbType)) {
                mTvOperateReturn.setVisibility(View.VISIBLE);
            }
        }
    }

    private void hideOperateView() {
        mTvOperateClose.setVisibility(View.GONE);
        mTvOperateModify.setVisibility(View.GONE);
        mTvOperateAudit.setVisibility(View.GONE);
        mTvOperateFillSheet.setVisibility(View.GONE);
        mTvOperateReturn.setVisibility(View.GONE);
    }

    private void isFillSheet(String fillSheetID) {
        // The hint, container and bottom spacer are removed entirely when there is no fill sheet,
        // while the right-hand label is set INVISIBLE, so its space is kept.
        boolean isFillSheet = !TextUtils.isEmpty(fillSheetID);
        mTvOrderRushHint.setVisibility(isFillSheet ? View.VISIBLE : View.GONE);
        mFlFillSheet.setVisibility(isFillSheet ? View.VISIBLE : View.GONE);
        mVwOrderRushBottom.setVisibility(isFillSheet ? View.VISIBLE : View.GONE);
        mTvRightRush.setVisibility(isFillSheet ? View.VISIBLE : View.INVISIBLE);
    }

    private void setReturnLayout(int dtbType) {
        mTvRightReturn.setVisibility(View.GONE);
        // Reset to GONE first so that a reused view is cleared when the next sheet is not a return
        // type.
        if (isReturn(dtbType)) {
            mTvRightReturn.setVisibility(View.VISIBLE);
        }
    }

    private void setExpandUI(boolean isExpand) {
        // The selected state set here is what the expand click listener reads as the current
        // state.
        mTvExpand.setSelected(isExpand);
        mTvExpand.setText(getString(isExpand ? R.string.collapse : R.string.expand));
        mIvExpand.setImageResource(isExpand ? R.drawable.blue_up_arrow : R.drawable.blue_down_arrow);
        mLlMoreInformation.setVisibility(isExpand ? View.VISIBLE : View.GONE);

    }

    private void allotSku2Goods() {
        // Uses whatever SKUs are in mSkuDatas, so they must already be loaded through loadSkuData.
        SkuUtils.allotSku2OrderGoods(mOrderGoodsDatas, mSkuDatas);
    }

    public void setOnItemOperateListener(OnItemOperateListener onItemOperateListener) {
        this.mOnItemOperateListener = onItemOperateListener;
    }

    /**
     * @return whether the dtb type is a return sheet
     */
    private boolean isReturn(int dtbType) {
        // Types 1 and 3 count as returns; type 1 also falls into the supplier-handler branch of
        // setHandlerText.
        return (1 == dtbType || 3 == dtbType);
    }

    /**
     * Lets the host react to a refresh request; onRefresh is called only when a listener has been
     * set.
     */
    public interface OnItemOperateListener {

        void onRefresh(String sheetID);

    }

}
