/*
 * Stand-in for Google Play services' Drive query and safe-parcel internals (no Play services on
 * these machines), under the names the filter classes use: holds one filter of any kind for parcelling.
 */
package com.google.android.gms.drive.query.internal;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.drive.query.Filter;

public class FilterHolder implements Parcelable {
    public final Filter filter;

    public static final Parcelable.Creator<FilterHolder> CREATOR = new Parcelable.Creator<FilterHolder>() {
        @Override
        public FilterHolder createFromParcel(Parcel parcel) {
            return new FilterHolder((Filter) parcel.readParcelable(FilterHolder.class.getClassLoader()));
        }

        @Override
        public FilterHolder[] newArray(int size) {
            return new FilterHolder[size];
        }
    };

    public FilterHolder(Filter filter) {
        this.filter = filter;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeParcelable(filter, flags);
    }
}
