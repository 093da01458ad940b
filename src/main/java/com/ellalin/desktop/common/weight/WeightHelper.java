/*
 * Converts between grams and the weighing unit chosen in the WeighingUnit system parameter. The
 * constructor resolves that option once. getWeight formats a gram count in that unit through
 * WeightUtils, and getGram turns a value in it back into whole grams. Any ID other than KG, BL or
 * JIN is treated as grams.
 */
package com.ellalin.desktop.common.weight;

import com.ellalin.android.common.utils.LanguageUtils;
import com.ellalin.desktop.GlobalVariables;
import com.ellalin.desktop.R;
import com.ellalin.desktop.bean.Item;
import com.ellalin.desktop.enumconstants.SysParamsType;
import com.ellalin.desktop.enumconstants.WeightUnit;
import com.ellalin.desktop.utils.WeightUtils;

/**
 * 称重工具
 *
 */
public class WeightHelper {
    private Item mItem;
    public WeightHelper(){
        mItem = GlobalVariables.share().getSysParams(SysParamsType.WeighingUnit).getParamOptionByID();
        if (mItem == null){
            //后台没有配置的
            mItem = new Item(WeightUnit.G);
            mItem.setName(LanguageUtils.getString(R.string.gram));
        }
    }

    public String getUnit(){
      return mItem.getName();
    }

    public  String getWeight(int weight){
        switch (mItem.getID()){
            case WeightUnit.KG:
                return WeightUtils.gToKg(weight);
            case WeightUnit.BL:
                return WeightUtils.gToLb(weight);
            case WeightUnit.JIN:
                return WeightUtils.gToJin(weight);

        }
        return WeightUtils.gram(weight);
    }

    /**
     * 把当前单位的重量换算成克
     */
    public int getGram(float unit){
        switch (mItem.getID()){
            case WeightUnit.KG:
                return WeightUtils.kgToGram(unit);
            case WeightUnit.BL:
                return WeightUtils.lbToGram(unit);
            case WeightUnit.JIN:
                return WeightUtils.jinToGram(unit);

        }
        // The cast truncates, so 12.7 becomes 12 grams.
        return (int) (unit);
    }
}
