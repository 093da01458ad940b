/*
 * Keeps one last-in-first-out stack of spare views per view type, so a view handed in under one
 * type is given back only for that same type.
 */
package com.ellalin.android.widget.exceltable;

import android.view.View;

import java.util.EmptyStackException;
import java.util.Stack;

public class Recycler {

    private Stack<View>[] views;

    public Recycler(int viewTypeCount) {
        views = new Stack[viewTypeCount];
        for (int i = 0; i < viewTypeCount; i++) {
            views[i] = new Stack<View>();
        }
    }

    public void addRecycledView(View recycledView, int viewType) {
        views[viewType].push(recycledView);
    }

    /**
     * An empty stack gives null, telling the caller to build a new view; viewType must lie in
     * 0..count-1.
     */
    public View getRecycledView(int viewType) {
        try {
            return views[viewType].pop();
        } catch (EmptyStackException e) {
            return null;
        }
    }
}
