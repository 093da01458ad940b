/*
 * Adapts the label page compiler to ZPL. The base class calls these hooks for the page head, each
 * element and the final print step, and each hook writes into the same commandData vector through
 * the inherited printCommand. The hooks pass their arguments to the matching ZPL_LabelPrintCommand
 * method, and element coordinates and sizes arrive already worked out by the caller.
 */
package com.ellalin.java.printcmdcompile.commandcompile.compiler.label;

import com.ellalin.java.printcmdcompile.bean.template.ComElementObject;
import com.ellalin.java.printcmdcompile.bean.template.ReportPage;
import com.ellalin.java.printcmdcompile.commandcompile.command.ZPL_LabelPrintCommand;

import java.util.Vector;

/**
 * ZPL 标签报表指令编译器类
 */
public class ZPLPageCommandCompiler extends LabelPageCommandCompiler<ZPL_LabelPrintCommand> {

    public ZPLPageCommandCompiler(ReportPage reportPage) {
        super(reportPage);
    }

    /**
     * Supplies the ZPL command object that backs the inherited printCommand field used by every
     * add method below.
     */
    @Override
    public ZPL_LabelPrintCommand createLabelPrintCommand() {
        return new ZPL_LabelPrintCommand();
    }

    @Override
    protected void addPrintHead(Vector commandData, ReportPage reportPage) throws Exception {
        printCommand.addPrintHead(null, commandData);
    }

    @Override
    protected void addText(int left, int top, String text, int fontSize, int widthTime, int heightTime, String align, Vector commandData, ComElementObject object) throws Exception {
        printCommand.addText(left, top, text, fontSize, widthTime, heightTime, align, commandData);
    }

    @Override
    protected void addQRCode(int left, int top, int codeSize, int dataCount, String text, Vector commandData, ComElementObject object) throws Exception {
        // 未实现实际编译
    }

    /**
     * A line element is sent as a bar command sized by the element's width and height.
     */
    @Override
    protected void addLine(int left, int top, int width, int height, Vector commandData, ComElementObject object) throws Exception {
        printCommand.addBar(left, top, width, height, commandData);
    }

    /**
     * Every barcode parameter is passed on as given, including the narrow and wide bar widths and
     * their ratio, so any checks on them are left to ZPL_LabelPrintCommand.
     */
    @Override
    public void addBarCode(int left, int top, String codeType, int codeHeight, int readable, int rotate, int narrow, int wide, int narrowWide, String text, Vector commandData, ComElementObject object) throws Exception {
        printCommand.addBarCode(left, top, codeType, codeHeight, readable, rotate, narrow, wide, narrowWide, text, commandData);
    }

    @Override
    protected void addPrint(int copyNo, Vector commandData) throws Exception {
        printCommand.addPrint(1, 1, commandData);
    }

}
