/*
 * Adds or modifies one member level, depending on whether the "data1" extra holds a class ID. In
 * add mode the level value defaults to "1" and the form shows at once. In modify mode
 * fetchDetailData fills the name, code, level value, discount and the five upgrade-rule fields
 * from the detail response. Saving needs a name, rebuilds mUpgradeRulesList from the rule fields
 * and sends it with the other values through VipApiService; on success the screen returns
 * RESULT_OK so the caller can reload. The level value is picked from a popup list built from a
 * string array, and mLevelData holds the current pick.
 */
package com.ellalin.desktop.module.vip.ui.level;

import android.text.TextUtils;
import android.util.TypedValue;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ellalin.android.common.calculate.Calculator;
import com.ellalin.android.componentlib.api.DataEntity2;
import com.ellalin.android.componentlib.callback.OnResponseCallback;
import com.ellalin.android.componentlib.ui.BaseActivity;
import com.ellalin.android.widget.clearedittext.ClearEditText;
import com.ellalin.desktop.R;
import com.ellalin.desktop.common.format.NumberFormatter;
import com.ellalin.desktop.common.textwatcher.MoneyTextWatcher;
import com.ellalin.desktop.module.vip.apiservice.VipApiService;
import com.ellalin.desktop.module.vip.ui.level.adapter.VipValueSelectRvAdapter;
import com.ellalin.desktop.ui.widget.FilterSwitchView;
import com.ellalin.desktop.ui.widget.RVPopupWindow;
import com.ellalin.utils.android.SizeUtils;

import java.util.ArrayList;
import java.util.List;

public class VipLevelEditActivity extends BaseActivity {

    private RelativeLayout mLlBack;
    private TextView mTvToolbarTitle;
    private TextView mTvAfterAction;

    private ClearEditText mEtName;
    private ClearEditText mEtNo;
    private FilterSwitchView mFsvLevelValue;
    private ClearEditText mEtDiscount;

    private ClearEditText mEtTotalIntegral;
    private ClearEditText mEtTotalConsumption;
    private ClearEditText mEtOnceConsumption;
    private ClearEditText mEtTotalTimes;
    private ClearEditText mEtOnceTopUp;

    /**
     * Popup holding the selectable level values; bound to mFsvLevelValue in initLevelValueFilter.
     */
    private RVPopupWindow mPWValue;
    /**
     * Current level value; replaced by setSortByValue or by a popup pick, and its ID is the level
     * value sent on save.
     */
    private VipLevelValue mLevelData = new VipLevelValue();
    private VipApiService mVipApiService;

    //会员级别ID
    private String mVipClassID = "";

    //格式化工具类
    private NumberFormatter mNumberFormatter;

    //升级规则列表
    private List<UpgradeRule> mUpgradeRulesList = new ArrayList<>();

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_vip_level_edit);
    }

    @Override
    public void initView() {
        mEtName = getView(R.id.et_level_name);
        mEtNo = getView(R.id.et_level_no);
        mEtDiscount = getView(R.id.et_level_discount);

        mEtTotalConsumption = getView(R.id.et_level_total_consumption);
        mEtOnceConsumption = getView(R.id.et_level_once_consumption);
        mEtTotalIntegral = getView(R.id.et_level_total_integral);
        mEtOnceTopUp = getView(R.id.et_level_once_top_up);
        mEtTotalTimes = getView(R.id.et_level_total_buy_time);

        mLlBack = getView(R.id.ll_back);
        mTvAfterAction = getView(R.id.tv_afterAction);
        mTvToolbarTitle = getView(R.id.tv_topbarTitle);

        mFsvLevelValue = getView(R.id.et_level_value);
    }

    @Override
    public void initData() {
        // Order matters: the class ID must be read before fetchData picks a mode, and
        // mNumberFormatter must be set before fetchData because the detail callbacks format values
        // with it.
        getIntentExtra();
        initHttpService();

        mNumberFormatter = NumberFormatter.share();
        initLevelValueFilter();
        fetchData();
    }

    private void initHttpService() {
        mVipApiService = new VipApiService();
    }

    private void getIntentExtra() {
        mVipClassID = getIntent().getStringExtra("data1");
        // A null or empty ID means add mode; the same check decides the success toast and whether
        // fetchData requests details.
        if (TextUtils.isEmpty(mVipClassID)) {
            setTitleText(getString(R.string.vip_level_add));
        } else {
            setTitleText(getString(R.string.vip_level_modify));
        }
    }

    private void setTitleText(String title) {
        mTvToolbarTitle.setText(title);
    }

    private void saveOperate() {
        String vipLevel = getClearTextValue(mEtName);
        // The name is the only required field; empty number, discount and rule fields are still
        // sent.
        if (TextUtils.isEmpty(vipLevel)) {
            toast(getString(R.string.vip_level_top_name_hint));
        } else {
            // Rules are rebuilt from the inputs just before the request so the list matches the
            // current text.
            updateUpgradeRules();
            //保存
            mVipApiService.requestAddVipLevel(mVipClassID, getClearTextValue(mEtName),
                    getClearTextValue(mEtNo), mLevelData.getId(),
                    getDiscountValue(), mUpgradeRulesList, new OnResponseCallback<DataEntity2<VipLevel, UpgradeRule>>() {
                        @Override
                        public void success(DataEntity2<VipLevel, UpgradeRule> data) {
                            toastSaveOperate();
                            // RESULT_OK tells the list screen to reload before this one closes.
                            setResult(RESULT_OK);
                            finish();
                        }

                        private void toastSaveOperate() {
                            if (!TextUtils.isEmpty(mVipClassID)) {
                                toast(getString(R.string.modify_success));
                            } else {
                                toast(getString(R.string.add_success));
                            }
                        }

                        @Override
                        public void error(int code, String msg) {
                            // On failure the message is shown and the form stays open, so a retry
                            // calls saveOperate again.
                            toast(msg);
                        }
                    });

        }
    }

    private void updateUpgradeRules() {
        // Clearing first keeps a retried save from sending duplicate rules; afterwards the list
        // holds exactly five entries, types "1" to "5" in that order.
        mUpgradeRulesList.clear();
        addUpgradeRule(mEtTotalIntegral, "1");
        addUpgradeRule(mEtTotalConsumption, "2");
        addUpgradeRule(mEtOnceConsumption, "3");
        addUpgradeRule(mEtTotalTimes, "4");
        addUpgradeRule(mEtOnceTopUp, "5");
    }

    private void addUpgradeRule(ClearEditText editText, String type) {
        String value = getClearTextValue(editText);
        String unFormatValue = mNumberFormatter.unFormat(value);
        UpgradeRule upgradeRule;
        // An empty unformatted value becomes "0.00", so every type is always sent; for example an
        // empty total-times field yields the rule ("4", "0.00").
        if (!TextUtils.isEmpty(unFormatValue)) {
            upgradeRule = new UpgradeRule(type, unFormatValue);
        } else {
            upgradeRule = new UpgradeRule(type, "0.00");
        }
        mUpgradeRulesList.add(upgradeRule);
    }

    @Override
    public void initEvent() {
        mLlBack.setOnClickListener(view -> finish());
        mTvAfterAction.setOnClickListener(view -> saveOperate());
        initUpgradeRuleListener();
    }

    private void initUpgradeRuleListener() {
        addTextChangeListener(mEtTotalConsumption);
        addTextChangeListener(mEtOnceConsumption);
        addTextChangeListener(mEtOnceTopUp);
        addTextChangeListener(mEtTotalIntegral);

        // Purchase count uses scale 0 and is reformatted as an integer; the other four fields use
        // scale 2.
        addTextChangeListener(mEtTotalTimes, 0);
    }

    private void addTextChangeListener(ClearEditText view) {
        addTextChangeListener(view, 2);
    }

    private void addTextChangeListener(ClearEditText view, int scale) {
        // Reformats the text when the field loses focus: scale 0 goes through formatInt, any other
        // scale through formatUnitPrice.
        view.addTextChangedListener(new MoneyTextWatcher(view));
        view.setOnFocusChangeListener((v, hasFocus) -> {
            if (!hasFocus) {
                if (scale == 0) {
                    view.setText(mNumberFormatter.formatInt(getClearTextValue(view)));
                } else {
                    view.setText(mNumberFormatter.formatUnitPrice(getClearTextValue(view)));
                }

            }
        });
    }

    @Override
    protected void fetchData() {
        super.fetchData();
        // Add mode needs no request: the default level is set and the form shown directly.
        if (TextUtils.isEmpty(mVipClassID)) {
            initLevelValue();
            showStateContent();
        } else {
            fetchDetailData();
        }
    }

    //初始化级别数据：默认是一级
    private void initLevelValue() {
        setSortByValue("1");
    }

    //会员级别详情请求
    private void fetchDetailData() {
        mVipApiService.requestEntVipClassDetail(mVipClassID, new OnResponseCallback<DataEntity2<VipLevel, UpgradeRule>>() {
            @Override
            public void success(DataEntity2<VipLevel, UpgradeRule> data) {
                showStateContent();
                // Table1 holds the level itself, table2 its upgrade rules.
                List<VipLevel> table1 = data.getTable1();
                List<UpgradeRule> table2 = data.getTable2();
                setInformationData(table1);
                TraverseUpgradeRuleData(table2);
            }

            @Override
            public void error(int code, String msg) {
                showError(code, msg);
            }
        });
    }

    private void setInformationData(List<VipLevel> table1) {
        // Only the first row is used; an empty table leaves the form fields blank.
        if (!table1.isEmpty()) {
            VipLevel vipLevel = table1.get(0);
            setInformationValue(mEtName, vipLevel.getVipClassName());
            setInformationValue(mEtNo, vipLevel.getVipClassCode());
            setSortByValue(vipLevel.getSortBy());
            setDiscountValue(vipLevel.getVipDiscount());
        }
    }

    private void setSortByValue(String SortBy) {
        if (!TextUtils.isEmpty(SortBy)) {
            // The ID keeps the raw SortBy and the label is the member_level string followed by it;
            // for SortBy "3" the label ends in "3".
            mLevelData = new VipLevelValue(SortBy, getString(R.string.member_level) + SortBy);
            mFsvLevelValue.setSwitchValue(mLevelData.getValue());
        }
    }

    private void TraverseUpgradeRuleData(List<UpgradeRule> upgradeRule) {
        if (!upgradeRule.isEmpty()) {
            for (UpgradeRule rule : upgradeRule) {
                setUpgradeRuleData(rule);
            }
        }
    }

    private void setUpgradeRuleData(UpgradeRule rule) {
        String VipClassUpType = rule.getVipClassUpType();
        String VipClassValue = rule.getVipClassValue();

        // Type codes outside "1" to "5" match no case and are ignored. Type "4" is formatted as an
        // integer before setUpgradeRuleValue unformats it.
        switch (VipClassUpType) {
            case "1":
                setUpgradeRuleValue(mEtTotalIntegral, VipClassValue);
                break;

            case "2":
                setUpgradeRuleValue(mEtTotalConsumption, VipClassValue);
                break;

            case "3":
                setUpgradeRuleValue(mEtOnceConsumption, VipClassValue);
                break;

            case "4":
                setUpgradeRuleValue(mEtTotalTimes, mNumberFormatter.formatInt(VipClassValue));
                break;

            case "5":
                setUpgradeRuleValue(mEtOnceTopUp, VipClassValue);
                break;
        }

    }

    private void setInformationValue(ClearEditText editText, String information) {
        if (!TextUtils.isEmpty(information)) {
            editText.setText(information);
        }
    }

    private void setUpgradeRuleValue(ClearEditText editText, String value) {
        String rule = mNumberFormatter.unFormat(value);
        // Values of zero or less show as an empty field; if saved again, that field goes back out
        // as "0.00".
        if (Calculator.share().compareTo(rule, "0") <= 0) {
            rule = "";
        }
        editText.setText(rule);
    }

    private String getClearTextValue(ClearEditText editText) {
        // Null or empty text yields an empty string, never null.
        return TextUtils.isEmpty(editText.getText()) ? "" : String.valueOf(editText.getText());
    }

    private void setDiscountValue(String VipDiscount) {
        if (!TextUtils.isEmpty(VipDiscount)) {
            // The stored discount goes through formatPercent and then unFormat, and the result is
            // shown only if it is not empty.
            String formatDiscount = mNumberFormatter.formatPercent(VipDiscount);
            String unformatDiscount = mNumberFormatter.unFormat(formatDiscount);
            setInformationValue(mEtDiscount, unformatDiscount);
        }
    }

    private String getDiscountValue() {
        String value = getClearTextValue(mEtDiscount);
        // An empty discount is sent as an empty string; any other text goes through
        // formatDiscountByInteger.
        return !TextUtils.isEmpty(value) ? mNumberFormatter.formatDiscountByInteger(value) : value;
    }

    private void initLevelValueFilter() {
        mPWValue = new RVPopupWindow(this);
        // A popup width of 420 dp, converted to pixels for this screen's density.
        mPWValue.setRVWidth(SizeUtils.dp2px(this, 420));
        setPopuwindowStyle();
        mFsvLevelValue.bindDialog(mPWValue);
        // Builds the popup's items from the local string array.
        initLevelValueDialog(createLocalData());
    }

    private void setPopuwindowStyle() {
        mFsvLevelValue.setDefaultBackground(R.drawable.edittext_radius_white_grey);
        mFsvLevelValue.setCheckdBackground(R.drawable.bg_stroke_oval_rectangle_gray_vip_level);
        TextView tvSwitch = mFsvLevelValue.getTvSwitch();
        tvSwitch.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.large_content_text_size));
        tvSwitch.setPadding(SizeUtils.dp2px(this, 10), 0, 0, 0);
    }

    private void initLevelValueDialog(List<VipLevelValue> tickets) {
        VipValueSelectRvAdapter pWAdapter = new VipValueSelectRvAdapter();
        // A pick replaces mLevelData, shows its label on the switch view and toggles that view.
        pWAdapter.setOnSelectItemListener(value -> {
            mLevelData = new VipLevelValue(value.getId(), value.getValue());
            mFsvLevelValue.setSwitchValue(value.getValue());
            mFsvLevelValue.toggle();
            return true;
        });
        pWAdapter.setSelectedAccount(mLevelData);
        pWAdapter.setNewData(tickets);
        mPWValue.setAdapter(pWAdapter);
    }

    //创建本地数据
    private List<VipLevelValue> createLocalData() {
        List<VipLevelValue> levelValueList = new ArrayList<>();
        String[] vipLevelValue = getResources().getStringArray(R.array.vip_level_value);
        // IDs are 1-based positions: the first array entry gets ID "1", which matches the default
        // SortBy "1" set in add mode.
        for (int i = 0; i < vipLevelValue.length; i++) {
            String level = vipLevelValue[i];
            VipLevelValue levelValue = new VipLevelValue(String.valueOf(i + 1), level);
            levelValueList.add(levelValue);
        }
        return levelValueList;
    }
}
