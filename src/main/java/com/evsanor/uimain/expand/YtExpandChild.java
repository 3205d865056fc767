/*
 * Parcelable child item with no fields of its own. It writes one string to the parcel, and the
 * parcel constructor reads one string back and discards it. Write and read stay in step, so items
 * can travel in a Bundle or saved state.
 */
package com.evsanor.uimain.expand;

import android.os.Parcel;
import android.os.Parcelable;

public class YtExpandChild implements Parcelable {

    public static final Creator<YtExpandChild> CREATOR = new Creator<YtExpandChild>() {
            @Override
            public YtExpandChild createFromParcel(Parcel source) {
                return new YtExpandChild(source);
            }

            @Override
            public YtExpandChild[] newArray(int size) {
                return new YtExpandChild[size];
            }
        };

    public YtExpandChild () {

    }

    protected YtExpandChild(Parcel in) {
        // The value read is thrown away; the read only keeps the parcel position matching
        // writeToParcel.
        in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString("");
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
