/*
 * Rebuilds an OwnedByMeFilter from a parcel. It reads the object header to find where the object
 * ends, skips every field up to that end, and then checks that reading stopped exactly there.
 * newArray supplies the typed array that Parcelable needs.
 */
package filter;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class OwnedByMeFilterCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);

        // This filter has no fields, so every field is skipped.
        while(parcel.dataPosition() < end) {
            int header = parcel.readInt();
            SafeParcelReader.skipUnknownField(parcel, header);
        }

        SafeParcelReader.ensureAtEnd(parcel, end);
        // Whatever the parcel held, the result is a fresh OwnedByMeFilter with no state.
        return new OwnedByMeFilter();
    }

    @Override
    public final Object[] newArray(int size) {
        return new OwnedByMeFilter[size];
    }
}
