/*
 * Wraps a single USB entry, Usb1, with four strings (vid, serial, name, pid), so it can be sent
 * through an Android Parcel. The outer object writes Usb1 with writeParcelable. Reading back
 * restores a Usb1 through its own CREATOR, or null if none was written.
 */
package com.ellalin.desktop.module.print.bean.yunbox;

import android.os.Parcel;
import android.os.Parcelable;

public class YunBoxUsb implements Parcelable{
    private Usb1 usb1;

    /**
     * readParcelable uses the Usb1 loader to find the class named in the Parcel and returns null
     * when a null was written.
     */
    protected YunBoxUsb(Parcel in) {
        usb1 = in.readParcelable(Usb1.class.getClassLoader());
    }

    public Usb1 getUsb1() {
        return usb1;
    }

    public void setUsb1(Usb1 usb1) {
        this.usb1 = usb1;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // flags are passed on so the nested entry is written with the same options.
        dest.writeParcelable(usb1, flags);
    }

    public static final Creator<YunBoxUsb> CREATOR = new Creator<YunBoxUsb>() {
        @Override
        public YunBoxUsb createFromParcel(Parcel in) {
            return new YunBoxUsb(in);
        }

        @Override
        public YunBoxUsb[] newArray(int size) {
            return new YunBoxUsb[size];
        }
    };

    /**
     * vid, serial, name and pid are kept as plain strings, with no numeric parsing of vid or pid.
     */
    public static class Usb1 implements Parcelable{

        private String vid;
        private String serial;
        private String name;
        private String pid;

        /**
         * Reads vid, serial, name and pid in that order, matching writeToParcel.
         */
        protected Usb1(Parcel in) {
            vid = in.readString();
            serial = in.readString();
            name = in.readString();
            pid = in.readString();
        }

        public static final Creator<Usb1> CREATOR = new Creator<Usb1>() {
            @Override
            public Usb1 createFromParcel(Parcel in) {
                return new Usb1(in);
            }

            @Override
            public Usb1[] newArray(int size) {
                return new Usb1[size];
            }
        };

        public String getVid() {
            return vid;
        }

        public void setVid(String vid) {
            this.vid = vid;
        }

        public String getSerial() {
            return serial;
        }

        public void setSerial(String serial) {
            this.serial = serial;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPid() {
            return pid;
        }

        public void setPid(String pid) {
            this.pid = pid;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The write order here must stay identical to the constructor's read order.
            dest.writeString(this.vid);
            dest.writeString(this.serial);
            dest.writeString(this.name);
            dest.writeString(this.pid);
        }
    }
}
