/*
 * Describes three network interfaces of the box, wired, WWAN and LAN, each with the same six
 * address strings, and carries them through an Android Parcel. The outer object writes each
 * interface with writeParcelable, which records the concrete class name. Reading back with
 * readParcelable therefore finds the WAN, WWAN or LAN CREATOR and rebuilds the right subclass. The
 * three subclasses add no fields, so all rely on AddressNetwork reading its six strings in the
 * order it writes them. Each constructor is private and takes a Parcel.
 */
package com.ellalin.desktop.module.print.bean.yunbox;

import android.os.Parcel;
import android.os.Parcelable;

public class YunBoxInterface implements Parcelable {
    private WAN wan;
    private WWAN wwan;
    private LAN lan;

    /**
     * Reads wan, wwan and lan in the same order writeToParcel writes them. Any of them may come
     * back null, since writeParcelable stores a null marker for a null value and readParcelable
     * returns null for it.
     */
    private YunBoxInterface(Parcel in) {
        // The class loader given here is used to load the class named in the Parcel. All three
        // nested classes share the outer class's loader.
        wan = in.readParcelable(WAN.class.getClassLoader());
        wwan = in.readParcelable(WWAN.class.getClassLoader());
        lan = in.readParcelable(LAN.class.getClassLoader());
    }

    public WAN getWan() {
        return wan;
    }

    public void setWan(WAN wan) {
        this.wan = wan;
    }

    public WWAN getWwan() {
        return wwan;
    }

    public void setWwan(WWAN wwan) {
        this.wwan = wwan;
    }

    public LAN getLan() {
        return lan;
    }

    public void setLan(LAN lan) {
        this.lan = lan;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // flags are passed through so each nested object is written with the same options as this
        // one.
        dest.writeParcelable(this.wan, flags);
        dest.writeParcelable(this.wwan, flags);
        dest.writeParcelable(this.lan, flags);
    }

    public static final Creator<YunBoxInterface> CREATOR = new Creator<YunBoxInterface>() {
        @Override
        public YunBoxInterface createFromParcel(Parcel in) {
            return new YunBoxInterface(in);
        }

        @Override
        public YunBoxInterface[] newArray(int size) {
            return new YunBoxInterface[size];
        }
    };

    /*                wired 联网                                */
    public static class WAN extends AddressNetwork implements Parcelable {

        /**
         * Delegates entirely to AddressNetwork, so the six strings are read in the base order.
         */
        private WAN(Parcel in) {
            super(in);
        }

        /**
         * Returns a WAN rather than a plain AddressNetwork, so the wan field gets the subclass it
         * expects. readParcelable finds this CREATOR by the class name that writeParcelable
         * stored.
         */
        public static final Creator<WAN> CREATOR = new Creator<WAN>() {
            @Override
            public WAN createFromParcel(Parcel in) {
                return new WAN(in);
            }

            @Override
            public WAN[] newArray(int size) {
                return new WAN[size];
            }
        };
    }

    /*                WWAN联网                                */
    public static class WWAN extends AddressNetwork implements Parcelable {

        /**
         * Like WAN, reads only the six base strings through AddressNetwork.
         */
        private WWAN(Parcel in) {
            super(in);
        }

        /**
         * Found by readParcelable through the stored class name, so a written WWAN comes back as a
         * WWAN.
         */
        public static final Creator<WWAN> CREATOR = new Creator<WWAN>() {
            @Override
            public WWAN createFromParcel(Parcel in) {
                return new WWAN(in);
            }

            @Override
            public WWAN[] newArray(int size) {
                return new WWAN[size];
            }
        };
    }

    /*                LAN联网                                */
    public static class LAN extends AddressNetwork implements Parcelable {

        /**
         * Like WAN, reads only the six base strings through AddressNetwork.
         */
        private LAN(Parcel in) {
            super(in);
        }

        /**
         * Found through the stored class name, so a written LAN comes back as a LAN.
         */
        public static final Creator<LAN> CREATOR = new Creator<LAN>() {
            @Override
            public LAN createFromParcel(Parcel in) {
                return new LAN(in);
            }

            @Override
            public LAN[] newArray(int size) {
                return new LAN[size];
            }
        };
    }

    /**
     * Base for all three interfaces. It holds mac, proto, ipaddr, netmask, dns and gateway as raw
     * strings, with no parsing or checking of their format.
     */
    public static class AddressNetwork implements Parcelable{
        private String mac;
        private String proto;
        private String ipaddr;
        private String netmask;
        private String dns;
        private String gateway;


        /**
         * Reads mac, proto, ipaddr, netmask, dns and gateway, in the same order writeToParcel
         * writes them. The subclasses call this through super(in) and depend on that order.
         */
        private AddressNetwork(Parcel in) {
            this.mac = in.readString();
            this.proto = in.readString();
            this.ipaddr = in.readString();
            this.netmask = in.readString();
            this.dns = in.readString();
            this.gateway = in.readString();
        }
        
        @Override
        public int describeContents() {
            return 0;
        }
        
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The order here must match the constructor. A new field in the base changes the
            // layout for WAN, WWAN and LAN together.
            dest.writeString(this.mac);
            dest.writeString(this.proto);
            dest.writeString(this.ipaddr);
            dest.writeString(this.netmask);
            dest.writeString(this.dns);
            dest.writeString(this.gateway);
        }

        public String getMac() {
            return mac;
        }

        public void setMac(String mac) {
            this.mac = mac;
        }

        public String getProto() {
            return proto;
        }

        public void setProto(String proto) {
            this.proto = proto;
        }

        public String getIpaddr() {
            return ipaddr;
        }

        public void setIpaddr(String ipaddr) {
            this.ipaddr = ipaddr;
        }

        public String getNetmask() {
            return netmask;
        }

        public void setNetmask(String netmask) {
            this.netmask = netmask;
        }

        public String getDns() {
            return dns;
        }

        public void setDns(String dns) {
            this.dns = dns;
        }

        public String getGateway() {
            return gateway;
        }

        public void setGateway(String gateway) {
            this.gateway = gateway;
        }

        /**
         * Builds a plain AddressNetwork. An object written as a subclass is read back through that
         * subclass's own CREATOR, not this one.
         */
        public static final Creator<AddressNetwork> CREATOR = new Creator<AddressNetwork>() {
            @Override
            public AddressNetwork createFromParcel(Parcel in) {
                return new AddressNetwork(in);
            }

            @Override
            public AddressNetwork[] newArray(int size) {
                return new AddressNetwork[size];
            }
        };
    }
}
