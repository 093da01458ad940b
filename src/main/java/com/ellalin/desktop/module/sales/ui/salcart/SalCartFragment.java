/*
 * Shopping-cart screen of the point-of-sale flow. It shows the current sheet's goods rows and
 * total, a member panel, and a bubble "more" menu, and it hands every user action to
 * SalCartPresenter. The presenter's results come back through the SalCartContact.View methods,
 * such as showSheetView, showSkuListView and showVipView. afterCreate must build the views before
 * the presenter and listeners use them. Shared state steers later callbacks: showMemberType
 * decides where a chosen member goes, and deleteItem with oldData decides how the list refreshes.
 * Bus events in onReceiveEvent trigger reloads, member changes or sheet deletion.
 */
package com.ellalin.desktop.module.sales.ui.salcart;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.reflect.TypeToken;
import com.ellalin.android.common.event.Event;
import com.ellalin.android.common.recyclerviewadapterhelper.BaseViewHolder;
import com.ellalin.android.componentlib.common.imageloader.InfinityImageLoader;
import com.ellalin.android.componentlib.router.Router;
import com.ellalin.android.componentlib.ui.BaseFragment;
import com.ellalin.android.componentlib.ui.widget.tipsdialog.TipsDialog;
import com.ellalin.android.widget.badge.BadgeLinearLayout;
import com.ellalin.android.widget.bubbleview.BubbleLinearLayout;
import com.ellalin.android.widget.bubbleview.BubblePopupWindow;
import com.ellalin.android.widget.bubbleview.RelativePos;
import com.ellalin.android.widget.image.CircleImageView;
import com.ellalin.desktop.GlobalVariables;
import com.ellalin.desktop.R;
import com.ellalin.desktop.bean.possal.GoodsSkuItems;
import com.ellalin.desktop.bean.possal.PosSheet;
import com.ellalin.desktop.bean.vip.Vip;
import com.ellalin.desktop.common.format.NumberFormatter;
import com.ellalin.desktop.common.permission.Limiter;
import com.ellalin.desktop.module.sales.ui.cardwriteoffdialog.CardWriteOffDialog;
import com.ellalin.desktop.module.sales.ui.goodsdialog.GoodsConfirmDialog;
import com.ellalin.desktop.module.sales.ui.promotegoodsselectdialog.PromoteGoodsSelectDialog;
import com.ellalin.desktop.module.sales.ui.recharge.RechargeDialogFragment;
import com.ellalin.desktop.module.sales.ui.salsheetlisthome.LocalSheetListHomeActivity;
import com.ellalin.desktop.module.sales.ui.salsheettakelist.SalSheetTakeListFragment;
import com.ellalin.desktop.module.sales.ui.settle.SettleActivity;
import com.ellalin.desktop.module.vip.ui.deposit.DepositActivity;
import com.ellalin.desktop.module.vip.ui.edit.VipInfoEditDialogFragment;
import com.ellalin.desktop.module.vip.ui.invite.VipInvitePosterDialogFragment;
import com.ellalin.desktop.module.vip.ui.select.VipPhoneEditDialogFragment;
import com.ellalin.desktop.module.vip.vipsnapshot.VipDataAnalysisDialog;
import com.ellalin.desktop.utils.BaseQuickAdapterListUpdateCallBack;
import com.ellalin.desktop.utils.ConvertUtils;
import com.ellalin.desktop.utils.GoodsSkuItemsDiff;
import com.ellalin.desktop.utils.SunmiAidlUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 购物车(点单详单主页)
 */
public class SalCartFragment extends BaseFragment
        implements SalCartContact.View, GoodsConfirmDialog.OnFragmentInteractionListener {

    /**
     * 根据会员编号或手机号，查询会员，存入当前单据
     */
    private static final int SELECT_VIP_BY_SHEET = 1;

    /**
     * 根据会员编号或手机号，查询会员，冲销卡券
     */
    private static final int SELECT_VIP_BY_CARD_WRITE_OFF = 2;

    /**
     * 根据会员编号或手机号，查询会员，查询并领取寄存商品
     */
    private static final int SELECT_VIP_BY_GOODS_LOCKER = 3;

    /**
     * Fragment tag used when showSkuEditDialog shows the goods edit dialog.
     */
    private static final String GOODS_EDIT_TAG = "GoodsEditTag";

    /**
     * Fragment tag used when showTakeDialog shows the list of sheets to take.
     */
    private static final String SHEET_TAKE_TAG = "SheetTakeTag";

    /**
     * Created in initData with this fragment as its view, so it is null until afterCreate has run.
     */
    private SalCartPresenter mPresenter;

    /**
     * 邀请添加会员，右边为该样式
     */
    private TextView mInvitedVipTV;

    /**
     * 选择会员，右边为该样式
     */
    private TextView mSelectVipTV;

    /**
     * 添加会员，右边为该样式
     */
    private TextView mAddVipTV;

    /**
     * 会员编号
     */
    private TextView mVipNoTV;

    /**
     * 替换
     */
    private TextView mVipReplaceTV;

    /**
     * 积分
     */
    private TextView mScoreTV;

    /**
     * 余额
     */
    private TextView mBalAmoTV;

    /**
     * 会员等级
     */
    private TextView mVipLevelTV;

    /**
     * 充值
     */
    private TextView mVipRechargeTV;

    /**
     * 会员名称
     */
    private TextView mVipNameTV;

    /**
     * 会员折扣
     */
    private TextView mVipDiscountTV;

    /**
     * 积分view
     */
    private ViewGroup mScoreView;

    /**
     * 余额View
     */
    private ViewGroup mBalView;

    /**
     * 等级View
     */
    private ViewGroup mClassView;

    /**
     * 关注员工
     */
    private TextView tvVipFollower;

    /**
     * 会员分析
     */
    private LinearLayout mLLMemberSnapshot;

    /**
     * 分析视图头像
     */
    private CircleImageView mCIVVipSnapshotHead;

    /**
     * Built with an empty list in initData. showSheetView then gives it the sheet, and
     * showSkuListView gives it the rows, by diff or by full replacement.
     */
    private GoodsGroupAdapter mGoodsGroupAdapter;

    private RecyclerView mGoodsRV;

    /**
     * 结账显示金额
     */
    private TextView mSettlementTV;

    /**
     * 结账
     */
    private FrameLayout flSettlement;

    /**
     * Shared formatter from NumberFormatter.share(), used for money, quantity and percent text in
     * the sheet total and member panel.
     */
    private NumberFormatter mNumberFormatter;

    /**
     * 更多
     */
    private LinearLayout mllMore;

    /**
     * 标记更多显示的View
     */
    private BadgeLinearLayout mBlMore;

    /**
     * Take-order entry inside the "more" popup rather than the fragment layout; showHangView sets
     * its count badge.
     */
    private BadgeLinearLayout mTakeView;

    /**
     * Local-order entry in the popup; showMenuDialog shows it only while offline, and
     * showLocalView sets its badge.
     */
    private BadgeLinearLayout mLocalView;

    /**
     * Hang-order entry in the popup; hideTakeAndHangSheetView toggles it together with mTakeView.
     */
    private View mHangView;

    /**
     * Delete-sheet entry in the popup; it asks the presenter, which decides through
     * showDeleteTipsDialog whether to confirm.
     */
    private View mDeleteView;

    private LinearLayout llOpenCashBox;

    /**
     * Card write-off and goods-locker entries in the popup; both need a member and ask for one
     * first if the sheet has none.
     */
    private LinearLayout llCardWriteOff;
    private LinearLayout llGoodsLocker;

    /**
     * Built once in createMoreMenuDialog and reused on each tap of mllMore.
     */
    private BubblePopupWindow mMenuDialog;

    /**
     * Records which flow opened the member selection dialog, so showSelectMemberDialog can route
     * the chosen member. Every button that opens that dialog sets this first; the default attaches
     * the member to the sheet.
     */
    private int showMemberType = SELECT_VIP_BY_SHEET;

    /**
     * Stores the string under key "data". initData later passes the whole Bundle to
     * mPresenter.init.
     */
    public static SalCartFragment newInstance(String data) {
        Bundle args = new Bundle();
        args.putString("data", data);
        SalCartFragment fragment = new SalCartFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Returning true opts this fragment into event delivery; events arrive in onReceiveEvent.
     */
    @Override
    protected boolean isRegisterEvent() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_sal_cart;
    }

    /**
     * Order matters: initView fills the fields and builds the popup that initData and initEvent
     * use. Swapping the calls would hit null views.
     */
    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        initView();
        initData();
        initEvent();
    }

    /**
     * Looks up the fragment's own views. The popup menu entries come from createMoreMenuDialog,
     * which runs last here so initEvent can bind them.
     */
    private void initView() {
        mVipNameTV = (TextView) getView(R.id.tv_member_name);
        mVipNoTV = (TextView) getView(R.id.tv_member_no);
        mScoreTV = (TextView) getView(R.id.tv_score);
        mBalAmoTV = (TextView) getView(R.id.tv_bal_amo);
        mVipLevelTV = (TextView) getView(R.id.tv_vip_level);
        mVipDiscountTV = (TextView) getView(R.id.tv_vip_discount);
        mVipRechargeTV = (TextView) getView(R.id.tv_vip_recharge);
        mVipReplaceTV = (TextView) getView(R.id.tv_vip_replace);
        mInvitedVipTV = (TextView) getView(R.id.tv_vip_invite);
        mSelectVipTV = (TextView) getView(R.id.tv_vip_select);
        mAddVipTV = (TextView) getView(R.id.tv_vip_add);
        mScoreView = (ViewGroup) getView(R.id.ll_vip_score);
        mBalView = (ViewGroup) getView(R.id.ll_vip_bal);
        mClassView = (ViewGroup) getView(R.id.ll_vip_class);
        mLLMemberSnapshot = (LinearLayout) getView(R.id.ll_member_snapshot);
        mCIVVipSnapshotHead = (CircleImageView) getView(R.id.civ_vip_snapshot_head);
        mGoodsRV = (RecyclerView) getView(R.id.rv_goods);
        mSettlementTV = (TextView) getView(R.id.tv_settlement);
        mllMore = (LinearLayout) getView(R.id.ll_more);
        mBlMore = (BadgeLinearLayout) getView(R.id.bl_more);
        flSettlement = (FrameLayout) getView(R.id.fl_settlement);
        tvVipFollower=(TextView) getView(R.id.tv_vip_follower);
        createMoreMenuDialog();
    }

    /**
     * 更多信息展示
     */
    private void createMoreMenuDialog() {
        // Inflated with no parent because it lives in the popup window, not in the fragment's view
        // tree.
        View dialogView = getLayoutInflater().inflate(R.layout.dialog_menu_more, null);
        mTakeView = (BadgeLinearLayout) dialogView.findViewById(R.id.ll_take_order);
        mLocalView = (BadgeLinearLayout) dialogView.findViewById(R.id.ll_local_order);
        mHangView = dialogView.findViewById(R.id.ll_hang_order);
        mDeleteView = dialogView.findViewById(R.id.ll_delete);
        llOpenCashBox = (LinearLayout) dialogView.findViewById(R.id.ll_open_cash_box);
        llCardWriteOff = (LinearLayout) dialogView.findViewById(R.id.ll_card_write_off);
        llGoodsLocker = (LinearLayout) dialogView.findViewById(R.id.ll_goods_locker);
        BubbleLinearLayout bubbleLinearLayout = (BubbleLinearLayout) dialogView.findViewById(R.id.popup_bubble);
        mMenuDialog = new BubblePopupWindow(dialogView, bubbleLinearLayout);
        // The popup closes on a touch inside or outside it, as well as through the explicit
        // dismiss calls in the menu listeners.
        mMenuDialog.setCancelOnTouch(true);
        mMenuDialog.setCancelOnTouchOutside(true);
    }

    private void initData() {
        Bundle arguments = getArguments();
        mPresenter = new SalCartPresenter(this);
        mNumberFormatter = NumberFormatter.share();
        mGoodsGroupAdapter = new GoodsGroupAdapter(new ArrayList<GoodsSkuItems>());

        // No item animator, so diff-based updates in showSkuListView apply without change
        // animations.
        mGoodsRV.setItemAnimator(null);
        mGoodsRV.setLayoutManager(new LinearLayoutManager(mContext));
        // Binding attaches the adapter to mGoodsRV, so later data calls on the adapter update this
        // list.
        mGoodsGroupAdapter.bindToRecyclerView(mGoodsRV);
        mGoodsGroupAdapter.setOnItemGoodsClickListener(new GoodsGroupAdapter.ItemGoodsClickListener() {
            @Override
            public void onDelete(int position, GoodsSkuItems goodsSkuItems) {
                // Set before deletion so that the next showSkuListView replaces the whole list
                // instead of diffing it against oldData.
                deleteItem = true;
                // The presenter takes a list, so the single tapped row is wrapped in a one-item
                // list.
                List<GoodsSkuItems> list = new ArrayList<>();
                list.add(goodsSkuItems);
                mPresenter.deleteGoodsSkuItems(list);
            }

            @Override
            public void onClick(int position, GoodsSkuItems goodsSkuItems, BaseViewHolder holder) {
                mPresenter.onSkuItemClick(goodsSkuItems);
            }

            @Override
            public void onCheckPlan(String id) {
                // Opens the promotion detail route with the plan id passed as "data1".
                Router.route("/com/act/promotion/detail")
                        .withString("data1", id)
                        .navigation();
            }

            @Override
            public void onSelectGoods(GoodsSkuItems goodsSkuItems) {
                showPromoteGoodsSelectDialog(goodsSkuItems);
            }
        });

        // Without arguments the presenter is neither initialised nor asked for the sheet, so the
        // cart stays empty.
        if (arguments != null) {
            mPresenter.init(arguments);
            mPresenter.getSheet();
        }
    }

    private void initEvent() {
        mInvitedVipTV.setOnClickListener(v -> showInviteMemberDialog());

        mSelectVipTV.setOnClickListener(v -> {
            // Select, add and replace all attach the chosen member to the current sheet, so each
            // resets the mode to SELECT_VIP_BY_SHEET.
            showMemberType = SELECT_VIP_BY_SHEET;
            showSelectMemberDialog();
        });

        mAddVipTV.setOnClickListener(v -> {
            showMemberType = SELECT_VIP_BY_SHEET;
            showAddMemberDialog();
        });

        // Replacing a member reuses the select dialog in sheet mode.
        mVipReplaceTV.setOnClickListener(v -> {
            showMemberType = SELECT_VIP_BY_SHEET;
            showSelectMemberDialog();
        });

        mVipRechargeTV.setOnClickListener(v -> mPresenter.onVipRecharge());

        mLLMemberSnapshot.setOnClickListener(v -> mPresenter.onVipAnalysis());

        // Each menu entry runs its action and then closes the popup.
        mTakeView.setOnClickListener(v -> {
            showTakeDialog();
            mMenuDialog.dismiss();
        });
        mDeleteView.setOnClickListener(v -> {
            mPresenter.onDeleteClick();
            mMenuDialog.dismiss();
        });
        mLocalView.setOnClickListener(v -> {
            goActivity(LocalSheetListHomeActivity.class);
            mMenuDialog.dismiss();
        });
        mHangView.setOnClickListener(v -> {
            mPresenter.onHangClick();
            mMenuDialog.dismiss();
        });
        llOpenCashBox.setOnClickListener(v -> {
            // The drawer opens only with the OpenCashBox permission. Without it an error toast
            // shows and the popup stays open, because that branch has no dismiss.
            if (Limiter.share().havePermission("OpenCashBox")) {
                SunmiAidlUtils.getInstance().openDrawer();
                mMenuDialog.dismiss();
            } else {
                showErrorToast(getString(R.string.sign_sponsored_no_limit));
            }
        });

        // If the sheet has no member, the select dialog opens in write-off mode and its callback
        // then opens the write-off dialog. Otherwise the sheet's member is used directly.
        llCardWriteOff.setOnClickListener(v -> {
            Vip vip = mPresenter.getVip();
            if (vip == null) {
                showMemberType = SELECT_VIP_BY_CARD_WRITE_OFF;
                showSelectMemberDialog();
            } else {
                showCardWriteOffDialog(vip);
            }
            mMenuDialog.dismiss();
        });

        llGoodsLocker.setOnClickListener(v -> {
            // Needs the PosDeposit permission. Unlike the cash-box entry, the popup is dismissed
            // whether or not the permission is held.
            if (Limiter.share().havePermission("PosDeposit")) {
                Vip vip = mPresenter.getVip();
                if (vip == null) {
                    showMemberType = SELECT_VIP_BY_GOODS_LOCKER;
                    showSelectMemberDialog();
                } else {
                    showLockerGoods(vip);
                }
            } else {
                toastShort(R.string.sign_sponsored_no_limit);
            }
            mMenuDialog.dismiss();
        });

        // The "more" button only opens the popup; each action runs from the popup's own entries.
        mllMore.setOnClickListener(v -> showMenuDialog());

        // Settlement is left to the presenter, which may answer with showSettleActivity or
        // showCalcTipDialog.
        flSettlement.setOnClickListener(v -> mPresenter.startSettle());
    }

    /**
     * 显示会员寄存商品
     */
    private void showLockerGoods(Vip vip) {
        // Passes the member as the "data" extra. The putExtra overloads accept such an object only
        // if it is Parcelable or Serializable.
        Intent intent = new Intent(mContext, DepositActivity.class);
        intent.putExtra("data", vip);
        startActivity(intent);
    }

    /**
     * 创建冲销卡券dialog
     */
    private void showCardWriteOffDialog(Vip vip) {
        // Needs the presenter's current sheet for its ID, so getPosSheet must not return null
        // here.
        CardWriteOffDialog dialog = new CardWriteOffDialog(vip, mPresenter.getPosSheet().getSheetID());
        dialog.show(getChildFragmentManager(), null);
    }

    /***
     * 添加会员
     */
    private void showAddMemberDialog() {
        // When the new member is saved, setSheetVip attaches it to the current sheet.
        VipInfoEditDialogFragment vipInfoEditDialogFragment = VipInfoEditDialogFragment.newInstance();
        vipInfoEditDialogFragment.setOnVipEditListener(vip -> setSheetVip(vip));
        // getFragmentManager can be null once the fragment is detached; the dialog is then simply
        // not shown.
        if (getFragmentManager() != null) {
            vipInfoEditDialogFragment.show(getFragmentManager(), "addVipTag");
        }
    }

    /**
     * 选择促销商品
     */
    private void showPromoteGoodsSelectDialog(GoodsSkuItems goodsSkuItems) {
        // After the user confirms a promotion choice, the sheet is reloaded so the chosen goods
        // appear in the list.
        PromoteGoodsSelectDialog dialog = new PromoteGoodsSelectDialog(goodsSkuItems, mPresenter.getPosSheet());
        dialog.setOnItemSelectConfirmListener(() -> mPresenter.getSheet());
        dialog.show(getFragmentManager(), PromoteGoodsSelectDialog.TAG);
    }

    /**
     * 显示更多菜单
     */
    private void showMenuDialog() {
        // Local (offline) sheets are listed only while the app is offline, so their entry is
        // hidden otherwise.
        boolean off = GlobalVariables.share().isOffline();
        mLocalView.setVisibility(off ? View.VISIBLE : View.GONE);
        RelativePos popAnchor = new RelativePos(3, 1);
        // Anchors the popup's arrow to the "more" button.
        mMenuDialog.showArrowTo(mllMore, popAnchor, 3, 0);
    }

    /**
     * 邀请会员dialog
     */
    private void showInviteMemberDialog() {
        VipInvitePosterDialogFragment vipInfoEditDialogFragment = VipInvitePosterDialogFragment.newInstance();
        if (getFragmentManager() != null) {
            vipInfoEditDialogFragment.show(getFragmentManager(), "FilterVipTag");
        }
    }

    /***
     * 选择会员
     */
    private void showSelectMemberDialog() {
        // Routes the chosen member by showMemberType. SHEET attaches it to the sheet, GOODS_LOCKER
        // opens the locker goods, and any other value opens card write-off.
        VipPhoneEditDialogFragment vipPhoneEditDialogFragment = VipPhoneEditDialogFragment.newInstance();
        vipPhoneEditDialogFragment.setInteractionListener(vip -> {
            if (showMemberType == SELECT_VIP_BY_SHEET) {
                setSheetVip(vip);
            } else if (showMemberType == SELECT_VIP_BY_GOODS_LOCKER) {
                showLockerGoods(vip);
            } else {
                showCardWriteOffDialog(vip);
            }
        });

        if (getFragmentManager() != null) {
            vipPhoneEditDialogFragment.show(getFragmentManager(), VipPhoneEditDialogFragment.TAG);
        }
    }

    /**
     * Sheet-attach path: it passes false as the second argument, while the recharge success path
     * passes true.
     */
    private void setSheetVip(Vip vip) {
        mPresenter.onVipChange(vip,false);
    }

    /**
     * Hands the sheet to the adapter and shows the total, formatted with the money symbol, inside
     * the settle_amo_hint text.
     */
    @Override
    public void showSheetView(PosSheet sheet) {

        if (mGoodsGroupAdapter != null) {
            mGoodsGroupAdapter.setSheet(sheet);
        }

        String settlementAmoStr = mNumberFormatter.formatMoneyWithSymbol(sheet.getTotalAmo());
        mSettlementTV.setText(getString(R.string.settle_amo_hint, settlementAmoStr));
    }

    /**
     * isBill decides which member actions are offered. With no member, the invite, select and add
     * buttons show only when isBill is true. With a member, replace shows only when isBill is
     * true; otherwise it is INVISIBLE, keeping its space.
     */
    @Override
    public void showVipView(boolean isBill, Vip vip) {

        // With no member, the value fields get placeholders and the score, balance, class and
        // snapshot groups are hidden.
        if (vip == null) {
            mVipNameTV.setText(R.string.vip);
            mVipNoTV.setText("");
            mScoreTV.setText("-");
            mBalAmoTV.setText("-");
            mVipLevelTV.setText("-");
            mVipDiscountTV.setText("-");

            mScoreView.setVisibility(View.GONE);
            mBalView.setVisibility(View.GONE);
            mClassView.setVisibility(View.GONE);
            mLLMemberSnapshot.setVisibility(View.GONE);
            if (isBill) {
                mInvitedVipTV.setVisibility(View.VISIBLE);
                mSelectVipTV.setVisibility(View.VISIBLE);
                mAddVipTV.setVisibility(View.VISIBLE);
            } else {
                mInvitedVipTV.setVisibility(View.GONE);
                mSelectVipTV.setVisibility(View.GONE);
                mAddVipTV.setVisibility(View.GONE);
            }
            // Replace and recharge make no sense without a member, so both are hidden whatever
            // isBill is.
            mVipReplaceTV.setVisibility(View.GONE);
            mVipRechargeTV.setVisibility(View.GONE);
        } else {
            // Loads the member's head image into the snapshot avatar, with default_recent as the
            // fallback drawable.
            InfinityImageLoader.share()
                    .displayUserImage(vip.getHeadImg(), mCIVVipSnapshotHead, R.drawable.default_recent);

            mVipNameTV.setText(vip.getVipName());
            mVipNoTV.setText(getString(R.string.brackets_zh_string_xx, vip.getVipCode()));
            String scoreStr = mNumberFormatter.formatQuantity(vip.getScore());
            mScoreTV.setText(scoreStr);
            String balAmoStr = mNumberFormatter.formatMoneyWithSymbol(vip.getBalAmo());
            mBalAmoTV.setText(balAmoStr);
            String vipDiscountStr = mNumberFormatter.formatPercent(vip.getVipDiscount());
            // Joins the price type and the formatted discount with " x ", then wraps the result in
            // the brackets string resource.
            vipDiscountStr = getString(R.string.brackets_zh_string_xx, vip.getVipPriceType() + " x " + vipDiscountStr);
            mVipDiscountTV.setText(vipDiscountStr);
            mVipLevelTV.setText(vip.getVipClassName());
            tvVipFollower.setText(vip.getFollowUserName());

            mScoreView.setVisibility(View.VISIBLE);
            mBalView.setVisibility(View.VISIBLE);
            mClassView.setVisibility(View.VISIBLE);
            mLLMemberSnapshot.setVisibility(View.VISIBLE);
            if (isBill) {
                mVipReplaceTV.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE rather than GONE keeps the panel layout stable when replacing is not
                // allowed.
                mVipReplaceTV.setVisibility(View.INVISIBLE);
            }

            // With a member shown, recharge is always offered and the three add-member entries are
            // hidden.
            mVipRechargeTV.setVisibility(View.VISIBLE);
            mInvitedVipTV.setVisibility(View.GONE);
            mSelectVipTV.setVisibility(View.GONE);
            mAddVipTV.setVisibility(View.GONE);
        }
    }

    @Override
    public void showRechargeDialog(Vip vip) {

        // The recharge dialog is tied to the current sheet ID and the given member.
        RechargeDialogFragment f = RechargeDialogFragment.newInstance(mPresenter.getSheetID(), vip);

        f.setInteractionListener(new RechargeDialogFragment.OnFragmentInteractionListener() {
            @Override
            public void rechargeSuccess(String balAmo) {
                // On success the local member object takes the returned balance and goes back to
                // the presenter with true, so the panel can show the new balance. The other
                // callbacks do nothing.
                vip.setBalAmo(balAmo);
                mPresenter.onVipChange(vip,true);
            }

            @Override
            public void rechargeError() {

            }

            @Override
            public void rechargeAcctSuccess() {

            }

            @Override
            public void rechargeAcctError() {

            }
        });

        if (getFragmentManager() != null) {
            f.show(getFragmentManager(), RechargeDialogFragment.TAG);
        }
    }

    @Override
    public void showVipAnalysisDialog(Vip vip) {

        // Opens member analysis by the member's VipID, so vip must not be null here.
        VipDataAnalysisDialog dialog = VipDataAnalysisDialog.newInstance(vip.getVipID());
        if (getFragmentManager() != null) {
            dialog.show(getFragmentManager(), null);
        }
    }

    @Override
    public void showDeleteTipsDialog(boolean needConfirm) {

        // When confirmation is needed, "no" only closes the dialog and "yes" closes it and deletes
        // the sheet. Otherwise the sheet is deleted at once.
        if (needConfirm) {
            new TipsDialog.Builder(mContext)
                    .setNegativeButton(getString(R.string.tips_no), Dialog::dismiss)
                    .setPositiveButton(getString(R.string.tips_yes), dialog1 -> {
                        dialog1.dismiss();
                        mPresenter.deleteSheet();
                    })
                    .setTips(R.string.delete_sheet_hint)
                    .create()
                    .show();
        } else {
            mPresenter.deleteSheet();
        }
    }

    @Override
    public void showSettleActivity(String sheetData) {
        // Settlement opens in its own activity, with the sheet data passed as the "data" extra.
        Intent intent = new Intent(mContext, SettleActivity.class);
        intent.putExtra("data", sheetData);
        goActivity(intent);
    }

    @Override
    public void hideTakeAndHangSheetView(boolean enable) {
        // Despite the method name, true shows both the take and hang entries and false hides them.
        if (enable) {
            mTakeView.setVisibility(View.VISIBLE);
            mHangView.setVisibility(View.VISIBLE);
        } else {
            mTakeView.setVisibility(View.GONE);
            mHangView.setVisibility(View.GONE);
        }
    }

    @Override
    public void showDraftTipsDialog(boolean needConfirm) {

        // When confirmation is needed, "yes" hangs the sheet. When needConfirm is false, only the
        // please-purchase-goods toast shows and nothing is hung.
        if (needConfirm) {
            new TipsDialog.Builder(mContext)
                    .setNegativeButton(getString(R.string.tips_no), Dialog::dismiss)
                    .setPositiveButton(getString(R.string.tips_yes), dialog1 -> {
                        dialog1.dismiss();
                        mPresenter.hangSheet();
                    })
                    .setTips(R.string.hang_sheet_hint)
                    .create()
                    .show();
        } else {
            toast(R.string.please_purchase_goods);
        }
    }

    @Override
    public void showSkuEditDialog(String sheetID, GoodsSkuItems skuItems) {
        // Opens the edit dialog for this row's goods and row ID within the sheet. Its results come
        // back through submitSuccess and submitError on this fragment.
        GoodsConfirmDialog confirmEdit = GoodsConfirmDialog.newInstance(sheetID, skuItems.getGoodsID(),
                skuItems.getID(), 2, true);
        confirmEdit.setInteractionListener(this);
        if (getFragmentManager() != null) {
            confirmEdit.show(getFragmentManager(), GOODS_EDIT_TAG);
        }
    }

    private void showTakeDialog() {

        SalSheetTakeListFragment takeListFragment = SalSheetTakeListFragment.newInstance();
        // Picking a sheet closes the list and passes that sheet's ID to the presenter to load as
        // the current one.
        takeListFragment.setOnItemClickListener(sheet -> {
            takeListFragment.dismiss();
            String sheetIDSel = sheet.getSheetID();
            mPresenter.postNewRefresh(sheetIDSel);
        });

        if (getFragmentManager() != null) {
            takeListFragment.show(getFragmentManager(), SHEET_TAKE_TAG);
        }
    }

    @Override
    protected void onReceiveEvent(Event event) {
        super.onReceiveEvent(event);
        // Each handled code triggers one presenter step; unknown codes are ignored after the base
        // handler runs.
        switch (event.getCode()) {
            case 50: {
                mPresenter.deleteSheet();
                break;
            }
            // An optional sheet ID switches the current sheet first, and the sheet is reloaded
            // either way.
            case 22: {
                if (event.getData() != null) {
                    String sheetID = (String) event.getData();
                    mPresenter.onSheetIDChange(sheetID);
                }
                mPresenter.getSheet();
                break;
            }
            // A member event with null data is ignored. A new or different member goes through
            // onVipChange with false; the same VipID only reloads the sheet.
            case 57: {
                if(event.getData()!=null) {
                    Vip vipCache = mPresenter.getVip();
                    Vip vip = (Vip) event.getData();
                    if (vipCache == null) {
                        mPresenter.onVipChange(vip,false);
                    } else {
                        // Compares by VipID, so the cached member's ID must not be null for this
                        // equals call.
                        if (!vipCache.getVipID().equals(vip.getVipID())) {
                            mPresenter.onVipChange(vip,false);
                        } else {
                            mPresenter.getSheet();
                        }
                    }
                }
                break;
            }
            // Only refreshes the local sheet count; the presenter's reply can then reach
            // showLocalView.
            case 56: {
                mPresenter.getLocalSheetCount();
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only delegates; no request codes are handled here.
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Last list shown, kept as the old side of the next DiffUtil comparison. Starting empty means
     * the first non-empty list diffs as pure inserts.
     */
    private List<GoodsSkuItems> oldData = new ArrayList<>();

    /**
     * Set by the row delete callback and cleared after one full refresh, so only the update right
     * after a delete skips diffing.
     */
    private boolean deleteItem = false;

    @Override
    public void showSkuListView(List<GoodsSkuItems> skuItemsList) {
        if (mGoodsGroupAdapter != null) {
            // A null or empty list scrolls to the top. A longer list than before scrolls to the
            // adapter's item count, which still reflects the old rows. For example, growing from 3
            // to 4 rows calls scrollToPosition(3) before the update.
            if (skuItemsList == null || skuItemsList.isEmpty()) {
                mGoodsRV.scrollToPosition(0);
            } else {
                if (oldData.size() < skuItemsList.size()) {
                    mGoodsRV.scrollToPosition(mGoodsGroupAdapter.getItemCount());
                }
            }
            /**
             * 删除商品后直接刷新全部数据，否则按差异刷新
             */
            if (deleteItem) {
                mGoodsGroupAdapter.setNewData(skuItemsList);
                deleteItem = false;
            } else {
                // detectMoves is false, so reordered rows show as removals and inserts rather than
                // moves.
                DiffUtil.DiffResult res = DiffUtil.calculateDiff(new GoodsSkuItemsDiff(oldData,
                        skuItemsList)
                        , false);

                // The callback applies the diff's inserts, removals and changes to the adapter
                // while it swaps in the new list.
                mGoodsGroupAdapter.setNewDiffData(res, new BaseQuickAdapterListUpdateCallBack(mGoodsGroupAdapter), skuItemsList);
            }
            // 深拷贝一份，作为下次差异比较的旧数据
            oldData = ConvertUtils.convert(skuItemsList, new TypeToken<List<GoodsSkuItems>>() {
            }.getType());
        }
    }

    @Override
    public void showHangView(long count) {
        // A positive count shows a dot badge with the number; zero or less hides the badge.
        // showLocalView and showMoreView follow the same rule for their views.
        if (count > 0) {
            mTakeView.showCirclePointBadge();
            mTakeView.showTextBadge(String.valueOf(count));
        } else {
            mTakeView.hiddenBadge();
        }
    }

    @Override
    public void showLocalView(long count) {
        if (count > 0) {
            mLocalView.showCirclePointBadge();
            mLocalView.showTextBadge(String.valueOf(count));
        } else {
            mLocalView.hiddenBadge();
        }

    }

    @Override
    public void showMoreView(long count) {
        if (count > 0) {
            mBlMore.showCirclePointBadge();
            mBlMore.showTextBadge(String.valueOf(count));
        } else {
            mBlMore.hiddenBadge();
        }
    }

    @Override
    public void submitSuccess(GoodsSkuItems skuItems) {
        // A successful edit in the goods dialog reloads the sheet so the list and total show the
        // change. A failed one does nothing.
        mPresenter.getSheet();
    }

    @Override
    public void submitError() {

    }

    @Override
    public void showCalcTipDialog() {
        // Both buttons report the user's choice to the presenter, false for cancel and true for
        // confirm, and the presenter decides what follows.
        new TipsDialog.Builder(mContext)
                .setTips(R.string.ready_calc_tip)
                .setNegativeButton(getString(R.string.cancel), dialog -> mPresenter.calcOrNot(false))
                .setPositiveButton(getString(R.string.btn_confirm), dialog -> mPresenter.calcOrNot(true))
                .create()
                .show();
    }

}
