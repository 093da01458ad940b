/*
 * Converts gram readings from an electronic scale into the goods' weight unit and remembers which
 * weighing device the user chose. Both handle methods strip the minus sign, divide by 1000 to get
 * kilograms and pass the result to getConvertWeight. getConvertWeight rescales it only when the
 * device unit code differs from the goods unit's code. The "weightDevice" preference written by
 * handleS2ChoiceItem is read back by selectItemByS2.
 */
package com.ellalin.desktop.module.sales.ui.scale.device

import android.content.Context
import android.text.TextUtils
import com.ellalin.android.common.calculate.Calculator
import com.ellalin.android.common.store.Remember
import com.ellalin.android.common.utils.DeviceUtils
import com.ellalin.android.common.utils.LanguageUtils
import com.ellalin.android.common.view.Toastor
import com.ellalin.desktop.R
import com.ellalin.desktop.common.format.NumberFormatter
import com.ellalin.desktop.utils.WeightUtils

object ScaleHelper {
    private const val negativeSymbol = "-"

    private val numberFormatter by lazy {
        NumberFormatter.share()
    }

    private val calculator by lazy {
        Calculator.share(3)
    }

    /**
     * 电子秤上传的是克g
     */
    fun handleDHWeight(weight: String?, deviceUnit: String, localGoodsUnit: String): String {
        // A null, empty or sign-only reading such as "-" returns an empty string before any
        // formatting or division.
        if (TextUtils.isEmpty(weight) || weight!!.replace(negativeSymbol, "").isEmpty()) {
            return ""
        }
        val isNegative = weight.startsWith(negativeSymbol)
        val weightM = numberFormatter.formatInt(weight.replace(negativeSymbol, ""))
        // Grams become kilograms: "1500" divided by 1000 gives 1.5. Any comma decimal separator is
        // swapped for a dot so the later toFloat and multiply calls can read it.
        val weightKg = calculator.divide(
            numberFormatter.unFormat(weightM.replace(negativeSymbol, "")),
            1000.toString()
        ).replace(",", ".")
        return if (isNegative) {
            negativeSymbol + getConvertWeight(weightKg, deviceUnit, localGoodsUnit)
        } else {
            getConvertWeight(weightKg, deviceUnit, localGoodsUnit)
        }
    }

    /**
     * 电子秤上传的是克g
     */
    fun handleDHOriginalWeight(weight: String?, deviceUnit: String, localGoodsUnit: String): String {
        if (TextUtils.isEmpty(weight) || weight!!.replace(negativeSymbol, "").isEmpty()) {
            return ""
        }
        // Unlike handleDHWeight, the minus sign is dropped and never added back, so "-1500" gives
        // the same result as "1500".
        val weightM = numberFormatter.formatInt(weight.replace(negativeSymbol, ""))
        val weightKg = calculator.divide(
            numberFormatter.unFormat(weightM.replace(negativeSymbol, "")),
            1000.toString()
        ).replace(",", ".")
        return getConvertWeight(weightKg, deviceUnit, localGoodsUnit)
    }

    private fun getConvertWeight(weight: String, deviceUnit: String, localGoodsUnit: String): String {
        var goodsWeight = weight
        // Converts only when the device unit code differs. A goods code of "0" matches no branch,
        // so the kilogram value comes back unchanged. Example: 1.5 kg from a device reporting "0"
        // with goods unit jin gives code "2", and 1.5 × 2 = 3.
        if (deviceUnit != getWeightUnitCode(localGoodsUnit)) {
            //转为当前单位
            when (getWeightUnitCode(localGoodsUnit)) {
                "2" -> {
                    goodsWeight = calculator.multiply(weight, 2.toString())
                }
                "1" -> {
                    goodsWeight =
                        WeightUtils.gToLb(WeightUtils.kgToGram(weight.toFloat())).toString()
                }
                "-1" -> {
                    goodsWeight = calculator.multiply(weight, 1000.toString())
                }
            }
        }
        return goodsWeight
    }


    /**
     * Compares against the localized unit names exactly; null or any other text falls back to "0",
     * kilograms.
     */
    private fun getWeightUnitCode(weightUnitValue: String?): String {
        return when (weightUnitValue) {
            LanguageUtils.getString(R.string.jin) -> "2" //0.5kg
            LanguageUtils.getString(R.string.bl) -> "1" //lb
            else -> "0" //kg
        }
    }

    fun handleS2ChoiceItem(
        context: Context,
        selectPosition: Int,
        selectS2: () -> Unit,
        ok: () -> Unit
    ) {
        // Position 0 on an S2 or S2CC stores that model's own code (1 or 2), shows a toast and
        // then calls selectS2; the S2 check runs first. Any other case stores the raw position and
        // calls ok(), returning early so selectS2 never runs.
        when {
            DeviceUtils.isSunmiS2Device() && selectPosition == 0 -> {
                //s2硬件
                Toastor.showLong(context, context.getString(R.string.default_select_s2))
                Remember.putInt("weightDevice", 1)
            }
            DeviceUtils.isSunmiS2CCDevice() && selectPosition == 0 -> {
                //s2cc硬件
                Toastor.showLong(
                    context,
                    context.getString(R.string.default_select_s2cc)
                )
                Remember.putInt("weightDevice", 2)
            }
            else -> {
                Remember.putInt("weightDevice", selectPosition)
                ok()
                return
            }
        }
        selectS2()

    }

    fun selectItemByS2(function: () -> String, others: () -> String): String {
        // A stored 0, which is also the default when nothing was saved, counts as the built-in
        // choice on both S2 and S2CC. Devices that are neither always get others().
        val weightDevice = Remember.getInt("weightDevice", 0)
        return when {
            DeviceUtils.isSunmiS2CCDevice() && (weightDevice == 0 || weightDevice == 2) -> {
                //s2cc硬件
                function()
            }
            DeviceUtils.isSunmiS2Device() && (weightDevice == 0 || weightDevice == 1) -> {
                //s2硬件
                function()
            }
            else -> {
                others()
            }
        }
    }

}
