package com.ellalin.desktop.module.report.bean;

/**
 * Holds read-only total, success and failure counts; with no setters or constructor arguments, all
 * three stay 0 unless filled by other means, and nothing checks that they add up.
 */
public class TransactionCount {

    /**
     * 总笔数
     */
    private int AllCount;

    /**
     * 成功笔数
     */
    private int SuccessCount;

    /**
     * 失败笔数
     */
    private int FailCount;

    public int getAllCount() {
        return AllCount;
    }

    public int getSuccessCount() {
        return SuccessCount;
    }

    public int getFailCount() {
        return FailCount;
    }
}
