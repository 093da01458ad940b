/*
 * Turns label operations into TSPL commands and appends their bytes to the caller's Vector<Byte>.
 * Each call writes one CRLF-terminated line with comma-separated fields and quoted strings. Text
 * is encoded by addStrToCommand with UnitCode or an explicit charset; addBitmap also appends raw
 * image bytes directly between its header and its terminator. Sizes, gaps and offsets carry an mm
 * unit, feed carries a dot unit, and positions and extents are plain numbers. addPrintHead writes
 * nothing and returns null, and addPrint's PRINT line carries the set and copy counts.
 */
package com.ellalin.java.printcmdcompile.commandcompile.command;

import com.ellalin.java.printcmdcompile.bean.template.ImageObject;
import com.ellalin.java.printcmdcompile.util.PrintDataUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;
import java.util.Vector;

public class TSPL_LabelPrintCommand extends LabelPrintCommand {

    /**
     * 将指令字符串添加到打印机指令
     *
     * @param instr
     * @param commVector
     * @return
     */
    @Override
    protected Vector<Byte> addStrToCommand(String instr, Vector<Byte> commVector) throws Exception {
        // A null vector is replaced here, but the public methods return their own argument, not
        // this result, so they need a non-null vector.
        if (commVector == null) {
            commVector = new Vector<Byte>();
        }
        if (!PrintDataUtils.isEmptyStr(instr)) {
            // Throws UnsupportedEncodingException when UnitCode is not a charset name the JVM
            // knows.
            byte[] buff = instr.getBytes(UnitCode);
            if (buff != null && buff.length > 0) {
                // Appended one byte at a time after the existing content, so the order of calls is
                // the order of commands.
                for (int j = 0; j < buff.length; ++j) {
                    commVector.add(buff[j]);
                }
            }
        }
        return commVector;
    }

    protected Vector<Byte> addStrToCommand(String characterSet, String instr, Vector<Byte> commVector) throws Exception {
        if (commVector == null) {
            commVector = new Vector<Byte>();
        }
        if (!PrintDataUtils.isEmptyStr(instr)) {
            // Only the characterSet overload of addText uses this form; an unknown characterSet
            // throws UnsupportedEncodingException.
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
     * 标签规格设置
     *
     * @throws Exception
     */
    public Vector<Byte> addLabelSize(int width, int height, Vector<Byte> commVector) throws Exception {
        // Width 60 and height 40 give SIZE 60 mm,40 mm.
        addStrToCommand("SIZE " + width + " mm," + height + " mm\r\n", commVector);
        return commVector;
    }

    /**
     * 分隔纸设置
     *
     * @throws Exception
     * @param gap      间隙 (mm)
     */
    public Vector<Byte> addGap(int gap, Vector<Byte> commVector) throws Exception {
        // The second gap field is fixed at 0 mm, so gap 2 gives GAP 2 mm,0 mm.
        addStrToCommand("GAP " + gap + " mm,0 mm\r\n", commVector);
        return commVector;
    }

    /**
     *
     * @throws Exception
     */
    public Vector<Byte> addFeed(int feedNumber, Vector<Byte> commVector) throws Exception {
        // The feed is counted in dots, not mm, so 24 gives FEED 24 dot.
        addStrToCommand("FEED " + feedNumber + " dot\r\n", commVector);
        return commVector;
    }

    /**
     * @throws Exception
     */
    public Vector<Byte> addBLine(int blineDis, int blineOff, Vector<Byte> commVector) throws Exception {
        // Distance 3 and offset 0 give BLINE 3 mm,0 mm.
        addStrToCommand("BLINE " + blineDis + " mm," + blineOff + " mm\r\n", commVector);
        return commVector;
    }

    /**
     * addAutoDetect
     *
     * @throws Exception
     */
    public Vector<Byte> addAutoDetect(int contDuction, int black, Vector<Byte> commVector) throws Exception {
        // The two values are written inside square brackets, for example AUTODETECT [1, 0].
        addStrToCommand("AUTODETECT ["+ contDuction + ", " + black + "]\r\n", commVector);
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
        // Offset 2 gives OFFSET 2 mm.
        addStrToCommand("OFFSET " + offset + " mm\r\n", commVector);
        return commVector;
    }

    /**
     * 打印速度
     *
     * @throws Exception
     */
    public Vector<Byte> addSpeed(float speed, Vector<Byte> commVector) throws Exception {
        // The float is written in Java's float form, so 4 becomes SPEED 4.0, whereas the CPCL
        // builder converts it to an integer first.
        addStrToCommand("SPEED " + speed + "\r\n", commVector);
        return commVector;
    }

    /**
     * addDensity
     *
     * @throws Exception
     */
    public Vector<Byte> addDensity(int density, Vector<Byte> commVector) throws Exception {
        addStrToCommand("DENSITY " + density + "\r\n", commVector);
        return commVector;
    }

    /**
     * addHome
     *
     * @throws Exception
     */
    public Vector<Byte> addHome(Vector<Byte> commVector) throws Exception {
        addStrToCommand("HOME \r\n", commVector);
        return commVector;
    }

    /**
     * @param direction
     */
    public Vector<Byte> addDirection(int direction, Vector<Byte> commVector) throws Exception {
        addStrToCommand("DIRECTION "+direction+"\r\n", commVector);
        return commVector;
    }

    /**
     * addReference
     *
     * @throws Exception
     */
    public Vector<Byte> addReference(int xPos2, int yPos2, Vector<Byte> commVector) throws Exception {
        addStrToCommand("REFERENCE "+xPos2+","+yPos2+"\r\n", commVector);
        return commVector;
    }

    /**
     * addCls
     *
     * @throws Exception
     */
    public Vector<Byte> addCls(Vector<Byte> commVector) throws Exception {
        addStrToCommand("CLS\r\n", commVector);
        return commVector;
    }

    /**
     * addText
     *
     * @throws Exception
     * 写文字
     */
    public Vector<Byte> addText(int xPos, int yPos, String font, int rotation, int xMul, int yMul, String strText, Vector<Byte> commVector) throws Exception {
        // Font and text are wrapped in double quotes, so x 10, y 20, font 3, rotation 0,
        // magnification 1 by 1 and text AB give TEXT 10,20,"3",0,1,1,"AB".
        addStrToCommand("TEXT "+xPos+","+yPos+",\""+font+"\","+rotation+","+xMul+","+yMul+',' + "\"" + strText + "\"" + "\r\n", commVector);
        return commVector;
    }

    public Vector<Byte> addText(String characterSet, int xPos, int yPos, String font, int rotation, int xMul, int yMul, String strText, Vector<Byte> commVector) throws Exception {
        // Produces the same text as the overload above, encoded with the given characterSet.
        addStrToCommand(characterSet, "TEXT "+xPos+","+yPos+",\""+font+"\","+rotation+","+xMul+","+yMul+',' + "\"" + strText + "\"" + "\r\n", commVector);
        return commVector;
    }

    /**
     * addBar
     *
     * @throws Exception
     */
    public Vector<Byte> addBar(int xPos, int yPos, int Xext, int Yext, Vector<Byte> commVector) throws Exception {
        // Xext and Yext are written as the width and height, whereas CPCL adds them to the start
        // point to get an end point.
        addStrToCommand("BAR "+xPos+","+yPos+","+Xext+","+Yext+"\r\n", commVector);
        return commVector;
    }

    /**
     * addBox
     *
     * @throws Exception
     */
    public Vector<Byte> addBox(int xStart, int yStart, int xEnd, int yEnd, int lineThickness, Vector<Byte> commVector) throws Exception {
        addStrToCommand("BOX "+xStart+","+yStart+","+xEnd+","+yEnd+","+lineThickness+"\r\n", commVector);
        return commVector;
    }

    /**
     * addBarCode
     *
     * @throws Exception
     * 写条形码
     */
    public Vector<Byte> addBarCode(int XPos, int YPos, String type, int height, int linewidth, int ratio, int orientation, String code, Vector<Byte> commVector) throws Exception {
        // TSPL order: height, human-readable flag (0, no text), rotation (orientation), narrow
        // (linewidth), wide (linewidth times ratio).
        addStrToCommand("BARCODE "+XPos+","+YPos+","+"\""+type+"\","+height+","+0+","+orientation+","+ linewidth+","+linewidth*ratio+"," + "\"" + code + "\"" + "\r\n", commVector);
        // With linewidth 2 and ratio 3 the wide field is 6, so type 128, height 50 and orientation
        // 0 at 10,20 give BARCODE 10,20,"128",50,0,0,2,6,"123".
        return commVector;
    }

    public Vector<Byte> addBarCode(int XPos, int YPos, String type, int height, int multiple, int content, int width, int orientation, int ration, String code, Vector<Byte> commVector) throws Exception {
        // The fields are height, width, orientation, multiple and content; ration is not written.
        // For example, height 50, width 1, orientation 0, multiple 2 and content 4 give BARCODE
        // 10,20,"128",50,1,0,2,4,"123".
        addStrToCommand("BARCODE "+XPos+","+YPos+","+"\""+type+"\","+height+","+width+","+orientation+","+ multiple+","+content+"," + "\"" + code + "\"" + "\r\n", commVector);
        return commVector;
    }

    /**
     * addQRCode
     *
     * @throws Exception
     * 写QR码
     */
    public Vector<Byte> addQRCode(int XPos, int YPos, String multiple, int content, String width, int orientation, String code, Vector<Byte> commVector) throws Exception {
        // multiple and content fill the third and fourth fields, A is fixed before orientation,
        // and width is not written, so for example QRCODE 10,20,M,4,A,0,"abc".
        addStrToCommand("QRCODE "+XPos+","+YPos+","+multiple+","+content+",A,"+orientation+","+"\""+code+"\""+"\r\n", commVector);
        return commVector;
    }

    /**
     * addBitmap
     *
     * @throws Exception
     * 写图片
     */
    public Vector<Byte> addBitmap(int xPos, int yPos, int orientation, int area, ImageObject iniStr, Vector<Byte> commVector) throws Exception {
        // The width field is area rounded up to whole bytes, the same as (area+7)/8, so area 100
        // gives 13. The height scales the image to that area and is truncated, so a 200 by 100
        // image at area 100 gives 50. orientation goes in the fifth field.
        addStrToCommand("BITMAP "+xPos+","+yPos+","+(area+7)/8*8/8+","+(int)((float)(area*iniStr.getHeight())/iniStr.getWidth())+","+orientation+",", commVector);
        // The header has no line break, so the raw image bytes follow it directly; iniStr and
        // commVector must not be null here, because both are used without a check.
        byte[] _t1 = iniStr.getImageByte();
        Byte[] _t2 = new Byte[_t1.length];
        // Boxing each byte into a Byte[] lets Arrays.asList produce a List<Byte> that addAll can
        // append in order.
        for (int i =0;i<_t1.length;++i) {
            _t2[i] = _t1[i];
        }
        commVector.addAll(new ArrayList<>(Arrays.asList(_t2)));
        // CRLF ends the bitmap command after its binary data.
        addStrToCommand("\r\n", commVector);

        return commVector;
    }

    /**
     * 打印结尾（打印数量）
     *
     * @throws Exception
     */
    public Vector<Byte> addPrint(int sets, int copies, Vector<Byte> commVector) throws Exception {
        // Writes sets and the copies of each set.
        addStrToCommand("PRINT "+ sets +","+ copies +"\r\n", commVector);
        // For example, 2 sets of 3 copies give PRINT 2,3.
        return commVector;
    }

    /**
     * addSound
     *
     * @throws Exception
     */
    public Vector<Byte> addSound(int level, int interval, Vector<Byte> commVector) throws Exception {
        // Level 2 and interval 100 give SOUND 2,100.
        addStrToCommand("SOUND "+ level +","+ interval +"\r\n", commVector);
        return commVector;
    }

    @Override
    public Vector<Byte> addPrintHead(Map<String, Object> mapPrintParam, Vector<Byte> commVector) throws Exception {
        // Writes nothing and returns null rather than the vector, so its result must not be used
        // in place of commVector.
        return null;
    }
}
