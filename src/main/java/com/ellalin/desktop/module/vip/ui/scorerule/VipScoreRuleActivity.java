/*
 * Shows and edits two member points rules: points earned on purchases, and points cashed out at
 * the checkout. On start it loads the rule list from VipApiService, keeps the "Give" and
 * "PosSalExchange" entries, and fills the form from them. The radio groups write into the give
 * rule as soon as they change. Text fields are copied into both rules only when the user saves.
 * The restricted goods are held in three forms: a comma-separated ID string that is sent back, the
 * names shown in the label, and a list of Goods objects for the view-all dialog. Saving submits
 * both rules together and closes the screen on success.
 */
package com.ellalin.desktop.module.vip.ui.scorerule;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.ellalin.android.componentlib.callback.OnResponseCallback;
import com.ellalin.android.componentlib.ui.BaseActivity;
import com.ellalin.android.widget.clearedittext.ClearEditText;
import com.ellalin.desktop.R;
import com.ellalin.desktop.bean.goods.Goods;
import com.ellalin.desktop.bean.goods.GoodsPUnit;
import com.ellalin.desktop.bean.vip.VipRule;
import com.ellalin.desktop.common.format.NumberFormatter;
import com.ellalin.desktop.module.coupon.ui.detail.dialog.CheckGoodsDialog;
import com.ellalin.desktop.module.dtb.ui.BaseEntGoodsSelectDialog;
import com.ellalin.desktop.module.goods.localservice.GoodsLocalDataService;
import com.ellalin.desktop.module.promotion.ui.PromotionGoodsSelectDialog;
import com.ellalin.desktop.module.promotion.util.GoodsRangeHelper;
import com.ellalin.desktop.module.vip.apiservice.VipApiService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 会员积分规则
 */
public class VipScoreRuleActivity extends BaseActivity {

    private ImageView mIvReturn;
    private TextView mTvReturnBeforLevel;
    private RelativeLayout mLlBack;
    private TextView mTvTopbarTitle;
    private TextView mTvAfterAction;
    private RelativeLayout mRlRoot;
    private TextView mTvConsumptionTitle;
    private TextView mTvConsumptionTips;
    private ClearEditText mEtGiveScore;
    private TextView mTvIsJoinTips;
    private ClearEditText mEtSpentMoney;
    private RadioButton mRbNo;
    private RadioButton mRbYes;
    private RadioGroup mRgIsJion;
    private TextView mTvUpgrateRuleTips;
    private TextView mTvCashingOut;
    private ClearEditText mEtCashingOutScore;
    private ClearEditText mEtConsume;
    private TextView mTvHighestCashingOut;
    private ClearEditText mEtHighestCashingOutScore;
    private TextView mTvOrderCashingOut;
    private ClearEditText mEtOrderCashingOutScore;
    private TextView mTvHighestCashingOutOrderPecentTips;
    private ClearEditText mEtOrderHighestCashingOutPecent;


    /**
     * Starts as a blank rule with score "0" from initData. It is replaced by the server's "Give"
     * rule if the response has one, and is the object submitted on save.
     */
    private VipRule mGiveRule;//消费送积分

    /**
     * Flag values written to the rule fields. ZERO and ONE are off and on for the yes/no fields;
     * ONE and TWO also choose between the two birthday rule options.
     */
    private static final String ZERO = "0";
    private static final String ONE = "1";
    private static final String TWO = "2";
    private GoodsLocalDataService mGoodsLocalDataService;
    private VipApiService mVipApiService;
    /**
     * Like mGiveRule, starts blank and is replaced by the server's "PosSalExchange" rule when one
     * is returned.
     */
    private VipRule mExchangeRule;
    private NumberFormatter mNumberFormatter;
    private RadioGroup rgMemberBirthdayPoint;
    private RadioButton rbNotEnable;
    private RadioButton rbMemberBirthday;
    private ClearEditText etIntegralMultiple;
    private TextView tvIntegralMultiple;
    private RadioButton rbFirstOrder;
    private LinearLayout llSelectedGoods;
    private TextView tvLimitGoods;
    /**
     * Goods matching the restricted-goods selection, passed to CheckGoodsDialog. It is cleared and
     * refilled both when the saved rule is loaded and when the selection dialog returns.
     */
    public List<Goods> mLimitedGoodsList;
    private RadioButton rbNotSpecify;
    private RadioButton rbDesignatedGoods;
    private RadioGroup rgDesignatedGoods;
    private TextView tvCheckGoods;
    /**
     * Comma-separated bare IDs with any ":name" suffix removed. It preselects goods in the dialog
     * and is written to the rule on save only when "designated goods" is checked.
     */
    private String mGoodsIds; // 保存选择的的消费送积分活动指定商品ID
    /**
     * Comma-separated names from the last dialog selection; also the text placed in tvLimitGoods.
     */
    private String names;

    public VipScoreRuleActivity() {
        mLimitedGoodsList = new ArrayList<>();
    }

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_vip_score_rule);
    }

    @Override
    public void initView() {
        mIvReturn = (ImageView) getView(R.id.iv_return);
        mTvReturnBeforLevel = (TextView) getView(R.id.tv_returnBeforLevel);
        mLlBack = (RelativeLayout) getView(R.id.ll_back);
        mTvTopbarTitle = (TextView) getView(R.id.tv_topbarTitle);
        mTvAfterAction = (TextView) getView(R.id.tv_afterAction);
        mRlRoot = (RelativeLayout) getView(R.id.rl_root);
        mTvConsumptionTitle = (TextView) getView(R.id.tv_consumption_title);
        mTvConsumptionTips = (TextView) getView(R.id.tv_consumption_tips);
        mEtGiveScore = (ClearEditText) getView(R.id.et_give_score);
        mTvIsJoinTips = (TextView) getView(R.id.tv_is_join_tips);
        mEtSpentMoney = (ClearEditText) getView(R.id.et_spent_money);
        mRbNo = (RadioButton) getView(R.id.rb_no);
        mRbYes = (RadioButton) getView(R.id.rb_yes);
        mRgIsJion = (RadioGroup) getView(R.id.rg_is_jion);
        mTvUpgrateRuleTips = (TextView) getView(R.id.tv_upgrate_rule_tips);
        mTvCashingOut = (TextView) getView(R.id.tv_cashing_out);
        mEtCashingOutScore = (ClearEditText) getView(R.id.et_cashing_out_score);
        mEtConsume = (ClearEditText) getView(R.id.et_consume);
        mTvHighestCashingOut = (TextView) getView(R.id.tv_highest_cashing_out);
        mEtHighestCashingOutScore = (ClearEditText) getView(R.id.et_highest_cashing_out_score);
        mTvOrderCashingOut = (TextView) getView(R.id.tv_order_cashing_out);
        mEtOrderCashingOutScore = (ClearEditText) getView(R.id.et_order_cashing_out_score);
        mTvHighestCashingOutOrderPecentTips = (TextView) getView(R.id.tv_highest_cashing_out_order_pecent_tips);
        mEtOrderHighestCashingOutPecent = (ClearEditText) getView(R.id.et_order_highest_cashing_out_pecent);

        rbNotSpecify = (RadioButton) getView(R.id.rb_not_specify);
        rgDesignatedGoods = (RadioGroup) getView(R.id.rg_designated_goods);
        rbDesignatedGoods = (RadioButton) getView(R.id.rb_designated_goods);
        rgMemberBirthdayPoint = (RadioGroup) getView(R.id.rg_member_birthday_point);
        rbNotEnable = (RadioButton) getView(R.id.rb_not_enable);
        rbMemberBirthday = (RadioButton) getView(R.id.rb_member_birthday);
        rbFirstOrder = (RadioButton) getView(R.id.rb_first_order);
        tvIntegralMultiple = (TextView) getView(R.id.tv_integral_multiple);
        etIntegralMultiple = (ClearEditText) getView(R.id.et_integral_multiple);
        llSelectedGoods = (LinearLayout) getView(R.id.ll_selected_goods);
        tvLimitGoods = (TextView) getView(R.id.tv_limit_goods);
        tvCheckGoods = (TextView) getView(R.id.tv_check_goods);
        //默认送0积分
        mEtGiveScore.setText("0");
    }

    @Override
    public void initData() {
        mGoodsLocalDataService = new GoodsLocalDataService();
        mVipApiService = new VipApiService();
        mNumberFormatter = NumberFormatter.share();
        // Default rules, so saving works when the server returns neither rule type; judgeIsFirst
        // later treats rules without an ID as new.
        mGiveRule = new VipRule();
        mGiveRule.setScore("0");// 默认为0
        mExchangeRule = new VipRule();
        fetchData();
    }

    @Override
    protected void fetchData() {
        super.fetchData();
        // The loading dialog is dismissed in both callbacks of getVipScoreRule, so it closes on
        // success and on error alike.
        showLoadingDialog();
        getVipScoreRule();
    }

    @Override
    public void initEvent() {
        mLlBack.setOnClickListener(v -> {
            finish();
        });

        mTvAfterAction.setOnClickListener(v -> {
            //保存积分规则设置
            onSave();
        });

        // 会员生日积分加倍单选按钮监听器
        rgMemberBirthdayPoint.setOnCheckedChangeListener((group, checkedId) -> {
            // Both birthday options turn the rule on and show the multiplier field; they differ
            // only in the rule code, ONE for the birthday itself and TWO for the first order in
            // the birthday month. The "not enabled" branch turns the flag off and clears the name,
            // but leaves the rule code as it was.
            if (checkedId == R.id.rb_member_birthday) {
                // 当单选按钮选择为“会员生日当天”时
                mGiveRule.setVipBirthdayRule(ONE);
                mGiveRule.setIsVipBirthdayScore(ONE); // 是否生日加倍积分设为"是"
                setIntegralMultipleView(true);
                // 设置选择的名称为“会员生日当天”
                mGiveRule.setVipBirthdayRuleName(getString(R.string.birthday_day));
            } else if (checkedId == R.id.rb_first_order) {
                // 当单选按钮选择为“会员生日月第一笔订单”时
                setIntegralMultipleView(true);
                mGiveRule.setVipBirthdayRule(TWO);
                mGiveRule.setIsVipBirthdayScore(ONE); // 是否生日加倍积分设为"是"
                // 设置选择的名称为“会员生日月第一笔订单”
                mGiveRule.setVipBirthdayRuleName(getString(R.string.the_first_order_of_the_member_birthday_month));
            } else if (checkedId == R.id.rb_not_enable) {
                setIntegralMultipleView(false);
                mGiveRule.setIsVipBirthdayScore(ZERO); // 如果单选按钮选择为“不启用”，则是否生日加倍积分设为"否"
                mGiveRule.setVipBirthdayRuleName("");
            }
        });

        //默认全部商品
        // 指定商品单选按钮监听器
        rgDesignatedGoods.setOnCheckedChangeListener((group, checkedId) -> {
            // Only switches how the goods picker looks and whether it can be used; the stored IDs
            // stay untouched, and setData decides from the checked button whether to send them.
            if (checkedId == R.id.rb_not_specify) {
                // 当用户选择“全部商品”时的操作
                setLimitGoodsView(false);
            } else if (checkedId == R.id.rb_designated_goods) {
                // 当用户选择“指定商品”时的操作
                setLimitGoodsView(true);
            }
        });

        //点击弹窗指定商品
        llSelectedGoods.setOnClickListener((v) -> {
            showSelectGoodsDialog();
        });

        //点击查看指定商品
        tvCheckGoods.setOnClickListener(v -> {
            checkRangeGoods();
        });
    }

    /**
     * With isAssign true the picker row becomes clickable and the view-all link appears; with
     * false the row is greyed out and disabled, so showSelectGoodsDialog cannot be opened.
     */
    private void setLimitGoodsView(boolean isAssign) {
        if (isAssign) {
            llSelectedGoods.setBackground(ContextCompat.getDrawable(this, R.drawable.edittext_radius_white_grey));
            llSelectedGoods.setEnabled(true);
            tvCheckGoods.setVisibility(View.VISIBLE);
        } else {
            llSelectedGoods.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_round_corner_gray_solid_gray_stroke));
            tvCheckGoods.setVisibility(View.GONE);
            llSelectedGoods.setEnabled(false);
        }
    }

    // 用于设置会员生日倍数积分的输入框显示状态
    private void setIntegralMultipleView(boolean isVisible) {
        if (isVisible) {
            tvIntegralMultiple.setVisibility(View.VISIBLE);
            etIntegralMultiple.setVisibility(View.VISIBLE);
        } else {
            tvIntegralMultiple.setVisibility(View.GONE);
            etIntegralMultiple.setVisibility(View.GONE);
        }
    }

    /**
     * On success the form is filled before the content state is shown. On error the error state is
     * shown and both rules keep their blank defaults.
     */
    private void getVipScoreRule() {
        mVipApiService.requestVipScoreRule(1, 1000, new OnResponseCallback<List<VipRule>>() {
            @Override
            public void success(List<VipRule> vipRuleList) {
                parseData(vipRuleList);
                dismissLoadingDialog();
                showStateContent();
            }

            @Override
            public void error(int code, String msg) {
                dismissLoadingDialog();
                showStateError();
            }
        });
    }

    /**
     * Matches rules by type string; any other type is ignored. If a type appears more than once,
     * the last entry wins. Both views are refreshed even when nothing matched, and then they show
     * the defaults.
     */
    private void parseData(List<VipRule> vipRuleList) {
        for (VipRule vipRule : vipRuleList) {
            if (vipRule.getRuleType().equals("Give")) { //  消费送积分
                mGiveRule = vipRule;
            } else if (vipRule.getRuleType().equals("PosSalExchange")) {
                // 积分兑现（收银台）
                mExchangeRule = vipRule;
            }
        }

        setGiveView();
        setExchangeView();
    }

    private void setGiveView() {
        if (mGiveRule != null) {
            mEtGiveScore.setText(mGiveRule.getScore());
            mEtSpentMoney.setText(mGiveRule.getAmo());
            // 多件优惠商品是否不送积分（0否 1是）, 0为参与,1为不参与
            if (ZERO.equals(mGiveRule.getIsPromoteGoodsScore())) {
                mRbNo.setChecked(true);
            } else {
                mRbYes.setChecked(true);
            }

            //积分规则限制指定商品
            String limitNoScoreGoodsList = mGiveRule.getLimitNoScoreGoodsList();
            // An empty restriction string means all goods qualify. Otherwise the ID string must be
            // parsed before the Goods list is rebuilt, because the dialog preselection and the
            // save both read mGoodsIds.
            if (TextUtils.isEmpty(limitNoScoreGoodsList)) {
                rbNotSpecify.setChecked(true);
                // 不是指定商品的选择
                setLimitGoodsView(false);
            } else {
                splitGoodsIdList();
                resolveGoods(limitNoScoreGoodsList);
                // 如果不为空，则视为指定商品
                rbDesignatedGoods.setChecked(true);
                setLimitGoodsView(true);
                String limitNoScoreGoodsNameList = mGiveRule.getLimitNoScoreGoodsNameList();
                tvLimitGoods.setText(limitNoScoreGoodsNameList);
                // The count comes from the stored name list, not the ID list. For example, names
                // "A,B,C" give 3.
                tvCheckGoods.setText(getString(R.string.check_all, String.valueOf(getListSize(limitNoScoreGoodsNameList))));
            }


            //会员生日设置
            String vipBirthdayRule = mGiveRule.getVipBirthdayRule();
            String isVipBirthdayScore = mGiveRule.getIsVipBirthdayScore();

            // 如果isVipBirthdayScore为空或者为0，则设置为不启用
            if (TextUtils.isEmpty(isVipBirthdayScore) || isVipBirthdayScore.equals(ZERO)) {
                rbNotEnable.setChecked(true);
            } else if (ONE.equals(vipBirthdayRule)) {
                rbMemberBirthday.setChecked(true);
                etIntegralMultiple.setText(String.valueOf(mGiveRule.getScoreMultiple()));
            } else if (TWO.equals(vipBirthdayRule)) {
                rbFirstOrder.setChecked(true);
                etIntegralMultiple.setText(String.valueOf(mGiveRule.getScoreMultiple()));
            }
        }
    }

    private void setExchangeView() {
        if (mExchangeRule != null) {
            mEtConsume.setText(mExchangeRule.getScore());
            mEtHighestCashingOutScore.setText(mExchangeRule.getScoreLimit());
            mEtOrderCashingOutScore.setText(mExchangeRule.getAmoLimit());
            mEtCashingOutScore.setText(mExchangeRule.getAmo());
            String pecent = "";
            if (mExchangeRule.getAmoPercent() != null) {
                // Turns the stored decimal into the formatter's percent text and strips the
                // percent sign, so the field holds only the number. setData converts it back with
                // formatDiscountByInteger.
                pecent = mNumberFormatter.formatDecimalToPercent(mExchangeRule.getAmoPercent()).replace("%", "");
            }
            mEtOrderHighestCashingOutPecent.setText(pecent);
        }
    }

    /**
     * setData must run first so that both rule objects carry the current field values. The give
     * rule is added to the list before the exchange rule.
     */
    private void onSave() {
        setData();
        showLoadingDialog();
        List<VipRule> list = new ArrayList<>();
        list.add(mGiveRule);
        list.add(mExchangeRule);
        mVipApiService.submitVipScoreRule(list, new OnResponseCallback<List<VipRule>>() {
            @Override
            public void success(List<VipRule> data) {
                dismissLoadingDialog();
                // The toast is still shown after finish is called.
                finish();
                toast(R.string.save_success);
            }

            @Override
            public void error(int code, String msg) {
                dismissLoadingDialog();
                showErrorToast(code, msg);
            }
        });
    }

    private void setData() {
        // Name and type are filled in only for rules the server has not given an ID yet, before
        // the form values are copied over.
        if (judgeIsFirst()) { //第一次进入设置客户端
            firstTimeSetData();
        }
        mGiveRule.setScore(mEtGiveScore.getText().toString().trim());
        mGiveRule.setIsPromoteGoodsScore(mRbYes.isChecked() ? ONE : ZERO);
        mGiveRule.setAmo(mEtSpentMoney.getText().toString().trim());
        // Unchecking "designated goods" sends empty names and IDs, which clears the restriction on
        // the server.
        mGiveRule.setLimitNoScoreGoodsNameList(rbDesignatedGoods.isChecked() ? tvLimitGoods.getText().toString().trim() : "");
        mGiveRule.setLimitNoScoreGoodsList(rbDesignatedGoods.isChecked() ? mGoodsIds : "");

        String integralMultiple = etIntegralMultiple.getText().toString().trim();
        // An empty multiplier is sent as "0". The field is read even when the birthday option is
        // off and the field is hidden.
        mGiveRule.setScoreMultiple(!TextUtils.isEmpty(integralMultiple) ? integralMultiple : "0");
        //兑换规则
        mExchangeRule.setScore(mEtConsume.getText().toString().trim());
        mExchangeRule.setScoreLimit(mEtHighestCashingOutScore.getText().toString().trim());
        mExchangeRule.setAmoLimit(mEtOrderCashingOutScore.getText().toString().trim());
        mExchangeRule.setAmo(mEtCashingOutScore.getText().toString().trim());
        String amoPercent = mEtOrderHighestCashingOutPecent.getText().toString().trim();
        // An empty percent field leaves the previous value on the rule unchanged instead of
        // clearing it.
        if (!TextUtils.isEmpty(amoPercent)) {
            mExchangeRule.setAmoPercent(mNumberFormatter.formatDiscountByInteger(amoPercent));
        }
    }

    private void firstTimeSetData() {
        //默认情况下
        mGiveRule.setRuleName(getString(R.string.consumption_gives_points));
        mGiveRule.setRuleType("Give");

        mExchangeRule.setRuleName(getString(R.string.score_crashing_out));
        mExchangeRule.setRuleType("PosSalExchange");
    }

    //判断是否是第一次进入
    private boolean judgeIsFirst() {
        // A missing ID on either rule counts as a first save, so both rules then get the default
        // names and types.
        if (mGiveRule.getRuleID() == null || mExchangeRule.getRuleID() == null) {
            return true;
        }
        return false;
    }

    private void showSelectGoodsDialog() {
        // Preselects the goods whose IDs are in mGoodsIds and passes an empty map as the second
        // argument.
        PromotionGoodsSelectDialog dialog = PromotionGoodsSelectDialog.newInstance(
                GoodsRangeHelper.INSTANCE.splitToList(mGoodsIds),
                new HashMap<>()
        );
        dialog.hideFswPunit();
        dialog.closeMustSelectMode();
        dialog.setOnDismissListener(new BaseEntGoodsSelectDialog.OnDismissListener() {
            @Override
            public void onSelectMulGoods(List<Goods> goodsList, Map<String, GoodsPUnit> fswMap) {
                //商品id
                mGoodsIds = GoodsRangeHelper.INSTANCE.convertIdToStringArrays(goodsList);
                mLimitedGoodsList.clear();
                mLimitedGoodsList.addAll(goodsList);
                // 商品名称
                names = GoodsRangeHelper.INSTANCE.convertNameToStringArrays(goodsList);
                tvLimitGoods.setText(names);

                //有指定商品，才显示查看全部
                if (TextUtils.isEmpty(names)) {
                    tvCheckGoods.setVisibility(View.GONE);
                    tvCheckGoods.setText("");
                } else {
                    tvCheckGoods.setVisibility(View.VISIBLE);
                    tvCheckGoods.setText(getString(R.string.check_all, String.valueOf(getListSize(names))));
                }
            }

            @Override
            public void onDismiss() {
            }
        });
        dialog.show(getSupportFragmentManager(), null);
    }

    //获取长度
    public int getListSize(String names) {
        // Counts comma-separated entries. "A,B" gives 2, and an empty string splits into one empty
        // element, so it gives 1.
        String[] split = names.split(",");
        return split.length;
    }

    /**
     * Each entry is either "id:name" or a bare id, and only the id part is used for the local
     * goods lookup. For example, "12:Tea,34" looks up 12 and then 34.
     */
    private void resolveGoods(String limitNoScoreGoodsNameList) {
        mLimitedGoodsList.clear();

        String[] split = limitNoScoreGoodsNameList.split(",");
        Goods goods;
        for (String value : split) {
            String[] parts = value.split(":");
            //兼容“id:名称”和只有id两种格式
            if (parts.length > 1) {
                goods = mGoodsLocalDataService.getGoods(parts[0]);
            } else {
                goods = mGoodsLocalDataService.getGoods(value);
            }
            // Whatever the lookup returns is added, so the list keeps one element per entry in the
            // input order.
            mLimitedGoodsList.add(goods);
        }
    }

    //点击查看全部
    private void checkRangeGoods() {
        // Shows the list as it is now, which reflects either the loaded rule or the most recent
        // dialog selection.
        CheckGoodsDialog select = new CheckGoodsDialog(mLimitedGoodsList);
        select.show(getSupportFragmentManager(), null);
    }

    private void splitGoodsIdList() {
        String limitNoScoreGoodsList = mGiveRule.getLimitNoScoreGoodsList();
        // An empty or null string is copied as is, so mGoodsIds matches the rule's empty value.
        if (TextUtils.isEmpty(limitNoScoreGoodsList)) {
            mGoodsIds = limitNoScoreGoodsList;
            return;
        }
        String[] goodsArr = limitNoScoreGoodsList.split(",");
        StringBuilder stringBuilder = new StringBuilder();
        String goodsId;
        for (int i = 0; i < goodsArr.length; i++) {
            goodsId = goodsArr[i];
            // The comma goes before every entry except the first, so there is no trailing
            // separator.
            if (i > 0) {
                stringBuilder.append(",");
            }
            // Keeps only the text before the first colon. For example, "12:Tea,34" becomes
            // "12,34".
            if (goodsId.contains(":")) {
                stringBuilder.append(goodsId.substring(0, goodsId.indexOf(":")));
            } else {
                stringBuilder.append(goodsId);
            }
        }

        mGoodsIds = stringBuilder.toString();
    }
}
