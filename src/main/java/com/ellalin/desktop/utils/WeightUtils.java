package com.ellalin.desktop.utils;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.Arrays;
import java.util.List;

public class WeightUtils {
   /**
    * Uses 454 g per pound: 1000 g gives "2.20". DecimalFormat rounds half-even to two places.
    */
   public static String gToLb(int g){
      float calcu= g/454f;

      DecimalFormat decimalFormat=new DecimalFormat("0.00");

      return decimalFormat.format(calcu);
   }


    public static String gToKg(int g){
        float calcu= g/1000f;

        DecimalFormat decimalFormat=new DecimalFormat("0.00");
        return decimalFormat.format(calcu);
    }


    public static String gToJin(int g){
        // Uses 500 g per jin: 1250 g gives "2.50".
        float calcu= g/500f;

        DecimalFormat decimalFormat=new DecimalFormat("0.00");
        return decimalFormat.format(calcu);
    }

    public static String gram(int g){
        DecimalFormat decimalFormat=new DecimalFormat("0");

        return decimalFormat.format(g);
    }

    /**
     * Returns null for any unit that is not one of the four listed.
     */
    public static String matchUnit(String unit){
        List<String> unitList= Arrays.asList("克","斤","千克","磅");
        String unitDes = null;
        for (String mUnit:unitList){
            if (mUnit.equals(unit)) {
                unitDes=mUnit;
                break;
            }
        }
        return unitDes;
    }

    public static int kgToGram(float kg){
        // Works on the float's decimal form, so 0.251 kg gives 251 g, not the 250 that float
        // multiplication gives. Fractions of a gram are dropped toward zero, not rounded; the same
        // holds for jin and lb below.
        return new BigDecimal(Float.toString(kg)).multiply(BigDecimal.valueOf(1000)).intValue();
    }

    public static int jinToGram(float jin){
        return new BigDecimal(Float.toString(jin)).multiply(BigDecimal.valueOf(500)).intValue();
    }

    public static int lbToGram(float lb){
        return new BigDecimal(Float.toString(lb)).multiply(BigDecimal.valueOf(454)).intValue();
    }

}
