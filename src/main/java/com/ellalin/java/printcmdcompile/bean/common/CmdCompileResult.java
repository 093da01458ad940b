/*
 * Holds one compile outcome: a status number, the list of compiled command byte blocks and an
 * error object, kept in plain mutable fields that no method checks.
 */
package com.ellalin.java.printcmdcompile.bean.common;

import java.util.List;

/**
 * 编译结果: the compile status (1 compiling, 2 finished), the compiled command data and the
 * error, if any.
 */
public class CmdCompileResult {
    public static final int STATUS_COMPILING = 1;
    public static final int STATUS_FINISHED = 2;

    private int compileStatus;
    private List<byte[]> cmdData;
    private CompileErr compileErr;

    /**
     * A new result has status 0, which matches neither constant, so this is false until a status
     * is set.
     */
    public boolean isCompiling() {
        return compileStatus == STATUS_COMPILING;
    }

    public int getCompileStatus() {
        return compileStatus;
    }

    public void setCompileStatus(int compileStatus) {
        this.compileStatus = compileStatus;
    }

    public List<byte[]> getCmdData() {
        return cmdData;
    }

    public void setCmdData(List<byte[]> cmdData) {
        this.cmdData = cmdData;
    }

    public CompileErr getCompileErr() {
        return compileErr;
    }

    public void setCompileErr(CompileErr compileErr) {
        this.compileErr = compileErr;
    }
}
