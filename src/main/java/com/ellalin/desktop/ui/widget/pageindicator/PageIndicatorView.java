/*
 * Shows a current/total page label between previous and next arrows and forwards arrow taps to a
 * listener. Taps that would leave the range 1 to the total page count are ignored, but an accepted
 * tap does not change the page itself: the listener must call setPageText, seCurrentPage or
 * setTotalPage to update the stored numbers and the label.
 */
package com.ellalin.desktop.ui.widget.pageindicator;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ellalin.desktop.R;

public class PageIndicatorView extends RelativeLayout {

    private ImageView mIvPre;
    private ImageView mIvNext;
    private TextView mTVPageNum;
    private long MIN_PAGE_INDEX = 1;
    private long mCurrentPage = 1;
    private long mTotalPage = 1;

    public PageIndicatorView(Context context) {
        this(context,null);
    }

    public PageIndicatorView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public PageIndicatorView(Context context,final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        inflate(context, R.layout.layout_page_indicator, this);

        mIvPre = findViewById(R.id.iv_pre);
        mIvNext = findViewById(R.id.iv_next);
        mTVPageNum = findViewById(R.id.tv_page_num);

        mIvPre.setOnClickListener(v -> {
           // Allows a previous tap only when the current page is above the minimum; on page 1, 0 <
           // 1 and the tap is ignored.
           if(mCurrentPage - 1 < MIN_PAGE_INDEX){
               return;
           }

            if(mOnPageClickListener != null){
                mOnPageClickListener.onPre();
            }
        });

        mIvNext.setOnClickListener(v -> {
            // On page 5 of 5, 6 > 5 so the tap is ignored; whenever the total is below the current
            // page, next never reaches the listener.
            if(mCurrentPage + 1 > mTotalPage){
                return;
            }

            if(mOnPageClickListener != null){
                mOnPageClickListener.onNext();
            }
        });
    }


    public void setPageTextSize(float size) {
        // A bare float goes to TextView's default unit, sp.
        mTVPageNum.setTextSize(size);
    }

    public void setPageText(long currentPage, long totalPage) {
        mCurrentPage = currentPage;
        mTotalPage = totalPage;
        // Renders 2 and 5 as "2/5"; the values are stored and shown without any range check.
        mTVPageNum.setText(mCurrentPage + "/" + mTotalPage );
    }

    /**
     * 设置当前页码
     * @param pageNum 当前页
     */
    public void seCurrentPage(long pageNum) {
        mCurrentPage = pageNum;
        setPageText(pageNum, mTotalPage);
    }

    /**
     * 设置总页数
     * @param pageNum 总页数
     */
    public void setTotalPage(long pageNum) {
        mTotalPage = pageNum;
        setPageText(mCurrentPage, pageNum);
    }

    private OnPageClickListener mOnPageClickListener;

    public void setOnPageClickListener(OnPageClickListener onPageClickListener) {
        mOnPageClickListener = onPageClickListener;
    }

    public interface OnPageClickListener{
        void onNext();
        void onPre();
    }
}
