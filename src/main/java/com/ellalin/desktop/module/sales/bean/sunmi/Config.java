package com.ellalin.desktop.module.sales.bean.sunmi;

/**
 * 商米支付调起配置: whether the payment app shows its progress and its result screens.
 */
public class Config {
    private boolean processDisplay;
    private boolean resultDisplay;

    public void setProcessDisplay(boolean processDisplay) {
        this.processDisplay = processDisplay;
    }

    public void setResultDisplay(boolean resultDisplay) {
        this.resultDisplay = resultDisplay;
    }
}
