/*
 * A Room row for one focus session that can also be passed between Android components as a
 * Parcelable. The Parcel constructor and writeToParcel must keep the same field order and types,
 * because the parcel carries no field names. CREATOR is how the platform rebuilds instances from a
 * parcel.
 */
package com.dorvalia.helpsleep.orm.entity;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "focus_results")
public class FocusResultEntity implements Parcelable {
    /**
     * With autoGenerate, Room assigns a new id on insert while uid is 0, which is its default from
     * the no-arg constructor.
     */
    @PrimaryKey(autoGenerate = true)
    public long uid;
    public long startTs;
    public long endTs;
    public long secs;
    public long pauseSecs;
    public boolean isForward;
    public int hourOfDay;
    public int dayOfWeek;
    public int weekOfMonth;
    public int monthOfYear;
    public int year;
    @Nullable
    public String description;
    @Nullable
    public String tag;

    /**
     * Leaves every field at its default: uid and the counters at 0, isForward false, and both
     * strings null.
     */
    public FocusResultEntity() {

    }

    /**
     * Reads the thirteen fields in exactly the order writeToParcel writes them. A new field needs
     * the same position in both methods, or every later value shifts.
     */
    protected FocusResultEntity(Parcel in) {
        uid = in.readLong();
        startTs = in.readLong();
        endTs = in.readLong();
        secs = in.readLong();
        pauseSecs = in.readLong();
        // The boolean travels as one byte, 1 for true and 0 for false.
        isForward = in.readByte() != 0;
        hourOfDay = in.readInt();
        dayOfWeek = in.readInt();
        weekOfMonth = in.readInt();
        monthOfYear = in.readInt();
        year = in.readInt();
        // readString gives back null when null was written, which matches the two nullable fields.
        description = in.readString();
        tag = in.readString();
    }

    public static final Creator<FocusResultEntity> CREATOR = new Creator<FocusResultEntity>() {
        @Override
        public FocusResultEntity createFromParcel(Parcel in) {
            return new FocusResultEntity(in);
        }

        @Override
        public FocusResultEntity[] newArray(int size) {
            return new FocusResultEntity[size];
        }
    };

    /**
     * Returns 0 because no file descriptors are written into the parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(uid);
        dest.writeLong(startTs);
        dest.writeLong(endTs);
        dest.writeLong(secs);
        dest.writeLong(pauseSecs);
        dest.writeByte((byte) (isForward ? 1 : 0));
        dest.writeInt(hourOfDay);
        dest.writeInt(dayOfWeek);
        dest.writeInt(weekOfMonth);
        dest.writeInt(monthOfYear);
        dest.writeInt(year);
        dest.writeString(description);
        dest.writeString(tag);
    }

    @Override
    public String toString() {
        return "FocusResultEntity{" +
                "uid=" + uid +
                ", startTs=" + startTs +
                ", endTs=" + endTs +
                ", secs=" + secs +
                ", pauseSecs=" + pauseSecs +
                ", isForward=" + isForward +
                ", hourOfDay=" + hourOfDay +
                ", dayOfWeek=" + dayOfWeek +
                ", weekOfMonth=" + weekOfMonth +
                ", monthOfYear=" + monthOfYear +
                ", year=" + year +
                ", description='" + description + '\'' +
                ", tag='" + tag + '\'' +
                '}';
    }
}
