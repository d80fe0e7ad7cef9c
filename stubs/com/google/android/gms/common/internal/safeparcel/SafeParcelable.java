/*
 * Stand-in for Google Play services' Drive query and safe-parcel internals (no Play services on
 * these machines), under the names the filter classes use: the annotations that describe a safe-parcelable class.
 */
package com.google.android.gms.common.internal.safeparcel;

import android.os.Parcelable;

public interface SafeParcelable extends Parcelable {
    @interface Class {
        String creator();
    }

    @interface Field {
        int id();
    }

    @interface Param {
        int id();
    }

    @interface Constructor {
    }

    @interface Reserved {
        int[] value();
    }
}
