/*
 * Rebuilds a NotFilter from a safe-parcel stream by scanning field headers up to the object's end.
 * It keeps field 1 as the child holder and skips any other id.
 */
package filter;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.drive.query.internal.FilterHolder;

public final class NotFilterCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        // Stays null if no field 1 is present, and that null is passed to the constructor
        // unchanged.
        FilterHolder holder = null;

        while(parcel.dataPosition() < end) {
            int header = parcel.readInt();
            // The low 16 bits of the header hold the field id.
            switch(65535 & header) {
            case 1:
                holder = SafeParcelReader.createParcelable(parcel, header, FilterHolder.CREATOR);
                break;
            default:
                SafeParcelReader.skipUnknownField(parcel, header);
            }
        }

        // Checks that reading stopped exactly at the end offset taken from the object header.
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new NotFilter(holder);
    }

    @Override
    public final Object[] newArray(int size) {
        return new NotFilter[size];
    }
}
