/*
 * Reads a MatchAllFilter back from a safe-parcel stream by consuming its header and any fields,
 * then returns a new filter.
 */
package filter;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class MatchAllFilterCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);

        // This filter has no fields, so every field is skipped.
        while(parcel.dataPosition() < end) {
            int header = parcel.readInt();
            SafeParcelReader.skipUnknownField(parcel, header);
        }

        // Fails unless the skipping loop ended exactly at the end offset from the header.
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new MatchAllFilter();
    }

    @Override
    public final Object[] newArray(int size) {
        return new MatchAllFilter[size];
    }
}
