/*
 * Lets a member's province, city, district and street address be edited. A CityPicker is filled
 * from a bundled XML asset and set to the member's saved region. Both buttons hide the keyboard
 * and then publish a LocationBean to the VipAddressViewModel scoped to the parent fragment, so the
 * parent and this fragment share that one instance. Return publishes the member's original values,
 * while confirm publishes the current picker selection and the trimmed text.
 */
package com.ellalin.desktop.module.vip.ui.address;

import android.content.res.AssetManager;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;

import com.alibaba.sdk.android.oss.common.utils.IOUtils;
import com.ellalin.android.common.location.LocationBean;
import com.ellalin.android.componentlib.ui.BaseFragment;
import com.ellalin.android.componentservice.R;
import com.ellalin.android.widget.picker.CityPicker;
import com.ellalin.android.widget.picker.bean.ProvinceModel;
import com.ellalin.desktop.bean.vip.Vip;
import com.ellalin.desktop.common.utils.KeyboardUtils;
import com.ellalin.desktop.ui.widget.CityXmlParserHandler;

import java.io.InputStream;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

public class VipAddressFragment extends BaseFragment {

    private Vip mVip;
    private TextView mTvTitle, mTvComfirm, mTvReturn;
    private ViewGroup mLlComfirm, mLlReturn;
    private CityPicker mCityPicker;
    private EditText mEtMainAddress;

    public static VipAddressFragment newInstance(Vip vip) {
        Bundle args = new Bundle();
        args.putParcelable("data", vip);
        VipAddressFragment fragment = new VipAddressFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The order matters because views must exist before data is written into them, and listeners
     * are attached last.
     */
    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        initArgs();
        initView();
        initData();
        initEvent();
    }

    /**
     * Reads the Vip that newInstance stored under "data".
     */
    private void initArgs() {
        Bundle args = getArguments();
        mVip = args.getParcelable("data");
    }

    private void initView() {
        mTvTitle = getView(R.id.tv_title);

        mLlComfirm = getView(com.ellalin.desktop.R.id.ll_right_btn);
        mTvComfirm = getView(com.ellalin.desktop.R.id.tv_right_btn);

        mTvReturn = getView(com.ellalin.desktop.R.id.tv_right_grey_btn);
        mLlReturn = getView(com.ellalin.desktop.R.id.ll_right_grey_btn);
        mLlReturn.setVisibility(View.VISIBLE);

        mCityPicker = getView(com.ellalin.desktop.R.id.cityPicker);
        mEtMainAddress = getView(com.ellalin.desktop.R.id.et_main_address);

        mTvTitle.setText(com.ellalin.desktop.R.string.address);
        mTvReturn.setText(com.ellalin.desktop.R.string.back);
        mTvComfirm.setText(com.ellalin.desktop.R.string.ok);
    }

    private void initData() {
        // The picker is loaded with the province list before setAreas. Otherwise the saved region
        // would be applied to an empty picker.
        initCityPickerData();

        // Without a Vip the picker keeps whatever default selection setUpData gives it, and the
        // address field stays empty.
        if(mVip != null) {
            mCityPicker.setAreas(mVip.getVipImProvince(), mVip.getVipImCity(), mVip.getVipImDistrict());
            mEtMainAddress.setText(mVip.getVipImMainAddress());
        }
    }

    private void initEvent() {
        // Return publishes the values the Vip already had, so an observer receives a LocationBean
        // even when nothing was changed.
        mLlReturn.setOnClickListener(view -> {
            KeyboardUtils.hideSoftInput(mEtMainAddress);

            LocationBean locationBean = setBackOldData();

            // Asking the provider of the parent fragment returns the parent's ViewModel instance
            // and not a new one for this child.
            ViewModelProviders.of(getParentFragment()).get(VipAddressViewModel.class).setLocationBean(locationBean);
        });

        // Confirm publishes whatever the picker and the text field hold at the moment of the
        // click.
        mLlComfirm.setOnClickListener(view -> {
            KeyboardUtils.hideSoftInput(mEtMainAddress);

            LocationBean locationBean = setBackResult();

            ViewModelProviders.of(getParentFragment()).get(VipAddressViewModel.class).setLocationBean(locationBean);
        });
    }

    /**
     * Copies the four address parts straight from mVip and ignores any edits made in the picker or
     * the text field.
     */
    private LocationBean setBackOldData() {
        String oldProvinceName = mVip.getVipImProvince();
        String oldCityName = mVip.getVipImCity();
        String oldDistrictName = mVip.getVipImDistrict();
        String oldMainAddress = mVip.getVipImMainAddress();

        LocationBean locationBean = new LocationBean();
        locationBean.setProvince(oldProvinceName);
        locationBean.setCity(oldCityName);
        locationBean.setDistrict(oldDistrictName);
        locationBean.setMainAddress(oldMainAddress);

        return locationBean;
    }

    private LocationBean setBackResult() {
        // Reads the picker's public current-name fields directly, so the result reflects its last
        // selection.
        String provinceName = mCityPicker.mCurrentProvinceName;
        String cityName = mCityPicker.mCurrentCityName;
        String districtName = mCityPicker.mCurrentDistrictName;
        // The text is trimmed, so an address made only of spaces becomes an empty string.
        String mainAddress = mEtMainAddress.getText().toString().trim();

        LocationBean locationBean = new LocationBean();
        locationBean.setProvince(provinceName);
        locationBean.setCity(cityName);
        locationBean.setDistrict(districtName);
        locationBean.setMainAddress(mainAddress);

        return locationBean;
    }

    /**
     * Parses the "province_data.xml" asset with SAX, using CityXmlParserHandler to collect
     * ProvinceModel entries, and passes them to the picker.
     */
    private void initCityPickerData() {
        AssetManager asset = mContext.getAssets();
        InputStream input = null;
        try {
            input = asset.open("province_data.xml");
            // 创建一个解析xml的工厂对象
            SAXParserFactory spf = SAXParserFactory.newInstance();
            // 解析xml
            SAXParser parser = spf.newSAXParser();
            CityXmlParserHandler xmlParserHandler = new CityXmlParserHandler();
            parser.parse(input, xmlParserHandler);
            List<ProvinceModel> provinceList = xmlParserHandler.getDataList();
            // 初始化默认选中的省、市、区
            mCityPicker.setUpData(provinceList);
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            // Runs on both success and failure. When open itself failed, input is still null at
            // this point.
            IOUtils.safeClose(input);
        }
    }

    @Override
    protected int getLayoutId() {
        return com.ellalin.desktop.R.layout.fragment_vip_address;
    }
}
