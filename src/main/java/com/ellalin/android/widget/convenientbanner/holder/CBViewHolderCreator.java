package com.ellalin.android.widget.convenientbanner.holder;

import android.view.View;

/**
 * Makes the banner's pages: the layout of a page and its holder.
 */
public interface CBViewHolderCreator {

    Holder createHolder(View itemView);

    int getLayoutId();
}
