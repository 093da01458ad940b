/*
 * Runs a single screen that creates, edits or copies a goods record. It gathers the data in form
 * fields and hands it to a GoodsArchiveContract.Presenter, which loads data back through the View
 * callbacks. initData reads the action from the intent and asks the presenter for either an
 * existing record or default values. The matching show callbacks then fill the fields and select
 * the spec and product-property radio buttons, and those selections toggle section visibility
 * through their change listeners. Saving runs as a chain: check the required fields, copy every
 * field into the presenter, update the image, check the goods, and submit. The submitted callback
 * then either leaves the screen or resets the form for another new entry.
 */
package com.ellalin.desktop.module.goods.ui.archive;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ellalin.android.common.factory.IterableFactory;
import com.ellalin.android.common.utils.ViewUtils;
import com.ellalin.android.componentlib.common.imageloader.InfinityImageLoader;
import com.ellalin.android.componentlib.impl.view.SimpleTextWatcher;
import com.ellalin.android.componentlib.ui.mvp.BaseMvpActivity;
import com.ellalin.android.componentlib.ui.widget.tipsdialog.TipsDialog;
import com.ellalin.android.widget.clearedittext.ClearEditText;
import com.ellalin.android.widget.image.RoundImageView;
import com.ellalin.desktop.R;
import com.ellalin.desktop.bean.Item;
import com.ellalin.desktop.bean.config.SysParams;
import com.ellalin.desktop.bean.goods.Goods;
import com.ellalin.desktop.bean.goods.GoodsCount;
import com.ellalin.desktop.bean.goods.GoodsPUnit;
import com.ellalin.desktop.bean.goods.SpecType;
import com.ellalin.desktop.bean.goods.SpecTypeValue;
import com.ellalin.desktop.bean.goods.clz.BaseGoodsClass;
import com.ellalin.desktop.bean.goods.clz.GoodsClass;
import com.ellalin.desktop.common.album.Album;
import com.ellalin.desktop.common.format.NumberFormatter;
import com.ellalin.desktop.common.textwatcher.QuaTextWatcher;
import com.ellalin.desktop.common.textwatcher.ScannerTextWatcher;
import com.ellalin.desktop.common.textwatcher.UnitPriceTextWatcher;
import com.ellalin.desktop.common.utils.KeyboardUtils;
import com.ellalin.desktop.enumconstants.SysParamsType;
import com.ellalin.desktop.module.goods.dataentity.GoodsDefaultInfoEntity;
import com.ellalin.desktop.module.goods.dataentity.GoodsInfoEntity;
import com.ellalin.desktop.module.goods.ui.archive.adapter.PackageGoodsListAdapter;
import com.ellalin.desktop.module.goods.ui.archive.adapter.SpecTypeSelectRvAdapter;
import com.ellalin.desktop.module.oss.ui.fileselect.OssFileSelectDialog;
import com.ellalin.desktop.module.sales.bean.bom.BomClass;
import com.ellalin.desktop.module.setting.goodsclassify.SelectGoodsClassDialog;
import com.ellalin.desktop.ui.widget.NoImeEditText;
import com.ellalin.desktop.utils.PriceUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Implements the view half of the contract. All state that outlives a single call is held in the
 * presenter, apart from the few flags and cached values kept in fields here.
 */
public class GoodsArchiveActivity
        extends BaseMvpActivity implements GoodsArchiveContract.View {

    /**
     * Intent extra with the record id. It is read only for the "Edit" and "Copy" actions, which
     * pass it to requestGoodsInfo.
     */
    public static final String INTENT_KEY_GOODS_ID = "INTENT_KEY_GOODS_ID";
    /**
     * Intent extra whose value selects the mode. "Edit" and "Copy" load a record, "New" and "Add"
     * load defaults, and any other value is handled like "Add".
     */
    public static final String INTENT_KEY_ACTION = "INTENT_KEY_ACTION";
    /**
     * Intent extra with a barcode passed to the presenter. In "Add" mode a non-empty value also
     * hides the save-and-add button.
     */
    public static final String INTENT_KEY_GB_CODE = "INTENT_KEY_GB_CODE";

    /**
     * 标题栏 *
     */
    private RelativeLayout mFlReturn;
    private TextView mTvTitle;
    private TextView mTvSaveAndAdd;
    private TextView mTvSaveAndQuit;

    /**
     * 商品图片 *
     */
    private RoundImageView mRivGoodsImage;
    private TextView mTvAddGoodsImage;
    private ImageView mIvDeleteGoodsImage;
    private TextView mTvAlbum;
    private TextView mTvNetDisk;
    /**
     * Shared image loader, assigned in initData. showGoodsImage uses it for both local and remote
     * images.
     */
    private InfinityImageLoader mImageLoader;

    /**
     * 商品信息 *
     */
    private ClearEditText mCetGoodsName;
    private ClearEditText mCetPosPrice;
    private ClearEditText mCetGoodsCode;
    private TextView mTvTakeNumber;
    private View mViewClassification;
    private TextView mTvClassification;
    private ClearEditText mCetGbCode;

    /**
     * 商品规格 *
     */
    private NumberFormatter mFormatter;
    private ClearEditText mCetPurPrice;
    private ClearEditText mCetBalQua;
    private ClearEditText mCetUnit;
    private RadioGroup mRgSpec;

    private RecyclerView rvSpecTypeSelect;
    /**
     * Lists the spec types. Its checked-type list is the source of truth for multi-spec validation
     * and for filling the presenter.
     */
    private SpecTypeSelectRvAdapter mSpecTypeSelectRvAdapter;
    private ClearEditText mCetPackageOneUnit;
    private ClearEditText mCetPackageOneRef;
    private ClearEditText mCetPackageOneCode;
    private ClearEditText mCetPackageOnePosPrice;
    private ClearEditText mCetPackageOnePurPrice;
    private ClearEditText mCetPackageTwoUnit;
    private ClearEditText mCetPackageTwoRef;
    private ClearEditText mCetPackageTwoCode;
    private ClearEditText mCetPackageTwoPosPrice;
    private ClearEditText mCetPackageTwoPurPrice;

    private Group mGroupSpecTypeSelect;
    private Group mGroupPackageUnitOne;
    /**
     * Unlike the first package row, this row is a LinearLayout rather than a constraint Group.
     * Only its own visibility is toggled.
     */
    private LinearLayout mGroupPackageUnitTwo;
    /**
     * Hidden mirror of mCetGbCode. Text typed in the barcode field is copied here so the scanner
     * watcher attached to it can report complete codes.
     */
    private NoImeEditText mNietGbCode;

    /**
     * 商品属性 *
     */
    private RadioGroup rgProductProperties;
    private TextView tvProperties;
    private LinearLayout llPackageGoods;
    private RecyclerView rvPackageList;
    private LinearLayout llTimes;
    private ClearEditText cetTimes;
    private ImageView imNoLimit;
    private ImageView imLimitDays;
    private ClearEditText cetTimesLimitDay;
    private TextView tvAddGoods;
    private LinearLayout llPackageListHeader;
    private LinearLayout llLimitDays;
    private LinearLayout llNoLimit;
    private TextView tvSpecLabel;
    private LinearLayout llSpec;
    /**
     * Weighing unit option from setWeightParam. It stays null until that callback arrives, and
     * until then setWeightView leaves the unit text unchanged.
     */
    private Item paramOptionByID;

    /**
     * 成员变量 *
     */
    private boolean mQuitAfterSaved;
    private GoodsArchiveContract.Presenter mPresenter;
    /**
     * Holds the header rows of the meal package list. At save time its data is pushed to the
     * presenter as the header BOM list.
     */
    private PackageGoodsListAdapter packageGoodsListAdapter;


    @Override
    public void setContentView() {
        setContentView(R.layout.activity_goods_archive);
    }

    /**
     * Caches every view reference used by the rest of the class. The spec label is looked up by a
     * generic layout id.
     */
    @Override
    public void initView() {
        mFlReturn = (RelativeLayout) getView(R.id.fl_return);
        mTvTitle = (TextView) getView(com.ellalin.android.componentservice.R.id.tv_title);
        mTvSaveAndAdd = (TextView) getView(R.id.tv_save_and_add);
        mTvSaveAndQuit = (TextView) getView(R.id.tv_save_and_quit);

        mRivGoodsImage = (RoundImageView) getView(R.id.riv_goods_image);
        mTvAddGoodsImage = (TextView) getView(R.id.tv_add_goods_image);
        mIvDeleteGoodsImage = (ImageView) getView(R.id.iv_delete_goods_image);
        mTvAlbum = (TextView) getView(R.id.tv_album);
        mTvNetDisk = (TextView) getView(R.id.tv_net_disk);

        mCetGoodsName = (ClearEditText) getView(R.id.cet_goods_name);
        mCetPosPrice = (ClearEditText) getView(R.id.cet_pos_price);
        mCetGoodsCode = (ClearEditText) getView(R.id.cet_goods_code);
        mTvTakeNumber = (TextView) getView(R.id.tv_take_number);
        mViewClassification = (View) getView(R.id.view_classification);
        mTvClassification = (TextView) getView(R.id.tv_classification);
        mCetGbCode = (ClearEditText) getView(R.id.cet_gb_code);

        mCetPurPrice = (ClearEditText) getView(R.id.cet_pur_price);
        mCetBalQua = (ClearEditText) getView(R.id.cet_bal_qua);
        mCetUnit = (ClearEditText) getView(R.id.cet_unit);
        mRgSpec = (RadioGroup) getView(R.id.rg_spec);

        rvSpecTypeSelect = (RecyclerView) getView(R.id.rv_spec_type_select);
        mCetPackageOneUnit = (ClearEditText) getView(R.id.cet_package_one_unit);
        mCetPackageOneRef = (ClearEditText) getView(R.id.cet_package_one_ref);
        mCetPackageOneCode = (ClearEditText) getView(R.id.cet_package_one_code);
        mCetPackageOnePosPrice = (ClearEditText) getView(R.id.cet_package_one_pos_price);
        mCetPackageOnePurPrice = (ClearEditText) getView(R.id.cet_package_one_pur_price);

        mCetPackageTwoUnit = (ClearEditText) getView(R.id.cet_package_two_unit);
        mCetPackageTwoRef = (ClearEditText) getView(R.id.cet_package_two_ref);
        mCetPackageTwoCode = (ClearEditText) getView(R.id.cet_package_two_code);
        mCetPackageTwoPosPrice = (ClearEditText) getView(R.id.cet_package_two_pos_price);
        mCetPackageTwoPurPrice = (ClearEditText) getView(R.id.cet_package_two_pur_price);

        mGroupSpecTypeSelect = (Group) getView(R.id.group_spec_type_select);
        mGroupPackageUnitOne = (Group) getView(R.id.group_package_unit_one);
        mGroupPackageUnitTwo = (LinearLayout) getView(R.id.group_package_unit_two);

        mNietGbCode = (NoImeEditText) getView(R.id.niet_gb_code);

        rgProductProperties = (RadioGroup) getView(R.id.rg_product_properties);
        tvProperties = (TextView) getView(R.id.tv_properties_tip);
        llPackageGoods = (LinearLayout) getView(R.id.ll_package_goods);
        rvPackageList = (RecyclerView) getView(R.id.rv_package_list);
        llTimes = (LinearLayout) getView(R.id.ll_times);
        cetTimes = (ClearEditText) getView(R.id.cet_times);
        imNoLimit = (ImageView) getView(R.id.im_no_limit);
        imLimitDays = (ImageView) getView(R.id.im_limit_days);
        cetTimesLimitDay = (ClearEditText) getView(R.id.cet_limit_day);
        tvAddGoods = (TextView) getView(R.id.tv_add_goods);
        llPackageListHeader = (LinearLayout) getView(R.id.ll_package_list_header);
        llLimitDays = (LinearLayout) getView(R.id.ll_limit_days);
        llNoLimit = (LinearLayout) getView(R.id.ll_no_limit);
        tvSpecLabel = (TextView) getView(R.id.textView6);
        llSpec = (LinearLayout) getView(R.id.ll_spec);
    }

    /**
     * Shows or hides the whole spec section. In both cases it forces the spec choice back to "no
     * spec".
     */
    private void setSpecView(boolean isShow) {
        if (isShow) {
            tvSpecLabel.setVisibility(View.VISIBLE);
            llSpec.setVisibility(View.VISIBLE);
        } else {
            tvSpecLabel.setVisibility(View.GONE);
            llSpec.setVisibility(View.GONE);
        }
        // RadioGroup.check only fires initSpecEvent's listener when the checked id actually
        // changes. If "no spec" was already selected, the no-spec UI is not re-applied here.
        mRgSpec.check(R.id.rb_no_spec);
    }

    /**
     * Starts the package list empty. Nested scrolling is turned off so the list scrolls with the
     * surrounding page instead of on its own.
     */
    private void initPackageAdapter() {
        rvPackageList.setNestedScrollingEnabled(false);

        List<BomClass> removedGoodsList = new ArrayList<>();
        packageGoodsListAdapter = new PackageGoodsListAdapter(removedGoodsList);
        rvPackageList.setLayoutManager(new LinearLayoutManager(this));
        packageGoodsListAdapter.bindToRecyclerView(rvPackageList);
    }


    /**
     * The adapter starts with null data. The list is filled later by showSpecTypeInfo.
     */
    private void initSpecAdapter() {
        rvSpecTypeSelect.setNestedScrollingEnabled(false);
        mSpecTypeSelectRvAdapter = new SpecTypeSelectRvAdapter(null);
        rvSpecTypeSelect.setLayoutManager(new LinearLayoutManager(this));
        mSpecTypeSelectRvAdapter.bindToRecyclerView(rvSpecTypeSelect);
    }

    /**
     * Both adapters are built before the presenter is created and asked for data, because the show
     * callbacks write into them.
     */
    @Override
    public void initData() {
        mFormatter = NumberFormatter.share();
        mImageLoader = InfinityImageLoader.share();
        String goodsID = getIntent().getStringExtra(INTENT_KEY_GOODS_ID);
        String action = getIntent().getStringExtra(INTENT_KEY_ACTION);
        String gbCode = getIntent().getStringExtra(INTENT_KEY_GB_CODE);
        initPackageAdapter();
        initSpecAdapter();
        // The presenter keeps the action and the barcode. getAction and setAction later read and
        // change the action.
        mPresenter = new GoodsArchivePresenter(this, action, gbCode, SysParamsType.WeighingUnit);
        // Example: action "Add" with an empty gbCode shows save-and-add and loads defaults. "Add"
        // with gbCode present, and also "New", hide it. Edit and Copy load by goodsID and differ
        // only in the title. A null action is not matched by any case label.
        switch (action) {
            case "Edit":
                mTvTitle.setText(R.string.edit_goods);
                mPresenter.requestGoodsInfo(goodsID);
                mTvSaveAndAdd.setVisibility(View.GONE);
                break;
            case "Copy":
                mTvTitle.setText(R.string.copy_goods);
                mPresenter.requestGoodsInfo(goodsID);
                mTvSaveAndAdd.setVisibility(View.GONE);
                break;
            case "New":
                mTvTitle.setText(R.string.newly_add_goods);
                mTvSaveAndAdd.setVisibility(View.GONE);
                mPresenter.requestGoodsDefaultInfo();
                break;
            case "Add":
            default:
                mTvTitle.setText(R.string.newly_add_goods);
                mTvSaveAndAdd.setVisibility(TextUtils.isEmpty(gbCode) ? View.VISIBLE : View.GONE);
                mPresenter.requestGoodsDefaultInfo();
                break;
        }
    }


    /**
     * Wires the listeners section by section. The properties wiring also attaches callbacks to
     * packageGoodsListAdapter, so that adapter must already exist.
     */
    @Override
    public void initEvent() {

        initTitleBarEvent();
        initGoodsImageEvent();
        initCodeEvent();
        initClassificationEvent();
        initPriceEvent();
        initBalQuaEvent();
        initPackageEvent();
        initSpecEvent();
        initPropertiesEven();
    }

    /**
     * The two rows act as a pair of exclusive choices. Each click routes through setLimitDaysView,
     * which also records the choice in isLimit.
     */
    private void initGoodsCountEven() {

        llNoLimit.setOnClickListener(v -> {

            setLimitDaysView(false);

        });

        llLimitDays.setOnClickListener(v -> {

            setLimitDaysView(true);


        });

    }

    /**
     * true while "limit days" is selected. checkCountInfo reads it to require a day count, and
     * fillInfo passes it to setGoodsCount.
     */
    private boolean isLimit;


    /**
     * Swaps the two check images and enables the day field only in limit mode. Its background
     * turns grey while disabled.
     */
    private void setLimitDaysView(boolean isLimitDays) {
        isLimit = isLimitDays;
        if (isLimitDays) {
            imNoLimit.setBackgroundResource(R.drawable.global_check_default);
            imLimitDays.setBackgroundResource(R.drawable.global_check_selected);
            cetTimesLimitDay.setBackgroundResource(R.drawable.shape_round_corner_white_solid);
            cetTimesLimitDay.setEnabled(true);
        } else {
            cetTimesLimitDay.setEnabled(false);
            imNoLimit.setBackgroundResource(R.drawable.global_check_selected);
            imLimitDays.setBackgroundResource(R.drawable.global_check_default);
            cetTimesLimitDay.setBackgroundResource(R.drawable.shape_round_corner_gray_solid_gray_stroke);
        }
    }

    /**
     * With isEdit false the dialog starts from an empty selection; onEdit passes the package's
     * current list. If the confirmed list is empty, nothing is added but the dialog is still
     * dismissed.
     */
    private void showPackageOperateDialog(boolean isEdit, List<BomClass> oldSelected) {
        if (getSupportFragmentManager() != null) {

            PackageOperateDialog dialog = PackageOperateDialog.newInstance(isEdit, oldSelected);
            dialog.show(getSupportFragmentManager(), null);
            dialog.setOnConfirmListener((name, list) -> {
                if (packageGoodsListAdapter != null && list.size() > 0) {
                    mPresenter.addPackageItem(name, list);

                    // Only the first entry with an empty goods id is passed to
                    // notifyDataByPackageName, because the loop breaks after it. If every entry
                    // has an id, the adapter is not notified here.
                    for (BomClass bomClass : list) {
                        if (TextUtils.isEmpty(bomClass.getGoodsID())) {
                            packageGoodsListAdapter.notifyDataByPackageName(name, bomClass);
                            break;
                        }

                    }

                    // The package list header and body become visible after any non-empty confirm,
                    // even when the adapter was not notified.
                    showPackageListContent(View.VISIBLE);
                }
                dialog.dismiss();
            });

        }
    }

    /**
     * The product-property radio group decides which of four sections are visible. Each case sets
     * all four (tip, package list, count row, unit lock) together with the spec section, so no
     * earlier state leaks through.
     */
    private void initPropertiesEven() {
        initGoodsCountEven();
        rgProductProperties.setOnCheckedChangeListener((group, i) -> {
            switch (i) {
                // In weight mode the unit field is locked to the weighing unit. The spec section
                // is hidden and reset to no spec.
                case R.id.rb_weight:
                    setPropertiesTips(R.string.weight_tip, View.VISIBLE);
                    showPackageListView(false);
                    showCountGoodsView(false);
                    setWeightView(true);
                    setSpecView(false);
                    break;
                case R.id.rb_count_goods:
                    setPropertiesTips(R.string.weight_tip, View.GONE);
                    showPackageListView(false);
                    showCountGoodsView(true);
                    setWeightView(false);
                    setSpecView(false);
                    break;
                case R.id.rb_meal:

                    setPropertiesTips(R.string.meal_tip, View.VISIBLE);
                    showPackageListView(true);
                    showCountGoodsView(false);
                    setWeightView(false);
                    setSpecView(false);
                    break;
                case R.id.rb_finished_product:

                    setPropertiesTips(R.string.finished_product_tip, View.VISIBLE);
                    showPackageListView(false);
                    showCountGoodsView(false);
                    setWeightView(false);
                    setSpecView(true);
                    break;
            }

        });

        tvAddGoods.setOnClickListener(v -> showPackageOperateDialog(false, new ArrayList<>()));

        packageGoodsListAdapter.setOnBomClassClickListener(new PackageGoodsListAdapter.OnBomClassClickListener() {
            @Override
            public void onEdit(String name) {

                // Passes a new list built from the presenter's package entries, so changes to that
                // list inside the dialog do not change the presenter's list. The elements
                // themselves are shared.
                showPackageOperateDialog(true, new ArrayList<>(mPresenter.getBomClassListByPackageName(name)));

            }

            @Override
            public void onDelete(String packageName) {
                // Removes the package from the presenter. The list section is hidden only once the
                // adapter's data is empty.
                mPresenter.removePackageItem(packageName);
                if (packageGoodsListAdapter.getData().isEmpty()) {
                    showPackageListContent(View.GONE);
                }
            }
        });


    }

    /**
     * true (weight mode) fills the unit from paramOptionByID when available, then disables the
     * field and hides its clear icon. false re-enables the field and selects its text. The clear
     * icon is not shown again here.
     */
    private void setWeightView(boolean isEnable) {
        if (isEnable) {


            if (paramOptionByID != null) {
                mCetUnit.setText(paramOptionByID.getName());
            }
            mCetUnit.setEnabled(false);
            mCetUnit.setClearIconVisible(false);
            mCetUnit.setBackgroundResource(R.drawable.shape_round_corner_gray_solid_gray_stroke);
        } else {
            mCetUnit.setEnabled(true);
            mCetUnit.selectAll();
            mCetUnit.setBackgroundResource(R.drawable.shape_round_corner_white_solid_gray_stroke);
        }
    }

    /**
     * Even when isShow is true, the header and body appear only if the adapter already has rows;
     * the add button follows isShow alone.
     */
    private void showPackageListView(boolean isShow) {
        tvAddGoods.setVisibility(isShow ? View.VISIBLE : View.GONE);

        if (!isShow || packageGoodsListAdapter == null || packageGoodsListAdapter.getData().isEmpty()) {
            showPackageListContent(View.GONE);
        } else {
            showPackageListContent(View.VISIBLE);
        }
    }

    private void showPackageListContent(int visibility) {
        llPackageListHeader.setVisibility(visibility);
        llPackageGoods.setVisibility(visibility);
    }

    private void showCountGoodsView(boolean isCount) {
        llTimes.setVisibility(isCount ? View.VISIBLE : View.GONE);
    }

    private void setPropertiesTips(int id, int isShow) {
        tvProperties.setText(getString(id));
        tvProperties.setVisibility(isShow);
    }

    /**
     * Save-and-add passes false so the form is reset after submit. Save-and-quit passes true so
     * the screen closes.
     */
    private void initTitleBarEvent() {
        mFlReturn.setOnClickListener(v -> this.onBackPressed());
        mTvSaveAndAdd.setOnClickListener(v -> onSaveClick(false));
        mTvSaveAndQuit.setOnClickListener(v -> onSaveClick(true));
    }

    /**
     * Stops at the first failed required-field check. Otherwise it copies all fields into the
     * presenter and starts the save chain with the image update. That chain continues in
     * onGoodsImageUpdated.
     */
    private void onSaveClick(boolean quitAfterSaved) {
        mQuitAfterSaved = quitAfterSaved;

        if (!checkFieldMustFill()) return;

        fillInfo();

        mPresenter.updateGoodsImage();
    }

    /**
     * An album pick is a local path and a net-disk pick is a remote file name. Each is shown and
     * stored in the matching presenter slot. Only the first selected entry is used, and an empty
     * result changes nothing.
     */
    private void initGoodsImageEvent() {
        mTvAlbum.setOnClickListener(v -> {
            Album.share().openAlbum(GoodsArchiveActivity.this, new Album.OnAlbumCallback() {
                @Override
                public void onUrls(List<String> uris) {
                    if (!uris.isEmpty()) {
                        String path = uris.get(0);
                        showGoodsImage(path, true);
                        setGoodsImage(path, true);
                    }
                }
            });
        });

        mTvNetDisk.setOnClickListener(v -> {
            OssFileSelectDialog dialog = OssFileSelectDialog.newSingleChoiceInstance();
            dialog.setOnOssFileSelectListener(files -> {
                if (!files.isEmpty()) {
                    String imgUrl = files.get(0).getFileName();
                    showGoodsImage(imgUrl, false);
                    setGoodsImage(imgUrl, false);
                }
            });
            dialog.show(getSupportFragmentManager(), null);
        });

        // Clears the preview. The false flag still nulls both presenter slots, because
        // setGoodsImage nulls whichever slot is not chosen.
        mIvDeleteGoodsImage.setOnClickListener(v -> {
            showGoodsImage(null, true);
            setGoodsImage(null, false);
        });
    }

    /**
     * A URL equal to the fixed constant is treated the same as an empty one. For those values the
     * preview is cleared, the add prompt is shown and the delete icon is hidden.
     */
    final void showGoodsImage(String url, boolean isLocalImg) {
        boolean notEmpty = !TextUtils.isEmpty(url) && !url.equals("http://cdn.goods-images.example/image/1473749473000_global_goodssmall_default-.png");
        if (notEmpty) {
            if (isLocalImg) {
                mImageLoader.displayImage(url, mRivGoodsImage);
            } else {
                mImageLoader.displayUserImage(url, mRivGoodsImage);
            }
            mTvAddGoodsImage.setVisibility(View.GONE);
            mIvDeleteGoodsImage.setVisibility(View.VISIBLE);
        } else {
            mRivGoodsImage.setImageDrawable(null);
            mTvAddGoodsImage.setVisibility(View.VISIBLE);
            mIvDeleteGoodsImage.setVisibility(View.GONE);
        }
    }

    /**
     * Exactly one slot can hold the url. For example, ("a.png", true) gives local="a.png" and
     * net=null, while (url, false) gives local=null and net=url.
     */
    final void setGoodsImage(String url, boolean isLocalImg) {
        mPresenter.setLocalImageUrl(isLocalImg ? url : null);
        mPresenter.setNetImageUrl(isLocalImg ? null : url);
    }

    /**
     * Barcode input arrives two ways: typed text is mirrored into mNietGbCode, and scanner text
     * lands there directly. A scan result, or leaving the barcode field, triggers a lookup by
     * barcode.
     */
    private void initCodeEvent() {
        mTvTakeNumber.setOnClickListener(v -> mPresenter.requestGoodsCode());
        mCetGbCode.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                mNietGbCode.setText(s);
            }
        });
        mCetGbCode.setOnFocusChangeListener((v, hasFocus) -> {
            if (!hasFocus) {
                // The goods code is copied from the barcode only while the goods code is empty. A
                // code the user typed is never overwritten.
                showGoodsCodeByGbCodeIfEmpty();
                mPresenter.requestGoodsInfoByGbCode(getText(mCetGbCode));
            }
        });

        mNietGbCode.addTextChangedListener(new ScannerTextWatcher(mNietGbCode) {
            @Override
            public void onScanResult(String code) {
                if (TextUtils.isEmpty(getText(mCetGoodsCode))) {
                    showGoodsCode(code);
                }
                mPresenter.requestGoodsInfoByGbCode(code);
            }


            @Override
            protected boolean clearText() {
                return true;
            }
        });
    }

    /**
     * Opens the class picker with the presenter's current selection. A null result leaves both the
     * presenter and the label unchanged.
     */
    private void initClassificationEvent() {
        mViewClassification.setOnClickListener(v -> {
            SelectGoodsClassDialog dialog = SelectGoodsClassDialog.newInstance(mPresenter.getCheckedGoodsClassList());
            dialog.setOnSelctedGoodsClassListener(list -> {
                if (list != null) {
                    mPresenter.setCheckedGoodsClassList(list);
                    showClassificationInfo(list);
                }
            });
            dialog.show(getSupportFragmentManager(), null);
        });
    }

    /**
     * The purchase price watcher and formatter are attached only when purchase prices may be
     * shown. Otherwise goodsPurPrice keeps the value loaded in showGoodsInfo.
     */
    private void initPriceEvent() {
        mCetPosPrice.addTextChangedListener(new UnitPriceTextWatcher(mCetPosPrice));
        initFormatPriceEvent(mCetPosPrice);
        if (PriceUtils.isShowPurPrice()) {
            mCetPurPrice.addTextChangedListener(new SimpleTextWatcher() {
                @Override
                public void afterTextChanged(Editable s) {
                    super.afterTextChanged(s);
                    String content = s.toString().trim();
                    if (TextUtils.isEmpty(content)) {
                        // Empty input is recorded as "0" before formatting, so goodsPurPrice is
                        // never formatted from an empty string.
                        content = "0";
                    }
                    goodsPurPrice = mFormatter.formatUnitPrice(content);
                }
            });
            initFormatPriceEvent(mCetPurPrice);
        }
    }

    /**
     * Formatted purchase price kept apart from the field. When prices are hidden the field shows
     * "***", and fillGoodsInfo submits this value instead.
     */
    private String goodsPurPrice;

    /**
     * Reformats a price when its field loses focus. setOnFocusChangeListener replaces any earlier
     * focus listener on the same field.
     */
    private void initFormatPriceEvent(EditText cetPosPrice) {
        cetPosPrice.setOnFocusChangeListener((v, hasFocus) -> {
            if (!hasFocus) {
                cetPosPrice.setText(mFormatter.formatUnitPrice(getText(cetPosPrice)));
            }
        });
    }

    /**
     * The on-hand quantity uses the quantity watcher and quantity formatting instead of price
     * formatting.
     */
    private void initBalQuaEvent() {
        mCetBalQua.addTextChangedListener(new QuaTextWatcher(mCetBalQua));
        initFormatQuaEvent(mCetBalQua);
    }

    private void initFormatQuaEvent(EditText balQuaCet) {
        balQuaCet.setOnFocusChangeListener((v, hasFocus) -> {
            if (!hasFocus) {
                balQuaCet.setText(mFormatter.formatQuantity(getText(balQuaCet)));
            }
        });
    }

    /**
     * The ratio fields of both package rows are quantities, and their prices are unit prices. Unit
     * and code fields get no watcher.
     */
    private void initPackageEvent() {
        mCetPackageOneRef.addTextChangedListener(new QuaTextWatcher(mCetPackageOneRef));

        mCetPackageOnePosPrice.addTextChangedListener(new UnitPriceTextWatcher(mCetPackageOnePosPrice));
        initFormatPriceEvent(mCetPackageOnePosPrice);
        mCetPackageOnePurPrice.addTextChangedListener(new UnitPriceTextWatcher(mCetPackageOnePurPrice));
        initFormatPriceEvent(mCetPackageOnePurPrice);

        mCetPackageTwoRef.addTextChangedListener(new QuaTextWatcher(mCetPackageTwoRef));

        mCetPackageTwoPosPrice.addTextChangedListener(new UnitPriceTextWatcher(mCetPackageTwoPosPrice));
        initFormatPriceEvent(mCetPackageTwoPosPrice);
        mCetPackageTwoPurPrice.addTextChangedListener(new UnitPriceTextWatcher(mCetPackageTwoPurPrice));
        initFormatPriceEvent(mCetPackageTwoPurPrice);
    }

    /**
     * The spec radio drives three sections. No spec hides all extras. Multi spec shows the
     * spec-type list and locks the on-hand quantity. Single package shows row one, and double
     * package shows rows one and two.
     */
    private void initSpecEvent() {
        mRgSpec.setOnCheckedChangeListener((group, checkedId) -> {
            switch (checkedId) {
                case R.id.rb_no_spec:
                    showNoSpecUi();
                    break;
                case R.id.rb_multi_spec:
                    showMultiSpecUi();
                    break;
                case R.id.rb_single_package:
                    showSinglePackageUi();
                    break;
                case R.id.rb_double_package:
                    showDoublePackageUi();
                    break;
            }
        });
    }

    private void showNoSpecUi() {

        setBalQuaEnabled(true);

        mGroupSpecTypeSelect.setVisibility(View.GONE);
        mGroupPackageUnitOne.setVisibility(View.GONE);
        mGroupPackageUnitTwo.setVisibility(View.GONE);
    }

    private void showMultiSpecUi() {

        setBalQuaEnabled(false);

        mGroupSpecTypeSelect.setVisibility(View.VISIBLE);
        mGroupPackageUnitOne.setVisibility(View.GONE);
        mGroupPackageUnitTwo.setVisibility(View.GONE);
    }

    private void showSinglePackageUi() {

        setBalQuaEnabled(true);

        mGroupSpecTypeSelect.setVisibility(View.GONE);
        mGroupPackageUnitOne.setVisibility(View.VISIBLE);
        mGroupPackageUnitTwo.setVisibility(View.GONE);
    }

    private void showDoublePackageUi() {

        setBalQuaEnabled(true);

        mGroupSpecTypeSelect.setVisibility(View.GONE);
        mGroupPackageUnitOne.setVisibility(View.VISIBLE);
        mGroupPackageUnitTwo.setVisibility(View.VISIBLE);
    }

    /**
     * Example: "12" typed, then multi spec selected. "12" is stashed in the tag and the field is
     * cleared and disabled. Switching back re-enables it and restores the formatted tag value. In
     * "Edit" mode the field is always disabled, and the stash is kept for later.
     */
    private void setBalQuaEnabled(boolean isSpec) {
        boolean isEnable = !"Edit".equals(mPresenter.getAction()) && isSpec;
        mCetBalQua.setEnabled(isEnable);
        if (mCetBalQua.getText() != null) {
            String text = mCetBalQua.getText().toString();
            if (!TextUtils.isEmpty(text)) {
                // An empty text never replaces the tag, so a value stashed earlier survives
                // repeated disabling.
                mCetBalQua.setTag(mCetBalQua.getText().toString());
            }
        }
        mCetBalQua.setText(
                isEnable ? mFormatter.formatQuantity((String) mCetBalQua.getTag())
                        : null);
        mCetBalQua.setBackgroundResource(isEnable
                ? R.drawable.shape_round_corner_white_solid_gray_stroke
                : R.drawable.shape_round_corner_gray_solid_gray_stroke);
    }

    /**
     * A new record always starts in no-spec mode with both package rows cleared. The product
     * property is not set here.
     */
    @Override
    public void showGoodsDefaultInfo(GoodsDefaultInfoEntity defInfo) {
        Goods goods = defInfo.getGoods();
        showGoodsInfo(goods);
        showClassificationInfo(defInfo.getGoodsClassList());
        mPresenter.createSpecType(defInfo.getSpecTypeValueList());
        toNoSpec();
        showPackageOneInfo(null);
        showPackageTwoInfo(null);
    }

    /**
     * Spec mode comes from the SKU flag and the package unit count. For example, isNoneSku with
     * two units selects double package and fills rows one and two in list order. With zero units,
     * or three or more, it selects no spec.
     */
    @Override
    public void showGoodsInfo(GoodsInfoEntity goodsInfoEntity) {
        Goods goods = goodsInfoEntity.getGoods();
        showGoodsInfo(goods);
        showClassificationInfo(goodsInfoEntity.getGoodsClassList());
        mPresenter.createSpecType(goodsInfoEntity.getSpecTypeValueList());
        if (goods.isNoneSku()) {
            switch (goodsInfoEntity.getGoodsPUnitList().size()) {
                case 1: {
                    toSinglePackage();
                    showPackageOneInfo(goodsInfoEntity.getGoodsPUnitList().get(0));
                    showPackageTwoInfo(null);
                    break;
                }
                case 2: {
                    toDoublePackage();
                    showPackageOneInfo(goodsInfoEntity.getGoodsPUnitList().get(0));
                    showPackageTwoInfo(goodsInfoEntity.getGoodsPUnitList().get(1));
                    break;
                }
                default: {
                    toNoSpec();
                    showPackageOneInfo(null);
                    showPackageTwoInfo(null);
                    break;
                }
            }
        } else {
            toMultiSpec();
            showPackageOneInfo(null);
            showPackageTwoInfo(null);
        }

        // 0 = finished product, 3 = meal, 7 = weighed, 10 = count
        switch (goods.getGoodsTypeID()) {
            case 7: {
                rgProductProperties.check(R.id.rb_weight);
                break;
            }
            case 3: {
                // The adapter is filled before the meal radio is checked, because the check's
                // listener calls showPackageListView. That method shows the list only when the
                // adapter already has rows.
                List<BomClass> bomList = new ArrayList<>(mPresenter.getHeaderBomClassList());
                packageGoodsListAdapter.setNewData(bomList);
                rgProductProperties.check(R.id.rb_meal);
                break;
            }
            case 0: {
                rgProductProperties.check(R.id.rb_finished_product);
                break;
            }
            case 10: {
                // The count fields are filled before the radio is checked. The check's listener
                // then only reveals the count row.
                showGoodsCountInfo(mPresenter.getGoodsCount());
                rgProductProperties.check(R.id.rb_count_goods);
                break;
            }
        }
    }

    /**
     * A count type of 1 means limited days and also fills the day count. Any other value selects
     * no limit.
     */
    private void showGoodsCountInfo(GoodsCount goodsCount) {
        cetTimes.setText(String.valueOf(goodsCount.getGoodsCount()));

        if (goodsCount.getGoodsCountType() == 1) {
            cetTimesLimitDay.setText(String.valueOf(goodsCount.getGoodsCountDays()));
            setLimitDaysView(true);
        } else {
            setLimitDaysView(false);
        }
    }


    /**
     * Applies a barcode lookup result. Only non-empty fields overwrite the form, so values the
     * user entered stay where the result has gaps. The cover is displayed, but the presenter's
     * image slots are not changed here.
     */
    @Override
    public void showGoodsInfoFromGbCode(Goods goods) {
        if (!TextUtils.isEmpty(goods.getGoodsCoverImg())) {
            showGoodsImage(goods.getGoodsCoverImg(), false);
        }
        if (!TextUtils.isEmpty(goods.getGoodsName())) {
            mCetGoodsName.setText(goods.getGoodsName());
        }
        if (!TextUtils.isEmpty(goods.getGoodsCode())) {
            mCetGoodsCode.setText(goods.getGoodsCode());
        }
        if (!TextUtils.isEmpty(goods.getUnit())) {
            mCetUnit.setText(goods.getUnit());
        }
        if (!TextUtils.isEmpty(goods.getSalesPrice())) {
            mCetPosPrice.setText(mFormatter.formatUnitPrice(goods.getSalesPrice()));
        }
        showGbCode(goods.getGBCode());
        showGoodsCodeByGbCodeIfEmpty();
    }

    /**
     * Moves focus to the sale price even in touch mode. It selects the whole value and opens the
     * keyboard so the user can type straight over it.
     */
    @Override
    public void focusPosPrice() {
        ViewUtils.requestFocusFromTouchMode(mCetPosPrice);
        mCetPosPrice.selectAll();
        KeyboardUtils.showSoftInput(mCetPosPrice);
    }

    private void showGoodsCodeByGbCodeIfEmpty() {
        // 自动显示扫码号
        if (TextUtils.isEmpty(getText(mCetGoodsCode))) {
            showGoodsCode(getText(mCetGbCode));
        }
    }

    /**
     * Empty content is ignored, so an existing barcode is never cleared through this callback.
     */
    @Override
    public void showGbCode(String content) {
        if (!TextUtils.isEmpty(content)) {
            mCetGbCode.setText(content);
        }
    }

    /**
     * Fills the shared fields from a record. When purchase prices are hidden, the field is
     * disabled and shows "***", while goodsPurPrice keeps the real formatted value for saving.
     */
    private void showGoodsInfo(Goods goods) {
        showGoodsImage(goods.getGoodsCoverImg(), false);
        mCetGoodsName.setText(goods.getGoodsName());
        mCetGoodsCode.setText(goods.getGoodsCode());
        mCetGbCode.setText(goods.getGBCode());
        mCetPosPrice.setText(mFormatter.formatUnitPrice(goods.getPosPrice()));
        mCetUnit.setText(goods.getUnit());
        goodsPurPrice = mFormatter.formatUnitPrice(goods.getPurPrice());
        if (PriceUtils.isShowPurPrice()) {
            mCetPurPrice.setText(goodsPurPrice);
            mCetPurPrice.setBackgroundResource(R.drawable.shape_round_corner_white_solid_gray_stroke);
        } else {
            mCetPurPrice.setEnabled(false);
            mCetPurPrice.setText("***");
            mCetPurPrice.setBackgroundResource(R.drawable.shape_round_corner_gray_solid_gray_stroke);
        }
    }

    /**
     * Joins class names with commas. For example, classes named A and B show "A,B".
     */
    private void showClassificationInfo(List<GoodsClass> classList) {
        String classification = IterableFactory.joinToString(classList, ",", BaseGoodsClass::getClassName);
        mTvClassification.setText(classification);
    }

    /**
     * A null unit clears all five row-one fields. The formatter then receives null for the ratio
     * and both prices.
     */
    private void showPackageOneInfo(GoodsPUnit goodsPUnit) {
        mCetPackageOneUnit.setText(goodsPUnit != null ? goodsPUnit.getPUnit() : null);
        mCetPackageOneRef.setText(mFormatter.formatQuantity(goodsPUnit != null ? goodsPUnit.getRef() : null));
        mCetPackageOneCode.setText(goodsPUnit != null ? goodsPUnit.getPCode() : null);
        mCetPackageOnePosPrice.setText(mFormatter.formatUnitPrice(goodsPUnit != null ? goodsPUnit.getPosPrice() : null));
        mCetPackageOnePurPrice.setText(mFormatter.formatUnitPrice(goodsPUnit != null ? goodsPUnit.getPurPrice() : null));
    }

    private void showPackageTwoInfo(GoodsPUnit goodsPUnit) {
        mCetPackageTwoUnit.setText(goodsPUnit != null ? goodsPUnit.getPUnit() : null);
        mCetPackageTwoRef.setText(mFormatter.formatQuantity(goodsPUnit != null ? goodsPUnit.getRef() : null));
        mCetPackageTwoCode.setText(goodsPUnit != null ? goodsPUnit.getPCode() : null);
        mCetPackageTwoPosPrice.setText(mFormatter.formatUnitPrice(goodsPUnit != null ? goodsPUnit.getPosPrice() : null));
        mCetPackageTwoPurPrice.setText(mFormatter.formatUnitPrice(goodsPUnit != null ? goodsPUnit.getPurPrice() : null));
    }

    /**
     * Each of these helpers only checks a radio button. The UI change happens in initSpecEvent's
     * listener, and only when the checked id changes.
     */
    private void toNoSpec() {
        mRgSpec.check(R.id.rb_no_spec);
    }

    private void toMultiSpec() {
        mRgSpec.check(R.id.rb_multi_spec);
    }

    private void toSinglePackage() {
        mRgSpec.check(R.id.rb_single_package);
    }

    private void toDoublePackage() {
        mRgSpec.check(R.id.rb_double_package);
    }

    /**
     * The traded flag and checked list are set before setNewData, so rows bound by the new data
     * already see both.
     */
    @Override
    public void showSpecTypeInfo(List<SpecType> allTypeList, List<SpecType> tradeTypeList, boolean isEdit) {
        mSpecTypeSelectRvAdapter.setTraded(isEdit);
        mSpecTypeSelectRvAdapter.setCheckedTypeList(tradeTypeList);
        mSpecTypeSelectRvAdapter.setNewData(allTypeList);
    }

    @Override
    public void showGoodsCode(String goodsCode) {
        mCetGoodsCode.setText(goodsCode);
    }

    /**
     * Second step of the save chain: once the image update is reported, the goods check runs.
     */
    @Override
    public void onGoodsImageUpdated() {
        mPresenter.checkGoodsBeforeSave();
    }

    /**
     * Third step: the check passed, so the goods are submitted.
     */
    @Override
    public void onCheckGoodsBeforeSaved() {
        mPresenter.submitGoods();
    }

    /**
     * The positive button submits anyway. The record is then saved despite the existing name.
     */
    @Override
    public void showGoodsNameExistDialog() {
        new TipsDialog.Builder(this)
                .setTips(R.string.goods_name_exist_tips)
                .setPositiveButton(dialog -> mPresenter.submitGoods())
                .create()
                .show();
    }

    /**
     * Save-and-quit leaves with RESULT_OK. Save-and-add switches the action to "Add" and reloads
     * defaults, so the next save creates a new record.
     */
    @Override
    public void onGoodsSubmitted() {
        setResult(RESULT_OK);
        if (mQuitAfterSaved) {
            onBackPressed();
        } else {
            mPresenter.setAction("Add");
            mTvTitle.setText(R.string.newly_add_goods);
            mPresenter.requestGoodsDefaultInfo();
        }
    }

    /**
     * Returns the saved goods under "resultData" and always leaves, whatever mQuitAfterSaved
     * holds.
     */
    @Override
    public void onGoodsSubmitted(Goods goods) {
        //保存并加入  返回
        Intent intent = new Intent();
        intent.putExtra("resultData", goods);
        setResult(RESULT_OK, intent);
        onBackPressed();
    }

    /**
     * Stores the weighing unit option for later use by setWeightView.
     */
    @Override
    public void setWeightParam(SysParams sysParams) {
        paramOptionByID = sysParams.getParamOptionByID();
    }


    /**
     * The checks run in this order and short-circuit, so only the first failing section shows a
     * toast.
     */
    private boolean checkFieldMustFill() {
        return checkGoodsInfo()
                && checkSpecInfo()
                && checkGoodsTypeInfo();
    }

    /**
     * Weight and finished product need no extra fields. Only count and meal add checks.
     */
    private boolean checkGoodsTypeInfo() {
        int checkedPropertyId = rgProductProperties.getCheckedRadioButtonId();
        boolean isOk = true;
        switch (checkedPropertyId) {

            case R.id.rb_count_goods:
                isOk = checkCountInfo();
                break;
            case R.id.rb_meal:
                isOk = checkMealInfo();
                break;
        }
        return isOk;
    }

    /**
     * The day count is required only in limit mode. In no-limit mode an empty day field passes.
     */
    private boolean checkCountInfo() {
        boolean isOk = true;
        if (TextUtils.isEmpty(cetTimes.getText())) {
            toast(R.string.count_empty_tip);
            isOk = false;
        } else if (isLimit && TextUtils.isEmpty(cetTimesLimitDay.getText())) {
            toast(R.string.limit_day_tip);
            isOk = false;
        }
        return isOk;
    }

    /**
     * Fails when the presenter has no package map or the map has no entries.
     */
    private boolean checkMealInfo() {
        boolean isOk = true;
        Map<String, List<BomClass>> packageMap = mPresenter.getPackageMap();
        if (packageMap == null || packageMap.values().isEmpty()) {
            toast(R.string.meal_empty_tip);
            isOk = false;
        }
        return isOk;
    }

    /**
     * Copies the spec data first, then the type data. Each type clears the data of the types that
     * do not apply. Finished product clears BOM and count data but not package info.
     */
    private void fillInfo() {
        fillGoodsInfo();
        switch (mRgSpec.getCheckedRadioButtonId()) {
            case R.id.rb_multi_spec:
                fillMultiSpecInfo();
                break;
            case R.id.rb_single_package:
                fillSinglePackageInfo();
                break;
            case R.id.rb_double_package:
                fillDoublePackageInfo();
                break;
            default:
                fillNoSpecInfo();
                break;
        }
        int checkedPropertyId = rgProductProperties.getCheckedRadioButtonId();
        switch (checkedPropertyId) {
            case R.id.rb_weight:
                mPresenter.setGoodsType(7);
                mPresenter.cleanBomInfo();
                mPresenter.cleanGoodsCountInfo();
                mPresenter.clearPackageInfo();
                break;
            case R.id.rb_count_goods:
                mPresenter.setGoodsType(10);
                // Empty fields become 0. A non-empty value is handed to Integer.parseInt as it
                // stands.
                mPresenter.setGoodsCount(isLimit
                        , TextUtils.isEmpty(getText(cetTimes)) ? 0 : Integer.parseInt(getText(cetTimes))
                        , ""
                        , !TextUtils.isEmpty(getText(cetTimesLimitDay)) ? Integer.parseInt(getText(cetTimesLimitDay)) : 0
                );
                mPresenter.cleanBomInfo();
                mPresenter.clearPackageInfo();
                break;
            case R.id.rb_finished_product:
                mPresenter.setGoodsType(0);
                mPresenter.cleanBomInfo();
                mPresenter.cleanGoodsCountInfo();
                break;
            case R.id.rb_meal:
                mPresenter.setGoodsType(3);
                // The adapter's header rows are handed over before setBomClassList is called.
                mPresenter.setHeaderBomClassList(packageGoodsListAdapter.getData());
                mPresenter.setBomClassList();
                mPresenter.cleanGoodsCountInfo();
                mPresenter.clearPackageInfo();
                break;
        }
    }

    /**
     * Name, sale price and goods code are checked in that order, with one toast for the first
     * empty field. The barcode and unit are not required.
     */
    private boolean checkGoodsInfo() {
        boolean isOk = true;
        if (TextUtils.isEmpty(mCetGoodsName.getText())) {
            toast(R.string.input_goods_name_please);
            isOk = false;
        } else if (TextUtils.isEmpty(mCetPosPrice.getText())) {
            toast(R.string.input_pos_price_please);
            isOk = false;
        } else if (TextUtils.isEmpty(mCetGoodsCode.getText())) {
            toast(R.string.input_goods_code_please);
            isOk = false;
        }
        return isOk;
    }

    /**
     * No spec always passes. Double package needs both rows, and row two is checked only when row
     * one passes.
     */
    private boolean checkSpecInfo() {
        boolean isOk = true;
        switch (mRgSpec.getCheckedRadioButtonId()) {
            case R.id.rb_no_spec:
                break;
            case R.id.rb_multi_spec:
                isOk = checkMultiSpecInfo();
                break;
            case R.id.rb_single_package:
                isOk = checkPackageOneInfo();
                break;
            case R.id.rb_double_package:
                isOk = checkPackageOneInfo() && checkPackageTwoInfo();
                break;
        }
        return isOk;
    }

    /**
     * At least one spec type must be checked, and each checked type needs at least one value. The
     * loop keeps going after a failure, so several toasts can appear.
     */
    private boolean checkMultiSpecInfo() {
        boolean isOk = true;
        List<SpecType> checkedSpecTypeList = mSpecTypeSelectRvAdapter.getCheckedTypeList();
        if (checkedSpecTypeList.isEmpty()) {
            toast(R.string.select_spec_please);
            isOk = false;
        } else {
            for (SpecType specType : checkedSpecTypeList) {
                List<SpecTypeValue> checkedSpecTypeValueList = specType.getSpecTypeValueList();
                if (checkedSpecTypeValueList == null || checkedSpecTypeValueList.isEmpty()) {
                    toast(getString(R.string.complete_goods_spec_xx_please, specType.getAttributeName()));
                    isOk = false;
                }
            }
        }
        return isOk;
    }

    /**
     * Only the unit and ratio are required. The code and both prices may stay empty.
     */
    private boolean checkPackageOneInfo() {
        boolean isOk = true;
        if (TextUtils.isEmpty(mCetPackageOneUnit.getText())) {
            toast(R.string.input_package_one_unit_please);
            isOk = false;
        } else if (TextUtils.isEmpty(mCetPackageOneRef.getText())) {
            toast(R.string.input_package_one_ref_please);
            isOk = false;
        }
        return isOk;
    }

    /**
     * Row two has the same rule as row one: unit and ratio required, code and prices optional.
     */
    private boolean checkPackageTwoInfo() {
        boolean isOk = true;
        if (TextUtils.isEmpty(mCetPackageTwoUnit.getText())) {
            toast(R.string.input_package_two_unit_please);
            isOk = false;
        } else if (TextUtils.isEmpty(mCetPackageTwoRef.getText())) {
            toast(R.string.input_package_two_ref_please);
            isOk = false;
        }
        return isOk;
    }

    /**
     * Prices are unformatted before they reach the presenter. The hidden purchase price comes from
     * goodsPurPrice, because the field then holds "***".
     */
    private void fillGoodsInfo() {
        mPresenter.setGoodsName(getText(mCetGoodsName));
        mPresenter.setGoodsCode(getText(mCetGoodsCode));
        mPresenter.setGbCode(getText(mCetGbCode));
        mPresenter.setPosPrice(unFormat(getText(mCetPosPrice)));
        if (PriceUtils.isShowPurPrice()) {
            mPresenter.setPurPrice(unFormat(getText(mCetPurPrice)));
        } else {
            mPresenter.setPurPrice(unFormat(goodsPurPrice));
        }

        mPresenter.setUnit(getText(mCetUnit));
    }

    /**
     * Sends the checked spec types as SKUs and clears any package data.
     */
    private void fillMultiSpecInfo() {
        mPresenter.setMultiSpecSku(mSpecTypeSelectRvAdapter.getCheckedTypeList());
        mPresenter.clearPackageInfo();
    }

    /**
     * fillNoSpecInfo runs first so its clearPackageInfo happens before the package values are set
     * and committed with setPackageInfo.
     */
    private void fillSinglePackageInfo() {
        fillNoSpecInfo();
        fillPackageOneInfo();
        mPresenter.setPackageInfo();
    }

    /**
     * Same order as single package, with row two filled before the commit.
     */
    private void fillDoublePackageInfo() {
        fillNoSpecInfo();
        fillPackageOneInfo();
        fillPackageTwoInfo();
        mPresenter.setPackageInfo();
    }

    private void fillPackageOneInfo() {
        mPresenter.setPackageOneUnit(getText(mCetPackageOneUnit));
        mPresenter.setPackageOneRef(getText(mCetPackageOneRef));
        mPresenter.setPackageOneCode(getText(mCetPackageOneCode));
        mPresenter.setPackageOnePosPrice(unFormat(getText(mCetPackageOnePosPrice)));
        mPresenter.setPackageOnePurPrice(unFormat(getText(mCetPackageOnePurPrice)));
    }

    private void fillPackageTwoInfo() {
        mPresenter.setPackageTwoUnit(getText(mCetPackageTwoUnit));
        mPresenter.setPackageTwoRef(getText(mCetPackageTwoRef));
        mPresenter.setPackageTwoCode(getText(mCetPackageTwoCode));
        mPresenter.setPackageTwoPosPrice(unFormat(getText(mCetPackageTwoPosPrice)));
        mPresenter.setPackageTwoPurPrice(unFormat(getText(mCetPackageTwoPurPrice)));
    }

    /**
     * Sends the unformatted on-hand quantity and clears any package data.
     */
    private void fillNoSpecInfo() {
        mPresenter.setBalQua(unFormat(getText(mCetBalQua)));
        mPresenter.setNoSpecSku();
        mPresenter.clearPackageInfo();
    }

    /**
     * Strips the display formatting from a price or quantity before it is stored.
     */
    private String unFormat(String number) {
        return mFormatter.unFormat(number);
    }

    /**
     * Returns the field's text as a String, or null when the field has no Editable.
     */
    private String getText(EditText cet) {
        Editable text = cet.getText();
        return text != null ? text.toString() : null;
    }

    /**
     * Releases the presenter's reference to this view.
     */
    @Override
    public void detachMvpView() {
        mPresenter.detachView();
    }
}
