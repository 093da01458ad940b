/*
 * Turns label drawing calls into CPCL text commands and appends their encoded bytes to a
 * Vector<Byte> that the caller owns. Each public method builds one or more CRLF-terminated lines
 * and passes them to addStrToCommand. That method encodes them with the shared UnitCode charset,
 * or with an explicit charset in the three-argument form, and appends them byte by byte. A print
 * job starts with addPrintHead, adds layout and drawing commands, and ends with addPrint, all on
 * the same vector. Several inherited operations write nothing here and return the vector
 * unchanged, and many parameters are accepted but never written.
 */
package com.ellalin.java.printcmdcompile.commandcompile.command;

import com.ellalin.java.printcmdcompile.bean.template.ImageObject;
import com.ellalin.java.printcmdcompile.util.PrintDataUtils;

import java.util.Map;
import java.util.Vector;

/**
 * CPCL 的标签打印编译
 *
 */
public class CPCL_LabelPrintCommand extends LabelPrintCommand {

    /**
     * 将指令字符串添加到打印机指令
     *
     * @param instr
     * @param commVector
     * @return
     */
    @Override
    protected Vector<Byte> addStrToCommand(String instr, Vector<Byte> commVector) throws Exception {
        // A null vector is replaced by a new one here, but the public methods ignore this return
        // value and return their own argument, so they need a non-null vector for the bytes to
        // reach the caller.
        if (commVector == null) {
            commVector = new Vector<Byte>();
        }
        if (!PrintDataUtils.isEmptyStr(instr)) {
            // String.getBytes(String) throws UnsupportedEncodingException if UnitCode is not a
            // charset the JVM knows; with the default GBK each Chinese character adds two bytes.
            byte[] buff = instr.getBytes(UnitCode);
            if (buff != null && buff.length > 0) {
                // Bytes are boxed and appended one at a time, after whatever the vector already
                // holds, so the order of calls is the order of commands.
                for (int j = 0; j < buff.length; ++j) {
                    commVector.add(buff[j]);
                }
            }
        }
        return commVector;
    }

    /**
     * Works like the two-argument form but encodes with characterSet; only the characterSet
     * overload of addText calls it.
     */
    protected Vector<Byte> addStrToCommand(String characterSet, String instr, Vector<Byte> commVector) throws Exception {
        if (commVector == null) {
            commVector = new Vector<Byte>();
        }
        if (!PrintDataUtils.isEmptyStr(instr)) {
            byte[] buff = instr.getBytes(characterSet);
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
    public Vector<Byte> addPrintHead(Map<String, Object> mapPrintParam, Vector<Byte> commVector) throws Exception {
        // The height stays "0" when no parameter map is given; a non-null map must contain
        // PageHeight, because calling toString on a missing entry throws NullPointerException.
        String pageHeight = "0";    // 传入一个标签的参数
        if (mapPrintParam != null){
            String labelTotalHeight = mapPrintParam.get("PageHeight").toString();
            if (!PrintDataUtils.isEmptyStr(labelTotalHeight)) {
                pageHeight = labelTotalHeight;
            }
        }
        // For PageHeight 400 this writes "! 0 200 200 400 1" followed by CRLF; the other numbers
        // on the line are fixed.
        String instrTemp = "! 0 200 200 " + pageHeight + " 1\r\n";
        addStrToCommand(instrTemp, commVector);
        return commVector;
    }

    /**
     * 标签规格设置
     *
     * @throws Exception
     */
    public Vector<Byte> addLabelSize(int width, int height, Vector<Byte> commVector) throws Exception {
        // Only the width is written, so width 576 gives PAGE-WIDTH 576; the height argument is not
        // used.
        String _p1 = String.valueOf(width);
        addStrToCommand("PAGE-WIDTH " + _p1 + "\r\n", commVector);
        return commVector;
    }

    /**
     * 分隔纸设置
     *
     * @throws Exception
     */
    public Vector<Byte> addGap(int gap, Vector<Byte> commVector) throws Exception {
        // Writes the fixed GAP-SENSE line; the gap value is not used.
        addStrToCommand("GAP-SENSE" + "\r\n", commVector);
        return commVector;
    }

    public Vector<Byte> addFeed(int feedNumber, Vector<Byte> commVector) throws Exception {
        // The count is written as given, so 20 gives PREFEED 20.
        addStrToCommand("PREFEED " + feedNumber + "\r\n", commVector);
        return commVector;
    }

    /**
     * @throws Exception
     */
    public Vector<Byte> addBLine(int blineDis, int blineOff, Vector<Byte> commVector) throws Exception {
        // Writes the fixed BAR-SENSE line; both distance arguments are ignored.
        addStrToCommand("BAR-SENSE" + "\r\n", commVector);
        return commVector;
    }

    /**
     * 偏移
     *
     * @param offset
     * @param commVector
     * @return
     * @throws Exception
     */
    public Vector<Byte> addOffSet(int offset, Vector<Byte> commVector) throws Exception {
        String _t1 = String.valueOf(offset);
        // The offset is written as POSTFEED, so offset 5 gives POSTFEED 5.
        addStrToCommand("POSTFEED " + _t1 + "\r\n", commVector);
        return commVector;
    }

    /**
     * 打印速度
     *
     * @throws Exception
     */
    public Vector<Byte> addSpeed(float speed, Vector<Byte> commVector) throws Exception {
        // The float goes through its string form first, so 3.0f becomes "3.0", before
        // PrintDataUtils.strToInt turns it into the integer that is written.
        int speedInt = PrintDataUtils.strToInt(String.valueOf(speed));
        addStrToCommand("SPEED " + speedInt + "\r\n", commVector);
        return commVector;
    }

    /**
     * addDensity
     *
     * @throws Exception
     */
    public Vector<Byte> addDensity(int density, Vector<Byte> commVector) throws Exception {
        // Writes nothing and returns the vector unchanged.
        return commVector;
    }

    /**
     * addHome
     *
     * @throws Exception
     */
    public Vector<Byte> addHome(Vector<Byte> commVector) throws Exception {
        addStrToCommand("FORM" + "\r\n", commVector);
        return commVector;
    }

    /**
     * @param direction
     */
    public Vector<Byte> addDirection(int direction, Vector<Byte> commVector) throws Exception {
        // Writes nothing and returns the vector unchanged.
        return commVector;
    }

    /**
     * addReference
     *
     * @throws Exception
     */
    public Vector<Byte> addReference(int xPos, int yPos, Vector<Byte> commVector) throws Exception {
        // Writes nothing and returns the vector unchanged.
        return commVector;
    }

    /**
     * addCls
     *
     * @throws Exception
     */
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
    public Vector<Byte> addText(int xPos, int yPos, String font, int rotation, int xMul, int yMul, String strText, Vector<Byte> commVector) throws Exception {
        // A SETMAG line is sent before every TEXT line, so each text item carries its own
        // magnification.
        String  _t1 = "SETMAG " + xMul + " " + yMul + "\r\n" + "TEXT";
        String _t2 = "";                 // rotation 为 0 时不追加
        // A nonzero rotation is joined directly onto the keyword, so rotation 90 gives TEXT90,
        // while 0 leaves plain TEXT.
        if (rotation != 0) {
            _t2 = String.valueOf(rotation);
        }
        // The font argument is not used here; the font fields are fixed at 8 0. For example, x 10,
        // y 20, xMul 1, yMul 1, rotation 0 and text AB give SETMAG 1 1, then TEXT 8 0 10 20 AB.
        String _t3 = " " + "8 0" + " " + String.valueOf(xPos) + " " + String.valueOf(yPos) + " " + strText + "\r\n";
        addStrToCommand(_t1 + _t2 + _t3, commVector);
        return commVector;
    }

    public Vector<Byte> addText(String characterSet, int xPos, int yPos, String font, int rotation, int xMul, int yMul, String strText, Vector<Byte> commVector) throws Exception {
        String  _t1 = "SETMAG " + xMul + " " + yMul + "\r\n" + "TEXT";
        String _t2 = "";                 // rotation 为 0 时不追加
        if (rotation != 0) {
            _t2 = String.valueOf(rotation);
        }
        // Unlike the overload above, this one writes the given font followed by a fixed 0.
        String _t3 = " " + font + " 0 "  + String.valueOf(xPos) + " " + String.valueOf(yPos) + " " + strText + "\r\n";
        addStrToCommand(characterSet, _t1 + _t2 + _t3, commVector);
        return commVector;
    }

    /**
     * addBar
     *
     * @throws Exception
     */
    public Vector<Byte> addBar(int xPos, int yPos, int Xext, int Yext, Vector<Byte> commVector) throws Exception {
        String _t1 = "LINE " + xPos + " " + yPos + " " + (Xext+xPos) + " " + (Yext+yPos);
        addStrToCommand(_t1 + "\r\n", commVector);
        return commVector;
    }

    /**
     * addBox
     *
     * @throws Exception
     */
    public Vector<Byte> addBox(int xStart, int yStart, int xEnd, int yEnd, int lineThickness, Vector<Byte> commVector) throws Exception {
        // The corners and the thickness are passed through in order, with no conversion.
        String _t1 = "BOX " + xStart + " " + yStart + " " + xEnd + " " + yEnd + " " + lineThickness;
        addStrToCommand(_t1 + "\r\n", commVector);
        return commVector;
    }

    /**
     * addBarCode
     *
     * @throws Exception
     * 写条形码
     */
    public Vector<Byte> addBarCode(int XPos, int YPos, String type, int height, int linewidth, int ratio, int orientation, String code, Vector<Byte> commVector) throws Exception {
        // The width and ratio fields are fixed at 2 1, and linewidth, ratio and orientation are
        // not written. For example, type 128 with height 50 at 10,20 and code 123 gives BARCODE
        // 128 2 1 50 10 20 123.
        String _t1 = "BARCODE " + type + " " + "2 1 " + height + " " + XPos + " " + YPos + " " + code;
        addStrToCommand(_t1 + "\r\n", commVector);
        return commVector;
    }

    /**
     * addBarCode
     *
     * @throws Exception
     * 写条形码
     */
    public Vector<Byte> addBarCode(int XPos, int YPos, String type, int height, int multiple, int content, int width, int orientation, int ration, String code, Vector<Byte> commVector) throws Exception {
        int narrow = multiple;//窄线条宽度
        int wide = content; //厚线条宽度
        // The division is done in double, so narrow 0 gives Infinity or NaN rather than an
        // exception; both fail every comparison below and end up as code 4.
        double ratio = (double) wide / narrow;
        int ic = 0;
        if (ratio <= 1.5)
            ic = 0;// '条码的窄单元是点单元的 1 倍宽'
        else if (ratio <= 2.0)
            ic = 1;//条码的窄单元是点单元的 1.5~2 倍宽
        else if (ratio <= 2.5)
            ic = 2;//条码的窄单元是点单元的 2~2.5 倍宽
        else if (ratio <= 3.0)
            ic = 3;//条码的窄单元是点单元的 2.5~3 倍宽
        else
            ic = 4;//条码的窄单元是点单元的 3 倍及以上宽
        // For example, narrow 2 and wide 5 give ratio 2.5 and code 2, so type 128 with height 50
        // gives BARCODE 128 2 2 50 10 20 123; width, orientation and ration are not written.
        String _t1 = "BARCODE " + type + " " + narrow + " " + ic + " " + height + " " + XPos + " " + YPos + " " + code;
        addStrToCommand(_t1 + "\r\n", commVector);
        return commVector;
    }

    /**
     * addQRCode
     *
     * @throws Exception
     * 写QR码
     */
    public Vector<Byte> addQRCode(int x, int y, String model, int unitWidth, String anchor, int stroke, String data, Vector<Byte> commVector) throws Exception {
        // Only x, y, unitWidth and data are written; model, anchor and stroke are not. The data
        // line starts with MA, and ENDQR closes the block.
        String _t1 = "BARCODE QR " + x + " " + y + " M 2 U " + unitWidth + "\r\n" + "MA," + data + "\r\n";
        addStrToCommand(_t1 + "ENDQR" + "\r\n", commVector);
        return commVector;
    }

    /**
     * 打印结尾
     *
     * @throws Exception
     */
    public Vector<Byte> addPrint(int sets, int copies, Vector<Byte> commVector) throws Exception {
        // Writes a bare PRINT line; sets and copies are not written.
        addStrToCommand("PRINT" + "\r\n", commVector);
        return commVector;
    }

    /**
     * addAutoDetect
     *
     * @throws Exception
     */
    public Vector<Byte> addAutoDetect(int contDuction, int black, Vector<Byte> commVector) throws Exception {
        // Writes nothing and returns the vector unchanged.
        return commVector;
    }

    /**
     * addBitmap
     *
     * @throws Exception
     * 写图片
     */
    public Vector<Byte> addBitmap(int xPos, int yPos, int mode, int width, ImageObject bitmap, Vector<Byte> commVector) throws Exception {
        // Writes nothing, so no image bytes are produced by this class.
        return commVector;
    }

    /**
     * addSound
     *
     * @throws Exception
     */
    public Vector<Byte> addSound(int level, int interval, Vector<Byte> commVector) throws Exception {
        // Writes nothing and returns the vector unchanged.
        return commVector;
    }
}
