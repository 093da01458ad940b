/*
 * Turns each ware into one PLU record for a scale; the constructor only hands the address and
 * callbacks to SocketScalesOperate. createPlu passes each field through StringUtils.addOrCut with
 * a fixed width and lays the fields and literal fillers out after the "!0V" header. It then
 * hex-encodes the whole text and ends it with the hex form of a CR LF pair. The result keeps list
 * order, with one DHPluBean per ware.
 */
package com.ellalin.hbb_scales.base;

import com.ellalin.hbb_scales.socketscales.bean.DHPluBean;
import com.ellalin.hbb_scales.socketscales.bean.DHWaresBean;
import com.ellalin.hbb_scales.socketscales.interfaces.OnConnectCallBack;
import com.ellalin.hbb_scales.socketscales.interfaces.OnReceiveCallBack;
import com.ellalin.hbb_scales.utils.StringUtils;
import com.ellalin.logger.Logger;

import java.util.ArrayList;
import java.util.List;

public class DHSocketScales extends SocketScalesOperate {

    public DHSocketScales(String socketIp, int socketPort, OnConnectCallBack connectCallBack, OnReceiveCallBack receiveCallBack) {
        super(socketIp, socketPort, connectCallBack,receiveCallBack);
    }

    @Override
    public List<DHPluBean> createPlu(List<DHWaresBean> waresList) {
        List<DHPluBean> list = new ArrayList<>();
        for (DHWaresBean bean : waresList) {
            // Widths are 4 for the PLU id, 7 for the code, 6 for the price and 3 for the expiry;
            // the price first goes through StringUtils.changeY2F.
            String pluId = StringUtils.addOrCut(bean.getWaresPluId(), 4);
            String waresCode = StringUtils.addOrCut(bean.getWaresCode(), 7);
            String waresPrice = StringUtils.addOrCut(StringUtils.changeY2F(bean.getWaresPrice()), 6);
            String expirationDate = StringUtils.addOrCut(bean.getExpirationDate(), 3);
            // totalAreaCode 名称区位码
            String totalAreaCode = StringUtils.getTotalAreaCode(bean.getWaresName());
            StringBuilder builder = new StringBuilder();
            builder.append("!0V");
            builder.append(pluId);
            builder.append("A");
            builder.append(waresCode);
            builder.append(waresPrice);
            builder.append("0000000");
            builder.append(expirationDate);
            // The store id is appended as is, without a fixed width, so its length shifts every
            // later field.
            builder.append(bean.getWaresStoreId());
            builder.append("000000000000000000000000000000000000000000000000");
            builder.append("B");
            builder.append(totalAreaCode);
            builder.append("CDE");
            String content = builder.toString();
            String str = StringUtils.str2HexStr(content) + "0D0A";
            DHPluBean bean1 = new DHPluBean();
            // The stored PLU id is the width-adjusted one, not the raw bean value.
            bean1.setPluId(pluId);
            bean1.setPlu(str);
            list.add(bean1);
            Logger.d("PLU序号:" + pluId
                    + ";商品代码:" + waresCode
                    + ";PLU单价:" + waresPrice
                    + ";PLU有效期:" + expirationDate
                    + ";名称区位码:" + totalAreaCode
            );
        }
        return list;
    }
}
