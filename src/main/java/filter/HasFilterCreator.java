/*
 * Rebuilds a HasFilter from a safe-parcel stream by scanning field headers up to the object's end.
 * It keeps field 1 as the bundle and skips any other id.
 */
package filter;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.drive.metadata.internal.MetadataBundle;

public final class HasFilterCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        // Stays null if the stream holds no field 1, and that null is passed to the constructor
        // unchanged.
        MetadataBundle bundle = null;

        while(parcel.dataPosition() < end) {
            int header = parcel.readInt();
            // The low 16 bits of the header hold the field id.
            switch(65535 & header) {
            case 1:
                bundle = SafeParcelReader.createParcelable(parcel, header, MetadataBundle.CREATOR);
                break;
            default:
                SafeParcelReader.skipUnknownField(parcel, header);
            }
        }

        // Checks that reading stopped exactly at the end offset taken from the object header.
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new HasFilter<>(bundle);
    }

    @Override
    public final Object[] newArray(int size) {
        return new HasFilter[size];
    }
}
