/*
 * Defines the contract that the CPCL, TSPL and ZPL label command builders share. Each operation
 * takes its drawing or layout parameters plus a Vector<Byte>, appends the printer-language bytes
 * for that operation, and returns the vector. Each subclass decides the syntax, which parameters
 * it uses and which operations write nothing. The base addStrToCommand pair only makes sure a
 * vector exists and appends nothing, so a subclass that does not override one of them gets no
 * output from calls routed through it.
 */
package com.ellalin.java.printcmdcompile.commandcompile.command;

import com.ellalin.java.printcmdcompile.bean.template.ImageObject;

import java.util.Map;
import java.util.Vector;

/**
 * UnitCode is public, static and not final, so assigning it changes the charset used by the
 * two-argument addStrToCommand in every instance of every subclass at once; its default is GBK.
 */
public abstract class LabelPrintCommand {
    // 字符编码配置
    public static String UnitCode = "GBK";

    /**
     * 将指令字符串添加到打印机指令
     * @param instr
     * @param commVector
     * @return
     */
    protected Vector<Byte> addStrToCommand(String instr, Vector<Byte> commVector) throws Exception{
        // Returns a non-null vector but encodes and appends nothing; each subclass overrides this
        // to actually write instr.
        if (commVector == null) {
            commVector = new Vector<Byte>();
        }
        return commVector;
    }

    /**
     * Same as above with an explicit charset; ZPL_LabelPrintCommand does not override this form,
     * so any call to it there appends nothing.
     */
    protected Vector<Byte> addStrToCommand(String characterSet, String instr, Vector<Byte> commVector) throws Exception{
        if (commVector == null) {
            commVector = new Vector<Byte>();
        }
        return commVector;
    }

    /**
     * 打印头
     * @param commVector 赋值好的打印指令
     * @throws Exception
     */
    public abstract Vector<Byte> addPrintHead(Map<String, Object> mapPrintParam, Vector<Byte> commVector) throws Exception;
    /**
     * 标签规格设置
     * @throws Exception
     */
    public abstract Vector<Byte> addLabelSize(int pageWidth, int pageHeight, Vector<Byte> commVector) throws Exception;
    /**
     * 分隔纸设置
     * @throws Exception
     * @param gap      间隙
     */
    public abstract Vector<Byte> addGap(int gap, Vector<Byte> commVector) throws Exception;
    /**
     *走纸移位
     * @throws Exception
     */
    public abstract Vector<Byte> addFeed(int feedNumber, Vector<Byte> commVector)throws Exception;
    /**
     *找到带黑标的打印纸后的行程
     * @throws Exception
     */
    public abstract Vector<Byte> addBLine(int blineDis, int blineOff, Vector<Byte> commVector)throws Exception;
    /**
     *自动检测
     * @throws Exception
     */
    public abstract Vector<Byte> addAutoDetect(int contDuction, int black, Vector<Byte> commVector)throws Exception;

    /**
     * 在走了过多的纸并且需要备份一些时调用
     * @throws Exception
     */
    public abstract Vector<Byte> addOffSet(int offset, Vector<Byte> commVector)throws Exception;
    /**
     * 打印速度
     * @throws Exception
     */
    public abstract Vector<Byte> addSpeed(float speed, Vector<Byte> commVector)throws Exception;
    /**
     * addDensity
     * @throws Exception
     */
    public abstract Vector<Byte> addDensity(int densit, Vector<Byte> commVector)throws Exception;
    /**
     * addHome
     * @throws Exception
     */
    public abstract Vector<Byte> addHome(Vector<Byte> commVector)throws Exception;
    /**
     * addDirection
     * @throws Exception
     * 打印方向
     */
    public  abstract Vector<Byte> addDirection(int direction, Vector<Byte> commVector)throws Exception;
    /**
     * 设置标签原点
     * @param xPos2
     * @param yPos2
     * @throws Exception
     */
    public abstract Vector<Byte> addReference(int xPos2, int yPos2,Vector<Byte> commVector)throws Exception;
    /**
     * 清除图片缓冲区数据
     * @throws Exception
     */
    public abstract Vector<Byte> addCls(Vector<Byte> commVector)throws Exception;
    /**
     * addText
     * @throws Exception
     * 写文字
     */
    public abstract Vector<Byte> addText(int xPos,int yPos, String font, int rotation,  int xMul, int yMul, String strText, Vector<Byte> commVector)throws Exception;

    /**
     * A variant of addText whose first argument names the charset for the text; implementations
     * differ on whether they use it, for example the ZPL builder always encodes with UnitCode.
     */
    public abstract Vector<Byte> addText(String charSet, int xPos,int yPos, String font, int rotation,  int xMul, int yMul, String strText, Vector<Byte> commVector)throws Exception;
    /**
     * addBar
     * @throws Exception
     */
    public abstract Vector<Byte> addBar(int xPos,int yPos, int Xext, int Yext,Vector<Byte> commVector)throws Exception;
    /**
     * addBox
     * @throws Exception
     */
    public abstract Vector<Byte> addBox(int xStart, int yStart, int xEnd, int yEnd, int lineThickness, Vector<Byte> commVector)throws Exception;
    /**
     * addBarCode
     * @throws Exception
     * 写条形码
     */
    public abstract Vector<Byte> addBarCode(int XPos,int YPos, String type,int height,int linewidth,int ratio,int orientation, String code, Vector<Byte> commVector)throws Exception;

    /**
     * The second barcode form. CPCL reads multiple and content as the narrow and wide widths, TSPL
     * writes width into the readable-text field, and ZPL only emits Code128; none of the three
     * writes ration.
     */
    public abstract Vector<Byte> addBarCode(int XPos,int YPos, String type, int height, int multiple,int content, int width, int orientation,int ration,  String code, Vector<Byte> commVector)throws Exception;

    /**
     * addQRCode
     * @throws Exception
     * 写QR码
     */
    public abstract Vector<Byte> addQRCode(int XPos,int YPos,String multiple,int content,String width, int orientation, String code, Vector<Byte> commVector)throws Exception;
    /**
     * addBitmap
     * @throws Exception
     * 写图片
     */
    public abstract Vector<Byte> addBitmap(int xPos,int yPos, int orientation,int area, ImageObject iniStr,Vector<Byte> commVector)throws Exception;
    /**
     * 打印
     * @throws Exception
     */
    public abstract Vector<Byte> addPrint(int printSorText, int printtype, Vector<Byte> printCmdVec)throws Exception;
    /**
     * addSound
     * @throws Exception
     */
    public abstract Vector<Byte> addSound(int level, int interval, Vector<Byte> commVector)throws Exception;

}
