/*
 * Holds a converted image as raw bytes with its width and height in dots. The three fields are
 * independent, so nothing checks that the byte count fits the size.
 */
package com.ellalin.java.printcmdcompile.bean.template;

/**
 * 打印图片: the image's printer data and its size in dots.
 */
public class ImageObject {
    private byte[] imageByte;
    private int width;
    private int height;

    public byte[] getImageByte() {
        return imageByte;
    }

    public void setImageByte(byte[] imageByte) {
        this.imageByte = imageByte;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}
