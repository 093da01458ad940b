package com.ellalin.hbb_scales.socketscales.interfaces;

import com.ellalin.hbb_scales.socketscales.bean.ReceiveBean;

import java.util.List;

/**
 * Given the outcome of each PLU record of a batch once the batch is sent.
 */
public interface OnReceiveCallBack {
    void onReceive(List<ReceiveBean> list);
}
