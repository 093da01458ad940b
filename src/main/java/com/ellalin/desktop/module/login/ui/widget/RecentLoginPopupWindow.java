/*
 * A drop-down window that lists User accounts by head image and phone. The constructor inflates
 * the layout, binds a RecentUserLoginListAdapter to the RecyclerView and registers itself as the
 * item click listener. Clicks go on to an OnRecentLoginItemListener when one is set. The inner
 * list layout is made visible when the window drops down and hidden when it is dismissed.
 * notifyAndSetData replaces the adapter's rows without recreating the window.
 */
package com.ellalin.desktop.module.login.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.PaintDrawable;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ellalin.android.common.recyclerviewadapterhelper.BaseQuickAdapter;
import com.ellalin.android.common.utils.DensityUtils;
import com.ellalin.desktop.R;
import com.ellalin.desktop.bean.User;

import java.util.List;

public class RecentLoginPopupWindow extends PopupWindow implements BaseQuickAdapter.OnItemClickListener {

    private Context             mContext;
    private List<User>          mUserList;
    private RecyclerView        mRvRecentLogin;
    private RelativeLayout      mRlRecentLogin;
    private RecentUserLoginListAdapter mListAdapter;

    private OnRecentLoginItemListener onRecentLoginListener;

    public RecentLoginPopupWindow(Context context, List<User> userList) {
        mContext = context;
        mUserList = userList;

        initView();
        initData();
        initEvent();
    }

    private void initView() {
        View contentView = View.inflate(mContext, R.layout.recent_login_popup_window, null);

        mRvRecentLogin = contentView.findViewById(R.id.rv_recent_login);
        mRlRecentLogin = contentView.findViewById(R.id.rl_recent_login);

        setContentView(contentView);

        //设置宽高
        setWidth(DensityUtils.dp2px(mContext, 330));
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        //设置是否可以点击外部隐藏窗口
        setOutsideTouchable(false);
        // With focus off, the window does not take input focus from the screen beneath it while
        // the list is shown.
        setFocusable(false);
        //设置背景色  透明
        setBackgroundDrawable(new PaintDrawable(Color.parseColor("#00ffffff")));
    }

    private void initData() {
        mListAdapter = new RecentUserLoginListAdapter(R.layout.item_recent_user_login, mUserList);
        mRvRecentLogin.setLayoutManager(new LinearLayoutManager(mContext));
        mListAdapter.bindToRecyclerView(mRvRecentLogin);
    }

    private void initEvent() {
        mListAdapter.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        if (null != onRecentLoginListener){
            // The user is read from the adapter's current data rather than mUserList, so after
            // notifyAndSetData a click maps to the new rows. With no listener set, the click is
            // ignored.
            onRecentLoginListener.onItemClick(mListAdapter.getData().get(position));
        }
    }

    public void notifyAndSetData(List<User> tempUserList){
        if (null != mListAdapter){
            mListAdapter.setNewData(tempUserList);
        }
    }

    public void setOnRecentLoginItemListener(OnRecentLoginItemListener listener) {
        this.onRecentLoginListener = listener;
    }

    public void   setVisible(boolean visible){
        if (visible){
            mRlRecentLogin.setVisibility(View.VISIBLE);
        }else{
            mRlRecentLogin.setVisibility(View.GONE);
        }
    }


    /**
     * 关闭时同时隐藏列表布局
     */
    @Override
    public void dismiss() {
        super.dismiss();
        // Hiding the layout here means the next showAsDropDown starts from a hidden layout and
        // switches it on after the window is shown.
        setVisible(false);
    }

    @Override
    public void showAsDropDown(View anchor, int xOff, int yOff) {
        super.showAsDropDown(anchor, xOff, yOff);
        setVisible(true);
    }

    public interface OnRecentLoginItemListener {
        void onItemClick(User  user);
    }
}
