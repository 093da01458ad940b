package com.ellalin.hbb_scales.socketscales.interfaces;

import com.ellalin.hbb_scales.socketscales.bean.DHPluBean;
import com.ellalin.hbb_scales.socketscales.bean.DHWaresBean;

import java.util.List;

/**
 * A label scale reached over TCP: builds the scale's PLU records from wares, sends them, and
 * closes the connection.
 */
public interface ISocketScale {

    List<DHPluBean> createPlu(List<DHWaresBean> waresList);

    void sendPLU2Scales(List<DHPluBean> waresPluList);

    void tcpDisConnect();
}
