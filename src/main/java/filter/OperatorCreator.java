/*
 * Rebuilds an Operator from a safe-parcel stream by reading field 1 as the symbol string and
 * skipping any other field id.
 */
package filter;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class OperatorCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        // Remains null when no field 1 was written, which gives an Operator with a null symbol.
        String symbol = null;

        while(parcel.dataPosition() < end) {
            int header = parcel.readInt();
            // The low 16 bits of the header hold the field id.
            switch(65535 & header) {
            case 1:
                symbol = SafeParcelReader.createString(parcel, header);
                break;
            default:
                SafeParcelReader.skipUnknownField(parcel, header);
            }
        }

        // Requires the read position to match the end offset from the header before the Operator
        // is built.
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new Operator(symbol);
    }

    @Override
    public final Object[] newArray(int size) {
        return new Operator[size];
    }
}
