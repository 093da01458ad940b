/*
 * Draws a horizontal row of star ImageViews that shows a rating and can optionally take one by
 * tap. The constructor reads the ScoreView styled attributes, creates starCount children showing
 * the empty drawable, then fills a leading run of stars for defaultShow and leastShow. setStar
 * repaints the existing children from a float rating, and each star's tap handler goes through
 * setStar and then the OnRatingChangeListener. The setters only change fields, so they affect
 * stars built or repainted afterwards, such as through showEmptyCount or setStar.
 */
package com.ellalin.android.widget.score;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ellalin.android.widget.R;

import java.math.BigDecimal;

public class ScoreView extends LinearLayout {
	private Context mContext;	//上下文对象
	
	private Drawable starEmptyDrawable;
	private Drawable starFillDrawable;
	// 星的大小
	private float starImageSize;
	// 星的總數
	private int starCount;
	/**
	 * Right padding in pixels inside each star view, read with getInt rather than as a dimension,
	 * default 10.
	 */
	private int starPaddingRight;
	private boolean mClickable; /*是否支持用戶手動點擊*/
	private OnRatingChangeListener onRatingChangeListener;
	private boolean defaultShow;/*默認顯示多少顆星星*/
	/* 默認顯示的數量 */
	private int defaultShowCount;
	private boolean leastShow;/*最少顯示多少顆星星*/
	/* 最少顯示的數量 */
	private int leastShowCount;
	
	private Drawable starHalfDrawable;
	
	public  void setStarCount(int starCount){
		this.starCount=starCount;
	}
	
	public  void setStarHalfDrawable(Drawable drawable){
		this.starHalfDrawable=drawable;
	}
	
	public void setOnRatingChangeListener(OnRatingChangeListener ratingChangeListener) {
		this.onRatingChangeListener = ratingChangeListener;
	}

	public void setmClickable(boolean mClickable) {
		this.mClickable = mClickable;
	}

	public void setStarFillDrawable(Drawable drawable) {
		this.starFillDrawable = drawable;
	}

	public void setStarEmptyDrawable(Drawable starEmptyDrawable) {
		this.starEmptyDrawable = starEmptyDrawable;
	}

	public void setStarImageSize(float starImageSize) {
		this.starImageSize = starImageSize;
	}

	public void setDefaultShow(boolean defaultShow) {
		this.defaultShow = defaultShow;
	}

	public void setDefaultShowCount(int defaultShowCount) {
		this.defaultShowCount = defaultShowCount;
	}

	public int getDefaultShowCount() {
		return defaultShowCount;
	}

	public int getLeastShowCount() {
		return leastShowCount;
	}

	public void setLeastShowCount(int leastShowCount) {
		this.leastShowCount = leastShowCount;
	}

	public void setLeastShow(boolean leastShow) {
		this.leastShow = leastShow;
	}

	public ScoreView(Context context) {
		this(context, null);
	}

	public ScoreView(final Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(LinearLayout.HORIZONTAL);
		this.mContext = context;
		
		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.ScoreView);
		
		starImageSize = a.getDimension(R.styleable.ScoreView_starImageSize, 20);
		starCount = a.getInteger(R.styleable.ScoreView_starCount, 0);
		starEmptyDrawable = a.getDrawable(R.styleable.ScoreView_starEmpty);
		starFillDrawable = a.getDrawable(R.styleable.ScoreView_starFill);
		mClickable = a.getBoolean(R.styleable.ScoreView_clickable, false);
		defaultShow = a.getBoolean(R.styleable.ScoreView_defaultShow, false);
		defaultShowCount = a.getInteger(R.styleable.ScoreView_defaultShowCount,0);
		leastShow = a.getBoolean(R.styleable.ScoreView_leastShow, false);
		leastShowCount = a.getInteger(R.styleable.ScoreView_leastShowCount, 0);
		starHalfDrawable=a.getDrawable(R.styleable.ScoreView_starHalf);
		starPaddingRight=a.getInt(R.styleable.ScoreView_starPaddingRight, 10);
		a.recycle();

		for (int i = 0; i < starCount; i++) {
			ImageView starImageView = getStarImageView(context);
			starImageView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// mClickable is checked at tap time, so setmClickable also affects stars that
					// already exist. Tapping child index 2 rates 3, and the listener gets 3 after
					// the stars are repainted.
					if (mClickable) {
						setStar(indexOfChild(v) + 1);
						if (onRatingChangeListener != null) {
							onRatingChangeListener
									.onRatingChange(indexOfChild(v) + 1);
						}
					}
				}
			});
			addView(starImageView);
		}
		if (defaultShow) {
			// Clamped to 0..starCount before use, so a count of 8 with 5 stars fills all five.
			defaultShowCount = defaultShowCount > starCount ? starCount
					: defaultShowCount;
			defaultShowCount = defaultShowCount < 0 ? 0 : defaultShowCount;
			for (int i = 0; i < defaultShowCount; i++) {
				if(getChildAt(i)!=null)
				((ImageView) getChildAt(i)).setImageDrawable(starFillDrawable);
			}
		}

		if (leastShow) {
			// leastShowCount is not clamped; indexes past the last child return null and are
			// skipped.
			for (int i = 0; i < leastShowCount; i++) {
			if(getChildAt(i)!=null){
				((ImageView) getChildAt(i)).setImageDrawable(starFillDrawable);
				// Must come after setOnClickListener, which makes a view clickable again; these
				// leading stars then ignore taps, though setStar from another star can still
				// repaint them.
				getChildAt(i).setClickable(false);
				}
			}
		}

	}

	private ImageView getStarImageView(Context context) {
		ImageView img = new ImageView(context);
		img.setLayoutParams(new ViewGroup.LayoutParams(
				Math.round(starImageSize), Math.round(starImageSize)));
		img.setPadding(0, 0, starPaddingRight, 0);
		img.setImageDrawable(starEmptyDrawable);
		img.setMaxWidth(10);
		img.setMaxHeight(10);
		return img;
	}

	// 设置星
	public void setStar(float star) {//支持星間小數的改動
		
		// wholeStars is the whole part. BigDecimal over Float.toString keeps the fraction exact, so 3.5
		// gives exactly 0.5. For 3.7: wholeStars is 3 and fraction is 0.7.
		int wholeStars= (int) star;
		BigDecimal exactStar =new BigDecimal(Float.toString(star));

		float fraction = exactStar.subtract(new BigDecimal(Integer.toString(wholeStars))).floatValue();
		
		// Clamp to 0..starCount; a rating of -0.5 gives wholeStars 0 and a fraction below 0.5, so
		// every star is emptied.
		star = wholeStars > starCount ? starCount : wholeStars;
		star = star < 0 ? 0 : star;
		// Every index below starCount needs a child view, as built by the constructor or
		// showEmptyCount, since getChildAt is not null-checked here.
		for (int i = 0; i < star; i++) {
			((ImageView) getChildAt(i)).setImageDrawable(starFillDrawable);
		}
		// A fraction of 0.5 or more puts a half star at index wholeStars, when that star exists. A smaller fraction rounds down,
		// so 3.7 shows three full stars, one half star and the rest empty.
		if(fraction>=0.5 && wholeStars<starCount){
			((ImageView) getChildAt(wholeStars)).setImageDrawable(starHalfDrawable);//填充半星
			// Empties from the last index down to just past the half star, so with 5 stars and 2.5
			// indexes 3 and 4 are cleared.
			for (int i = starCount - 1; i >= star+1; i--) {
				((ImageView) getChildAt(i)).setImageDrawable(starEmptyDrawable);
			}
		}else{
			// A rating at or above starCount, such as 7.5 with 5 stars, fills every star and this
			// loop runs zero times.
			for (int i = starCount - 1; i >= star; i--) {
				((ImageView) getChildAt(i)).setImageDrawable(starEmptyDrawable);
			}
		}
	}
	
	/* 显示几个空星 */
	public void showEmptyCount() {
		// Appends starCount more stars after any existing children without removing them, so the
		// child count grows by starCount per call; each new star gets the same tap handling as the
		// constructor's stars.
		for (int i = 0; i < starCount; i++) {
			ImageView starImageView = getStarImageView(mContext);
			starImageView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mClickable) {
						setStar(indexOfChild(v) + 1);
						if (onRatingChangeListener != null) {
							onRatingChangeListener
									.onRatingChange(indexOfChild(v) + 1);
						}
					}
				}
			});
			addView(starImageView);
		}
	}

	/**
	 * Receives the 1-based number of the tapped star; calling setStar directly does not notify it.
	 */
	public interface OnRatingChangeListener {
		void onRatingChange(int count);
	}

}
