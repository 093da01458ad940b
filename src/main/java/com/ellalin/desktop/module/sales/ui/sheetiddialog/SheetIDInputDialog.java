/*
 * Lets the user type or scan a sales sheet code, fetches that sheet's detail and turns it into a
 * return sheet. Input arrives three ways: the scanner watcher, the confirm button and the
 * keyboard's Done or Enter action. Each of them calls fetchSheetDetails, which stores the
 * response's four tables in fields and, if no return sheet exists yet, hands off to returnSheet.
 * returnSheet sets hasPromotePlanGoods while it resets the items, and goReturn then reads that
 * flag to pick the next screen, so the two must run in that order. The loading dialog is shown
 * once per fetch and dismissed on each path that ends the flow.
 */
package com.ellalin.desktop.module.sales.ui.sheetiddialog;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.ellalin.android.common.event.Event;
import com.ellalin.android.componentlib.ui.BaseDialogFragment;
import com.ellalin.android.componentservice.R;
import com.ellalin.desktop.bean.possal.GoodsSkuItems;
import com.ellalin.desktop.bean.possal.PayItems;
import com.ellalin.desktop.bean.possal.PosSheet;
import com.ellalin.desktop.common.textwatcher.ScannerTextWatcher;
import com.ellalin.desktop.common.utils.KeyboardUtils;
import com.ellalin.desktop.module.sales.apiservice.PosSalApiService;
import com.ellalin.desktop.module.sales.dataentity.SheetEntity;
import com.ellalin.desktop.module.sales.helper.SheetHelper;
import com.ellalin.desktop.module.sales.ui.settle.SettleActivity;
import com.ellalin.desktop.utils.ConvertUtils;
import com.ellalin.desktop.utils.SheetIDConvertUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

public class SheetIDInputDialog extends BaseDialogFragment {

    /**
     * title
     */
    private TextView mTvTitle;
    /**
     * close button
     */
    private ViewGroup mLLClose;
    /**
     * cancel button
     */
    private TextView mTvCancelBtn;
    /**
     * ok button
     */
    private TextView mTvConfirmBtn;
    /**
     * input sheet id
     */
    private EditText mEtInput;

    /**
     * Created in initData and reused for every lookup while the dialog lives.
     */
    private PosSalApiService mPosSalApiService;
    /**
     * 记录原单信息
     */
    private PosSheet mSheet;
    /**
     * Replaced only when the response's second table has rows, so an empty second table leaves the
     * items from the previous lookup in place.
     */
    private List<GoodsSkuItems> mSkuItemsList;
    /**
     * Stays null until some response carries a non-null third table, and keeps the previous list
     * when a later one does not.
     */
    private List<PayItems> mPayItemsList;

    /**
     * 是否有促销计划商品
     */
    private boolean hasPromotePlanGoods;
    /**
     * First row of the response's fourth table; a non-null value means the sheet already has a
     * return and stops the flow.
     */
    private PosSheet mReturnSheet;

    /**
     * 跳转结算，需要requestCode
     */
    public final int REQUEST_RETURN_SHEET_CODE = 1;

    /**
     * Optional; every use is null-checked, so the dialog works without one.
     */
    private OnFragmentInteractionListener mInteractionListener;

    /**
     * Carries no arguments; everything the dialog needs comes from the code the user enters.
     */
    public static SheetIDInputDialog newInstance() {
        return new SheetIDInputDialog();
    }

    @Override
    protected int getLayoutId() {
        return com.ellalin.desktop.R.layout.dialog_sheet_id_input;
    }

    /**
     * Views must be bound before initEvent attaches listeners to them, and initData must create
     * the service and list before any input can trigger a fetch.
     */
    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        initView();
        initData();
        initEvent();
    }

    private void initView() {
        mTvTitle        = getView(R.id.tv_title);
        mLLClose        = getView(com.ellalin.desktop.R.id.ll_close);
        mTvCancelBtn    = getView(com.ellalin.desktop.R.id.tv_btn_cancel);
        mTvConfirmBtn   = getView(com.ellalin.desktop.R.id.tv_btn_confirm);
        mEtInput        = getView(com.ellalin.desktop.R.id.et_input);

        mTvTitle.setText(com.ellalin.desktop.R.string.return_order);
    }

    private void initData() {
        mPosSalApiService = new PosSalApiService();
        mSkuItemsList = new ArrayList<>();
    }

    private void initEvent() {
        // The watcher hands over a completed scan, so a scanned code starts the lookup without the
        // user pressing confirm.
        mEtInput.addTextChangedListener(new ScannerTextWatcher(mEtInput) {
            @Override
            public void onScanResult(String str) {
                if (!TextUtils.isEmpty(str)) {
                    fetchSheetDetails(str);
                }
            }
        });

        // Dismisses first and then tells the listener, which is the only path that calls cancel().
        mTvCancelBtn.setOnClickListener(v -> {
            dismiss();

            if (mInteractionListener != null) {
                mInteractionListener.cancel();
            }
        });

        // Sends the text untrimmed, while the editor-action path trims it first.
        mTvConfirmBtn.setOnClickListener(v -> {
            String inputSheetId = mEtInput.getText().toString();
            if (TextUtils.isEmpty(inputSheetId)) {
                toastShort(com.ellalin.desktop.R.string.input_sheet_code);
            } else {
                fetchSheetDetails(inputSheetId);
            }
        });

        // Only dismisses; the listener is not told, unlike with the cancel button.
        mLLClose.setOnClickListener(v -> dismiss());

        // A handled action is consumed, so the Enter key is not also typed as a newline that the
        // scanner watcher would take for a second scan; the key's up event then comes here too and
        // is let through. An empty field returns false and default handling still runs.
        mEtInput.setOnEditorActionListener((v, actionId, event) -> {
            // The event is null for a soft-keyboard Done action, hence the null check before
            // reading the key code.
            if (actionId == EditorInfo.IME_ACTION_DONE
                    || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN)) {
                KeyboardUtils.hideSoftInput(mEtInput);
                String sheetId = mEtInput.getText().toString().trim();
                if (TextUtils.isEmpty(sheetId)) {
                    toastShort(com.ellalin.desktop.R.string.input_sheet_code);
                    return false;
                }

                fetchSheetDetails(sheetId);

                // ok() fires as soon as the request is sent, before any response, and only on this
                // path, not for scans or the confirm button.
                if (mInteractionListener != null) {
                    mInteractionListener.ok(sheetId);
                }
                return true;
            }
            return false;
        });
    }

    private void fetchSheetDetails(String inputSheetId) {
        // Converts the short form of the code to the full sheet ID before the request.
        inputSheetId = SheetIDConvertUtils.miniCode2Normal(inputSheetId);
        // Shown here and dismissed by the error callback, by the existing-return branch, or inside
        // returnSheet on each of its outcomes.
        showLoadingDialog();
        mPosSalApiService.requestSheetDetail(inputSheetId, new OnWebResponseCallback<SheetEntity>() {
            @Override
            public void success(SheetEntity response) {
                super.success(response);
                List<PosSheet> sheetList = response.getTable1();
                // Cleared when the first table has no row, so an empty result leaves no earlier
                // sheet in place.
                if (null != sheetList && !sheetList.isEmpty()) {
                    mSheet = sheetList.get(0);
                } else {
                    mSheet = null;
                }

                List<GoodsSkuItems> skuList = response.getTable2();
                if (skuList != null && !skuList.isEmpty()) {
                    mSkuItemsList.clear();
                    mSkuItemsList.addAll(skuList);
                }

                List<PayItems> payList = response.getTable3();
                if (null != payList) {
                    mPayItemsList = payList;
                }

                List<PosSheet> returnSheetList = response.getTable4();
                if (null == returnSheetList || returnSheetList.isEmpty()) {
                    mReturnSheet = null;
                } else {
                    mReturnSheet = returnSheetList.get(0);
                }

                // The flag is cleared before returnSheet runs so a value from an earlier lookup
                // cannot steer goReturn.
                if (null == mReturnSheet) {
                    hasPromotePlanGoods = false;
                    returnSheet();
                } else {
                    // A return already exists for this sheet, so no new one is created and the
                    // dialog stays open.
                    dismissLoadingDialog();
                    toastShort(com.ellalin.desktop.R.string.sheet_no_return_order_tips);
                }
            }

            @Override
            public void error(int errorCode, String message) {
                super.error(errorCode, message);
                dismissLoadingDialog();
            }
        });
    }

    /**
     * 退货
     */
    private void returnSheet() {
        // mSheet is null when the first table had no row, which leads to the empty-sheet error
        // below.
        if (mSheet != null) {
            // 原单数据
            PosSheet returnSheet = ConvertUtils.convert(mSheet, PosSheet.class);

            // reset sheet remark & cardID & cardItems
            returnSheet.setRemark("");
            returnSheet.setCardItemID("");
            returnSheet.setCardID("");

            List<GoodsSkuItems> cloneSkuItems = ConvertUtils.convert(mSkuItemsList, new TypeToken<ArrayList<GoodsSkuItems>>(){}.getType());
            List<PayItems> cloneItems = ConvertUtils.convert(mPayItemsList, new TypeToken<ArrayList<PayItems>>(){}.getType());

            // 重置商品信息
            ListIterator<GoodsSkuItems> it = cloneSkuItems.listIterator();
            while (it.hasNext()) {
                GoodsSkuItems skuItems = it.next();
                String promotePlanSheetID = skuItems.getPromotePlanSheetID();
                String cardItemID = skuItems.getCardItemID();
                if (!TextUtils.isEmpty(promotePlanSheetID) || !TextUtils.isEmpty(cardItemID)) {
                    hasPromotePlanGoods = true;
                }
                skuItems.setCardItemID("");
                int salType = skuItems.getSalType();
                if (-1 == salType) {
                    // 这类商品不参与退货
                    it.remove();
                } else {
                    // reset promote plan
                    skuItems.setSalType(-1);
                    skuItems.setPromotePlanSheetID("");
                }
            }

            // On success the response is the created return sheet, whose ID is passed to goReturn.
            new SheetHelper().createReturnSheetFromDetail(returnSheet, cloneItems, cloneSkuItems, new OnWebResponseCallback<PosSheet>() {
                @Override
                public void success(PosSheet response) {
                    super.success(response);
                    // 退货成功后
                    dismiss();
                    dismissLoadingDialog();
                    goReturn(response.getSheetID());
                }

                @Override
                public void error(int errorCode, String message) {
                    super.error(errorCode, message);
                    // The dialog stays open so the user can retry with the same or another code.
                    showErrorToast(message);
                    dismissLoadingDialog();
                }
            });
        } else {
            dismissLoadingDialog();
            showErrorToast(getString(com.ellalin.desktop.R.string.empty_sheet));
        }
    }

    private void goReturn(String returnSheetId) {
        // Returns that touched promote plans or card items go to the settle screen for a result,
        // with the new sheet ID under "data". Other returns are announced by posting an event that
        // carries the ID.
        if (hasPromotePlanGoods) {
            Intent intent = new Intent(mContext, SettleActivity.class);
            intent.putExtra("data", returnSheetId);
            startActivityForResult(intent, REQUEST_RETURN_SHEET_CODE);
        } else {
            // 发送退货单事件
            Event<String> event = new Event<>(24);
            event.setModel(returnSheetId);
            postEvent(event);
        }
    }

    /**
     * Read at click time, so it can be set at any point before the user acts.
     */
    public void setInteractionListener(OnFragmentInteractionListener listener) {
        mInteractionListener = listener;
    }

    /**
     * ok() comes only from the keyboard action path, and cancel() only from the cancel button.
     */
    public interface OnFragmentInteractionListener {
        void ok(String sheetId);
        void cancel();
    }
}
