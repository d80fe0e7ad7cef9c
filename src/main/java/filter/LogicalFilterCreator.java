/*
 * Rebuilds a LogicalFilter from a safe-parcel stream. It reads field 1 as the Operator and field 2
 * as a typed list of FilterHolder, and skips any other id.
 */
package filter;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.drive.query.internal.FilterHolder;

import java.util.ArrayList;

public final class LogicalFilterCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        // Each of these stays null when its field is absent, and the null is passed to the
        // constructor unchanged.
        ArrayList<FilterHolder> filterHolders = null;
        Operator operator = null;

        while(parcel.dataPosition() < end) {
            int header = parcel.readInt();
            // The low 16 bits of the header hold the field id.
            switch(65535 & header) {
            case 1:
                operator = SafeParcelReader.createParcelable(parcel, header, Operator.CREATOR);
                break;
            case 2:
                filterHolders = SafeParcelReader.createTypedList(parcel, header, FilterHolder.CREATOR);
                break;
            default:
                SafeParcelReader.skipUnknownField(parcel, header);
            }
        }

        // Confirms that reading stopped exactly at the end offset from the header before the
        // object is built.
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new LogicalFilter(operator, filterHolders);
    }

    @Override
    public final Object[] newArray(int size) {
        return new LogicalFilter[size];
    }
}
