/*
 * Stand-in for Google Play services' Drive query and safe-parcel internals (no Play services on
 * these machines), under the names the filter classes use: the safe-parcelable base class.
 */
package com.google.android.gms.common.internal.safeparcel;

import android.os.Parcelable;

public abstract class AbstractSafeParcelable implements Parcelable {
    @Override
    public int describeContents() {
        return 0;
    }
}
