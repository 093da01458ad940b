/*
 * Drives the promotion plan add and edit screen: it builds the week day choices, validates the
 * plan held in mParam, and sends it as an add or an update through PromotionRepository, reporting
 * results to the view. setParam must be called before addOperate or detailOperate, since they read
 * mParam without a null check. An update first deletes removed goods on a background task and only
 * saves the plan after that delete returns error code 0. Request callbacks touch the view only
 * while it is still attached, and they dismiss the loading dialog shown before each request.
 */
package com.ellalin.desktop.module.promotion.ui.add.contract;

import android.text.TextUtils;

import com.ellalin.android.common.calculate.Calculator;
import com.ellalin.android.common.scheduler.TaskScheduler;
import com.ellalin.android.componentlib.api.DataEntity3;
import com.ellalin.android.componentlib.api.Result;
import com.ellalin.android.componentlib.callback.OnResponseCallback;
import com.ellalin.android.componentlib.callback.OnResponseListener;
import com.ellalin.android.componentlib.ui.mvp.presenter.BasePresenter;
import com.ellalin.desktop.R;
import com.ellalin.desktop.bean.goods.Goods;
import com.ellalin.desktop.bean.goods.GoodsPUnit;
import com.ellalin.desktop.module.promotion.bean.GradientBean;
import com.ellalin.desktop.module.promotion.bean.PromotionAddParam;
import com.ellalin.desktop.module.promotion.bean.PromotionDetail;
import com.ellalin.desktop.module.promotion.bean.PromotionWeekData;
import com.ellalin.desktop.utils.StringUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Description : 促销计划新增/编辑 -- 业务处理中心
 */
public class PromotionAddPresenter extends BasePresenter<PromotionAddContract.View> implements PromotionAddContract
        .Presenter {

    private Map<String, GoodsPUnit> mUnitCache;

    /**
     * The plan being added or edited, set by the view through setParam; its operate type picks
     * between add and update.
     */
    private PromotionAddParam mParam;

    private PromotionRepository mModel; // 数据模型管理

    public PromotionAddPresenter(PromotionAddContract.View mvpView) {
        super(mvpView);
        mModel = new PromotionRepository();
    }

    @Override
    public void startWork() {
        // 创建本地资源文件数据 -- 本示例需要用本地的星期资源文件数据
        createLocalWeekData();
    }

    @Override
    public void setParam(PromotionAddParam param) {
        mParam = param;
    }

    @Override
    public void addOperate() {
        // Operate types 0 and 2 both send a new plan, 1 sends an update, and any other value does
        // nothing.
        switch (getType()) {
            case 0:
                add();
                break;
            case 1:
                update();
                break;
            case 2:
                add();
                break;
        }
    }

    private boolean isAddType() {
        return mParam.getOperateType() == 0 ||
                mParam.getOperateType() == 2;
    }

    private int getType() {
        return mParam.getOperateType();
    }

    /**
     * 检查参数是否有效
     */
    @Override
    public boolean checkParam() {
        // Checks in the chain below run in a fixed order and only the first missing field sets the
        // message; for example a plan with a name but no tag reports the tag message even when its
        // dates are also missing.
        boolean result = true;
        String msg = "";

        if (mParam == null) {
            msg = getMvpView().getContext().getString(R.string.promotion_name_input_tips);
            result = false;
        } else {
            if (TextUtils.isEmpty(mParam.getPlanName())) {
                msg = getMvpView().getContext().getString(R.string.promotion_name_input_tips);
                result = false;
            } else if (TextUtils.isEmpty(mParam.getPlanTag())) {
                msg = getMvpView().getContext().getString(R.string.promotion_tag_input_tips);
                result = false;
            } else if (!mParam.isDateFix() && TextUtils.isEmpty(mParam.getBeginDate())) {
                // Begin and end dates are required only when isDateFix is false, and daily begin
                // and end times only when isTimeFix is false.
                msg = getMvpView().getContext().getString(R.string.promotion_begindate_input_tips);
                result = false;
            } else if (!mParam.isDateFix() && TextUtils.isEmpty(mParam.getEndDate())) {
                msg = getMvpView().getContext().getString(R.string.promotion_enddate_input_tips);
                result = false;
            } else if (!mParam.isTimeFix() && TextUtils.isEmpty(mParam.getDayBeginTime())) {
                msg = getMvpView().getContext().getString(R.string.promotion_begintime_input_tips);
                result = false;
            } else if (!mParam.isTimeFix() && TextUtils.isEmpty(mParam.getDayEndTime())) {
                msg = getMvpView().getContext().getString(R.string.promotion_endtime_input_tips);
                result = false;
            } else if (mParam.getCycleType().equals("day") && TextUtils.isEmpty(mParam
                    .getCycleValue())) {
                // Cycle types day, week and month each need a cycle value; any other cycle type
                // skips this check, and getCycleType must be non-null because equals is called on
                // it.
                msg = getMvpView().getContext().getString(R.string.promotion_period_input_tips);
                result = false;
            } else if (mParam.getCycleType().equals("week")
                    && TextUtils.isEmpty(mParam.getCycleValue())) {
                msg = getMvpView().getContext().getString(R.string.promotion_period_input_tips);
                result = false;
            } else if (mParam.getCycleType().equals("month")
                    && TextUtils.isEmpty(mParam.getCycleValue())) {
                msg = getMvpView().getContext().getString(R.string.promotion_period_input_tips);
                result = false;
            } else if ((mParam.getGoods() == null || mParam.getGoods().isEmpty())
                    && !mParam.getPlanType().equals(String.valueOf(5))
                    && !mParam.getPlanType().equals(String.valueOf(6))) {
                // The goods list may be empty only for plan types 5 and 6, whose rules are checked
                // in the block below.
                msg = getMvpView().getContext().getString(R.string.promotion_goods_input_tips);
                result = false;
            }

            // This block runs after the chain above whatever its outcome, so a failure here
            // replaces an earlier message; getPlanType and getPR_Circle must be non-null.
            String planType = mParam.getPlanType();
            if (mParam.getPlanType().equals(String.valueOf(5))
                    || planType.equals(String.valueOf(6))) {
                String prCircle = mParam.getPR_Circle();
                String goodName;
                // PR_Circle 0 and 1 use the single threshold fields on mParam, where isQuaFull
                // picks a quantity threshold over an amount threshold and the circle value picks
                // the message wording; circle 2 checks each gradient row instead.
                if (prCircle.equals("0") || prCircle.equals("1")) {
                    boolean isquafull = mParam.isQuaFull();
                    if (isquafull && TextUtils.isEmpty(mParam.getPR_OverQua())) {
                        goodName = prCircle.equals("0")
                                ? getMvpView().getContext().getString(R.string.promotion_quafullo_input_tips)
                                : getMvpView().getContext().getString(R.string.promotion_quafullc_input_tips);
                        msg = goodName;
                        result = false;
                    } else if (!isquafull && TextUtils.isEmpty(mParam.getPR_OverAmo())) {
                        goodName = prCircle.equals("0")
                                ? getMvpView().getContext().getString(R.string.promotion_amofullo_input_tips)
                                : getMvpView().getContext().getString(R.string.promotion_amofullc_input_tips);
                        msg = goodName;
                        result = false;
                    } else if (planType.equals(String.valueOf(5))
                            && TextUtils.isEmpty(mParam.getPD_Discount())) {
                        goodName = getMvpView().getContext().getString(R.string.promotion_discount_input_tips);
                        msg = goodName;
                        result = false;
                    } else if (planType.equals(String.valueOf(6))
                            && TextUtils.isEmpty(mParam.getPD_GiftAmo())) {
                        goodName = getMvpView().getContext().getString(R.string.promotion_subtract_input_tips);
                        msg = goodName;
                        result = false;
                    }
                } else if (prCircle.equals("2")) {
                    // Each gradient row needs its threshold (amount when its key is OverAmo,
                    // quantity otherwise) plus a discount for type 5 or a gift amount for type 6;
                    // the loop stops at the first incomplete row and names it by its gradient
                    // number run through num2ChineseChar.
                    Iterator<GradientBean> iterator = mParam.getGradientBeans().iterator();

                    while (iterator.hasNext()) {
                        GradientBean gradientBean = iterator.next();
                        goodName = StringUtils.num2ChineseChar(gradientBean.getGradient());
                        if (gradientBean.getGradientKey().equals("OverAmo")) {
                            if (TextUtils.isEmpty(gradientBean.getPR_OverAmo())) {
                                msg = getMvpView().getContext().getString(R.string.promotion_amofullg_input_tips,
                                        goodName);
                                result = false;
                                break;
                            }
                        } else if (TextUtils.isEmpty(gradientBean.getPR_OverQua())) {
                            msg = getMvpView().getContext().getString(R.string.promotion_quafullg_input_tips,
                                    goodName);
                            result = false;
                            break;
                        }

                        if (planType.equals(String.valueOf(5))
                                && TextUtils.isEmpty(gradientBean.getPD_Discount())) {
                            msg = getMvpView().getContext().getString(R.string.promotion_discountg_input_tips,
                                    goodName);
                            result = false;
                            break;
                        }

                        if (planType.equals(String.valueOf(6))
                                && TextUtils.isEmpty(gradientBean.getPD_GiftAmo())) {
                            msg = getMvpView().getContext().getString(R.string.promotion_subtractg_input_tips,
                                    goodName);
                            result = false;
                            break;
                        }
                    }
                }
            }
        }

        // The view is told on every run, receiving the failing check's message, or the unchanged
        // initial message when every check passes.
        getMvpView().paramIsInvalidate(msg);
        return result;
    }

    /**
     * 校验时间，只校验当天的开始时间和结束时间
     *
     * @return true=结束时间和开始时间合法,false=开始时间为空或者开始时间不小于结束时间
     */
    @Override
    public boolean isTimeValidate(String begin, String end) {

        //先判断时间是否为空
        boolean beginIsEmpty = TextUtils.isEmpty(begin);
        boolean endIsEmpty = TextUtils.isEmpty(end);

        // Without an attached view a missing begin time returns true, so only an attached view
        // ever blocks on it.
        if (beginIsEmpty) {
            if (isViewAttached()) {
                getMvpView().needSetStartTime();
                return false;
            }
            return true;
        }

        //仅在结束时间不为空的情况下进行结束时间和开始时间之间的校验
        if (!endIsEmpty) {
            // Colons are stripped so the times compare as numbers, e.g. "09:30" and "18:00" become
            // 0930 and 1800. Begin is compared against end, and a begin equal to or after the end
            // fails.
            String endTime = end.replace(":", "");
            String beginTime = begin.replace(":", "");
            int result = Calculator.share().compareTo(beginTime, endTime);
            if (result >= 0) {
                if (isViewAttached()) {
                    getMvpView().needValidateEndTime();
                }
                // The view is prompted only when attached, but the check fails either way.
                return false;
            }
        }
        return true;
    }

    /**
     * 获取指定商品的部分信息（商品拆零单位数据列表）
     */
    @Override
    public void getRangeGoodsPUnitList(String goodsIDs) {
        // The list reaches the view only if it is still attached when the callback fires.
        mModel.getGoodsPUnitList(goodsIDs, new OnDataResponseCallback<List<GoodsPUnit>>() {

            @Override
            public void success(List<GoodsPUnit> data) {
                super.success(data);
                if (isViewAttached()) {
                    getMvpView().setSelectGoodsPUnitList(data);
                }
            }

        });
    }

    /**
     * 获取添加的数据的ids
     */
    @Override
    public String getGoodsIds(List<Goods> addGoodList) {
        // Joins IDs in list order with commas, for example IDs 12 and 15 give "12,15"; an empty
        // list gives an empty string.
        StringBuilder goodsIdArray = new StringBuilder();

        for (Goods goods : addGoodList) {
            if (goodsIdArray.length() > 0) {
                goodsIdArray.append(",");
            }
            goodsIdArray.append(goods.getGoodsID());
        }

        return goodsIdArray.toString();
    }

    /**
     * 处理拆零商品数据
     */
    @Override
    public void handleCompareGoods(List<Goods> addGoodList, Map<String, GoodsPUnit> mPUnitCache) {
        // Each item gets its unit count and unit list from the local copy found by goods ID; that
        // copy is read without a null check, so every ID must exist locally.
        for (Goods goods : addGoodList) {
            String punit = goods.getPUnit();
            Goods local = mModel.requestLocalPunitData(goods.getGoodsID());
            goods.setPUnitCount(local.getPUnitCount());
            goods.setPUnitList(local.getPUnitList());

            // Items with a sales unit are recorded in mPUnitCache with that unit and the item's
            // POS price, a later item with the same ID replacing the earlier entry; items without
            // one take the base unit of the local copy.
            if (!TextUtils.isEmpty(punit)) {
                GoodsPUnit unit = new GoodsPUnit();
                unit.setPUnit(punit);
                unit.setPosPrice(goods.getPosPrice());
                mPUnitCache.put(goods.getGoodsID(), unit);
            } else {
                goods.setUnit(local.getUnit());
            }
        }
    }

    /**
     * 获取本地最新的商品拆零单位列表
     */
    private void handlePunitData(List<Goods> addGoodList) {
        for (Goods goods : addGoodList) {
            if (TextUtils.isEmpty(goods.getPUnit())) {
                String itemUnit = mModel.requestLocalPunitData(goods.getGoodsID()).getUnit();
                goods.setUnit(itemUnit);
            }
        }
    }

    /**
     * 详情数据
     */
    @Override
    public void detailOperate() {
        // The dialog is dismissed only when a callback runs with the view still attached.
        getMvpView().showLoadingDialog();
        mModel.requestDetailData(mParam.getSheetID(), new OnResponseCallback<DataEntity3<PromotionDetail, Goods,GradientBean>>() {

            @Override
            public void success(DataEntity3<PromotionDetail, Goods,GradientBean> entity) {
                if (isViewAttached()) {
                    // Only the first row of the first table is used as the plan detail, so the
                    // response must hold at least one row; the goods and gradient tables go to the
                    // view as received.
                    PromotionDetail promotionDetail = entity.getTable1().get(0);
                    List<Goods> goodsList = entity.getTable2();
                    List<GradientBean> gradientBeans = entity.getTable3();
                    getMvpView().isModify(promotionDetail,goodsList,gradientBeans);
                    getMvpView().dismissLoadingDialog();
                }
            }

            @Override
            public void error(int errCode, String errMsg) {
                if (isViewAttached()) {
                    getMvpView().dismissLoadingDialog();
                    getMvpView().showErrorToast(errMsg);
                }
            }
        });
    }

    /**
     * 执行添加操作
     */
    private void add() {
        // checkParam has already reported the failing field to the view, so this only stops the
        // request.
        if (!checkParam()) {
            return;
        }
        getMvpView().showLoadingDialog();
        //请求添加商品服务
        mModel.requestAdd(mParam, new OnResponseListener() {

            @Override
            public void success(String msg) {
                if (isViewAttached()) {
                    getMvpView().dismissLoadingDialog();
                    getMvpView().finishAfterSuccess();
                }
            }

            @Override
            public void error(int errCode, String errMsg) {
                if (isViewAttached()) {
                    getMvpView().dismissLoadingDialog();
                    getMvpView().showErrorToast(errMsg);
                }
            }

        });

    }

    /**
     * 执行更新操作,分两步进行，第一步删除子表数据，第二步删除成功后才能进行其他数据的更新操作
     */
    private void update() {
        if (!checkParam()) {
            return;
        }

        if (isViewAttached()) {
            getMvpView().showLoadingDialog();
        }

        // getDeleteGoods must return a non-null list; an empty one skips straight to saving.
        List<Goods> deleteGoodsList = mParam.getDeleteGoods();

        //第一步：删除子表数据
        if (!deleteGoodsList.isEmpty()) {

            // saveOperate is started from inside this background task, and its callbacks check the
            // view again before touching it.
            TaskScheduler.execute(() -> {
                String planID = mParam.getSheetID();
                //阻塞式调用
                Result result = mModel.requestDeleteGoodsDetail(planID, deleteGoodsList);
                // Only error code 0 counts as success; any other code reports its message and
                // stops, leaving the plan itself unsaved.
                if (result.getErrCode() == 0) {
                    //进行第二步：主表数据更新
                    saveOperate();
                } else {
                    toast(result.getErrMsg());
                    if (isViewAttached()) {
                        getMvpView().dismissLoadingDialog();
                    }
                }

            });

        } else {//此情况表示没有需要删除的商品数据，直接进行第二步
            saveOperate();
        }

    }

    /**
     * 保存操作
     */
    private void saveOperate() {
        // Shared by both update paths; errors go to the view's toast rather than showErrorToast as
        // in add.
        mModel.requestUpdate(mParam, new OnResponseListener() {

            @Override
            public void success(String msg) {
                if (isViewAttached()) {
                    getMvpView().dismissLoadingDialog();
                    getMvpView().finishAfterSuccess();
                }
            }

            @Override
            public void error(int errCode, String errMsg) {
                if (isViewAttached()) {
                    getMvpView().toast(errMsg);
                    getMvpView().dismissLoadingDialog();
                }
            }

        });
    }

    /**
     * 处理商品更改拆零售价或者单位的合并
     *
     * @param updateGoodList   更改的副本
     * @param batchPriceGooods 批量调价的数据集合
     */
    @Override
    public void handleGoodsPrice(List<Goods> updateGoodList, List<Goods> batchPriceGooods) {
        // Compares every pair across the two lists by goods ID, calling onHandleBatchPrice once
        // per match; with 3 updated and 4 batch items that is 12 comparisons, and a duplicate ID
        // yields one call per matching pair.
        for (Goods item : updateGoodList) {
            Iterator iterator = batchPriceGooods.iterator();
            while (iterator.hasNext()) {
                Goods selectedGood = (Goods) iterator.next();
                if (item.getGoodsID().equals(selectedGood.getGoodsID()) && isViewAttached()) {
                    getMvpView().onHandleBatchPrice(item, selectedGood);
                }
            }
        }
    }

    private void createLocalWeekData() {

        // Names and values come from two string arrays paired by index; the loop follows the names
        // array, so the values array must be at least as long.
        List<String> weeks = Arrays.asList(getMvpView().getContext().getResources().getStringArray(R.array
                .promotion_week));
        List<String> days = Arrays.asList(getMvpView().getContext().getResources().getStringArray(R.array
                .promotion_week_value));

        List<PromotionWeekData> data = new ArrayList<>();
        PromotionWeekData promotionWeekData;
        for (int i = 0; i < weeks.size(); i++) {

            promotionWeekData = new PromotionWeekData();
            promotionWeekData.setName(weeks.get(i));
            promotionWeekData.setValue(days.get(i));

            data.add(promotionWeekData);
        }

        getMvpView().loadWeekData(data);
    }

}
