/*
 * KeyboardView that, after the standard key drawing, overlays scaled icons on the key with first
 * code -15 and the key with first code -16. For the -16 key, a case flag set through setCapes by
 * LoginKeyboardComponent picks between two icons.
 */
package com.ellalin.desktop.ui.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.util.AttributeSet;

import com.ellalin.desktop.R;

import java.util.List;

public class LoginKeyboardView extends KeyboardView {

    private boolean mIsCapes;

    private Context mContext;

    public LoginKeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
    }

    public LoginKeyboardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
    }


    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        try {
            // Only each key's first code is checked; exceptions while drawing are caught and
            // printed, and the standard keys are already drawn by then.
            List<Keyboard.Key> keys = getKeyboard().getKeys();

            for (Keyboard.Key key : keys) {
                if (key.codes[0] == -15 || key.codes[0] == -16 || key.codes[0] == -35 || key.codes[0] == -2) {
                    drawSpecialKey(canvas, key);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void drawSpecialKey(Canvas canvas, Keyboard.Key key) {
        if (key.codes[0] == -15) {
            // 删除
            drawKeyBackground(R.drawable.icon_login_keyboard_delete, canvas, key, 34, 28);
        } else if (key.codes[0] == -16) {
            // mIsCapes true picks the large icon, and LoginKeyboardComponent sets it true when
            // typed letters are uppercase.
            if (mIsCapes) {
                drawKeyBackground(R.drawable.icon_login_keyboard_switch_large, canvas, key, 28, 22);
            } else {
                drawKeyBackground(R.drawable.icon_login_keyboard_switch_small, canvas, key, 28, 22);
            }
        }

        drawText(canvas, key);
    }


    private void drawKeyBackground(int drawableId, Canvas canvas, Keyboard.Key key, int width, int height) {
        // The icon is decoded and rescaled on every call, so each redraw repeats that work; width
        // and height are raw pixels.
        Drawable npd = zoomImage(drawableId, width, height);
        int[] drawableState = key.getCurrentDrawableState();
        // Keys that reach this method have first code -15 or -16, never 0, so the pressed state is
        // always copied onto the icon.
        if (key.codes[0] != 0) {
            npd.setState(drawableState);
        }
        // Centres the icon in the key. For a key at x 100 with width 80 and an icon of intrinsic
        // width 34, left is 100 + 23 = 123 and right is 157; the vertical bounds work the same
        // way.
        npd.setBounds(key.x + (key.width - npd.getIntrinsicWidth()) / 2,
                key.y + (key.height - npd.getIntrinsicHeight()) / 2,
                key.x + (key.width - npd.getIntrinsicWidth()) / 2 + npd.getIntrinsicWidth(),
                key.y + (key.height - npd.getIntrinsicHeight()) / 2 + npd.getIntrinsicHeight());
        npd.draw(canvas);
    }

    /***
     * 图片的缩放方法
     ***/
    public Drawable zoomImage(int drawableId, int newWidth, int newHeight) {
        Resources resources = mContext.getResources();
        Bitmap bitmap = BitmapFactory.decodeResource(resources, drawableId);

        // The final true asks for filtered scaling, which smooths edges when the bitmap is
        // resized.
        Bitmap newbm = Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, true);
        return new BitmapDrawable(resources, newbm);
    }


    private void drawText(Canvas canvas, Keyboard.Key key) {
        try {
            Paint paint = new Paint();
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setAntiAlias(true);
            paint.setColor(Color.WHITE);
            paint.setTextSize(mContext.getResources().getDimension(R.dimen.large_content_text_size));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isCapes() {
        return mIsCapes;
    }

    /**
     * Only stores the flag; the next redraw reads it, and the component's setKeyboard call just
     * before this queues that redraw.
     */
    public void setCapes(boolean mIsCapes) {
        this.mIsCapes = mIsCapes;
    }

}
