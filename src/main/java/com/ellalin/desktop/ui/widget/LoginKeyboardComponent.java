/*
 * Shows a custom letter keyboard for login fields in its own window at the bottom of an Activity,
 * and lets the user switch to the system input method. The constructor inflates the keyboard once
 * and adds it to the WindowManager. bind() then hooks each EditText so that a finished tap makes
 * it the target field and shows this keyboard, unless the user has switched away. Key presses
 * arrive in listener, which edits the target field at its selection, toggles case, or forwards
 * next and login to KeyboardCallBack.
 */
package com.ellalin.desktop.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.text.Editable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.ellalin.android.common.store.Remember;
import com.ellalin.desktop.R;

import java.util.List;

/**
 * @description 登录界面键盘（负责显示隐藏，自定义输入法键盘，切换系统输入法键盘）
 */
public class LoginKeyboardComponent {

    private LoginKeyboardView mKeyBoardView;
    private Keyboard keyboardLetter; // 字母键盘
    private Context mContext;
    // 是否大写
    private boolean mIsCap;
    private EditText mEditText;
    private WindowManager mWindowManager;
    private View rootView;

    private LinearLayout mShowSystemInputLL;

    private KeyboardCallBack mKeyboardCallBack;

    /**
     * True while taps on bound fields should open this keyboard; the switch row sets it false and
     * only reUse() sets it back.
     */
    private boolean mUseStatus = true;

    private boolean isShow = false;


    public LoginKeyboardComponent(Context context) {
        mContext = context;
        // Starts true because the changeKeyboardLetterCase call during init flips it: the labels
        // become lowercase, typed letters become lowercase, and mIsCap ends as false.
        mIsCap = true; // 初始化键盘时会再切换一次
        initKeyboard(context);
    }

    private void initEvent() {
        // Order matters: mUseStatus goes false first so later taps don't reopen this keyboard,
        // then the custom window is hidden, then the system keyboard is forced onto the current
        // field. mKeyboardCallBack and mEditText must already be set by then.
        mShowSystemInputLL.setOnClickListener(v -> {
            // 切换为系统键盘
            mUseStatus = false;
            mKeyboardCallBack.showKeyBoard();
            hideKeyboard();
            InputMethodManager inputManager = (InputMethodManager) mEditText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.showSoftInput(mEditText, InputMethodManager.SHOW_FORCED);
        });

    }


    private void initKeyboard(Context context) {
        // FLAG_NOT_FOCUSABLE keeps input focus and the cursor in the Activity's field while keys
        // are tapped; WRAP_CONTENT height with bottom gravity docks the keyboard at the foot of
        // the screen.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_APPLICATION, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT);

        lp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        lp.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED;

        // The window is built and added only once, while initEvent below runs on every call. The
        // context must be an Activity, since it is cast to reach its window.
        if (rootView == null) {
            mContext = context;
            mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            ((Activity) context).getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
            rootView = LayoutInflater.from(mContext).inflate(R.layout.layout_login_keyboard, null);
            rootView.setFocusable(true);
            rootView.setFocusableInTouchMode(true);

            // 键盘资源
            keyboardLetter = new Keyboard(mContext, R.xml.keyboard_login);

            mShowSystemInputLL = rootView.findViewById(R.id.ll_switch_keyboard);

            // 初始化键盘View
            mKeyBoardView = rootView.findViewById(R.id.safeKeyboardLetter);
            // 挂载键盘
            mKeyBoardView.setKeyboard(keyboardLetter);
            mKeyBoardView.setCapes(mIsCap);
            // 大小写切换
            changeKeyboardLetterCase();
            // 是否可用
            mKeyBoardView.setEnabled(true);
            // 是否可预览
            mKeyBoardView.setPreviewEnabled(false);
            // 设置监听
            mKeyBoardView.setOnKeyboardActionListener(listener);

            // 添加到window中
            mWindowManager.addView(rootView, lp);
        }
        initEvent();
    }

    /**
     * Only hides the content view; the window itself stays attached until removeView().
     */
    public void hideKeyboard() {
        if (rootView.getVisibility() == View.GONE) {
            return;
        }
        rootView.setVisibility(View.GONE);
    }

    public void showKeyboard() {
        // Turns off the system keyboard for the target field and the Activity window first, so the
        // two keyboards don't show together; this is skipped when no field is set yet.
        if (mEditText != null) {
            hideSysKeyboard(mContext);
        }
        if (rootView.getVisibility() == View.VISIBLE) {
            return;
        }
        rootView.setVisibility(View.VISIBLE);
    }


    // 大小写切换
    private void changeKeyboardLetterCase() {
        // Rewrites letter labels in place to the case opposite mIsCap, then flips mIsCap. With
        // mIsCap true, 'Q' becomes 'q' and mIsCap ends false, so getSwitchLetter then types
        // lowercase.
        List<Keyboard.Key> keylist = keyboardLetter.getKeys();
        if (mIsCap) {
            for (Keyboard.Key key : keylist) {
                if (key.label != null && isUpCaseLetter(key.label.toString())) {
                    key.label = key.label.toString().toLowerCase();
                }
            }
        } else {
            for (Keyboard.Key key : keylist) {
                if (key.label != null && isLowCaseLetter(key.label.toString())) {
                    key.label = key.label.toString().toUpperCase();
                }
            }
        }
        // Stores mIsCap as it was before the flip at the end of this method.
        Remember.putBoolean("keyboard_switch", mIsCap);
        // 更新状态
        mKeyBoardView.setKeyboard(keyboardLetter);
        // Gives the view the new mIsCap value, which LoginKeyboardView reads to choose the shift
        // icon; the setKeyboard call just above queues the redraw that picks it up.
        mKeyBoardView.setCapes(!mIsCap);
        mIsCap = !mIsCap;
    }

    // 判断是否是小写
    private boolean isLowCaseLetter(String letter) {
        // Matches with contains, so any run of the alphabet such as "abc" also counts, and an
        // empty label matches but converts to itself.
        String str = "abcdefghijklmnopqrstuvwxyz";
        return str.contains(letter);
    }

    // 判断是否是大写
    private boolean isUpCaseLetter(String letter) {
        String str = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";
        return str.contains(letter);
    }

    private KeyboardView.OnKeyboardActionListener listener = new KeyboardView.OnKeyboardActionListener() {
        @Override
        public void onKey(int primaryCode, int[] keyCodes) {
            try {
                // Any exception in this handler, including one from mEditText not yet being set,
                // is caught and printed below instead of reaching the keyboard view.
                Editable text = mEditText.getText();
                int selectionStart = mEditText.getSelectionStart();
                int selectionEnd = mEditText.getSelectionEnd();

                if (primaryCode == Keyboard.KEYCODE_CANCEL) {
                    // 关闭键盘
                    hideKeyboard();
                } else if (primaryCode == Keyboard.KEYCODE_DELETE || primaryCode == -15) {
                    // 删除
                    if (text != null && text.length() > 0) {
                        // A collapsed cursor removes the one character before it, so a cursor at 5
                        // deletes index 4; a selection is removed whole.
                        if (selectionStart == selectionEnd) {
                            text.delete(selectionStart - 1, selectionStart);
                        } else {
                            text.delete(selectionStart, selectionEnd);
                        }
                    }
                } else if (primaryCode == -16 || primaryCode == Keyboard.KEYCODE_SHIFT) {
                    // 切换大小写
                    changeKeyboardLetterCase();
                } else if (primaryCode == -11) {
                    // 点击下一项（或下一个输入框）
                    if (mKeyboardCallBack != null) {
                        mKeyboardCallBack.next();
                    }
                } else if (primaryCode == -12) {
                    // 点击登录
                    if (mKeyboardCallBack != null) {
                        mKeyboardCallBack.login();
                    }
                } else {
                    getSwitchLetter(text, selectionStart, selectionEnd, primaryCode);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        // 根据大小写转换字符
        private void getSwitchLetter(Editable text, int selectionStart, int selectionEnd, int primaryCode) {
            // The key code is taken as a UTF-16 char (97 gives "a"), cased by mIsCap, and written
            // over the selection, so a bare cursor inserts the letter.
            String letter = Character.toString((char) primaryCode);
            text.replace(selectionStart, selectionEnd, mIsCap ? letter.toUpperCase() : letter.toLowerCase());
        }

        @Override
        public void onPress(int primaryCode) {

        }

        @Override
        public void onRelease(int primaryCode) {


        }

        @Override
        public void onText(CharSequence text) {

        }

        @Override
        public void swipeLeft() {

        }

        @Override
        public void swipeRight() {

        }

        @Override
        public void swipeDown() {

        }

        @Override
        public void swipeUp() {

        }
    };


    private void hideSysKeyboard(Context context) {
        hideSysKeyboard(context, mEditText);
    }

    /**
     * Stops the field from raising the system keyboard on focus and asks the Activity window to
     * keep it hidden; the context must be an Activity.
     */
    private void hideSysKeyboard(Context context, EditText editText) {
        editText.setShowSoftInputOnFocus(false);
        ((Activity) context).getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

    }

    public void showSysKeyboard(Context context, EditText editText) {
        editText.setShowSoftInputOnFocus(true);
        ((Activity) context).getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    }


    public void bind(EditText editText) {
        // Acts only on ACTION_UP and only while mUseStatus is true, making the tapped field the
        // target before showing. Returning false lets the EditText still handle the touch, so it
        // still gains focus and places the cursor.
        editText.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                if (mUseStatus) {
                    setView(editText);
                    showKeyboard();
                }
            }
            return false;
        });
    }

    public void setView(EditText et) {
        mEditText = et;
    }

    public void setCallback(KeyboardCallBack keyboardCallBack) {
        mKeyboardCallBack = keyboardCallBack;
    }

    public boolean isShow() {
        return rootView.getVisibility() == View.VISIBLE;
    }

    public void reUse() {
        mUseStatus = true;
    }

    public boolean isKeyboardUse() {
        return mUseStatus;
    }

    public void removeView() {
        if (mWindowManager != null && rootView != null) {
            mWindowManager.removeViewImmediate(rootView);
        }
    }


    /**
     * Implemented by the screen. next and login are fired by keys -11 and -12, and showKeyBoard is
     * fired when the user switches to the system keyboard.
     */
    public interface KeyboardCallBack {
        void next();

        void login();

        void showKeyBoard();
    }
}
