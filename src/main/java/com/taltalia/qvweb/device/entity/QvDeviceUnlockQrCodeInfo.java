/*
 * Defines a Parcelable tree so unlock QR code data can be passed through an Android Parcel: an
 * outer holder with a URL and a list of QrCode, each QrCode with a list of Channel, and each
 * Channel with a list of Lock. Each class writes its fields in writeToParcel and reads them back
 * in its Parcel constructor in the same order. Its static CREATOR rebuilds it from the parcel, and
 * a parent's readList calls that CREATOR for every element of a nested list. Changing a field
 * means changing the write, the read and their order together.
 */
package com.taltalia.qvweb.device.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class QvDeviceUnlockQrCodeInfo implements Parcelable {

    private String url;
    /**
     * Starts as an empty list so a newly built object never returns null here, though
     * setQrCodeList can replace it with any list, including null.
     */
    private List<QrCode> qrCodeList = new ArrayList<>();

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Returns the held list itself, not a copy, so changes a caller makes to it change this
     * object.
     */
    public List<QrCode> getQrCodeList() {
        return qrCodeList;
    }

    public void setQrCodeList(List<QrCode> qrCodeList) {
        this.qrCodeList = qrCodeList;
    }

    @Override
    public String toString() {
        return "QvDeviceUnlockQrCodeInfo{" +
                "qrCodeList=" + qrCodeList +
                '}';
    }

    public QvDeviceUnlockQrCodeInfo() {
    }

    /**
     * Reads the URL first and then the list, matching the order writeToParcel writes them.
     */
    protected QvDeviceUnlockQrCodeInfo(Parcel in) {
        url = in.readString();
        // readList adds into the list it is given rather than returning a new one, so a fresh
        // empty list is set up first.
        qrCodeList = new ArrayList<>();
        // The QrCode class loader is passed so the parcel can find QrCode's CREATOR when it
        // rebuilds each element.
        in.readList(qrCodeList, QrCode.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.url);
        // writeList writes each element together with its class name, and reading it back needs
        // the class loader given in the constructor above.
        dest.writeList(this.qrCodeList);
    }

    @Override
    public int describeContents() {
        // 0 means the contents contain no file descriptors needing special handling; the nested
        // classes return the same.
        return 0;
    }

    /**
     * The Parcel framework requires this public static field named CREATOR to rebuild instances
     * and arrays of this type.
     */
    public static final Creator<QvDeviceUnlockQrCodeInfo> CREATOR = new Creator<QvDeviceUnlockQrCodeInfo>() {
        @Override
        public QvDeviceUnlockQrCodeInfo createFromParcel(Parcel in) {
            return new QvDeviceUnlockQrCodeInfo(in);
        }

        @Override
        public QvDeviceUnlockQrCodeInfo[] newArray(int size) {
            return new QvDeviceUnlockQrCodeInfo[size];
        }
    };

    //QrCode
    public static class QrCode implements Parcelable {

        private String qrCodeName;
        /**
         * Holds Channel entries that are parcelled as a nested list in second position, between
         * the name and the start time.
         */
        private List<Channel> channelList = new ArrayList<>();
        private String startTime;
        /**
         * Parcelled as an int, while validTime below is parcelled as a long, so the read calls
         * must keep readInt and readLong in these positions.
         */
        private int times;
        private long validTime;
        private String qrCodeInfo;

        public String getQrCodeName() {
            return qrCodeName;
        }

        public void setQrCodeName(String qrCodeName) {
            this.qrCodeName = qrCodeName;
        }

        public List<Channel> getChannelList() {
            return channelList;
        }

        public void setChannelList(List<Channel> channelList) {
            this.channelList = channelList;
        }

        public String getStartTime() {
            return startTime;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }

        public int getTimes() {
            return times;
        }

        public void setTimes(int times) {
            this.times = times;
        }

        public String getQrCodeInfo() {
            return qrCodeInfo;
        }

        public void setQrCodeInfo(String qrCodeInfo) {
            this.qrCodeInfo = qrCodeInfo;
        }

        public long getValidTime() {
            return validTime;
        }

        public void setValidTime(long validTime) {
            this.validTime = validTime;
        }

        @Override
        public String toString() {
            return "QrCode{" +
                    "qrCodeName='" + qrCodeName + '\'' +
                    ", channelList=" + channelList +
                    ", startTime='" + startTime + '\'' +
                    ", times=" + times +
                    ", validTime=" + validTime +
                    ", qrCodeInfo='" + qrCodeInfo + '\'' +
                    '}';
        }

        public QrCode() {
        }

        /**
         * The read order must match writeToParcel below: name, channel list, start time, times,
         * valid time, info string. A field added on one side must be added at the same position on
         * the other.
         */
        protected QrCode(Parcel in) {
            qrCodeName = in.readString();
            channelList = new ArrayList<>();
            in.readList(channelList, Channel.class.getClassLoader());
            startTime = in.readString();
            times = in.readInt();
            validTime = in.readLong();
            qrCodeInfo = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Writes in the same order the Parcel constructor reads: name, channel list, start
            // time, times, valid time, info string.
            dest.writeString(this.qrCodeName);
            dest.writeList(this.channelList);
            dest.writeString(this.startTime);
            dest.writeInt(this.times);
            dest.writeLong(this.validTime);
            dest.writeString(this.qrCodeInfo);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Used by Channel-free parents such as the outer holder's readList to rebuild each QrCode
         * element.
         */
        public static final Creator<QrCode> CREATOR = new Creator<QrCode>() {
            @Override
            public QrCode createFromParcel(Parcel source) {
                return new QrCode(source);
            }

            @Override
            public QrCode[] newArray(int size) {
                return new QrCode[size];
            }
        };
    }

    //Channel
    public static class Channel implements Parcelable {

        private int channelNum;
        private String channelName;
        /**
         * Each Channel owns its own list of Lock, parcelled last after the channel number and
         * name.
         */
        private List<Lock> lockList = new ArrayList<>();

        public int getChannelNum() {
            return channelNum;
        }

        public void setChannelNum(int channelNum) {
            this.channelNum = channelNum;
        }

        public String getChannelName() {
            return channelName;
        }

        public void setChannelName(String channelName) {
            this.channelName = channelName;
        }

        public List<Lock> getLockList() {
            return lockList;
        }

        public void setLockList(List<Lock> lockList) {
            this.lockList = lockList;
        }

        @Override
        public String toString() {
            return "Channel{" +
                    "channelNum=" + channelNum +
                    ", channelName='" + channelName + '\'' +
                    ", lockList=" + lockList +
                    '}';
        }

        public Channel() {
        }

        /**
         * Read order is number, name and then lock list, the exact order writeToParcel uses.
         */
        protected Channel(Parcel in) {
            channelNum = in.readInt();
            channelName = in.readString();
            lockList = new ArrayList<>();
            // Passes Lock's class loader so the parcel can find Lock's CREATOR for each element of
            // the list.
            in.readList(lockList, Lock.class.getClassLoader());
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Writes the int number first; swapping it with the name string would shift every
            // later read in the constructor.
            dest.writeInt(this.channelNum);
            dest.writeString(this.channelName);
            dest.writeList(this.lockList);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<Channel> CREATOR = new Creator<Channel>() {
            @Override
            public Channel createFromParcel(Parcel source) {
                return new Channel(source);
            }

            @Override
            public Channel[] newArray(int size) {
                return new Channel[size];
            }
        };
    }

    //Lock
    public static class Lock implements Parcelable {
        /**
         * Lock is the leaf of the tree and holds no nested lists, so it parcels only two ints and
         * a string.
         */
        private int lockNum;
        private String lockDescribe;
        private int numbers;

        public int getLockNum() {
            return lockNum;
        }

        public void setLockNum(int lockNum) {
            this.lockNum = lockNum;
        }

        public String getLockDescribe() {
            return lockDescribe;
        }

        public void setLockDescribe(String lockDescribe) {
            this.lockDescribe = lockDescribe;
        }

        public int getNumbers() {
            return numbers;
        }

        public void setNumbers(int numbers) {
            this.numbers = numbers;
        }


        @Override
        public String toString() {
            return "Lock{" +
                    "lockNum=" + lockNum +
                    ", lockDescribe='" + lockDescribe + '\'' +
                    ", numbers=" + numbers +
                    '}';
        }

        public Lock() {
        }

        /**
         * Reads int, string, int, matching writeToParcel; both int fields share a type, so
         * swapping them would go unnoticed yet mix up their values.
         */
        protected Lock(Parcel in) {
            lockNum = in.readInt();
            lockDescribe = in.readString();
            numbers = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.lockNum);
            dest.writeString(this.lockDescribe);
            dest.writeInt(this.numbers);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * QvDeviceUnlockQrCodeInfo.Channel's readList calls this CREATOR for every Lock in a
         * channel.
         */
        public static final Creator<Lock> CREATOR = new Creator<Lock>() {
            @Override
            public Lock createFromParcel(Parcel source) {
                return new Lock(source);
            }

            @Override
            public Lock[] newArray(int size) {
                return new Lock[size];
            }
        };
    }

}
