/*
 * Turns label operations into ZPL commands and appends their encoded bytes to the caller's
 * Vector<Byte>. addPrintHead opens the format with ^XA and fixed setup commands, and addPrint
 * closes it with ^XZ, so the drawing calls made in between belong to one label. Only text, bars,
 * boxes and Code128 barcodes produce field commands, each placed with ^FO and ended with ^FS; the
 * other operations write nothing. Every string goes through the two-argument addStrToCommand,
 * which encodes with UnitCode.
 */
package com.ellalin.java.printcmdcompile.commandcompile.command;

import com.ellalin.java.printcmdcompile.bean.template.ImageObject;
import com.ellalin.java.printcmdcompile.util.PrintDataUtils;

import java.util.Map;
import java.util.Vector;

public class ZPL_LabelPrintCommand extends LabelPrintCommand {
    /**
     * @param direction
     */
    @Override
    public Vector<Byte> addDirection(int direction, Vector<Byte> commVector) throws Exception {
        // Writes nothing; no method in this class writes the rotation or orientation arguments,
        // and text and barcodes use the fixed N orientation.
        return commVector;
    }

    /**
     * 将指令字符串添加到打印机指令
     *
     * @param instr
     * @param commVector
     * @return
     */
    @Override
    protected Vector<Byte> addStrToCommand(String instr, Vector<Byte> commVector) throws Exception {
        // Null becomes a new vector, but the callers return their own argument, so they need a
        // non-null one.
        if (commVector == null) {
            commVector = new Vector<Byte>();
        }
        if (!PrintDataUtils.isEmptyStr(instr)) {
            // getBytes throws UnsupportedEncodingException if UnitCode is not a known charset
            // name.
            byte[] buff = instr.getBytes(UnitCode);
            if (buff != null && buff.length > 0) {
                for (int j = 0; j < buff.length; ++j) {
                    commVector.add(buff[j]);
                }
            }
        }
        return commVector;
    }

    /**
     * @param commVector 赋值好的打印指令
     * @throws Exception
     */
    @Override
    public Vector<Byte> addPrintHead(Map<String, Object> mapPrintParam, Vector<Byte> commVector) throws Exception {
        // ^XA starts the label format, and the parameter map is not read. These lines and the text
        // command end with LF, while bars, boxes, barcodes and ^XZ end with CRLF.
        String instrTemp =  "^XA\n" +
                "^KL15\n";
                instrTemp = instrTemp + "^CI14\n";
                addStrToCommand(instrTemp, commVector);
        return commVector;
    }

    /**
     * 标签规格设置
     *
     * @throws Exception
     */
    @Override
    public Vector<Byte> addLabelSize(int width, int height, Vector<Byte> commVector) throws Exception {
        // Writes nothing; no label size is sent.
        return commVector;
    }

    /**
     * 分隔纸设置
     *
     * @throws Exception
     * @param gap      间隙
     */
    @Override
    public Vector<Byte> addGap(int gap, Vector<Byte> commVector) throws Exception {
        // Writes nothing and returns the vector unchanged.
        return commVector;
    }

    /**
     *走纸移位
     *
     * @throws Exception
     */
    @Override
    public Vector<Byte> addFeed(int feedNumber, Vector<Byte> commVector)throws Exception {
        return commVector;
    }
    /**
     *找到带黑标的打印纸后的行程
     *
     * @throws Exception
     */
    @Override
    public Vector<Byte> addBLine(int blineDis, int blineOff, Vector<Byte> commVector)throws Exception {
        return commVector;
    }
    /**
     *自动检测
     *
     * @throws Exception
     */
    public Vector<Byte> addAutoDetect(int contDuction, int black, Vector<Byte> commVector)throws Exception {
        // Writes nothing and returns the vector unchanged.
        return commVector;
    }

    /**
     * 在走了过多的纸并且需要备份一些时调用
     *
     * @throws Exception
     */
    @Override
    public Vector<Byte> addOffSet(int offset, Vector<Byte> commVector) throws Exception {
        return commVector;
    }

    /**
     * 打印速度
     *
     * @param speed
     * @return
     */
    @Override
    public Vector<Byte> addSpeed(float speed, Vector<Byte> commVector) throws Exception {
        // Writes nothing; the speed is not sent.
        return commVector;
    }

    /**
     * addDensity
     *
     * @throws Exception
     */
    @Override
    public Vector<Byte> addDensity(int density, Vector<Byte> commVector) throws Exception {
        return commVector;
    }

    /**
     * addHome
     *
     * @throws Exception
     */
    @Override
    public Vector<Byte> addHome(Vector<Byte> commVector) throws Exception {
        return commVector;
    }

    /**
     * addReference
     *
     * @throws Exception
     */
    @Override
    public Vector<Byte> addReference(int xPos2, int yPos2, Vector<Byte> commVector) throws Exception {
        return commVector;
    }

    /**
     * addCls
     *
     * @throws Exception
     */
    @Override
    public Vector<Byte> addCls(Vector<Byte> commVector) throws Exception {
        // Writes nothing and returns the vector unchanged.
        return commVector;
    }

    /**
     * addText
     *
     * @throws Exception
     * 写文字
     */
    @Override
    public Vector<Byte> addText(int xPos, int yPos, String font, int rotation, int xMul, int yMul, String strText, Vector<Byte> commVector) throws Exception {
        // 这里缺乏对字体参数的支持
        addStrToCommand("^FO"+xPos+","+yPos+"\n"+"^ADN,"+xMul*18+","+xMul*10+"\n"+"^FD"+strText+"^FS\n", commVector);
        // Font, rotation and yMul are not written, and the ^AD size is derived from xMul alone.
        // For example, xMul 2 gives height 36 and width 20, so x 10, y 20 and text AB give
        // ^FO10,20, then ^ADN,36,20, then ^FDAB^FS.
        return commVector;
    }

    /**
     * charSet is not used; the text is encoded with UnitCode exactly as in the overload above.
     */
    public Vector<Byte> addText(String charSet, int xPos, int yPos, String font, int rotation, int xMul, int yMul, String strText, Vector<Byte> commVector) throws Exception {
        // 这里缺乏对字体参数的支持
        addStrToCommand("^FO"+xPos+","+yPos+"\n"+"^ADN,"+xMul*18+","+xMul*10+"\n"+"^FD"+strText+"^FS\n", commVector);
        return commVector;
    }

    /**
     * addBar
     *
     * @throws Exception
     */
    @Override
    public Vector<Byte> addBar(int xPos, int yPos, int Xext, int Yext, Vector<Byte> commVector) throws Exception {
        // Xext and Yext become the box width and height, with line thickness equal to the smaller
        // extent so the box is filled, black, square corners.
        addStrToCommand("^FO"+xPos+","+yPos+"^GB"+Xext+","+Yext+","+Math.max(1, Math.min(Xext, Yext))+",B,0^FS\r\n", commVector);
        // Xext 100 and Yext 3 give thickness 3, so ^GB100,3,3,B,0; taking the max with 1 keeps the
        // thickness at least 1 when an extent is 0.
        return commVector;
    }

    /**
     * addBox
     *
     * @throws Exception
     */
    @Override
    public Vector<Byte> addBox(int xStart, int yStart, int xEnd, int yEnd, int lineThickness, Vector<Byte> commVector) throws Exception {
        // The end corner becomes a width and height measured from the start, so 10,20 to 110,70
        // with thickness 2 gives ^FO10,20^GB100,50,2,B,0^FS.
        addStrToCommand("^FO"+xStart+","+yStart+"^GB"+(xEnd-xStart)/*宽度*/+","+(yEnd-yStart)/*高度*/+","+lineThickness/*线宽*/+","+"B"/*方框颜色黑色*/+","+"0"/*直角*/+"^FS\r\n", commVector);
        return commVector;
    }

    /**
     * addBarCode
     *
     * @throws Exception
     * 写条形码
     */
    @Override
    public Vector<Byte> addBarCode(int XPos, int YPos, String type, int height, int linewidth, int ratio, int orientation, String code, Vector<Byte> commVector) throws Exception {
        // Writes nothing; only the multiple/content overload below produces barcodes.
        return commVector;
    }

    /**
     * type must equal Code128 exactly, including case, or nothing is written. ^BY gets multiple
     * and the float content/multiple: multiple 2 and content 6 give 3.0, and multiple 0 gives
     * Infinity or NaN instead of an exception. width 1 writes Y for the interpretation line, and
     * any other value writes N; orientation and ration are not written.
     */
    @Override
    public Vector<Byte> addBarCode(int XPos, int YPos, String type, int height, int multiple, int content, int width, int orientation, int ration, String code, Vector<Byte> commVector) throws Exception {
        // 仅支持 Code128
        if ("Code128".equals(type))
            addStrToCommand("^FO"+XPos+","+YPos+"^BY"+multiple+","+((float)content/multiple)+","+height+"^BCN,"+height+","+(width==1?"Y":"N")+",N,N"+"^FD"+code+"^FS\r\n", commVector);
        return commVector;
    }

    /**
     * addQRCode
     *
     * @throws Exception
     * 写QR码
     */
    @Override
    public Vector<Byte> addQRCode(int XPos, int YPos, String multiple, int content, String width, int orientation, String code, Vector<Byte> commVector) throws Exception {
        // Writes nothing; no QR code is produced by this class.
        return commVector;
    }

    /**
     * addBitmap
     *
     * @throws Exception
     * 写图片
     */
    @Override
    public Vector<Byte> addBitmap(int xPos, int yPos, int orientation, int area, ImageObject iniStr, Vector<Byte> commVector) throws Exception {
        // Writes nothing; no image bytes are produced by this class.
        return commVector;
    }

    @Override
    public Vector<Byte> addPrint(int sets,int copies, Vector<Byte> commVector) throws Exception {
        // ^XZ ends the format that addPrintHead opened; sets and copies are not written.
        addStrToCommand("^XZ\r\n", commVector);
        return commVector;
    }

    @Override
    public Vector<Byte> addSound(int level, int interval, Vector<Byte> commVector) throws Exception {
        // Writes nothing and returns the vector unchanged.
        return commVector;
    }
}
