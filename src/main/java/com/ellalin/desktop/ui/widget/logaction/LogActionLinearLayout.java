/*
 * Lays out a row of clickable text labels, one per log action, and reports which action was
 * tapped. setActionList clears the row and rebuilds it, while addAllAction and addAction append.
 * Every label gets the margin, pixel text size and color read once in init, and clicks go to a
 * single listener looked up at click time.
 */
package com.ellalin.desktop.ui.widget.logaction;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.ellalin.desktop.R;
import com.ellalin.desktop.bean.log.OperateLog;

import java.util.List;

public class LogActionLinearLayout extends LinearLayout {

    /**
     * One LayoutParams instance is shared by every generated label, so changing its margin would
     * affect all of them.
     */
    private LayoutParams mLayoutParams;

    private Context mContext;
    private int mTextSize;
    private int mTextColor;

    public LogActionLinearLayout(Context context) {
        this(context, null);
    }

    public LogActionLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LogActionLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init();
    }

    private void init() {
        mContext = getContext();

        mLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // setActionMargin
        mLayoutParams.leftMargin = getResources().getDimensionPixelSize(R.dimen.activity_horizontal_smaller_margin);

        // setActionTextSize
        mTextSize = getResources().getDimensionPixelSize(R.dimen.smaller_content_text_size);


        mTextColor = ContextCompat.getColor(getContext(), R.color.blue_001D26);
    }

    public void setActionList(List<OperateLog.LogAction> actionList) {
        // Removing first makes this a replace; calling addAllAction alone would keep the old
        // labels.
        removeAllViews();

        this.addAllAction(actionList);
    }

    /**
     * actionList must not be null, since the for-each loop dereferences it; an empty list adds
     * nothing.
     */
    public void addAllAction(List<OperateLog.LogAction> actionList) {
        for (OperateLog.LogAction action : actionList) {
            this.addAction(action);
        }
    }

    public void addAction(OperateLog.LogAction action) {
        addView(genActionTextView(action));
    }

    private TextView genActionTextView(OperateLog.LogAction action) {
        TextView textView = new TextView(mContext);
        // The size came from getDimensionPixelSize, so it is already in pixels and is applied with
        // COMPLEX_UNIT_PX rather than the default sp unit.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
        textView.setTextColor(mTextColor);
        textView.setLayoutParams(mLayoutParams);
        textView.setText(action.getActionName());
        textView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read when the label is clicked, so a listener set after the labels were built
                // still gets clicks; with none set the click is dropped.
                if (mOnActionClickListener != null) {
                    mOnActionClickListener.onClick(action);
                }
            }
        });
        return textView;
    }


    private OnActionClickListener mOnActionClickListener;

    public void setOnActionClickListener(OnActionClickListener onActionClickListener) {
        mOnActionClickListener = onActionClickListener;
    }

    public interface OnActionClickListener{
        void onClick(OperateLog.LogAction action);
    }

}
