/*
 * Carries one face database entry (an index, a name and a threshold) and can be passed between
 * Android components as a Parcelable. writeToParcel writes index, name and threshold in that
 * order, and the Parcel constructor reads them back in the same order, so the two must change
 * together. getDatabaseName turns a null name into an empty string and stores it.
 */
package com.taltalia.qvnet.device.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class QvFaceDatabase implements Parcelable {
    private int index;
    private String databaseName;
    private int threshold;

    public QvFaceDatabase() {
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getDatabaseName() {
        if (databaseName == null){
            databaseName = "";
        }
        return databaseName;
    }

    public void setDatabaseName(String databaseName) {
        this.databaseName = databaseName;
    }

    public int getThreshold() {
        return threshold;
    }

    public void setThreshold(int threshold) {
        this.threshold = threshold;
    }

    @Override
    public String toString() {
        return "index = "+index+", databaseName = "+databaseName+", threshold = "+threshold;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here must match the reads in the Parcel constructor, because a Parcel holds no
        // field names and a mismatch would misread every later field.
        dest.writeInt(this.index);
        dest.writeString(this.databaseName);
        dest.writeInt(this.threshold);
    }

    protected QvFaceDatabase(Parcel in) {
        this.index = in.readInt();
        // readString returns null when null was written, so the name can come back null until
        // getDatabaseName replaces it.
        this.databaseName = in.readString();
        this.threshold = in.readInt();
    }

    /**
     * Android uses this to rebuild instances from a Parcel; it only delegates to the protected
     * constructor and allocates typed arrays.
     */
    public static final Parcelable.Creator<QvFaceDatabase> CREATOR = new Parcelable.Creator<QvFaceDatabase>() {
        @Override
        public QvFaceDatabase createFromParcel(Parcel source) {
            return new QvFaceDatabase(source);
        }

        @Override
        public QvFaceDatabase[] newArray(int size) {
            return new QvFaceDatabase[size];
        }
    };
}
