/*
 * A filter with no state whose accept returns the fixed text ownedByMe() and whose parcel carries
 * only an empty object header.
 */
package filter;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.android.gms.common.internal.safeparcel.SafeParcelable;
import com.google.android.gms.drive.query.internal.FilterVisitor;

@SafeParcelable.Class(creator = "OwnedByMeFilterCreator")
@SafeParcelable.Reserved({1000})
public final class OwnedByMeFilter extends AbstractFilter {
    public static final Parcelable.Creator<OwnedByMeFilter> CREATOR = new OwnedByMeFilterCreator();

    @SafeParcelable.Constructor
    public OwnedByMeFilter() {
    }

    @Override
    public final <F> F accept(FilterVisitor<F> visitor) {
        // A null visitor raises NullPointerException through throw null; otherwise the visitor is
        // not consulted.
        if (visitor == null) {
            throw null;
        } else {
            return (F) "ownedByMe()";
        }
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        // Writing the header alone still marks the object's start and end for a reader to validate
        // and skip.
        int header = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.finishObjectHeader(parcel, header);
    }
}
