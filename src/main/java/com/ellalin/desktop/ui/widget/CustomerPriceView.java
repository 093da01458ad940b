/*
 * Shows a price split into separate currency symbol, integer, decimal point and decimal text views
 * inflated from layout_customer_price, so the integer part can have its own size. Construction
 * inflates the layout, looks up the views, then applies sizes and color from the CustomerPriceView
 * styleable. setPrice formats the raw price through NumberFormatter for a unit code and splits the
 * result on the dot to fill the parts.
 */
package com.ellalin.desktop.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.ellalin.desktop.R;
import com.ellalin.desktop.common.format.NumberFormatter;
import com.ellalin.desktop.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class CustomerPriceView extends LinearLayout {
    private TextView mTvSymbol;
    private TextView mIntegerText;
    private TextView mPointText;
    private TextView mDecimalText;
    /**
     * Holds the parts of the last formatted price; each setPrice call replaces it.
     */
    private List<String> strList = new ArrayList<>();

    public CustomerPriceView(Context context) {
        super(context);
        init(context, null, 0);
    }

    public CustomerPriceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public CustomerPriceView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle);
    }

    private void init(Context context, AttributeSet attrs, int defStyle) {
        View.inflate(context, R.layout.layout_customer_price, this);
        mTvSymbol = findViewById(R.id.tv_symbol);
        // The symbol comes from NumberFormatter only at runtime; in the layout editor the symbol
        // view keeps its layout text.
        if(!isInEditMode()){
            mTvSymbol.setText(NumberFormatter.share().getCurrencySymbol());
        }
        mIntegerText = this.findViewById(R.id.tv_integer);
        mPointText = this.findViewById(R.id.tv_point);
        mDecimalText = this.findViewById(R.id.tv_decimal);

        // styleable indices: 0 = large text size, 1 = price text color, 2 = small text size
        final TypedArray priceConfigure = context.obtainStyledAttributes(attrs, R.styleable.CustomerPriceView, defStyle, 0);
        // getDimension already returns pixels, so the setters apply sizes in px. The setters use
        // the view fields, so they must run after the lookups above.
        setSmallTextSize(priceConfigure.getDimension(2, getResources().getDimension(R.dimen.normal_content_text_size)));
        setLargeTextSize(priceConfigure.getDimension(0, getResources().getDimension(R.dimen.large_title_text_size)));
        setPriceTextColor(priceConfigure.getColor(1, ContextCompat.getColor(context, R.color.colorPrimary)));
        priceConfigure.recycle();
    }

    public void setPrice(String unitCode,String price) {
        setPrice(unitCode,price,null);
    }

    /**
     * Example: if the formatted string is "12.50" and unit is "kg", the integer view shows "12",
     * the point is visible and the decimal view shows "50/kg".
     */
    public void setPrice(String unitCode,String price, String unit) {
        String priceString = NumberFormatter.share(unitCode).formatUnitPrice(price);
        if (priceString.contains(".")) {
            strList = StringUtils.separatorJson(priceString, ".");
        } else {
            strList = new ArrayList<>();
            strList.add(priceString);
        }
        // If the split yields neither one nor two parts, every text view keeps its previous text
        // and visibility.
        if (strList.size() == 1) {
            mIntegerText.setText(strList.get(0));
            mDecimalText.setText("");
            mPointText.setVisibility(View.GONE);
            mDecimalText.setVisibility(View.GONE);
        }
        if (strList.size() == 2) {
            mIntegerText.setText(strList.get(0));
            mDecimalText.setText(strList.get(1));
            mPointText.setVisibility(View.VISIBLE);
            mDecimalText.setVisibility(View.VISIBLE);
        }
        // For a whole-number price the decimal view was cleared and hidden above. Here it is shown
        // again holding only "/unit", while the point stays hidden.
        if (!TextUtils.isEmpty(unit)) {
            mDecimalText.append("/" + unit);
            mDecimalText.setVisibility(View.VISIBLE);
        }
    }

    public void setPriceTextColor(int color) {
        mTvSymbol.setTextColor(color);
        mIntegerText.setTextColor(color);
        mPointText.setTextColor(color);
        mDecimalText.setTextColor(color);
    }

    /**
     * The symbol, point and decimal views share the small size; only the integer view takes the
     * large size.
     */
    public void setSmallTextSize(float size) {
        setPxTextSize(mTvSymbol, size);
        setPxTextSize(mPointText, size);
        setPxTextSize(mDecimalText, size);
    }

    public void setLargeTextSize(float size) {
        setPxTextSize(mIntegerText, size);
    }

    /**
     * COMPLEX_UNIT_PX stops the value from being scaled a second time by density or font scale.
     */
    private void setPxTextSize(TextView view, float size) {
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }
}
