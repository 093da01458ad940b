/*
 * Holds the poster data that the model's requestPosterTemplateData delivers. table1 is a list of
 * shop-and-product records and table2 is a list of product image addresses. It is a plain bean
 * with getters and setters and no logic. Every value is kept as a String, price included, so any
 * number must be parsed by the reader.
 */
package com.ellalin.desktop.module.vip.ui.invite;

import java.util.List;

public class PosterDataEntity {
    private List<TemplateData> table1;

    public List<TemplateData> getTable1() {
        return table1;
    }

    public void setTable1(List<TemplateData> table1) {
        this.table1 = table1;
    }

    private List<ImgUrl> table2;

    public List<ImgUrl> getTable2() {
        return table2;
    }

    public void setTable2(List<ImgUrl> table2) {
        this.table2 = table2;
    }

    /**
     * One record pairs a shop (ID, name, logo image) with a product (ID, code, name, cover image,
     * sale price) and a Url string.
     */
    public static class TemplateData {

        private String ShopID;

        public String getShopID() {
            return ShopID;
        }

        public void setShopID(String shopID) {
            ShopID = shopID;
        }

        private String LogoImg;

        public String getLogoImg() {
            return LogoImg;
        }

        public void setLogoImg(String logoImg) {
            LogoImg = logoImg;
        }

        private String ShopName;
        private String GoodsID;
        private String GoodsCoverImg;
        private String GoodsName;
        private String GoodsCode;
        /**
         * The sale price is held as text exactly as received; no formatting or range check happens
         * here.
         */
        private String SalesPrice;
        private String Url;

        public String getShopName() {
            return ShopName;
        }

        public void setShopName(String ShopName) {
            this.ShopName = ShopName;
        }

        public String getGoodsID() {
            return GoodsID;
        }

        public void setGoodsID(String GoodsID) {
            this.GoodsID = GoodsID;
        }

        public String getGoodsCoverImg() {
            return GoodsCoverImg;
        }

        public void setGoodsCoverImg(String GoodsCoverImg) {
            this.GoodsCoverImg = GoodsCoverImg;
        }

        public String getGoodsName() {
            return GoodsName;
        }

        public void setGoodsName(String GoodsName) {
            this.GoodsName = GoodsName;
        }

        public String getGoodsCode() {
            return GoodsCode;
        }

        public void setGoodsCode(String GoodsCode) {
            this.GoodsCode = GoodsCode;
        }

        public String getSalesPrice() {
            return SalesPrice;
        }

        public void setSalesPrice(String SalesPrice) {
            this.SalesPrice = SalesPrice;
        }

        public String getUrl() {
            return Url;
        }

        public void setUrl(String Url) {
            this.Url = Url;
        }
    }

    /**
     * Wraps a single product image address, so table2 is a list of objects rather than bare
     * strings.
     */
    public static class ImgUrl {
        private String GoodsImg;

        public String getGoodsImg() {
            return GoodsImg;
        }

        public void setGoodsImg(String goodsImg) {
            GoodsImg = goodsImg;
        }
    }
}
