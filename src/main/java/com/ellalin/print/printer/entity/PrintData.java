package com.ellalin.print.printer.entity;

/**
 * 描述：打印数据实体类: the command bytes of one print job and how many copies to print.
 */
public class PrintData {
    private byte[] PrintData;
    private int PrintCount = 1;

    public byte[] getPrintData() {
        return PrintData;
    }

    public void setPrintData(byte[] printData) {
        PrintData = printData;
    }

    public int getPrintCount() {
        return PrintCount;
    }

    public void setPrintCount(int printCount) {
        PrintCount = printCount;
    }
}
