package com.ellalin.desktop.enumconstants;

public @interface PromotePlanType {
    /**
     * No_Plan is -1, outside the 1 to 7 plan codes; no plan uses 0.
     */
    int No_Plan = -1;
    int Timed_Specials = 1;//时段特价
    int Timed_Discount = 2;//时段折扣
    int Timed_Reduced = 3;//时段减价
    int Gift_Above = 4;//满赠
    int Discount_Above = 5;//满折
    int Reduced_Above = 6;//满减
    int Exchange_Above = 7;//换购
}
