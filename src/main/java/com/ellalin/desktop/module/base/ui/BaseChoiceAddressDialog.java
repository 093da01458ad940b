/*
 * Edits the address parts of a Base in a dialog: province, city and district come from a
 * CityPicker filled from an XML asset, and the street line comes from a text field. afterCreate
 * runs its steps in a fixed order: read the Base from the arguments, bind the views, load the
 * picker and prefill it, then wire the clicks. Tapping done writes the picker's current names and
 * the trimmed text into mBase and passes that object to the listener. Closing the dialog dismisses
 * it without any callback.
 */
package com.ellalin.desktop.module.base.ui;

import android.content.res.AssetManager;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.sdk.android.oss.common.utils.IOUtils;
import com.ellalin.android.componentlib.ui.BaseDialogFragment;
import com.ellalin.android.componentservice.R;
import com.ellalin.android.widget.clearedittext.ClearEditText;
import com.ellalin.android.widget.picker.CityPicker;
import com.ellalin.android.widget.picker.bean.ProvinceModel;
import com.ellalin.desktop.bean.Base;
import com.ellalin.desktop.common.utils.KeyboardUtils;
import com.ellalin.desktop.ui.widget.CityXmlParserHandler;

import java.io.InputStream;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

/**
 * 网点地址选择
 */
public class BaseChoiceAddressDialog extends BaseDialogFragment {


    private TextView mTvTitle;
    private LinearLayout mLlClose;
    private TextView mTvReturn;
    private TextView mTvDone;
    private ViewGroup mLlReturn;
    private CityPicker mCityPicker;
    private ClearEditText mEtMainAddress;

    /**
     * The Base being edited. It is null when the dialog was created without one, and setBackResult
     * then creates it on done.
     */
    private Base mBase ;

    @Override
    protected int getLayoutId() {
        return com.ellalin.desktop.R.layout.dialog_base_address;
    }

    /**
     * Stores the Base under the "data" key that initArgs reads back; base may be null.
     */
    public static BaseChoiceAddressDialog newInstance(Base base){
        Bundle args = new Bundle();
        args.putParcelable("data",base);
        BaseChoiceAddressDialog baseChoiceAddressDialog = new BaseChoiceAddressDialog();
        baseChoiceAddressDialog.setArguments(args);
        return baseChoiceAddressDialog ;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        initArgs();
        initView();
        initData();
        initEvent();
    }
    private void initArgs() {
        Bundle arguments = getArguments();
        mBase = arguments.getParcelable("data");

    }

    private void initView() {
        mTvTitle = getView(R.id.tv_title);
        mCityPicker = getView(com.ellalin.desktop.R.id.cityPicker);
        mEtMainAddress = getView(com.ellalin.desktop.R.id.et_main_address);
        mLlClose = getView(R.id.ll_close);
        mTvDone = getView(com.ellalin.desktop.R.id.tv_done);

        mTvTitle.setText(com.ellalin.desktop.R.string.address);

    }

    private void initData() {
        //省市区选择
        initCityPickerData();
        // The picker's data is loaded before the areas of an existing Base are applied. With no
        // Base, the picker and the text field keep their defaults.
        if (mBase!=null){
            mCityPicker.setAreas(mBase.getProvince(),mBase.getCity(),mBase.getDistrict());
            mEtMainAddress.setText(mBase.getMainAddress());
        }
    }

    private void initEvent() {
        mLlClose.setOnClickListener(view-> dismiss());
        mTvDone.setOnClickListener(view->{
            // The result is written into mBase before the listener receives it. The listener is
            // optional, so with none set the edit stays in this dialog only.
            KeyboardUtils.hideSoftInput(mEtMainAddress);
            setBackResult();
            dismiss();
            //回调 mBase
            if (mOnItemClickListener!=null){
                mOnItemClickListener.setOnSaveSuccessClickListener(mBase);
            }
        });
    }

    /**
     * 保存选择结果
     */
    private void setBackResult() {
        // The picker's public current names are taken as they stand, so all three fields are
        // overwritten even if the user never moved the picker.
        String province = mCityPicker.mCurrentProvinceName;
        String city = mCityPicker.mCurrentCityName;
        String district = mCityPicker.mCurrentDistrictName;
        String mainAddress = mEtMainAddress.getText().toString().trim();

        if (mBase == null) {
            mBase = new Base();
        }
        mBase.setProvince(province);
        mBase.setCity(city);
        mBase.setDistrict(district);
        mBase.setMainAddress(mainAddress);
    }

    /**
     * 解析省市区的XML数据
     */
    private void initCityPickerData() {
        AssetManager asset = mContext.getAssets();
        InputStream input = null;
        try {
            // Parses the bundled province, city and district XML with a SAX parser, and
            // CityXmlParserHandler collects the ProvinceModel list the picker is set up with. Any
            // failure, such as a missing asset or bad XML, is printed and swallowed, which leaves
            // the picker without data. The stream is closed in finally either way.
            input = asset.open("province_data.xml");
            // 创建一个解析xml的工厂对象
            SAXParserFactory spf = SAXParserFactory.newInstance();
            // 解析xml
            SAXParser parser = spf.newSAXParser();
            CityXmlParserHandler handler = new CityXmlParserHandler();
            parser.parse(input, handler);
            List<ProvinceModel> list = handler.getDataList();
            mCityPicker.setUpData(list);
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            IOUtils.safeClose(input);
        }
    }

    /**
     * Callback that receives the edited Base after the dialog has been dismissed.
     */
    public interface OnItemClickListener{
        void setOnSaveSuccessClickListener(Base base);
    }

    private OnItemClickListener mOnItemClickListener ;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

}
