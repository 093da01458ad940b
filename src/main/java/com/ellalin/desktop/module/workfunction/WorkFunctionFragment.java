/*
 * Builds the workbench screen. It shows a vertical list of function modules, and each module holds
 * entries that pair a drawable, a display name and a permission key; tapping an entry opens the
 * matching screen. afterCreate runs initView, initData and initEvent in that order. initData reads
 * the optional module selection, binds the adapter, loads the names from string-array resources,
 * appends one ArchivesModule per selected module in the fixed order 0 to 11, titles them, and
 * hands mArchivesModuleList to the adapter. Taps come back through the adapter listener into
 * switchActivity, which checks the entry's permission key with Limiter and then picks the
 * destination by the entry's drawable. Five tab views highlight one module and scroll the list to
 * it.
 */
package com.ellalin.desktop.module.workfunction;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ellalin.android.componentlib.router.Router;
import com.ellalin.android.componentlib.ui.BaseFragment;
import com.ellalin.android.componentservice.provider.IGoodsProvider;
import com.ellalin.desktop.R;
import com.ellalin.desktop.bean.archives.ArchivesModule;
import com.ellalin.desktop.bean.archives.BasicArchives;
import com.ellalin.desktop.common.permission.Limiter;
import com.ellalin.desktop.module.account.AccountManagerActivity;
import com.ellalin.desktop.module.base.ui.BaseManageActivity;
import com.ellalin.desktop.module.coupon.ui.coupondetaillist.CouponDetailListActivity;
import com.ellalin.desktop.module.coupon.ui.list.CardCouponManageActivity;
import com.ellalin.desktop.module.coupon.ui.newcoupon.CouponTemplateListActivity;
import com.ellalin.desktop.module.dtb.ui.DtbPurActivity;
import com.ellalin.desktop.module.dtb.ui.pursheetlist.PurSheetListActivity;
import com.ellalin.desktop.module.employee.ui.EmployeeManageActivity;
import com.ellalin.desktop.module.goods.ui.goodsclass.GoodsClassActivity;
import com.ellalin.desktop.module.goods.ui.goodsspec.GoodsSpecActivity;
import com.ellalin.desktop.module.goods.ui.printgoodsbarcode.GoodsBarCodePrintActivity;
import com.ellalin.desktop.module.plan.ui.planentrance.PlanEntranceActivity;
import com.ellalin.desktop.module.report.ui.RptStockHomeActivity;
import com.ellalin.desktop.module.report.ui.finance.FinanceItemsActivity;
import com.ellalin.desktop.module.report.ui.finance.OnlinePaymentActivity;
import com.ellalin.desktop.module.report.ui.possheet.items.PosGrossProfitActivity;
import com.ellalin.desktop.module.report.ui.possheet.items.PosSheetItemsActivity;
import com.ellalin.desktop.module.report.ui.possheet.summary.RptPosActivity;
import com.ellalin.desktop.module.report.ui.possheet.summary.RptPosSalSkuItemsGrossProfitActivity;
import com.ellalin.desktop.module.report.ui.vip.VipBalAmoListActivity;
import com.ellalin.desktop.module.report.ui.vip.VipScoreListActivity;
import com.ellalin.desktop.module.setting.goodsmanager.GoodsManagerActivity;
import com.ellalin.desktop.module.sign.signlist.SignRecordListActivity;
import com.ellalin.desktop.module.vip.ui.deposit.GoodsDepositCollectActivity;
import com.ellalin.desktop.module.vip.ui.deposit.VipDepositCollectActivity;
import com.ellalin.desktop.module.vip.ui.level.VipLevelActivity;
import com.ellalin.desktop.module.vip.ui.rechargerules.VipRechargeRulesActivity;
import com.ellalin.desktop.module.vip.ui.rechargesearch.VipRechargeSearchActivity;
import com.ellalin.desktop.module.vip.ui.scorerule.VipScoreRuleActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Each module is described by a group of parallel arrays: a name array from resources, a drawable
 * array and a permission-key array. These are combined by index in the init*Archives methods.
 */
public class WorkFunctionFragment extends BaseFragment {

    /**
     * Filled from a string-array resource in initData. Its length drives the loop in
     * initBaseArchives, so it must not be longer than mBaseArchivesImage or mBaseArchivesLimit.
     */
    private String[] mBaseArchivesName;
    private String[] mGoodsArchivesName;
    /**
     * Besides supplying the icon, each drawable is the key switchActivity switches on to choose a
     * destination. Swapping a drawable here therefore changes where the entry navigates.
     */
    private int[] mGoodsArchivesImage ={
            R.drawable.archives_goods_new,
            R.drawable.archives_goods_management,
            R.drawable.archives_goods_classification,
            R.drawable.archives_goods_specifications,
            R.drawable.archives_print_label
    };

    /**
     * Permission keys passed to Limiter.share().havePermission before navigating. The first two
     * entries share "Goods", so one grant enables both.
     */
    private String[] mGoodsArchivesLimit = {
        "Goods",
        "Goods",
        "GoodsClass",
        "GoodsSku",
        "BarCodePrint",
    };

    private String[] mCouponOptionName;
    /**
     * The fourth entry is empty. TextUtils.isEmpty then makes switchActivity skip the permission
     * check, so that entry opens for every user.
     */
    private String[] mBaseArchivesLimit = {
            "Base",
            "User",
            "EntAccount",
            ""
    };

    /**
     * Order must match the base archives name resource and mBaseArchivesLimit. The employees
     * drawable here is also used in the employees module, and both entries route to
     * EmployeeManageActivity.
     */
    private int[] mBaseArchivesImage ={
            R.drawable.archives_stores_management,
            R.drawable.archives_employees_management,
            R.drawable.archives_account_management,
            R.drawable.archives_sign_out_record,
    };

    private int[] mCouponOptionImage ={
            R.drawable.archives_coupons_new,
            R.drawable.archives_coupons_management,
            R.drawable.archives_coupons_activity,
            R.drawable.archives_coupons_query
    };

    /**
     * Index-aligned with mCouponOptionImage. Only the activity entry (index 2) needs
     * "EntCardPlan"; the other three share "EntCard".
     */
    private String[] mCouponOptionLimit = {
            "EntCard",
            "EntCard",
            "EntCardPlan",
            "EntCard"
    };

    private String[] mVipListName;

    /**
     * Keys for the vip module entries, matched by index to mVipListImage and the vip name
     * resource.
     */
    private String[] mVipListLimit = {
            "VipClass",
            "VipScoreRule",
            "VipRechargeRule"
    };

    private int[] mVipListImage ={
            R.drawable.archives_vip_level,
            R.drawable.archives_vip_integral_rules,
            R.drawable.archives_vip_amount_rules,
    };

    private String[] mEmployeesArchivesName;

    /**
     * Single-entry module whose only item reuses the drawable and key of the employee entry in the
     * base archives module.
     */
    private String[] mEmployeesArchivesLimit = {
            "User"
    };

    private int[] mEmployeesArchivesImage ={
            R.drawable.archives_employees_management
    };

    private String[] mInventoryArchivesName;

    /**
     * Keys for the three stock entries. Their drawables map to goStockActivity types 0, 1 and 2 in
     * switchActivity.
     */
    private String[] mInventoryArchivesLimit = {
            "RptBaseStock",
            "RptBaseStockGoods",
            "RptBaseStockGoodsItems"
    };

    private String[] mReplenishArchivesName;
    /**
     * Indexes 0 and 2 both use "DtbPurSheet", so the order entry and the query entry are granted
     * together.
     */
    private String[] mReplenishArchivesLimit = {
            "DtbPurSheet",
            "DtbPurBackSheet",
            "DtbPurSheet",
            "PnSupp"
    };
    /**
     * Drawables for the inventory module, in the same order as mInventoryArchivesLimit.
     */
    private int[] mInventoryArchivesImage ={
            R.drawable.archives_inventory_form,
            R.drawable.archives_inventory_query,
            R.drawable.archives_inventory_detail
    };

    /**
     * Drawables for the replenish module. The first two open DtbPurActivity with modes 2 and 3,
     * the third opens PurSheetListActivity, and the fourth routes to the partner list path.
     */
    private int[] mReplenishArchivesImage ={
            R.drawable.archives_replenish_order,
            R.drawable.archives_replenish_return_order,
            R.drawable.archives_replenish_query,
            R.drawable.archives_partner_manage,
    };
    /**
     * Keys for the stock-check module, paired by index with mCheckArchivesImage.
     */
    private String[] mCheckArchivesLimit = {
            "BaseStockInvSheet",
            "RptBaseStockInv"
    };

    private String[] mCheckArchivesName;

    private String[] mPromotionArchivesName;
    /**
     * All three promotion entries share the "PromotePlan" key.
     */
    private String[] mPromotionArchivesLimit = {
            "PromotePlan",
            "PromotePlan",
            "PromotePlan"
    };
    /**
     * Neither of these drawables has a case in switchActivity, so tapping them only runs the
     * permission check.
     */
    private int[] mCheckArchivesImage ={
            R.drawable.archives_check_order,
            R.drawable.archives_check_query
    };

    /**
     * Only archives_promotion_activity has a case in switchActivity; it routes to the promotion
     * limit path.
     */
    private int[] mPromotionArchivesImage ={
            R.drawable.archives_promotion_activity,
            R.drawable.archives_promotion_manage,
            R.drawable.archives_promotion_sort
    };

    /**
     * Tab rows for five of the modules. hideAllManagement resets all of them before one is
     * highlighted.
     */
    private RelativeLayout mRlBasicArchives, mRlGoodsFile, mRlVipManagement, mRlEmployeesManagement;
    private RelativeLayout mRlCoupon;
    /**
     * Indicator views beside each tab; hideAllManagement sets them to GONE and the matching show*
     * method sets one to VISIBLE.
     */
    private View mViewBasicArchives, mViewGoodsFile, mViewVipManagement;
    private View mViewEmployeesManagement;
    private View mViewCouponManagement;
    //模块列表
    private RecyclerView mRvFunctionModule;
    //布局管理器
    private LinearLayoutManager mLinearLayoutManager;
    /**
     * Titles indexed by module id when a selection is given, and by list position otherwise. The
     * resource therefore needs at least twelve entries.
     */
    private String[] mModuleTitle;
    private String[] vipReportNameList;
    /**
     * Drawables for the vip report module. They route to the recharge search, deposit, goods
     * deposit, balance and score screens.
     */
    private int[] vipReportImageList ={
            R.drawable.archives_vip_amount_query,
            R.drawable.vip_goods_locker,
            R.drawable.archives_goods_register_statistical,
            R.drawable.archives_remaining_money_report,
            R.drawable.archives_integral_report,
    };
    /**
     * Keys for the vip report entries, in the same order as vipReportImageList.
     */
    private String[] vipReportLimitList = {
        "VipRechargeItems",
        "RptDeposit",
        "RptGoodsDeposit",
        "RptVipBalAmo",
        "RptVipScore",
    };

    private String[] posArchivesNameList;
    /**
     * Drawables for the retail report module, each with its own case in switchActivity.
     */
    private int[] posArchivesImageList ={
            R.drawable.archives_retail_summary,
            R.drawable.archives_retail_detail,
            R.drawable.archives_retail_profit_report,
            R.drawable.archives_retail_profit_detail,
    };
    /**
     * One permission key per retail report entry, aligned with posArchivesImageList.
     */
    private String[] posArchivesLimitList = {
        "RptPos",
        "RptPosItems",
        "RptPosSalProfit",
        "RptPosSalProfitItems"
    };

    private String[] financeArchivesNameList;
    /**
     * Account detail opens FinanceItemsActivity and payment query opens OnlinePaymentActivity.
     */
    private int[] financeArchivesImageList ={
        R.drawable.archives_account_detail,
        R.drawable.archives_payment_query,
    };

    /**
     * Keys for the two finance entries, in image order.
     */
    private String[] financeArchivesLimitList = {
        "RptEntAccountItems",
        "RptHBBPay"
    };

    //基本档案
    public static final String BAISC_ARCHIVES = "3";
    //优惠券
    public static final String COUPON_ARCHIVES = "2";
    //商品
    public static final String GOODS_ARCHIVES = "0";
    //会员
    public static final String VIP_ARCHIVES = "1";
    //员工
    public static final String EMPLOYEES_ARCHIVES = "4";
    //库存
    public static final String INVENTORY_ARCHIVES = "5";
    //库存补货
    public static final String REPLENISH_ARCHIVES = "6";
    //库存盘点
    public static final String CHECK_ARCHIVES = "7";
    //促销
    public static final String Promotion_ARCHIVES = "8";
    //会员报表
    public static final String VIP_REPORT = "9";
    //pos报表
    public static final String POST_ARCHIVES = "10";
    //财务报表
    public static final String FINANCE_ARCHIVES = "11";
    //工作台界面显示模块
    private String[] mSelectModule;

    /**
     * Filled by the init*Archives methods in id order 0 to 11, skipping modules not selected, so a
     * list position equals the module id only when every module is present. It is given to the
     * adapter once at the end of initData.
     */
    private List<ArchivesModule> mArchivesModuleList = new ArrayList<>();
    /**
     * Created in initModuleAdapter before any module is built, so its footer and RecyclerView
     * binding exist when setNewData runs.
     */
    private WorkFunctionAdapter mWorkFunctionAdapter;
    private LinearLayout mLlLeftGuide;
    /**
     * Inflated without a parent in initView and attached as the adapter's footer in
     * initModuleAdapter.
     */
    private View mEmtpyView;

    /**
     * Stores the selected module ids under "data", which getBundleExtra reads back. Each id should
     * be one of the numeric constants "0" to "11", listed in ascending order so that
     * initModuleTitle lines titles up with the built modules.
     */
    public static WorkFunctionFragment newInstance(String[] module) {
        WorkFunctionFragment fragment = new WorkFunctionFragment();
        Bundle bundle = new Bundle();
        bundle.putStringArray("data",module);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Sets no arguments, so mSelectModule stays null and isExist lets all twelve modules through.
     */
    public static WorkFunctionFragment newInstance() {
        WorkFunctionFragment fragment = new WorkFunctionFragment();
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_work_function;
    }

    /**
     * initView must run first because initData binds the adapter to mRvFunctionModule and adds
     * mEmtpyView as footer. initEvent comes last because it registers a listener on the adapter
     * created in initData.
     */
    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        initView();
        initData();
        initEvent();
    }

    /**
     * Looks up every view by id and casts the tab rows. A layout without these ids would give null
     * and fail later in initEvent or hideAllManagement.
     */
    private void initView() {
        mRlBasicArchives = (RelativeLayout) getView(R.id.rl_basic_archives);
        mRlGoodsFile = (RelativeLayout) getView(R.id.rl_goods_file);
        mViewBasicArchives = getView(R.id.view_basic_archives);
        mViewGoodsFile = getView(R.id.view_goods_file);
        mRvFunctionModule = (RecyclerView) getView(R.id.rv_function_module);
        mRlVipManagement = (RelativeLayout) getView(R.id.rl_vip_management);
        mLlLeftGuide = (LinearLayout) getView(R.id.ll_function_guide_container);
        mViewVipManagement = getView(R.id.view_vip_management);
        mRlEmployeesManagement = (RelativeLayout) getView(R.id.rl_employees_management);
        mViewEmployeesManagement = getView(R.id.view_employees_management);
        mViewCouponManagement = getView(R.id.view_coupon_management);
        mRlCoupon = (RelativeLayout) getView(R.id.rl_coupon_management);
        // The manager is kept in a field because switchCurrModule scrolls through it.
        mLinearLayoutManager = new LinearLayoutManager(mContext);
        mRvFunctionModule.setLayoutManager(mLinearLayoutManager);
        mEmtpyView = getLayoutInflater().inflate(R.layout.layout_emtpy_view, null);
        // The guide container starts hidden.
        mLlLeftGuide.setVisibility(View.GONE);
    }

    /**
     * Order matters. Arguments are read before the isExist calls, and the adapter exists before
     * setNewData. Names are loaded before the init*Archives loops read their lengths, and modules
     * are built before initModuleTitle indexes into the list.
     */
    private void initData() {
        // Must run before any init*Archives method, since isExist reads mSelectModule.
        getBundleExtra();
        // Runs before the name arrays are loaded; it only needs the RecyclerView and the empty
        // view from initView.
        initModuleAdapter();
        mModuleTitle = getResources().getStringArray(R.array.function_module_name);
        mCouponOptionName = getResources().getStringArray(R.array.coupon_list);
        mGoodsArchivesName = getResources().getStringArray(R.array.goods_arheives_func_list);
        mBaseArchivesName = getResources().getStringArray(R.array.basic_arheives_func_list);
        mVipListName = getResources().getStringArray(R.array.vip_arheives_func_list);
        mEmployeesArchivesName = getResources().getStringArray(R.array.employees_arheives_func_list);
        mInventoryArchivesName = getResources().getStringArray(R.array.inventory_arheives_func_list);
        mReplenishArchivesName = getResources().getStringArray(R.array.replenish_arheives_func_list);
        mCheckArchivesName = getResources().getStringArray(R.array.check_arheives_func_list);
        mPromotionArchivesName = getResources().getStringArray(R.array.promotion_arheives_func_list);
        vipReportNameList = getResources().getStringArray(R.array.vip_arheives_func_report_list);
        posArchivesNameList = getResources().getStringArray(R.array.pos_archives_func_list);
        financeArchivesNameList = getResources().getStringArray(R.array.finance_archives_func_list);
        // The call order here fixes the list order: goods 0, vip 1, coupon 2, base 3, employees 4,
        // inventory 5, replenish 6, check 7, promotion 8, vip report 9, pos 10, finance 11. This
        // matches the id constants.
        initGoodsArchives();
        initVipArchives();
        initCouponArchives();
        initBaseArchives();
        initEmployeesManagementArchives();
        initInventoryArchives();
        initReplenishArchives();
        initCheckArchives();
        initPromotionArchives();
        initVipReportArchives();
        initPosArchives();
        initFinanceArchives();
        // Titles are applied after all modules exist, because positions in mArchivesModuleList are
        // only final then.
        initModuleTitle();
        // Hands the fully built list to the adapter in one call.
        mWorkFunctionAdapter.setNewData(mArchivesModuleList);
    }

    /**
     * Without arguments mSelectModule stays null, which isExist treats as selecting everything.
     */
    private void getBundleExtra() {
        if(getArguments() != null){
            mSelectModule = getArguments().getStringArray("data");
        }
    }

    /**
     * 是否选中该模块
     * 模块匹配0-11
     */
    private boolean isExist(String module){
        // A null or empty selection means no filter, so every module is built.
        if(mSelectModule == null || mSelectModule.length <= 0){
            return true;
        }
        // Exact string match: "01" or " 1" would not select module "1".
        return Arrays.asList(mSelectModule).contains(module);
    }

    /**
     * Two ways of titling. With a selection, titles are taken by each selected id. Without one,
     * titles are taken by list position, which then equals the id because all twelve modules are
     * built in id order.
     */
    private void initModuleTitle() {
        //如果存在选中的模块设置选中模块对应的title
        if(mSelectModule != null && mSelectModule.length > 0){
            // index walks the built list in step with the selection. This assumes the selection is
            // in the same ascending order the modules were built in. Duplicate ids are a problem
            // too: they add only one module but advance index twice.
            int index = 0;
            for (String s : mSelectModule) {
                // Each selected id must be a decimal integer, or parseInt throws
                // NumberFormatException.
                int moduleId = Integer.parseInt(s);
                // Example: selection {"1","9"} builds [vip, vip report]. Index 0 gets
                // mModuleTitle[1] plus the tip, and index 1 gets mModuleTitle[9].
                ArchivesModule module = mArchivesModuleList.get(index);
                // Id 1 is VIP_ARCHIVES; only that module gets the extra tip, and only on the
                // selection path.
                if(moduleId == 1){
                    module.setModuleTip(getString(R.string.model_vip_rpt_tip));
                }
                module.setModuleName(mModuleTitle[moduleId]);
                index ++;
            }
        }else {
            //不存在则设置全部title
            for (int i = 0; i < mArchivesModuleList.size(); i++) {
                ArchivesModule module = mArchivesModuleList.get(i);
                // Without a selection position i holds module id i, so mModuleTitle[i] is the
                // right title.
                module.setModuleName(mModuleTitle[i]);
            }
        }
    }

    /**
     * Each init*Archives method follows the same pattern. It returns without adding anything when
     * its id is not selected. Otherwise it builds one BasicArchives per name, taking drawable and
     * permission key from the same index.
     */
    private void initGoodsArchives() {
        if(isExist(GOODS_ARCHIVES)){
            ArchivesModule module = new ArchivesModule();
            List<BasicArchives> list = new ArrayList<>();
            // Loop bound is the resource name array, so the image and limit arrays must be at
            // least as long. A longer name resource throws ArrayIndexOutOfBoundsException.
            for (int i = 0; i < mGoodsArchivesName.length; i++) {
                BasicArchives basicArchives = new BasicArchives();
                // The drawable stored here is what switchActivity later switches on.
                basicArchives.setArchivesImageResource(mGoodsArchivesImage[i]);
                basicArchives.setArchivesName(mGoodsArchivesName[i]);
                basicArchives.setArchivesLimitID(mGoodsArchivesLimit[i]);
                list.add(basicArchives);
            }
            module.setBasicArchivesList(list);
            mArchivesModuleList.add(module);
        }
    }

    /**
     * Base archives are built fourth, after coupons, so that their position matches BAISC_ARCHIVES
     * "3" when all modules are shown.
     */
    private void initBaseArchives() {
        if(isExist(BAISC_ARCHIVES)){
            ArchivesModule module = new ArchivesModule();
            List<BasicArchives> list = new ArrayList<>();
            for (int i = 0; i < mBaseArchivesName.length; i++) {
                BasicArchives basicArchives = new BasicArchives();
                basicArchives.setArchivesImageResource(mBaseArchivesImage[i]);
                basicArchives.setArchivesName(mBaseArchivesName[i]);
                // An empty key stored here makes switchActivity skip the permission check for that
                // entry.
                basicArchives.setArchivesLimitID(mBaseArchivesLimit[i]);
                list.add(basicArchives);
            }
            module.setBasicArchivesList(list);
            mArchivesModuleList.add(module);
        }
    }

    /**
     * Runs second in initData so the vip module sits at position 1, the position initModuleTitle
     * checks for the tip.
     */
    private void initVipArchives() {
        if(isExist(VIP_ARCHIVES)){
            ArchivesModule module = new ArchivesModule();
            List<BasicArchives> list = new ArrayList<>();
            for (int i = 0; i < mVipListName.length; i++) {
                BasicArchives BasicArchives = new BasicArchives();
                BasicArchives.setArchivesImageResource(mVipListImage[i]);
                BasicArchives.setArchivesName(mVipListName[i]);
                BasicArchives.setArchivesLimitID(mVipListLimit[i]);
                list.add(BasicArchives);
            }
            module.setBasicArchivesList(list);
            mArchivesModuleList.add(module);
        }
    }

    /**
     * Entries from this module lead to RptStockHomeActivity with types 0 to 2.
     */
    private void initInventoryArchives() {
        if(isExist(INVENTORY_ARCHIVES)){
            ArchivesModule module = new ArchivesModule();
            List<BasicArchives> list = new ArrayList<>();
            for (int i = 0; i < mInventoryArchivesName.length; i++) {
                BasicArchives BasicArchives = new BasicArchives();
                BasicArchives.setArchivesImageResource(mInventoryArchivesImage[i]);
                BasicArchives.setArchivesName(mInventoryArchivesName[i]);
                BasicArchives.setArchivesLimitID(mInventoryArchivesLimit[i]);
                list.add(BasicArchives);
            }
            module.setBasicArchivesList(list);
            mArchivesModuleList.add(module);
        }
    }

    /**
     * Entries from this module lead to DtbPurActivity, PurSheetListActivity or the partner route.
     */
    private void initReplenishArchives() {
        if(isExist(REPLENISH_ARCHIVES)){
            ArchivesModule module = new ArchivesModule();
            List<BasicArchives> list = new ArrayList<>();
            for (int i = 0; i < mReplenishArchivesName.length; i++) {
                BasicArchives BasicArchives = new BasicArchives();
                BasicArchives.setArchivesImageResource(mReplenishArchivesImage[i]);
                BasicArchives.setArchivesName(mReplenishArchivesName[i]);
                BasicArchives.setArchivesLimitID(mReplenishArchivesLimit[i]);
                list.add(BasicArchives);
            }
            module.setBasicArchivesList(list);
            mArchivesModuleList.add(module);
        }
    }

    /**
     * Loop bound is mCheckArchivesName, which must have no more than two entries to fit the image
     * and limit arrays.
     */
    private void initCheckArchives() {
        if(isExist(CHECK_ARCHIVES)){
            ArchivesModule module = new ArchivesModule();
            List<BasicArchives> list = new ArrayList<>();
            for (int i = 0; i < mCheckArchivesName.length; i++) {
                BasicArchives BasicArchives = new BasicArchives();
                BasicArchives.setArchivesImageResource(mCheckArchivesImage[i]);
                BasicArchives.setArchivesName(mCheckArchivesName[i]);
                BasicArchives.setArchivesLimitID(mCheckArchivesLimit[i]);
                list.add(BasicArchives);
            }
            module.setBasicArchivesList(list);
            mArchivesModuleList.add(module);
        }
    }

    /**
     * All three entries share one permission key, so they are allowed or refused together.
     */
    private void initPromotionArchives() {
        if(isExist(Promotion_ARCHIVES)){
            ArchivesModule module = new ArchivesModule();
            List<BasicArchives> list = new ArrayList<>();
            for (int i = 0; i < mPromotionArchivesName.length; i++) {
                BasicArchives BasicArchives = new BasicArchives();
                BasicArchives.setArchivesImageResource(mPromotionArchivesImage[i]);
                BasicArchives.setArchivesName(mPromotionArchivesName[i]);
                BasicArchives.setArchivesLimitID(mPromotionArchivesLimit[i]);
                list.add(BasicArchives);
            }
            module.setBasicArchivesList(list);
            mArchivesModuleList.add(module);
        }
    }

    /**
     * Runs third so coupons land at position 2, matching COUPON_ARCHIVES and the coupon tab's
     * scroll target.
     */
    private void initCouponArchives() {
        if(isExist(COUPON_ARCHIVES)){
            ArchivesModule module = new ArchivesModule();
            List<BasicArchives> list = new ArrayList<>();
            for (int i = 0; i < mCouponOptionName.length; i++) {
                BasicArchives BasicArchives = new BasicArchives();
                BasicArchives.setArchivesImageResource(mCouponOptionImage[i]);
                BasicArchives.setArchivesName(mCouponOptionName[i]);
                BasicArchives.setArchivesLimitID(mCouponOptionLimit[i]);
                list.add(BasicArchives);
            }
            module.setBasicArchivesList(list);
            mArchivesModuleList.add(module);
        }
    }

    /**
     * This module can hold the same employee entry as the base module; both route to
     * EmployeeManageActivity.
     */
    private void initEmployeesManagementArchives() {
        if(isExist(EMPLOYEES_ARCHIVES)){
            ArchivesModule module = new ArchivesModule();
            List<BasicArchives> list = new ArrayList<>();
            for (int i = 0; i < mEmployeesArchivesName.length; i++) {
                BasicArchives BasicArchives = new BasicArchives();
                BasicArchives.setArchivesImageResource(mEmployeesArchivesImage[i]);
                BasicArchives.setArchivesName(mEmployeesArchivesName[i]);
                BasicArchives.setArchivesLimitID(mEmployeesArchivesLimit[i]);
                list.add(BasicArchives);
            }
            module.setBasicArchivesList(list);
            mArchivesModuleList.add(module);
        }
    }

    /**
     * Uses the vip report name resource and aligns it with vipReportImageList and
     * vipReportLimitList.
     */
    private void initVipReportArchives() {
        if(isExist(VIP_REPORT)){
            ArchivesModule module = new ArchivesModule();
            List<BasicArchives> list = new ArrayList<>();
            for (int i = 0; i < vipReportNameList.length; i++) {
                BasicArchives BasicArchives = new BasicArchives();
                BasicArchives.setArchivesImageResource(vipReportImageList[i]);
                BasicArchives.setArchivesName(vipReportNameList[i]);
                BasicArchives.setArchivesLimitID(vipReportLimitList[i]);
                list.add(BasicArchives);
            }
            module.setBasicArchivesList(list);
            mArchivesModuleList.add(module);
        }
    }

    /**
     * Built at position 10 when unfiltered, matching POST_ARCHIVES.
     */
    private void initPosArchives() {
        if(isExist(POST_ARCHIVES)){
            ArchivesModule module = new ArchivesModule();
            List<BasicArchives> list = new ArrayList<>();
            for (int i = 0; i < posArchivesNameList.length; i++) {
                BasicArchives BasicArchives = new BasicArchives();
                BasicArchives.setArchivesImageResource(posArchivesImageList[i]);
                BasicArchives.setArchivesName(posArchivesNameList[i]);
                BasicArchives.setArchivesLimitID(posArchivesLimitList[i]);
                list.add(BasicArchives);
            }
            module.setBasicArchivesList(list);
            mArchivesModuleList.add(module);
        }
    }

    /**
     * Last module built, so it sits just above the footer view.
     */
    private void initFinanceArchives() {
        if(isExist(FINANCE_ARCHIVES)){
            ArchivesModule module = new ArchivesModule();
            List<BasicArchives> list = new ArrayList<>();
            for (int i = 0; i < financeArchivesNameList.length; i++) {
                BasicArchives BasicArchives = new BasicArchives();
                BasicArchives.setArchivesImageResource(financeArchivesImageList[i]);
                BasicArchives.setArchivesName(financeArchivesNameList[i]);
                BasicArchives.setArchivesLimitID(financeArchivesLimitList[i]);
                list.add(BasicArchives);
            }
            module.setBasicArchivesList(list);
            mArchivesModuleList.add(module);
        }
    }

    private void initModuleAdapter() {
        // Starts with no data; initData supplies the list later through setNewData.
        mWorkFunctionAdapter = new WorkFunctionAdapter(R.layout.item_function_module, null);
        mWorkFunctionAdapter.bindToRecyclerView(mRvFunctionModule);
        // The footer stays after the last module whatever the selection is.
        mWorkFunctionAdapter.addFooterView(mEmtpyView);
    }


    /**
     * One adapter listener handles every entry tap. Each tab runs the same three steps: clear all
     * highlights, highlight itself, then scroll to its module.
     */
    private void initEvent() {
        mWorkFunctionAdapter.setOnFunctionClickListener(new WorkFunctionAdapter.OnFunctionClickListener() {
            @Override
            public void functionClick(BasicArchives item) {
                switchActivity(item);
            }
        });
        // Order matters here: hideAllManagement runs before the show call, so exactly one tab ends
        // up highlighted.
        mRlBasicArchives.setOnClickListener((v)->{
            hideAllManagement();
            showBasicArchive();
            switchCurrModule(BAISC_ARCHIVES);
        });

        mRlGoodsFile.setOnClickListener((v)->{
            hideAllManagement();
            showGoodsFile();
            switchCurrModule(GOODS_ARCHIVES);
        });

        mRlVipManagement.setOnClickListener((v)->{
            hideAllManagement();
            showVipManagement();
            switchCurrModule(VIP_ARCHIVES);
        });

        mRlEmployeesManagement.setOnClickListener((v)->{
            hideAllManagement();
            showEmployeesManagement();
            switchCurrModule(EMPLOYEES_ARCHIVES);
        });



        mRlCoupon.setOnClickListener((v)->{
            hideAllManagement();
            showCouponOption();
            switchCurrModule(COUPON_ARCHIVES);
        });
    }

    /**
     * Scrolls so the target module's row is at the top edge, with offset 0.
     */
    private void switchCurrModule(String module) {
        // The module id is used as the adapter position. Example: the coupon tab passes "2" and
        // lands on the coupon module only when all twelve modules are built in id order. With a
        // selection, positions shift and the id no longer matches.
        mLinearLayoutManager.scrollToPositionWithOffset(Integer.parseInt(module), 0);

    }

    /**
     * Resets all five tabs to the background color and hides all five indicators, so the following
     * show call starts from a uniform state.
     */
    private void hideAllManagement() {
        mRlEmployeesManagement.setBackgroundColor(ContextCompat.getColor(mContext, R.color.background));
        mRlGoodsFile.setBackgroundColor(ContextCompat.getColor(mContext, R.color.background));
        mRlBasicArchives.setBackgroundColor(ContextCompat.getColor(mContext, R.color.background));
        mRlVipManagement.setBackgroundColor(ContextCompat.getColor(mContext, R.color.background));
        mRlCoupon.setBackgroundColor(ContextCompat.getColor(mContext, R.color.background));
        mViewEmployeesManagement.setVisibility(View.GONE);
        mViewGoodsFile.setVisibility(View.GONE);
        mViewBasicArchives.setVisibility(View.GONE);
        mViewVipManagement.setVisibility(View.GONE);
        mViewCouponManagement.setVisibility(View.GONE);
    }

    /**
     * Each show* method marks one tab with white and its indicator. On their own they do not clear
     * other tabs; that relies on hideAllManagement running first.
     */
    private void showVipManagement() {
        mRlVipManagement.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white));
        mViewVipManagement.setVisibility(View.VISIBLE);
    }

    private void showEmployeesManagement() {
        mRlEmployeesManagement.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white));
        mViewEmployeesManagement.setVisibility(View.VISIBLE);
    }

    private void showGoodsFile() {
        mRlGoodsFile.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white));
        mViewGoodsFile.setVisibility(View.VISIBLE);
    }

    private void showBasicArchive() {
        mRlBasicArchives.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white));
        mViewBasicArchives.setVisibility(View.VISIBLE);
    }

    private void showCouponOption() {
        mRlCoupon.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white));
        mViewCouponManagement.setVisibility(View.VISIBLE);
    }

    /**
     * 根据图片资源匹配activity
     */
    private void switchActivity(BasicArchives item) {
        // The check is skipped only for an empty key. A non-empty key without permission shows a
        // toast and stops before any navigation.
        if (!TextUtils.isEmpty(item.getArchivesLimitID()) && !Limiter.share().havePermission(item.getArchivesLimitID())) {
            toastShort(R.string.sign_sponsored_no_limit);
            return;
        }
        // The destination is chosen by the drawable, not by the name or the module. Two entries
        // with the same drawable go to the same screen, and a drawable with no case opens nothing.
        switch (item.getArchivesImageResource()) {
            case R.drawable.archives_goods_new://添加商品 -- 新建商品
                // Goods creation is reached through the router service, which builds the Intent,
                // rather than by naming an activity class directly.
                IGoodsProvider provider = (IGoodsProvider) Router.route("/goods/service/GoodsRouteService").navigation();
                goActivity(provider.createAddGoodsIntent(mContext));
                break;
            case R.drawable.archives_goods_management://商品管理 -- 商品列表
                goActivity(GoodsManagerActivity.class);
                break;
            case R.drawable.archives_goods_classification://商品分类 -- 商品类别
                goActivity(GoodsClassActivity.class);
                break;
            case R.drawable.archives_stores_management://门店管理 -- 门店管理
                goActivity(BaseManageActivity.class);
                break;
            case R.drawable.archives_employees_management://员工管理
                goActivity(EmployeeManageActivity.class);
                break;
            case R.drawable.archives_account_management://账户管理
                goActivity(AccountManagerActivity.class);
                break;
            case R.drawable.archives_goods_specifications://商品规格
                goActivity(GoodsSpecActivity.class);
                break;
            case R.drawable.archives_print_label:
                goActivity(GoodsBarCodePrintActivity.class);
                break;
            case R.drawable.archives_vip_level:
                goActivity(VipLevelActivity.class);
                break;
            case R.drawable.archives_vip_integral_rules:
                goActivity(VipScoreRuleActivity.class);
                break;
            case R.drawable.archives_vip_amount_rules:
                goActivity(VipRechargeRulesActivity.class);
                break;
            case R.drawable.archives_coupons_new://优惠券新建 -- 优惠券模版列表
                goActivity(CouponTemplateListActivity.class);
                break;
            case R.drawable.archives_coupons_activity://优惠券活动--促销节目列表
                goActivity(PlanEntranceActivity.class);
                break;
            case R.drawable.archives_coupons_management://优惠券管理 -- 优惠券明细
                goActivity(CardCouponManageActivity.class);
                break;
            case R.drawable.archives_coupons_query://优惠券查询 -- 优惠券详情列表
                goActivity(CouponDetailListActivity.class);
                break;
            case R.drawable.archives_sign_out_record://签出记录
                goActivity(SignRecordListActivity.class);
                break;
            case R.drawable.archives_vip_amount_query://充值金额
                goActivity(VipRechargeSearchActivity.class);
                break;
            case R.drawable.vip_goods_locker://会员寄存
                goActivity(VipDepositCollectActivity.class);
                break;
            case R.drawable.archives_integral_report://积分汇总
                goActivity(VipScoreListActivity.class);
                break;
            case R.drawable.archives_goods_register_statistical://会员物品寄存
                goActivity(GoodsDepositCollectActivity.class);
                break;
            case R.drawable.archives_remaining_money_report://充值余额汇总
                goActivity(VipBalAmoListActivity.class);
                break;
            // The three stock entries open the same report screen with type 0, 1 or 2 under
            // "data".
            case R.drawable.archives_inventory_form://查看库存
                goStockActivity(0);
                break;
            case R.drawable.archives_inventory_query://库存查询
                goStockActivity(1);
                break;
            case R.drawable.archives_inventory_detail://库存明细
                goStockActivity(2);
                break;
            // Return order uses mode 3 and replenish order mode 2. Both pass -1 as the second
            // extra.
            case R.drawable.archives_replenish_return_order://补货退货单
                goDtbPurActivity(3, -1);
                break;
            case R.drawable.archives_replenish_order://补货单
                goDtbPurActivity(2, -1);
                break;
            case R.drawable.archives_replenish_query://补货查询 -- 进退货单列表
                goActivity(PurSheetListActivity.class);
                break;
            // Opened by router path, without an Intent built here.
            case R.drawable.archives_partner_manage://补货管理 -- 供应商
                Router.route("/com/act/partner/list").navigation();
                break;
            case R.drawable.archives_promotion_activity://促销活动 -- 添加促销
                Router.route("/com/act/promotion/limit").navigation();
                break;
            case R.drawable.archives_payment_query:
                goActivity(OnlinePaymentActivity.class);
                break;
            case R.drawable.archives_retail_summary:
                goActivity(RptPosActivity.class);
                break;
            case R.drawable.archives_retail_detail:
                goActivity(PosSheetItemsActivity.class);
                break;
            case R.drawable.archives_retail_profit_report:
                goActivity(RptPosSalSkuItemsGrossProfitActivity.class);
                break;
            case R.drawable.archives_retail_profit_detail:
                goActivity(PosGrossProfitActivity.class);
                break;
            case R.drawable.archives_account_detail:
                goActivity(FinanceItemsActivity.class);
                break;
        }
    }

    /**
     * 跳转到进货单点击的入口
     */
    private void goDtbPurActivity(int isBuy, int subBak) {
        // isBuy is sent as "data" and subBak as "data1"; both callers here pass -1 for subBak.
        Intent intent = new Intent(mContext, DtbPurActivity.class);
        // 2 补货入口
        // 3 退货入口
        intent.putExtra("data", isBuy);
        intent.putExtra("data1", subBak);
        goActivity(intent);
    }

    /**
     * 跳转到库存报表
     */
    private void goStockActivity(int type) {
        // type is sent under "data": 0 for the stock form entry, 1 for the query entry and 2 for
        // the detail entry.
        Intent intent = new Intent(mContext, RptStockHomeActivity.class);
        // 0 库存单据
        // 1 库存查询
        // 2 库存明细
        intent.putExtra("data", type);
        goActivity(intent);
    }
}
