/*
 * A filter with no state that matches everything. accept returns the text all(), and the parcel
 * holds only an empty object header.
 */
package filter;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.android.gms.common.internal.safeparcel.SafeParcelable;
import com.google.android.gms.drive.query.internal.FilterVisitor;

@SafeParcelable.Class(creator = "MatchAllFilterCreator")
@SafeParcelable.Reserved({1000})
public final class MatchAllFilter extends AbstractFilter {
    public static final Parcelable.Creator<MatchAllFilter> CREATOR = new MatchAllFilterCreator();

    @SafeParcelable.Constructor
    public MatchAllFilter() {
    }

    @Override
    public final <F> F accept(FilterVisitor<F> visitor) {
        // A null visitor raises NullPointerException through throw null; otherwise the visitor
        // itself is not consulted.
        if (visitor == null) {
            throw null;
        } else {
            return (F) "all()";
        }
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        // The header is still written so MatchAllFilterCreator can validate the object and find
        // where it ends.
        int header = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.finishObjectHeader(parcel, header);
    }
}
