/*
 * Shows one VIP's profile, sales figures, tags and sold goods in a dialog, loaded by a single
 * request keyed by the ID passed into newInstance. afterCreate binds the views, then initData
 * reads the ID, prepares the goods list and calls fetchData, which starts requestVipData. The
 * response carries three tables: the first row of table1 fills the profile and statistics views,
 * table2 becomes a joined tag line, and table3 feeds the list adapter or hides the goods section
 * when empty. Every text view is filled only inside the success callback, so until then the
 * layout's own values stay visible.
 */
package com.ellalin.desktop.module.vip.vipsnapshot;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ellalin.android.componentlib.api.DataEntity3;
import com.ellalin.android.componentlib.common.imageloader.InfinityImageLoader;
import com.ellalin.android.componentlib.ui.BaseDialogFragment;
import com.ellalin.android.componentservice.R;
import com.ellalin.android.widget.image.CircleImageView;
import com.ellalin.desktop.bean.possal.GoodsSkuItems;
import com.ellalin.desktop.bean.vip.VipInfo;
import com.ellalin.desktop.bean.vip.VipTag;
import com.ellalin.desktop.common.format.NumberFormatter;
import com.ellalin.desktop.common.utils.TimeUtils;
import com.ellalin.desktop.module.sales.ui.salsheetlisthome.salsheetdetail.SalSheetDetailListAdapter;
import com.ellalin.desktop.module.vip.apiservice.VipApiService;

import java.text.ParseException;
import java.util.List;

public class VipDataAnalysisDialog extends BaseDialogFragment {

    /**
     * Read from the "data" argument in initData; stays null when the dialog has no arguments and
     * is then passed to the request as null.
     */
    private String vipID;
    private VipApiService mVipApiService;

    /**
     * Compared with VipInfo.getSex(); any other value shows the female drawable.
     */
    private final String MALE = "0";

    private TextView mTVTitle;
    private LinearLayout mLLClose;
    private CircleImageView mCIVHeadImage;
    private TextView mTVName;
    private ImageView mIVSex;
    private TextView mTVPhone;
    private TextView mTVClassName;
    private TextView mTVBirthday;
    private TextView mTVTag;
    private TextView mTVRemark;

    private TextView mTVSalCount;
    private TextView mTVAvgSalDay;
    private TextView mTVSalAmo;
    private TextView mTVAvgSalAmo;
    private TextView mTVFirstSalDate;
    private TextView mTVDayCount;
    private TextView mTVLastSalDate;
    private TextView mTVTotalBalAmo;
    private TextView mTVAvgRechargeAmo;

    private LinearLayout mLLGoodsDetail;
    private RecyclerView mRVSalDetail;
    private SalSheetDetailListAdapter mSalSheetDetailListAdapter;

    /**
     * The ID goes under the "data" key, the same key initData reads back.
     */
    public static VipDataAnalysisDialog newInstance(String data) {
        Bundle args = new Bundle();
        args.putString("data", data);

        VipDataAnalysisDialog fragment = new VipDataAnalysisDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return com.ellalin.desktop.R.layout.dialog_vip_data_analysis;
    }

    /**
     * The order matters: initData writes to views and the RecyclerView that initView must have
     * bound first, and initEvent needs mLLClose.
     */
    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        initView();
        initData();
        initEvent();
    }

    /**
     * Ids come from two R classes: title and close from the component-service resources, all the
     * rest from the desktop app resources.
     */
    private void initView() {
        mTVTitle = getView(R.id.tv_title);
        mLLClose = getView(R.id.ll_close);
        mCIVHeadImage = getView(com.ellalin.desktop.R.id.civ_vip_snapshot_head);
        mTVName = getView(com.ellalin.desktop.R.id.tv_vip_snapshot_name);
        mIVSex = getView(com.ellalin.desktop.R.id.iv_vip_snapshot_sex);
        mTVPhone = getView(com.ellalin.desktop.R.id.tv_vip_snapshot_phone);
        mTVClassName = getView(com.ellalin.desktop.R.id.tv_vip_snapshot_class_name);
        mTVBirthday = getView(com.ellalin.desktop.R.id.tv_vip_snapshot_birthday);
        mTVTag = getView(com.ellalin.desktop.R.id.tv_vip_snapshot_tag);
        mTVRemark = getView(com.ellalin.desktop.R.id.tv_vip_snapshot_remark);

        mTVSalCount = getView(com.ellalin.desktop.R.id.tv_vip_snapshot_sal_count);
        mTVAvgSalDay = getView(com.ellalin.desktop.R.id.tv_vip_snapshot_avg_sal_day);
        mTVSalAmo = getView(com.ellalin.desktop.R.id.tv_vip_snapshot_sal_amo);
        mTVAvgSalAmo = getView(com.ellalin.desktop.R.id.tv_vip_snapshot_avg_sal_amo);
        mTVFirstSalDate = getView(com.ellalin.desktop.R.id.tv_vip_snapshot_first_sal_date);
        mTVDayCount = getView(com.ellalin.desktop.R.id.tv_last_sal_date_count);
        mTVLastSalDate = getView(com.ellalin.desktop.R.id.tv_vip_snapshot_last_sal_date);
        mTVTotalBalAmo = getView(com.ellalin.desktop.R.id.tv_vip_snapshot_total_bal_amo);
        mTVAvgRechargeAmo = getView(com.ellalin.desktop.R.id.tv_vip_snapshot_avg_recharge_amo);

        mLLGoodsDetail = getView(com.ellalin.desktop.R.id.ll_vip_snapshot_goods_detail);
        mRVSalDetail = getView(com.ellalin.desktop.R.id.rv_vip_snapshot_sale_detail);
    }

    private void initData() {
        mTVTitle.setText(com.ellalin.desktop.R.string.member_snapshot);

        mVipApiService = new VipApiService();

        // Arguments can be absent when the dialog is not created through newInstance.
        Bundle arguments = getArguments();
        if (null != arguments) {
            vipID = arguments.getString("data");
        }

        // The adapter is bound before fetchData, so the success callback can hand goods rows to it
        // at once.
        setupAdapter();
        fetchData();
    }

    private void initEvent() {
        mLLClose.setOnClickListener(v -> dismiss());
    }

    /**
     * The base class call runs first; requestVipData then shows the loading state and sends the
     * request.
     */
    @Override
    protected void fetchData() {
        super.fetchData();

        requestVipData();
    }

    /**
     * The adapter starts with null data and gets its rows only from showVipSaleDetail.
     */
    private void setupAdapter() {
        mSalSheetDetailListAdapter = new SalSheetDetailListAdapter(com.ellalin.desktop.R.layout.item_sal_sheet_detail_list, null);
        // Vertical scrolling is turned off in the layout manager, so the list does not scroll on
        // its own.
        mRVSalDetail.setLayoutManager(new LinearLayoutManager(getContext()) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        mRVSalDetail.setHasFixedSize(true);
        // Nested scrolling and focus are off, so the list does not take part in a parent's
        // scrolling or pull focus when filled.
        mRVSalDetail.setNestedScrollingEnabled(false);
        mRVSalDetail.setFocusable(false);
        mSalSheetDetailListAdapter.bindToRecyclerView(mRVSalDetail);
    }

    /**
     * Turns every field into display text first, then writes all views; the day count reuses the
     * formatted last sale date.
     */
    private void showVipUserInfo(VipInfo vipInfo) {
        String headImg = vipInfo.getHeadImg();
        String vipName = vipInfo.getVipName();
        String sex = vipInfo.getSex();
        String phone = vipInfo.getPhone();
        // Class name is wrapped in round brackets, e.g. "Gold" is shown as "(Gold)".
        String vipClassName = "(" + vipInfo.getVipClassName() + ")";
        // Birthday goes through TimeUtils.subDate with the yyyy-MM-dd pattern, with no empty check
        // unlike the sale dates below.
        String birthday = TimeUtils.subDate(vipInfo.getBirthy(), "yyyy-MM-dd");
        String remark;
        // An empty remark shows "-" instead of a blank field; the same rule applies to both sale
        // dates.
        if (vipInfo.getRemark().isEmpty()) {
            remark = "-";
        } else {
            remark = vipInfo.getRemark();
        }
        // Counts use formatQuantity and amounts use formatRMBMoney from the shared
        // NumberFormatter.
        String salCount = NumberFormatter.share().formatQuantity(vipInfo.getSalCount());
        // The average interval gets the day string resource appended to the formatted number.
        String avgSalDay = NumberFormatter.share().formatQuantity(vipInfo.getAvgSalDay()) + getString(com.ellalin.desktop.R.string.day);
        String salAmo = NumberFormatter.share().formatRMBMoney(vipInfo.getSalAmo());
        String avgSalAmo = NumberFormatter.share().formatRMBMoney(vipInfo.getAvgSalAmo());

        String firstSalDate;
        if (vipInfo.getFirstSalDate().isEmpty()) {
            firstSalDate = "-";
        } else {
            firstSalDate = TimeUtils.subDate(vipInfo.getFirstSalDate(), "yyyy-MM-dd");
        }

        String lastSalDate;
        if (vipInfo.getLastSalDate().isEmpty()) {
            lastSalDate = "-";
        } else {
            lastSalDate = TimeUtils.subDate(vipInfo.getLastSalDate(), "yyyy-MM-dd");
        }

        String totalBalAmo = NumberFormatter.share().formatRMBMoney(vipInfo.getTotalBalAmo());
        String avgRechargeAmo = NumberFormatter.share().formatRMBMoney(vipInfo.getAvgRechargeAmo());

        // Counted from the formatted last sale date; with no last sale the count also shows "-".
        String dayCount = vipInfo.getLastSalDate().isEmpty() ? "-" : daysBefore(lastSalDate);

        // The head image is loaded by InfinityImageLoader straight into the circle view.
        InfinityImageLoader.share().displayUserImage(headImg, mCIVHeadImage);
        mTVName.setText(vipName);

        // The icon is chosen by string comparison with MALE.
        if (sex.equals(MALE)) {
            mIVSex.setImageResource(com.ellalin.desktop.R.drawable.details_male);
        } else {
            mIVSex.setImageResource(com.ellalin.desktop.R.drawable.details_female);
        }

        mTVPhone.setText(phone);
        mTVClassName.setText(vipClassName);
        mTVBirthday.setText(birthday);
        mTVRemark.setText(remark);
        mTVSalCount.setText(salCount);
        mTVAvgSalDay.setText(avgSalDay);
        mTVSalAmo.setText(salAmo);
        mTVAvgSalAmo.setText(avgSalAmo);
        mTVFirstSalDate.setText(firstSalDate);
        mTVDayCount.setText(dayCount);
        mTVLastSalDate.setText(lastSalDate);
        mTVTotalBalAmo.setText(totalBalAmo);
        mTVAvgRechargeAmo.setText(avgRechargeAmo);
    }

    /**
     * An empty tag list shows "-"; otherwise the names are joined with a full-width comma and no
     * trailing separator, e.g. A, B, C gives "A，B，C".
     */
    private void showVipSaleTag(List<VipTag> vipTagList) {
        if (vipTagList.isEmpty()) {
            mTVTag.setText("-");
        } else {
            StringBuilder tags = new StringBuilder();
            for (int i = 0; i < vipTagList.size(); i++) {
                VipTag vipTag = vipTagList.get(i);
                String tagName = vipTag.getTagName();
                // The separator is skipped only for the last element, so a single tag is shown
                // alone.
                if (i == vipTagList.size() - 1) {
                    tags.append(tagName);
                } else {
                    tags.append(tagName);
                    tags.append("，");
                }
            }
            mTVTag.setText(tags);
        }
    }

    /**
     * Replaces all rows in the adapter with the given goods items.
     */
    private void showVipSaleDetail(List<GoodsSkuItems> goodsSkuItems) {
        mSalSheetDetailListAdapter.setNewData(goodsSkuItems);
    }

    /**
     * The three tables of DataEntity3 are read by position: table1 profile, table2 tags, table3
     * goods.
     */
    private void requestVipData() {
        // Loading state is shown before the call; the base success(data) call comes before any
        // view is written.
        showStateLoading();
        mVipApiService.requestEntVipAnalyse(vipID, new OnDataResponseCallback<DataEntity3<VipInfo, VipTag, GoodsSkuItems>>() {
            @Override
            public void success(DataEntity3<VipInfo, VipTag, GoodsSkuItems> data) {
                super.success(data);

                List<VipInfo> vipInfos = data.getTable1();
                List<VipTag> vipTags = data.getTable2();
                List<GoodsSkuItems> goodsSkuItems = data.getTable3();

                // Only the first VipInfo row is used; with no row the profile and statistics views
                // keep their layout values.
                if (null != vipInfos && !vipInfos.isEmpty()) {
                    VipInfo vipInfo = vipInfos.get(0);
                    showVipUserInfo(vipInfo);
                }

                // The tag list is passed on without a null check, and showVipSaleTag calls isEmpty
                // on it.
                showVipSaleTag(vipTags);

                // With no goods the whole goods section is set to GONE, not just the list.
                if (goodsSkuItems.isEmpty()) {
                    mLLGoodsDetail.setVisibility(View.GONE);
                } else {
                    showVipSaleDetail(goodsSkuItems);
                }
            }
        });
    }

    /**
     * Returns how many days lie between the given date and today, as text: 0 gives the today
     * string, 5 gives "5" followed by the day_before string.
     */
    private String daysBefore(String firstLastSalDate) {
        // Today's date from TimeUtils is the end of the range; the local is named lastSalDate but
        // holds today.
        String lastSalDate = TimeUtils.today();

        int daysBetween = 0;
        // If either date fails to parse, daysBetween stays 0 and the result reads as today.
        try {
            daysBetween = TimeUtils.daysBetween(firstLastSalDate, lastSalDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        String days;
        // A zero day count shows the today string with no number in front.
        if (daysBetween == 0) {
            days = getString(com.ellalin.desktop.R.string.today);
        } else {
            days = daysBetween + getString(com.ellalin.desktop.R.string.day_before);
        }

        return days;
    }

}
