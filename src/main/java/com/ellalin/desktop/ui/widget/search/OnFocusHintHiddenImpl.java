/*
 * Hides an EditText's hint while it has focus and restores it when focus leaves, keeping the hint
 * text in the view's tag meanwhile.
 */
package com.ellalin.desktop.ui.widget.search;

import android.view.View;
import android.widget.EditText;

public class OnFocusHintHiddenImpl implements View.OnFocusChangeListener {
    @Override
    public void onFocusChange(View view, boolean b) {
        // Must be attached to an EditText, or this cast throws; any existing tag is overwritten by
        // the saved hint.
        EditText editText = (EditText) view;

        if(b){  //如果是获取了焦点 就将hint保存起来
            if(editText.getHint() != null){
                editText.setTag(editText.getHint().toString());
                editText.setHint(null);
            }
        }else{  //如果未获取焦点就将原来hint复原
            if(editText.getTag() != null){
                editText.setHint(editText.getTag().toString());
            }
        }
    }
}
