package com.ellalin.android.widget.adaptivetablelayout.loadmore;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Footer states: 0 nothing shown (idle, more may follow), 1 loading, 2 load failed, 3 no more data.
 */
@IntDef({LoadMoreStatus.IDLE, LoadMoreStatus.LOADING, LoadMoreStatus.FAIL, LoadMoreStatus.END})
@Retention(RetentionPolicy.SOURCE)
public @interface LoadMoreStatus {
    int IDLE = 0;
    int LOADING = 1;
    int FAIL = 2;
    int END = 3;
}
