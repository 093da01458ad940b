/*
 * Shows a discount dialog where the user types a percentage on an on-screen digit keyboard, and
 * passes the result to a listener as a fraction. newInstance stores the fraction under the "data"
 * argument. afterCreate binds the views, turns that fraction into a percentage for the field and
 * then wires the close and OK actions. On OK the percentage is divided by 100 and handed to the
 * listener, which must be set for the dialog to close.
 */
package com.ellalin.desktop.module.dtb;

import android.os.Build;
import android.os.Bundle;
import android.text.Selection;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ellalin.android.common.calculate.Calculator;
import com.ellalin.android.componentlib.ui.BaseDialogFragment;
import com.ellalin.android.componentservice.R;
import com.ellalin.desktop.common.format.NumberFormatter;
import com.ellalin.desktop.common.utils.KeyboardUtils;
import com.ellalin.desktop.ui.widget.DigitalKeyboard;

import java.math.BigDecimal;

public class DtpDiscountDialogFragment extends BaseDialogFragment {

	/**
	 * Factor between the stored fraction and the shown percentage. It is multiplied in on load and
	 * divided out on OK.
	 */
	protected static final int ZOOM_DIS = 100;
	private NumberFormatter mNumberFormatter;

	public static DtpDiscountDialogFragment newInstance(String discountPercent) {
		DtpDiscountDialogFragment fragment = new DtpDiscountDialogFragment();
		Bundle args = new Bundle();
		args.putString("data", discountPercent);
		fragment.setArguments(args);
		return fragment;
	}

	public interface OnFragmentInteractionListener {
		void ok(String amount);
	}

	private OnFragmentInteractionListener mInteractionListener;
	private TextView mTvTitle;
	private LinearLayout mLLClose;
	private EditText  mETDiscount;
	private DigitalKeyboard mDigitalKeyboard;
	private Calculator mCalculator;

	/**
	 * Order matters here: initView must assign mETDiscount before initData writes the starting
	 * percentage into it.
	 */
	@Override
	protected void afterCreate(Bundle savedInstanceState) {
		initView();
		initData();
		initEvent();
	}

	private void initView() {
		mTvTitle = getView(R.id.tv_title);
		mLLClose = getView(R.id.ll_close);
		mETDiscount =  getView(R.id.et_discount);
		mDigitalKeyboard =  getView(R.id.discountPriceKeyBoardView);
		// Hiding the decimal point key limits keyboard entry to whole percentages.
		mDigitalKeyboard.setPointBtnGone(true);
		mDigitalKeyboard.addEditText(mETDiscount);
		mTvTitle.setText(com.ellalin.desktop.R.string.discount);
		// setShowSoftInputOnFocus exists only from API 21, so older devices rely on the posted
		// hideSoftInput call to keep the system keyboard away.
		if (Build.VERSION.SDK_INT >= 21) {
			mETDiscount.setShowSoftInputOnFocus(false);
		}
		mETDiscount.setSelectAllOnFocus(true);
		mETDiscount.requestFocus();
		// Posted so that select-all and keyboard hiding run after the field has focus and text,
		// letting the first key press replace the whole value.
		mETDiscount.post(() -> {
			Selection.selectAll(mETDiscount.getText());
			KeyboardUtils.hideSoftInput(mETDiscount);
		});
	}

	private void initData() {
		String data = null;
		Bundle arguments = getArguments();
		if (arguments != null) {
			data = arguments.getString("data");
		}

		mNumberFormatter = NumberFormatter.share();
		mCalculator = Calculator.share();

		// stored as a fraction (e.g. 0.8), shown as a percentage (80)
		BigDecimal discount = new BigDecimal(TextUtils.isEmpty(data) ? "1" : data);
		// Example: data "0.8" gives 0.8 × 100 = 80.00 at scale 2 with half-up rounding. Missing or
		// empty data falls back to "1" and shows 100.00 before formatting.
		String multiply = discount.multiply(new BigDecimal(ZOOM_DIS)).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
		String discountPercent = mNumberFormatter.numFormatByType(multiply, "CountPoint");
		setDiscountPercent(discountPercent);
	}

	private void initEvent() {
		mLLClose.setOnClickListener(v -> dismiss());
		mDigitalKeyboard.setOnOKClickListener(() -> {
			String disPercent = getDiscountPercent();
			disPercent = mNumberFormatter.unFormat(disPercent);
			// Formatting is stripped first so the comparison and the BigDecimal parse see a plain
			// number. A value below zero shows the toast and keeps the dialog open.
			if (isPositiveNumber(disPercent)) {
				// Rounding mode 4 is half-up. Example: "80" / 100 at scale 4 gives 0.8000, the
				// string passed to ok.
				BigDecimal multiply = new BigDecimal(disPercent).divide(new BigDecimal(ZOOM_DIS), 4, 4);
				String discountPrice = multiply.toPlainString();
				// With no listener set, pressing OK does nothing and the dialog stays open.
				if (mInteractionListener != null) {
					mInteractionListener.ok(discountPrice);
					dismiss();
				}
			} else {
				toast(com.ellalin.desktop.R.string.ban_dis_amo_more_than_sales_amo);
			}
		});
	}

	/**
	 * Null becomes empty text, and the cursor is placed after the last character.
	 */
	protected final void setDiscountPercent(String discountPercentText) {
		if (discountPercentText == null) {
			discountPercentText = "";
		}
		mETDiscount.setText(discountPercentText);
		mETDiscount.setSelection(discountPercentText.length());
	}

	/**
	 * Zero passes this check, so a 0% discount is accepted.
	 */
	private boolean isPositiveNumber(String disPercent) {
		return mCalculator.compareTo(disPercent, "0") >= 0;
	}

	protected final String getDiscountPercent() {
		return mETDiscount.getText().toString();
	}

	public void setInteractionListener(OnFragmentInteractionListener l) {
		mInteractionListener = l;
	}

	@Override
	protected int getLayoutId() {
		return com.ellalin.desktop.R.layout.dialog_dtp_diascount;
	}
}
