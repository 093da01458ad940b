/*
 * Describes how member score can be exchanged: a score and the amount it converts to, both as
 * text, a description, and an int switch that canExchange reads.
 */
package com.ellalin.desktop.module.vip.bean;

public class VipScoreRule {
    private String ExchangeScore;
    private String ExchangeAmo;
    private int IsEnableExchange;
    private String Describe;

    public String getExchangeScore() {
        return ExchangeScore;
    }

    public void setExchangeScore(String value) {
        this.ExchangeScore = value;
    }


    public String getExchangeAmo() {
        return ExchangeAmo;
    }

    public void setExchangeAmo(String value) {
        this.ExchangeAmo = value;
    }


    public int getIsEnableExchange() {
        return IsEnableExchange;
    }

    public void setIsEnableExchange(int value) {
        this.IsEnableExchange = value;
    }


    public String getDescribe() {
        return Describe;
    }

    public void setDescribe(String value) {
        this.Describe = value;
    }

    /**
     * True only when the switch is exactly 1, so 0, 2 and -1 all mean disabled, and an unset rule
     * defaults to 0.
     */
    public boolean canExchange() {
        return IsEnableExchange == 1;
    }
}
