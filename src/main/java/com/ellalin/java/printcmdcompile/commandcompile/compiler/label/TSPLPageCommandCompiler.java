/*
 * Implements the TSPL command hooks for a label page compiler by forwarding each call to a
 * TSPL_LabelPrintCommand. addPrintHead builds the header: label size, media sensing, offset,
 * speed, density, direction and reference origin, then CLS. The other hooks pass their coordinates
 * and content through almost unchanged.
 */
package com.ellalin.java.printcmdcompile.commandcompile.compiler.label;

import com.ellalin.java.printcmdcompile.bean.template.ComElementObject;
import com.ellalin.java.printcmdcompile.bean.template.ReportPage;
import com.ellalin.java.printcmdcompile.commandcompile.command.TSPL_LabelPrintCommand;
import com.ellalin.java.printcmdcompile.util.PrintDataUtils;

import java.util.Vector;

public class TSPLPageCommandCompiler extends LabelPageCommandCompiler<TSPL_LabelPrintCommand> {
    public TSPLPageCommandCompiler(ReportPage reportPage) {
        super(reportPage);
    }

    @Override
    public TSPL_LabelPrintCommand createLabelPrintCommand() {
        return new TSPL_LabelPrintCommand();
    }

    @Override
    protected void addPrintHead(Vector<Byte> bTmp, ReportPage rPage) throws Exception {
        if (bTmp == null) {
            bTmp = new Vector<Byte>();
        }
        //设置标签纸的尺寸mm
        int paperWidthMM = PrintDataUtils.strToInt((rPage.getPaperWidth()));
        int paperHeightMM = PrintDataUtils.strToInt((rPage.getPaperHeight()));
        //间隙高度
        int nGap = PrintDataUtils.strToInt((rPage.getPageGap()));
        //黑线高度
        int nBlackLine = PrintDataUtils.strToInt((rPage.getBlackLineHeight()));
        //偏移量
        int nOffset = PrintDataUtils.strToInt((rPage.getOffSet()));
        //文档打印方向
        int direction = PrintDataUtils.strToInt((rPage.getDirection()));
        //打印速度
        float speed = PrintDataUtils.strToFloat((rPage.getSpeed()));
        //打印浓度
        int density = PrintDataUtils.strToInt((rPage.getDensity()));
        // Paper width and height are given in whole millimetres, as parsed by strToInt.
        printCommand.addLabelSize(paperWidthMM, paperHeightMM, bTmp);
        //设置分段
        if (nBlackLine > 0) {
            printCommand.addBLine(nBlackLine, 0, bTmp);
        } else if (nGap < 0 || PrintDataUtils.isEmptyStr((rPage.getPageGap()))) {
            printCommand.addAutoDetect(paperHeightMM * 8, nGap * 8, bTmp);
        } else {
            printCommand.addGap(nGap, bTmp);
        }
        //设置偏移量
        if (nOffset > 0) {
            printCommand.addOffSet(nOffset, bTmp);
        }
        printCommand.addSpeed(speed, bTmp);
        printCommand.addDensity(density, bTmp);
        printCommand.addDirection(direction, bTmp);
        // The origin is reset to 0,0 and CLS follows, so the header ends just before the element
        // commands are appended.
        printCommand.addReference(0, 0, bTmp);
        printCommand.addCls(bTmp);
    }

    @Override
    protected void addText(int x, int y, String sFont, int iAngle, int xScale, int yScale, String strInfo, Vector<Byte> bTmp, ComElementObject pObj) throws Exception {
        printCommand.addText(x, y, sFont, iAngle, xScale, yScale, strInfo, bTmp);
    }

    @Override
    protected void addQRCode(int x, int y, int cellWidth, int iAngle, String strInfo, Vector<Byte> bTmp, ComElementObject pObj) throws Exception {
        // The "L" and "A" arguments are fixed, and pObj is not used.
        printCommand.addQRCode(x, y, "L", cellWidth, "A", iAngle,strInfo, bTmp);
    }

    @Override
    protected void addPrint(int nPrintNum, Vector<Byte> bTmp) throws Exception {
        // The copy count goes through as the first argument, with 1 as the second.
        printCommand.addPrint(nPrintNum, 1, bTmp);
    }

    @Override
    public void addBarCode(int startX, int startY, String strCodeName, int width, int height, int iAngle, int xScale, int yScale, int pageRotation, String strInfo,  Vector<Byte> bTmp, ComElementObject pObj) throws Exception {
        printCommand.addBarCode(startX, startY, strCodeName, width, height, iAngle, xScale, yScale, pageRotation, strInfo, bTmp);
    }

    @Override
    protected void addLine(int startX, int startY, int endX, int endY, Vector<Byte> bTmp, ComElementObject pobj) throws Exception {
        // The third and fourth arguments are passed straight to addBar.
        printCommand.addBar(startX, startY, endX, endY, bTmp );
    }
}
