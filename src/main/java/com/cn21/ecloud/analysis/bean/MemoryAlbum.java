/*
 * Parcelable and Serializable album record. updateFrom copies another album's fields onto this
 * one. writeToParcel and the Parcel constructor, reached through CREATOR, move fields in one fixed
 * order. Both paths cover the same subset of fields: the solar and lunar date strings and
 * fileCount are left out of each.
 */
package com.cn21.ecloud.analysis.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class MemoryAlbum implements Parcelable , Serializable{
    public String albumId;
    public String name;
    public long coverFileId;
    public String createTime;

    public int albumType;
    public String loveDaySolar;
    public String loveDayLunar;
    public String graduactionSolar;
    public String graduactionLunar;
    public String festivalSolar;
    public String festivalLunar;
    public String comemDay;
    public int fileCount;
    public int babySex;
    @Deprecated
    public String babyBirth;
    @Deprecated
    public String tourDay;
    @Deprecated
    public String loveDay;
    @Deprecated
    public String graduaction;
    @Deprecated
    public String festival;

    public int dateType;
    public String dateStr;
    public String hintStr;
    public String operStatus;
    public int coverType;


    public MemoryAlbum() {
    }

    /**
     * A null argument leaves this object unchanged; otherwise every field assigned below is
     * overwritten, even with null or 0 from the source.
     */
    public void updateFrom(MemoryAlbum memoryAlbum) {
        if (memoryAlbum == null) {
            return;
        }
        // Unlisted fields keep their own values; for example, if this album has fileCount 5 and
        // the source has 9, fileCount stays 5 after the call.
        this.albumId = memoryAlbum.albumId;
        this.name = memoryAlbum.name;
        this.createTime = memoryAlbum.createTime;
        this.coverFileId = memoryAlbum.coverFileId;
        this.albumType = memoryAlbum.albumType;
        this.babySex = memoryAlbum.babySex;
        this.comemDay = memoryAlbum.comemDay;
        this.babyBirth = memoryAlbum.babyBirth;
        this.tourDay = memoryAlbum.tourDay;
        this.loveDay = memoryAlbum.loveDay;
        this.graduaction = memoryAlbum.graduaction;
        this.festival = memoryAlbum.festival;

        this.dateType = memoryAlbum.dateType;
        this.dateStr = memoryAlbum.dateStr;
        this.hintStr = memoryAlbum.hintStr;
        this.operStatus = memoryAlbum.operStatus;
        this.coverType = memoryAlbum.coverType;
    }

    /**
     * Returns 0 because no file descriptors are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here must match the Parcel constructor field for field, so a new field must be
        // added at the same position in both.
        dest.writeString(this.albumId);
        dest.writeString(this.name);
        dest.writeLong(this.coverFileId);
        dest.writeString(this.createTime);
        dest.writeInt(this.albumType);
        dest.writeInt(this.babySex);
        dest.writeString(this.babyBirth);
        dest.writeString(this.tourDay);
        dest.writeString(this.loveDay);
        dest.writeString(this.graduaction);
        dest.writeString(this.festival);

        dest.writeInt(this.dateType);
        dest.writeString(this.dateStr);
        dest.writeString(this.hintStr);
        dest.writeString(this.operStatus);
        dest.writeInt(this.coverType);
    }

    /**
     * Fields that are never written come back as Java defaults, null strings and a fileCount of 0,
     * whatever the sent object held.
     */
    protected MemoryAlbum(Parcel in) {
        this.albumId = in.readString();
        this.name = in.readString();
        this.coverFileId = in.readLong();
        this.createTime = in.readString();
        this.albumType = in.readInt();
        this.babySex = in.readInt();
        this.babyBirth = in.readString();
        this.tourDay = in.readString();
        this.loveDay = in.readString();
        this.graduaction = in.readString();
        this.festival = in.readString();

        this.dateType = in.readInt();
        this.dateStr = in.readString();
        this.hintStr = in.readString();
        this.operStatus = in.readString();
        this.coverType = in.readInt();
    }

    /**
     * Android finds this static CREATOR by name to rebuild MemoryAlbum objects from a parcel;
     * newArray returns an array of nulls.
     */
    public static final Parcelable.Creator<MemoryAlbum> CREATOR = new Parcelable.Creator<MemoryAlbum>() {
        @Override
        public MemoryAlbum createFromParcel(Parcel source) {
            return new MemoryAlbum(source);
        }

        @Override
        public MemoryAlbum[] newArray(int size) {
            return new MemoryAlbum[size];
        }
    };
}
