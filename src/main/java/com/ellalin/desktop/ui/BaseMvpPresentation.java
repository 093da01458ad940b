/*
 * Presentation base that calls the abstract detachMvpView after the superclass
 * onDetachedFromWindow, so every subclass must supply it and it runs on each detach.
 */
package com.ellalin.desktop.ui;

import android.content.Context;
import android.view.Display;

public abstract class BaseMvpPresentation extends BasePresentation {
    public BaseMvpPresentation(Context context, Display display) {
        super(context, display);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        detachMvpView();
    }

    public abstract void detachMvpView();

}
