/*
 * Value object for a scale PLU with sixteen fields, filled through the nested Builder. A Builder
 * collects values with chained setters, and passing it to the public constructor copies every
 * field at that moment. The bean has getters but no setters, so its values do not change after
 * construction, and one builder can go on to produce further beans with different values.
 */
package com.ellalin.hbb_scales.socketscales.bean;

public class DJPluBean {

    private int pluID; //    PLU编号
    private String name; //    PLU名称
    /**
     * A float keeps about seven significant digits, so a price such as 12345.67 is stored as
     * roughly 12345.669921875.
     */
    private float price; //    PLU单位金额
    private int weightUint; //   PLU计重类型

    private int barCode; //   PLU条码类型
    private int labelID; //   标签编号
    private int depID; //   部门编号
    private int ucPkgRange;
    private int packageType;
    private String packageWeight; //   打印重量
    private String code;
    private int freshDay; //   保鲜日期
    private String productDate; //   生产日期
    private int packageDate;
    private String packageTime;
    private int ShelfLife;

    /**
     * Copies each builder field one by one; when adding a field, it must be added to the bean, the
     * Builder, this constructor and a getter, or it silently stays at its default.
     */
    public DJPluBean(Builder builder) {
        this.pluID = builder.pluID;
        this.name = builder.name;
        this.price = builder.price;
        this.weightUint = builder.weightUint;

        this.barCode = builder.barCode;
        this.labelID = builder.labelID;
        this.depID = builder.depID;
        this.ucPkgRange = builder.ucPkgRange;

        this.packageType = builder.packageType;
        this.packageWeight = builder.packageWeight;
        this.code = builder.code;
        this.freshDay = builder.freshDay;

        this.productDate = builder.productDate;
        this.packageDate = builder.packageDate;
        this.packageTime = builder.packageTime;
        this.ShelfLife = builder.ShelfLife;
    }


    public int getPluID() {
        return pluID;
    }

    public String getName() {
        return name;
    }

    public float getPrice() {
        return price;
    }

    /**
     * Returns the field named weightUint, which Builder.setWeightUnit fills.
     */
    public int getWeightUint() {
        return weightUint;
    }

    public int getBarCode() {
        return barCode;
    }

    public int getLabelID() {
        return labelID;
    }

    public int getDepID() {
        return depID;
    }

    public int getUcPkgRange() {
        return ucPkgRange;
    }

    public int getPackageType() {
        return packageType;
    }

    public String getPackageWeight() {
        return packageWeight;
    }

    public String getCode() {
        return code;
    }

    public int getFreshDay() {
        return freshDay;
    }

    public String getProductDate() {
        return productDate;
    }

    public int getPackageDate() {
        return packageDate;
    }

    public String getPackageTime() {
        return packageTime;
    }

    /**
     * Returns the field ShelfLife, which Builder.setShelfLife fills.
     */
    public int getShelfLife() {
        return ShelfLife;
    }

    /**
     * Each setter stores one value and returns this, so calls can be chained before the builder is
     * passed to the DJPluBean constructor.
     */
    public static class Builder {

        /**
         * Any value never set keeps the Java default: 0 for the int fields, 0.0 for price and null
         * for the String fields, and the bean receives those defaults.
         */
        private int pluID; //    PLU编号
        private String name; //    PLU名称
        private float price; //    PLU单位金额
        private int weightUint; //   PLU计重类型

        private int barCode; //   PLU条码类型
        private int labelID; //   标签编号
        private int depID; //   部门编号
        private int ucPkgRange;

        private int packageType;
        private String packageWeight; //   打印重量
        private String code;
        private int freshDay; //   保鲜日期

        private String productDate; //   生产日期
        private int packageDate;
        private String packageTime;
        private int ShelfLife;


        public Builder setPluID(int pluID) {
            this.pluID = pluID;
            return this;
        }

        public Builder setName(String name) {
            this.name = name;
            return this;
        }

        public Builder setPrice(float price) {
            this.price = price;
            return this;
        }

        /**
         * The setter is spelled setWeightUnit, while the field and the bean's getter use
         * weightUint.
         */
        public Builder setWeightUnit(int weightUint) {
            this.weightUint = weightUint;
            return this;
        }

        public Builder setBarCode(int barCode) {
            this.barCode = barCode;
            return this;
        }

        public Builder setLabelID(int labelID) {
            this.labelID = labelID;
            return this;
        }

        public Builder setDepID(int depID) {
            this.depID = depID;
            return this;
        }

        public Builder setUcPkgRange(int ucPkgRange) {
            this.ucPkgRange = ucPkgRange;
            return this;
        }

        public Builder setPackageType(int packageType) {
            this.packageType = packageType;
            return this;
        }

        public Builder setPackageWeight(String packageWeight) {
            this.packageWeight = packageWeight;
            return this;
        }

        public Builder setCode(String code) {
            this.code = code;
            return this;
        }

        public Builder setFreshDay(int freshDay) {
            this.freshDay = freshDay;
            return this;
        }

        public Builder setProductDate(String productDate) {
            this.productDate = productDate;
            return this;
        }

        public Builder setPackageDate(int packageDate) {
            this.packageDate = packageDate;
            return this;
        }

        public Builder setPackageTime(String packageTime) {
            this.packageTime = packageTime;
            return this;
        }

        /**
         * Writes the field ShelfLife, named with a capital letter, unlike the parameter.
         */
        public Builder setShelfLife(int shelfLife) {
            this.ShelfLife = shelfLife;
            return this;
        }
    }
}
