/*
 * Drives content on one secondary display from a background service. Commands arrive as start
 * intents: the int extra "data" picks an action, and "data1" to "data3" carry the scale state,
 * item and weight. Bound clients can instead get the instance through the binder and call the
 * public show and hide methods directly. All methods share the Display found in onCreate and up to
 * four presentation instances. Cart and settle presentations are built once and reused, while
 * invite and scale presentations are rebuilt on each show.
 */
package com.ellalin.desktop.module.display.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.view.Display;
import android.view.WindowManager;

import com.ellalin.desktop.bean.possal.GoodsSkuItems;
import com.ellalin.desktop.module.display.ui.CartDisplay;
import com.ellalin.desktop.module.display.ui.SettleDisplay;
import com.ellalin.desktop.module.vip.ui.invite.VipInvitePosterDisplay;
import com.ellalin.desktop.ui.BasePresentation;
import com.ellalin.desktop.utils.DisplayUtils;

public class DisplayService extends Service {
    /**
     * Action codes read from the "data" extra; any other value, including the -1 default, does
     * nothing.
     */
    public static final int CART_DISPLAY = 0;
    public static final int INVITE_VIP_DISPLAY = 1;
    public static final int SETTLE_DISPLAY = 2;
    public static final int SCALE_DISPLAY = 3;
    public static final int HIDE_DISPLAY = 4;

    /**
     * Looked up once in onCreate. When it is null, no presentation is created or shown, though
     * showCartDisplay still dismisses the others.
     */
    private Display mDisplay;
    private CartDisplay mCartDisplay;
    private VipInvitePosterDisplay mInvitePosterDisplay;
    private SettleDisplay mSettleDisplay;
    /**
     * A second CartDisplay, built with scale data and kept apart from the plain cart presentation.
     */
    private CartDisplay mScaleDisplay;

    @Override
    public IBinder onBind(Intent intent) {
        return new DisplayServiceBinder();
    }

    @Override
    public void onCreate() {
        super.onCreate();

        mDisplay = DisplayUtils.getPresentationDisplays(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // These defaults make a null intent fall through to the default branch.
        int displayType = -1;
        String scaleState = null;
        GoodsSkuItems scaleGoodsSkuItems = null;
        String weight = null;

        if (intent != null) {
            // For example, data=3 with data1, data2 and data3 set routes to showScaleDisplay with
            // those three values.
            displayType = intent.getIntExtra("data", -1);
            scaleState = intent.getStringExtra("data1");
            scaleGoodsSkuItems = intent.getParcelableExtra("data2");
            weight = intent.getStringExtra("data3");
        }

        switch (displayType) {
            case CART_DISPLAY:
                showCartDisplay();

                break;
            case INVITE_VIP_DISPLAY:
                showInviteVipDisplay();

                break;
            case SETTLE_DISPLAY:
                showSettleDisplay();

                break;
            case SCALE_DISPLAY:
                showScaleDisplay(scaleState, scaleGoodsSkuItems, weight);

                break;
            case HIDE_DISPLAY:
                hideDisplay();

                break;
            default:
                break;
        }

        return super.onStartCommand(intent, flags, startId);
    }

    private void showScaleDisplay(String state, GoodsSkuItems goodsSkuItems, String weight) {
        if (mDisplay != null) {
            // The old scale window is dismissed before its replacement, so only one is ever
            // attached.
            if (mScaleDisplay != null) {
                mScaleDisplay.dismiss();
            }
            mScaleDisplay = new CartDisplay(DisplayService.this, mDisplay, state, goodsSkuItems, weight);
            setWindowType(mScaleDisplay);
            mScaleDisplay.show();
        }
    }

    public void showCartDisplay() {
        if (mSettleDisplay != null) {
            mSettleDisplay.dismiss();
        }

        if (mInvitePosterDisplay != null) {
            mInvitePosterDisplay.dismiss();
        }

        if (mScaleDisplay != null) {
            mScaleDisplay.dismiss();
        }

        // The other three are cleared first so the cart is the only content on the display.
        if (mDisplay != null) {
            // Built on first use only; on later calls unregisterPostEvent runs on the existing
            // instance before it is shown again.
            if (mCartDisplay == null) {
                mCartDisplay = new CartDisplay(this, mDisplay);
                setWindowType(mCartDisplay);
            } else {
                mCartDisplay.unregisterPostEvent();
            }

            mCartDisplay.show();
        }
    }

    public void showInviteVipDisplay() {
        if (mDisplay != null) {
            // A fresh poster presentation is created on every call.
            if (mInvitePosterDisplay != null) {
                mInvitePosterDisplay.dismiss();
            }
            mInvitePosterDisplay = null;

            mInvitePosterDisplay = new VipInvitePosterDisplay(this, mDisplay);
            setWindowType(mInvitePosterDisplay);
            mInvitePosterDisplay.show();
        }
    }

    public void showSettleDisplay() {
        if (mDisplay != null) {
            // Reuse follows the cart pattern, but other presentations are not dismissed here.
            if (mSettleDisplay == null) {
                mSettleDisplay = new SettleDisplay(this, mDisplay);
                setWindowType(mSettleDisplay);
            } else {
                mSettleDisplay.unregisterPostEvent();
            }

            mSettleDisplay.show();
        }
    }

    /**
     * Cart, invite and settle are only hidden, so their instances stay for reuse; the scale window
     * is dismissed because each scale show builds a new one.
     */
    public void hideDisplay() {
        if (mCartDisplay != null) {
            mCartDisplay.hide();
        }

        if (mInvitePosterDisplay != null) {
            mInvitePosterDisplay.hide();
        }

        if (mSettleDisplay != null) {
            mSettleDisplay.hide();
        }

        if (mScaleDisplay != null) {
            mScaleDisplay.dismiss();
        }
    }


    /**
     * Must run before show(). An overlay type lets the window appear without an activity. From API
     * 26 only TYPE_APPLICATION_OVERLAY is allowed for apps, so older releases fall back to
     * TYPE_SYSTEM_OVERLAY.
     */
    private void setWindowType(BasePresentation presentation) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            presentation.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
        } else {
            presentation.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_OVERLAY);
        }
    }

    @Override
    public void onDestroy() {
        if (mCartDisplay != null) {
            mCartDisplay.dismiss();
        }
        if (mInvitePosterDisplay != null) {
            mInvitePosterDisplay.dismiss();
        }
        if (mSettleDisplay != null) {
            mSettleDisplay.dismiss();
        }
        if (mScaleDisplay != null) {
            mScaleDisplay.dismiss();
        }
        // References are cleared so a later onCreate starts with no stale presentations.
        mScaleDisplay = null;
        mDisplay = null;
        mCartDisplay = null;
        mInvitePosterDisplay = null;
        mSettleDisplay = null;

        super.onDestroy();
    }

    /**
     * Returned from onBind so bound callers reach this service instance.
     */
    public class DisplayServiceBinder extends Binder {
        public DisplayService getService() {
            return DisplayService.this;
        }
    }
}
