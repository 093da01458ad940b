/*
 * ScaleGoods adds scale-related fields to BaseGoods: goods ID, send result, hot-key slot and
 * weighing mode. equals and hashCode look only at GoodsID, so two objects with the same ID count
 * as one in sets and maps. compareTo orders items by hot key, smallest first.
 */
package com.ellalin.desktop.bean.goods;

/**
 * 包装的商品信息Bean
 */
public class ScaleGoods extends BaseGoods implements Comparable<ScaleGoods> {
    private String GoodsID;              //商品ID
    private int isSuccess = 0;           //发送电子秤是否成功 0未发送 1失败 2成功
    private int HotKey;                  //热键位置 10键 负数代表 没有设置
    private int WeighingMode;            //称重模式 0 计重 1 计件

    public  int getIsSuccess() {
        return isSuccess;
    }

    public  void setIsSuccess(int isSuccess) {
        this.isSuccess = isSuccess;
    }

    public String getGoodsID() {
        return GoodsID;
    }

    public void setGoodsID(String goodsID) {
        GoodsID = goodsID;
    }

    public int getHotKey() {
        return HotKey;
    }

    public void setHotKey(int hotKey) {
        HotKey = hotKey;
    }

    public int getWeighingMode() {
        return WeighingMode;
    }

    public void setWeighingMode(int weighingMode) {
        WeighingMode = weighingMode;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ScaleGoods that = (ScaleGoods) o;

        // Two instances that both have a null GoodsID are equal. Hot key, mode and send status are
        // ignored.
        return GoodsID != null ? GoodsID.equals(that.GoodsID) : that.GoodsID == null;
    }

    @Override
    public int hashCode() {
        return GoodsID != null ? GoodsID.hashCode() : 0;
    }

    @Override
    public int compareTo(ScaleGoods o) {
        // Hot keys 3 and 7 give 3 - 7 = -4, so key 3 sorts first. Negative (unset) keys sort ahead
        // of every set key.
        return getHotKey() - o.getHotKey();
    }
}
