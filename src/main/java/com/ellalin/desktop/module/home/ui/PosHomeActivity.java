/*
 * Runs the main point-of-sale home screen: a locked side drawer whose list rows swap fragments in
 * a content area, a header with shop, user and base names, and small printer and network warning
 * icons. initData uses views bound in initView and builds, in order, the presenter, the printer
 * and network watchers, the menu list and, last, the fragment navigator, which reads that list.
 * HomePresenter drives the sign-in, sign-out, logout and settle flows by calling the
 * HomeContract.View methods here, whose dialog buttons call back into the presenter. Shared state
 * such as the current user and the sign record lives in GlobalVariables. Bus events received in
 * onReceiveEvent reopen sign-in, refresh the shop name or return to the first menu row, and
 * detachMvpView undoes the printer listener, the receiver and the display service.
 */
package com.ellalin.desktop.module.home.ui;

import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;

import com.clj.fastble.BleManager;
import com.ellalin.android.common.event.Event;
import com.ellalin.android.common.fragmentnavigator.FragmentNavigator;
import com.ellalin.android.common.store.Remember;
import com.ellalin.android.common.utils.DeviceUtils;
import com.ellalin.android.common.utils.GsonUtils;
import com.ellalin.android.componentlib.common.imageloader.InfinityImageLoader;
import com.ellalin.android.componentlib.ui.mvp.BaseMvpActivity;
import com.ellalin.android.componentlib.ui.widget.tipsdialog.TipsDialog;
import com.ellalin.android.networktools.NetworkTools;
import com.ellalin.android.networktools.state.NetworkStateReceiver;
import com.ellalin.android.widget.bubbleview.BubbleLinearLayout;
import com.ellalin.android.widget.bubbleview.BubblePopupWindow;
import com.ellalin.android.widget.bubbleview.BubbleStyle;
import com.ellalin.android.widget.image.CircleImageView;
import com.ellalin.desktop.GlobalVariables;
import com.ellalin.desktop.R;
import com.ellalin.desktop.bean.Base;
import com.ellalin.desktop.bean.Menu;
import com.ellalin.desktop.bean.User;
import com.ellalin.desktop.bean.nfc.EmployeeCard;
import com.ellalin.desktop.bean.possal.ScaleBean;
import com.ellalin.desktop.common.usb.USBPrinter;
import com.ellalin.desktop.module.common.dialog.networkcheck.NetworkCheckDialog;
import com.ellalin.desktop.module.display.service.DisplayService;
import com.ellalin.desktop.module.login.manager.UploadUserInfoManager;
import com.ellalin.desktop.module.login.ui.login.RLLoginActivity;
import com.ellalin.desktop.module.mine.MineDialogFragment;
import com.ellalin.desktop.module.sales.ui.salsheetlisthome.LocalSheetListHomeActivity;
import com.ellalin.desktop.module.sales.ui.settle.SettleActivity;
import com.ellalin.desktop.module.sales.viewmodel.EmployeeCardViewModel;
import com.ellalin.desktop.module.sign.signin.SignInDialog;
import com.ellalin.desktop.module.sign.signinfo.SignInfoDialog;
import com.ellalin.desktop.utils.LanDiAidlUtils;
import com.ellalin.desktop.utils.NfcUtils;
import com.ellalin.desktop.utils.SunmiAidlUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the view side of the home contract and as the click listener of the slide menu
 * ListView, so a tapped row index goes straight into switchSlideMenu.
 */
public class PosHomeActivity extends BaseMvpActivity implements HomeContract.View, AdapterView.OnItemClickListener {

    /**
     * Fragment tags for the sign-in and sign-out dialogs when they are shown through the support
     * fragment manager.
     */
    private static final String SIGN_IN_TAG = "SignInTag";
    private static final String SIGN_OUT_TAG = "SignOutTag";
    /**
     * Request code for the system date settings screen; onActivityResult matches on it to continue
     * with getLastSheet once the user comes back.
     */
    private static final int CALIBRATION_DATE = 1;
    private HomePresenter mHomePresenter;
    private CircleImageView mHeadCIV;
    private ModuleSlideMenuAdapter mSlideMenuAdapter;
    private ImageView mMenuIV;
    private TextView mShopNameTV, mUserNameTV, mSignTV;
    private TextView mTvLoginOut, mTvBase;
    private View mMineView, mViewNetworkStatus;
    private ViewGroup mMenuLayout;
    private TextView mTitleTV;
    private BubblePopupWindow mMenuDialog;
    /**
     * Row positions in the slide menu, indices into this list and fragment positions in the
     * navigator are used as the same numbers by switchSlideMenu.
     */
    private ArrayList<Menu> mMenuList;
    private FragmentNavigator mHomeFragmentNavigator;
    private User mMyUser;
    /**
     * Time in milliseconds of the last back press that showed the exit toast; it starts at 0, so
     * the first press always shows the toast.
     */
    private long mExitTime;
    private ImageView mIvPrinter, mIvNetwork;
    private ImageView mIvSetting;
    private TextView mTvSetting;
    private LinearLayout mLlSetting;
    /**
     * Kept in a field so the same listener instance can be removed in detachMvpView.
     */
    private USBPrinter.OnUsbConnectListener mOnUsbConnectListener;
    private NetworkStateReceiver mNetworkStateReceiver;
    private ListView mLvSlideMenu;
    /**
     * Last seen value of the stored weightDevice setting; switchSlideMenu compares it with the
     * current stored value to detect a change.
     */
    private int mScaleDeviceAttr;
    private DrawerLayout mDlDrawer;
    private LinearLayout mLlHelp;

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_home_pos);
    }

    @Override
    public void initView() {
        // The title view id comes from the shared component module's resources rather than this
        // app's R.
        mTitleTV = getView(com.ellalin.android.componentservice.R.id.tv_title);
        mShopNameTV = getView(R.id.tv_shop);
        mTvBase = getView(R.id.tv_base);
        mUserNameTV = getView(R.id.tv_user);
        mTvLoginOut = getView(R.id.tv_sign_out);
        mHeadCIV = getView(R.id.civ_head);
        mSignTV = getView(R.id.tv_sign);
        mMenuIV = getView(R.id.iv_menu);
        mMenuLayout = getView(R.id.ll_menu);
        mMineView = getView(R.id.ll_mine);
        mViewNetworkStatus = getView(R.id.view_network_status);
        mIvNetwork = getView(R.id.iv_network_status);
        mIvPrinter = getView(R.id.iv_printer_status);
        mLlSetting = getView(R.id.ll_main_setting);
        mIvSetting = getView(R.id.iv_menu_setting);
        mTvSetting = getView(R.id.tv_menu_setting);
        mLvSlideMenu = getView(R.id.lv_menu);
        mDlDrawer = getView(R.id.dl_drawer);
        mLlHelp = getView(R.id.ll_help);
        setDrawerLayout();
        postEvent(new Event(55));
        // The bubble popup is built once here and reused for every later showing.
        createMenuDialog();
    }

    /**
     * Locks the drawer closed so a swipe cannot open it; the explicit openDrawer call from the
     * menu area in initEvent still opens it, because DrawerLayout lets code open a drawer locked
     * closed.
     */
    private void setDrawerLayout() {
        // fully transparent scrim
        mDlDrawer.setScrimColor(0x00FFFFFF);
        mDlDrawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
    }

    /**
     * 初始化网络状态监听器
     */
    private void initNetworkReceiver() {
        mNetworkStateReceiver = new NetworkStateReceiver();
        // The listener only swaps the network icon; initData also sets the starting icon from a
        // direct check right after this method returns.
        mNetworkStateReceiver.setOnNetworkStateListener(new NetworkStateReceiver.OnNetworkStateListener() {
            @Override
            public void onConnected(NetworkInfo networkInfo) {
                mIvNetwork.setImageResource(R.drawable.global_network_default);
            }

            @Override
            public void onDisconnected() {
                mIvNetwork.setImageResource(R.drawable.global_network_error);
            }
        });
        IntentFilter filter = new IntentFilter();
        // Listens for the platform connectivity broadcast; detachMvpView unregisters the receiver.
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(mNetworkStateReceiver, filter);
    }

    /**
     * 初始化打印机
     */
    private void initUSBPrinter() {
        // The printer is set up with the application context, and detachMvpView later removes the
        // listener and calls destroyPrinter.
        USBPrinter.initPrinter(getApplicationContext());
        mOnUsbConnectListener = new USBPrinter.OnUsbConnectListener() {
            @Override
            public void onConnected() {
                mIvPrinter.setVisibility(View.GONE);
                mIvPrinter.setImageResource(R.drawable.global_printer_default);
            }

            @Override
            public void onDisconnect() {
                mIvPrinter.setVisibility(View.VISIBLE);
                mIvPrinter.setImageResource(R.drawable.global_printer_error);
            }

            @Override
            public void onPermission(boolean permission) {
                // A permission result goes through the same hide-or-warn logic as the startup
                // check, so a denial shows the error icon.
                setupPrinterStateView(permission);
            }
        };
        USBPrinter.getInstance().addOnUsbConnectListener(mOnUsbConnectListener);
    }


    private void createMenuDialog() {
        View menuRootView = getLayoutInflater().inflate(R.layout.dialog_menu_list, null);
        BubbleLinearLayout popupBubble = menuRootView.findViewById(R.id.popup_bubble);
        mMenuDialog = new BubblePopupWindow(menuRootView, popupBubble);
        // Touches inside or outside the bubble both dismiss it.
        mMenuDialog.setCancelOnTouch(true);
        mMenuDialog.setCancelOnTouchOutside(true);
    }

    @Override
    public void initData() {
        // setupHeader dereferences this user with no null check, so a current user must already
        // exist when the screen starts.
        mMyUser = GlobalVariables.share().getMyUser();
        // The presenter must exist before the menu list, sync and Bluetooth calls below use it.
        mHomePresenter = new HomePresenter(this);
        mHomePresenter.init();
        loadBaseInfo();
        initUSBPrinter();
        // On SUNMI devices the built-in printer counts as present by default; only when it reports
        // an empty serial number or is not connected does the result fall back to the USB printer
        // state. Example: empty serial with the USB printer connected gives true, so the error
        // icon stays hidden.
        if (Build.BRAND.equalsIgnoreCase("SUNMI")) {
            boolean hasPrinter = true;
            SunmiAidlUtils.PrinterInfo printerInfo1 = SunmiAidlUtils.getInstance().getPrinterInfo();
            if (TextUtils.isEmpty(printerInfo1 != null ? printerInfo1.getSerialNo() : null)
                    || !SunmiAidlUtils.getInstance().isConnect()) {
                hasPrinter = USBPrinter.getInstance().isConnected();
            }
            setupPrinterStateView(hasPrinter);
        }  else if (Build.BRAND.equalsIgnoreCase("LANDI")) {
            boolean hasPrinter;
            if (LanDiAidlUtils.getInstance().isConnect() && LanDiAidlUtils.getInstance().exist()) {
                hasPrinter = true;
            }else {
                hasPrinter = false;
            }
            setupPrinterStateView(hasPrinter);
        } else {
            setupPrinterStateView(USBPrinter.getInstance().isConnected());
        }
        initNetworkReceiver();
        // The starting icon comes from a direct check, independent of the receiver's callbacks.
        boolean netIsConnected = NetworkTools.isNetworkConnected(this);
        mIvNetwork.setImageResource(netIsConnected ? R.drawable.global_network_default : R.drawable.global_network_error);
        setupSlideMenuAdapter();
        setupHeader();
        // initFragment reads mMenuList, so setupSlideMenuAdapter has to run before it.
        initFragment();
        // Snapshot of the stored weightDevice value, later compared in switchSlideMenu.
        mScaleDeviceAttr = Remember.getInt("weightDevice", 0);
        autoConnectBleDevice();
    }

    /**
     * Initialises BleManager with the application, then, if the stored
     * blue_tooth_scale_device_type reads 2 (also what a missing value reads as) and DeviceUtils
     * reports a weighing device, stores 0 instead before the presenter reconnects. Any value other
     * than 2 is left as saved.
     */
    private void autoConnectBleDevice() {
        BleManager.getInstance().init(getApplication());
        if (Remember.getInt("blue_tooth_scale_device_type", 2) == 2) {
            if (DeviceUtils.isWeighingDevice()) {
                Remember.putInt("blue_tooth_scale_device_type", 0);
            }
        }
        mHomePresenter.autoConnectBluetoothDevice();
    }

    /**
     * Opens SettleActivity with the given data under the extra "data" and true under "data1"; the
     * receiving screen reads those keys.
     */
    @Override
    public void showSettleActivity(String data) {
        Intent intent = new Intent(this, SettleActivity.class);
        intent.putExtra("data", data);
        intent.putExtra("data1", true);
        goActivity(intent);
    }

    /**
     * Asks the user to correct the system date. Cancel dismisses and continues with getLastSheet
     * at once; the calibration button opens the system date settings, and getLastSheet runs later
     * from onActivityResult. Outside touches do not dismiss it.
     */
    @Override
    public void showDateDifDialog() {
        TipsDialog mTipsDialog = new TipsDialog.Builder(this)
                .setTips(getString(R.string.calibration_system_date))
                .setNegativeButton(getString(R.string.cancel), (dialog) -> {
                    dialog.dismiss();
                    mHomePresenter.getLastSheet();
                })
                .setPositiveButton(getString(R.string.calibration), (dialog) -> {
                    goActivity4Result(new Intent(Settings.ACTION_DATE_SETTINGS), CALIBRATION_DATE);
                })
                .create();
        mTipsDialog.setCanceledOnTouchOutside(false);
        mTipsDialog.show();
    }


    @Override
    public void showSettleTipsDialog() {
        // Hands straight back to the presenter's settle step.
        mHomePresenter.startToSettle();
    }


    private void loadBaseInfo() {
        String baseName = GlobalVariables.share().getBaseName();
        mTvBase.setText(baseName);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Sync restarts each time the screen comes to the foreground, the first start included.
        mHomePresenter.startSync();
    }

    /**
     * The printer icon is only a warning: hidden when a printer is available, shown with the error
     * image when not.
     */
    private void setupPrinterStateView(boolean hasPrinter) {
        if (hasPrinter) {
            mIvPrinter.setVisibility(View.GONE);
            mIvPrinter.setImageResource(R.drawable.global_printer_default);
        } else {
            mIvPrinter.setVisibility(View.VISIBLE);
            mIvPrinter.setImageResource(R.drawable.global_printer_error);
        }
    }

    private void setupSlideMenuAdapter() {
        List<Menu> list = mHomePresenter.createMenuList();
        // A new ArrayList holding the same Menu objects the presenter returned; the adapter gets
        // this list, so setSelected calls on its elements show after notifyDataSetChanged.
        mMenuList = new ArrayList<>(list);
        mSlideMenuAdapter = new ModuleSlideMenuAdapter(this, mMenuList, R.layout.item_menu);
        mLvSlideMenu.setAdapter(mSlideMenuAdapter);
        mLvSlideMenu.setOnItemClickListener(this);
    }

    @Override
    public void initEvent() {
        // The sign button follows the stored sign record: no record or an unsigned one opens
        // sign-in, otherwise the presenter checks whether sign-out may go ahead.
        mSignTV.setOnClickListener(v -> {
            ScaleBean scaleBean = GlobalVariables.share().getPosSign();
            if (scaleBean == null || !scaleBean.isSign()) {
                showSignInDialog();
            } else {
                mHomePresenter.checkSignOut();
            }
        });

        // Avatar, user name, base name and the mine area all open the same MineDialogFragment.
        mHeadCIV.setOnClickListener(view -> {
            showMineDialog();
        });
        mUserNameTV.setOnClickListener(view -> {
            showMineDialog();
        });
        mTvBase.setOnClickListener(view -> {
            showMineDialog();
        });
        mMineView.setOnClickListener(v -> showMineDialog());
        // The only call in this class that opens the drawer, since swipes are locked.
        mMenuLayout.setOnClickListener(arg0 -> mDlDrawer.openDrawer(Gravity.START));
        mViewNetworkStatus.setOnClickListener(arg0 -> {
            NetworkCheckDialog.newInstance()
                    .show(getSupportFragmentManager(), null);
        });
        mTvLoginOut.setOnClickListener(v -> {
            mHomePresenter.checkLoginOut();
        });
        mLlSetting.setOnClickListener(v -> {
            selectSettingMenu();
        });
        mLlHelp.setOnClickListener(v -> {
            showDalnoDorSchoolDialog();
        });
    }

    private void showDalnoDorSchoolDialog() {
        DalnoDorSchoolDialog dialog = new DalnoDorSchoolDialog();
        dialog.show(getSupportFragmentManager(), null);
    }

    /**
     * The setting entry sits outside the ListView, so its highlight is kept apart by hand:
     * switchSlideMenu resets it here, and selectSettingMenu clears the list selection.
     */
    private void clearSettingMenu() {
        mIvSetting.setImageResource(R.drawable.whole_set_up_default);
        mTvSetting.setTextColor(getResources().getColor(R.color.grey_font_primary));
        mLlSetting.setBackgroundColor(getResources().getColor(R.color.home_menu_color));
    }

    /**
     * Shows the fixed navigator position 7 rather than a list index, and titles the screen with
     * the setting label text.
     */
    private void selectSettingMenu() {
        clearSlideMenuSelect();
        mTitleTV.setText(mTvSetting.getText().toString());
        mIvSetting.setImageResource(R.drawable.whole_set_up_selection);
        mTvSetting.setTextColor(getResources().getColor(R.color.colorPrimary));
        mLlSetting.setBackgroundColor(getResources().getColor(R.color.home_menu_select_color));
        mHomeFragmentNavigator.showFragment(7);
        closeMenuInDelay();
    }


    private void showMineDialog() {
        MineDialogFragment.newInstance().show(getSupportFragmentManager(), "MineDialogFragment");
    }


    private void showHomeMenuDialog() {
        mMenuDialog.showArrowTo(mMenuIV, BubbleStyle.ArrowDirection.Up);
    }

    /**
     * Opens the sign-out detail dialog for the given id. On success a non-null record replaces the
     * stored one, the button text is refreshed and event 32 is posted; a null record leaves the
     * stored one unchanged but still sets the button to sign in. The Sunmi helper's openDrawer is
     * called right after the dialog is shown.
     */
    @Override
    public void showSignOutDialog(String posSignID) {
        SignInfoDialog dialog = SignInfoDialog.newInstance(0, posSignID);
        dialog.setInteractionListener(new SignInfoDialog.OnFragmentInteractionListener() {
            @Override
            public void posSignOutSuccess(ScaleBean scaleBean) {
                if (scaleBean != null) {
                    GlobalVariables.share().setPosSign(scaleBean);
                }
                setupSignView(scaleBean);
                postEvent(32);
            }

            @Override
            public void cancel() {

            }
        });
        dialog.show(getSupportFragmentManager(), SIGN_OUT_TAG);
        SunmiAidlUtils.getInstance().openDrawer();
    }

    @Override
    public void showSignOutedDialog() {
        // Single-button notice; confirming goes through logout.
        new TipsDialog.Builder(this)
                .setTips(R.string.sign_out_error)
                .setOkTitle(R.string.i_know)
                .setPositiveButton(getString(R.string.i_know), dialog -> logout())
                .setShowOnlyOk(true).create().show();
    }

    @Override
    public void showNotSyncDialog() {
        // Unsynced sheets hold up sign-out: one button leads to the local sheet list, the other
        // signs out anyway through the presenter.
        new TipsDialog.Builder(this)
                .setTips(getString(R.string.tips_not_sync))
                .setPositiveButton(getString(R.string.sync_sheet),
                        dialog -> goActivity(LocalSheetListHomeActivity.class))
                .setNegativeButton(getString(R.string.goon_sinout),
                        dialog -> mHomePresenter.signOut()).create().show();
    }

    @Override
    public void showSignOutTips() {
        // One button signs out through the presenter; the other goes straight to logout without
        // signing out.
        new TipsDialog.Builder(this)
                .setTips(getString(R.string.tips_logout_sign_out))
                .setPositiveButton(getString(R.string.sign_out),
                        dialog -> mHomePresenter.signOut())
                .setNegativeButton(
                        getString(R.string.exit),
                        dialog -> logout()).create().show();
    }

    @Override
    public void showNotSyncDialogToLogOut() {
        // The same unsynced warning on the logout path: yes opens the local sheet list, no lets
        // the presenter exit.
        new TipsDialog.Builder(this)
                .setTips(getString(R.string.tips_not_sync))
                .setPositiveButton(getString(R.string.tips_yes),
                        dialog -> goActivity(LocalSheetListHomeActivity.class))
                .setNegativeButton(
                        getString(R.string.tips_no),
                        dialog -> mHomePresenter.exit()).create().show();
    }

    @Override
    public void goLogin() {
        goActivity(RLLoginActivity.class);
        // Finishing after starting login keeps back from returning to this screen.
        finish();
    }


    @Override
    public void showSignOutTipsDialog(String posSignID) {
        // The message shows the passed id, but the button reads the id again from GlobalVariables
        // when tapped.
        new TipsDialog.Builder(this)
                .setTips(getString(R.string.tips_sign_out, posSignID))
                .setPositiveButton(
                        getString(R.string.tips_yes),
                        dialog -> showSignOutDialog(GlobalVariables.share().getPosSignID()))
                .create().show();
    }


    @Override
    public void setupSignView(ScaleBean material) {
        // Shows sign out only for a non-null record that is signed; null and unsigned both give
        // sign in.
        if (material != null) {
            boolean isSign = material.isSign();
            mSignTV.setText(isSign ? R.string.sign_out : R.string.sign_in);
        } else {
            mSignTV.setText(R.string.sign_in);
        }
    }


    private void setupHeader() {
        // The shop name comes from the cached user, while mTvBase is filled by loadBaseInfo from
        // GlobalVariables; event 52 later overwrites this shop name.
        mShopNameTV.setText(mMyUser.getBaseName());
        mUserNameTV.setText(mMyUser.getUserName());
        InfinityImageLoader.share().displayUserImage(mMyUser.getHeadImg(), mHeadCIV, R.drawable.login_logo_gray);
    }


    @Override
    public void showSignInDialog() {
        // On success a non-null record is stored globally, the button text is refreshed and event
        // 25 is posted; failure, confirm and cancel do nothing here.
        SignInDialog dialog = SignInDialog.newInstance();
        dialog.setInteractionListener(new SignInDialog.OnFragmentInteractionListener() {
            @Override
            public void submitSuccess(ScaleBean scaleBean) {
                if (scaleBean != null) {
                    GlobalVariables.share().setPosSign(scaleBean);
                }
                setupSignView(scaleBean);
                postEvent(25);
            }

            @Override
            public void submitFail(int code, String msg) {

            }

            @Override
            public void confirm() {

            }

            @Override
            public void cancel() {

            }
        });
        dialog.show(getSupportFragmentManager(), SIGN_IN_TAG);
    }


    private void initFragment() {
        // The navigator fills fl_content and restores its state from the saved instance state
        // before position 0 is shown.
        mHomeFragmentNavigator = new FragmentNavigator(getSupportFragmentManager(), new HomeFragmentAdapter(), R.id.fl_content);
        mHomeFragmentNavigator.setDefaultPosition(0);
        mHomeFragmentNavigator.onCreate(mSavedInstanceState);
        mHomeFragmentNavigator.showFragment(0);
        // mMenuList needs at least one item here, or get(0) throws.
        Menu menu = mMenuList.get(0);
        menu.setSelected(true);
        mTitleTV.setText(menu.getTitle());
    }


    @Override
    protected boolean isRegisterEvent() {
        // Opts in to the event bus so onReceiveEvent gets called.
        return true;
    }


    @Override
    protected void onReceiveEvent(Event event) {
        super.onReceiveEvent(event);
        // Code 33 reopens sign-in, 52 carries a Base whose name replaces the shop name, 24 and 57
        // both return to the first menu row, and any other code is ignored.
        switch (event.getCode()) {
            case 33:
                showSignInDialog();
                break;
            case 52:
                updateBaseInfo((Base) event.getData());
                break;
            case 24:
            case 57:
                switchSlideMenu(0);
                break;
            default:
                break;
        }
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Each new intent delivered to the running activity is treated as a possible NFC scan.
        onNfcEventResult(intent);
    }


    protected void onNfcEventResult(Intent intent) {
        // An empty tag read is ignored; otherwise the JSON becomes an EmployeeCard set on the
        // activity-scoped EmployeeCardViewModel, the same instance any fragment gets when it asks
        // with this activity.
        String info = NfcUtils.readNfcTag(intent);
        if (!TextUtils.isEmpty(info)) {
            EmployeeCard card = GsonUtils.fromJson(info, EmployeeCard.class);
            ViewModelProviders.of(this).get(EmployeeCardViewModel.class).setEmployeeCard(card);
        }
    }


    private void updateBaseInfo(Base base) {
        // Dereferences base directly, so event 52 must carry a Base.
        mShopNameTV.setText(base.getBaseName());
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switchSlideMenu(position);
    }

    private void switchSlideMenu(int position) {
        // Clears the setting highlight and every menu flag before selecting the chosen row,
        // keeping exactly one row marked.
        clearSettingMenu();
        for (Menu menu : mMenuList) {
            menu.setSelected(false);
        }
        Menu menu = mMenuList.get(position);
        menu.setSelected(true);
        String title = menu.getTitle();
        mTitleTV.setText(title);
        mSlideMenuAdapter.setSelectedIndex(position);
        mSlideMenuAdapter.notifyDataSetChanged();
        mHomeFragmentNavigator.showFragment(position, false, true);
        // If weightDevice changed since the last check, for example stored 0 before and 1 now, the
        // new value is remembered and the fragment at this position, when added, has onResume
        // called directly to rerun its resume logic.
        if (mScaleDeviceAttr != Remember.getInt("weightDevice", 0)) {
            mScaleDeviceAttr = Remember.getInt("weightDevice", 0);
            Fragment fragment = mHomeFragmentNavigator.getFragment(position);
            if (fragment != null && fragment.isAdded()) {
                fragment.onResume();
            }
        }
        closeMenuInDelay();
    }

    private void changeUIOnClickMenu() {

    }

    private void closeMenuInDelay() {
        mDlDrawer.closeDrawers();
    }

    private void clearSlideMenuSelect() {
        mSlideMenuAdapter.cancelSelectIndex();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back needs two presses within 2000 ms: a first press at 10000 shows the toast and stores
        // 10000; a second at 11500 differs by 1500, so every activity on the stack is removed; one
        // at 13000 differs by 3000 and only restarts the window. Back is consumed either way.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if ((System.currentTimeMillis() - mExitTime) > 2000) {
                toastShort(R.string.click_again_to_exit);
                mExitTime = System.currentTimeMillis();
            } else {
                mStackManager.removeAllActivity();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }



    private void logout() {
        // The user is read and uploaded with the "upload_logout" tag before clearConfig wipes the
        // global state, so this order matters.
        new UploadUserInfoManager().uploadUserInfo(this, "upload_logout", GlobalVariables.share().getMyUser());
        GlobalVariables.share().clearConfig();
        goActivity(RLLoginActivity.class);
        finish();
    }

    private void stopDisplayService() {
        // Overlay permission exists only from API 23 on; the display service is stopped only when
        // overlay drawing is allowed, and older versions skip it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            boolean canDraw = Settings.canDrawOverlays(getApplicationContext());
            if (canDraw) {
                Intent intent = new Intent(this, DisplayService.class);
                stopService(intent);
            }
        }
    }

    @Override
    public void detachMvpView() {
        stopDisplayService();
        // The listener is removed before the printer is destroyed.
        USBPrinter.getInstance().removeOnUsbConnectListener(mOnUsbConnectListener);
        USBPrinter.destroyPrinter();
        // unregisterReceiver throws for a receiver that was never registered, so
        // initNetworkReceiver must have run.
        unregisterReceiver(mNetworkStateReceiver);
        mHomePresenter.detachView();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any return from the date settings screen, whatever the result code, continues with
        // getLastSheet, the same as the cancel button of showDateDifDialog.
        if (requestCode == CALIBRATION_DATE) {
            mHomePresenter.getLastSheet();
        }

    }


}
