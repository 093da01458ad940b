package com.dalnodor.album.activity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 说明：选图/拍照参数, passed to the picker screens as the extra "tpOption".
 * <ul>
 * <li>hbbImgDir: folder under external storage for compressed, cropped and taken pictures</li>
 * <li>quality: JPEG quality of saved pictures</li>
 * <li>singlePixel: longest side a compressed picture is scaled to (0 keeps the size)</li>
 * <li>minSizeKb: pictures larger than this are compressed</li>
 * <li>maxBaosByteArrayLen: size in KB compression aims for (0 skips the quality search)</li>
 * <li>maxNum: how many pictures may be picked</li>
 * <li>toCut / cutViewWidth / ratio: crop the picked picture, crop window width in dp and its
 * height to width ratio; imageUrl is where the crop is saved</li>
 * <li>pictureSize: {width, height} a taken picture is scaled to ({0, 0} keeps it)</li>
 * <li>forThumb: deliver a taken picture as a bitmap; sendOrign: deliver originals uncompressed;
 * useLuBanAlg: compress with the Luban algorithm</li>
 * </ul>
 */
public class CamTakePhotoOption implements Parcelable {
    private String hbbImgDir = "hbb";
    private int quality = 100;
    private int singlePixel;
    private int minSizeKb;
    private int maxBaosByteArrayLen;
    private int maxNum = 9;
    private boolean toCut;
    private int cutViewWidth;
    private double ratio = 1;
    private String imageUrl = "";
    private int[] pictureSize = new int[2];
    private boolean forThumb;
    private boolean sendOrign;
    private boolean useLuBanAlg;

    public CamTakePhotoOption() {
    }

    protected CamTakePhotoOption(Parcel in) {
        hbbImgDir = in.readString();
        quality = in.readInt();
        singlePixel = in.readInt();
        minSizeKb = in.readInt();
        maxBaosByteArrayLen = in.readInt();
        maxNum = in.readInt();
        toCut = in.readByte() != 0;
        cutViewWidth = in.readInt();
        ratio = in.readDouble();
        imageUrl = in.readString();
        pictureSize = in.createIntArray();
        forThumb = in.readByte() != 0;
        sendOrign = in.readByte() != 0;
        useLuBanAlg = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(hbbImgDir);
        dest.writeInt(quality);
        dest.writeInt(singlePixel);
        dest.writeInt(minSizeKb);
        dest.writeInt(maxBaosByteArrayLen);
        dest.writeInt(maxNum);
        dest.writeByte((byte) (toCut ? 1 : 0));
        dest.writeInt(cutViewWidth);
        dest.writeDouble(ratio);
        dest.writeString(imageUrl);
        dest.writeIntArray(pictureSize);
        dest.writeByte((byte) (forThumb ? 1 : 0));
        dest.writeByte((byte) (sendOrign ? 1 : 0));
        dest.writeByte((byte) (useLuBanAlg ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<CamTakePhotoOption> CREATOR = new Creator<CamTakePhotoOption>() {
        @Override
        public CamTakePhotoOption createFromParcel(Parcel in) {
            return new CamTakePhotoOption(in);
        }

        @Override
        public CamTakePhotoOption[] newArray(int size) {
            return new CamTakePhotoOption[size];
        }
    };

    public String getHbbImgDir() {
        return hbbImgDir;
    }

    public CamTakePhotoOption setHbbImgDir(String hbbImgDir) {
        this.hbbImgDir = hbbImgDir;
        return this;
    }

    public int getQuality() {
        return quality;
    }

    public CamTakePhotoOption setQuality(int quality) {
        this.quality = quality;
        return this;
    }

    public int getSinglePixel() {
        return singlePixel;
    }

    public CamTakePhotoOption setSinglePixel(int singlePixel) {
        this.singlePixel = singlePixel;
        return this;
    }

    public int getMinSizeKb() {
        return minSizeKb;
    }

    public CamTakePhotoOption setMinSizeKb(int minSizeKb) {
        this.minSizeKb = minSizeKb;
        return this;
    }

    public int getMaxBaosByteArrayLen() {
        return maxBaosByteArrayLen;
    }

    public CamTakePhotoOption setMaxBaosByteArrayLen(int maxBaosByteArrayLen) {
        this.maxBaosByteArrayLen = maxBaosByteArrayLen;
        return this;
    }

    public int getMaxNum() {
        return maxNum;
    }

    public CamTakePhotoOption setMaxNum(int maxNum) {
        this.maxNum = maxNum;
        return this;
    }

    public boolean getToCut() {
        return toCut;
    }

    public CamTakePhotoOption setToCut(boolean toCut) {
        this.toCut = toCut;
        return this;
    }

    public int getCutViewWidth() {
        return cutViewWidth;
    }

    public CamTakePhotoOption setCutViewWidth(int cutViewWidth) {
        this.cutViewWidth = cutViewWidth;
        return this;
    }

    public double getRatio() {
        return ratio;
    }

    public CamTakePhotoOption setRatio(double ratio) {
        this.ratio = ratio;
        return this;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public CamTakePhotoOption setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
        return this;
    }

    public int[] getPictureSize() {
        return pictureSize;
    }

    public CamTakePhotoOption setPictureSize(int[] pictureSize) {
        this.pictureSize = pictureSize;
        return this;
    }

    public boolean getForThumb() {
        return forThumb;
    }

    public CamTakePhotoOption setForThumb(boolean forThumb) {
        this.forThumb = forThumb;
        return this;
    }

    public boolean getSendOrign() {
        return sendOrign;
    }

    public CamTakePhotoOption setSendOrign(boolean sendOrign) {
        this.sendOrign = sendOrign;
        return this;
    }

    public boolean getUseLuBanAlg() {
        return useLuBanAlg;
    }

    public CamTakePhotoOption setUseLuBanAlg(boolean useLuBanAlg) {
        this.useLuBanAlg = useLuBanAlg;
        return this;
    }
}
