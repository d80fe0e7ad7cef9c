/*
 * Negates one child filter held in a FilterHolder. accept renders the child first and wraps its
 * text in not(), and writeToParcel sends only the holder, which NotFilterCreator reads back.
 */
package filter;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.android.gms.common.internal.safeparcel.SafeParcelable;
import com.google.android.gms.drive.query.internal.FilterHolder;
import com.google.android.gms.drive.query.internal.FilterVisitor;

@SafeParcelable.Class(creator = "NotFilterCreator")
@SafeParcelable.Reserved({1000})
public final class NotFilter extends AbstractFilter {
    public static final Parcelable.Creator<NotFilter> CREATOR = new NotFilterCreator();
    @SafeParcelable.Field(id = 1)
    public final FilterHolder filter;

    @SafeParcelable.Constructor
    public NotFilter(@SafeParcelable.Param(id = 1) FilterHolder filter) {
        this.filter = filter;
    }

    @Override
    public final <T> T accept(FilterVisitor<T> visitor) {
        // The child is visited before the null check, so its own accept runs even when visitor is
        // null.
        Object inner = this.filter.filter.accept(visitor);
        if (visitor == null) {
            throw null;
        } else {
            // The child result must be a String for this cast; for example, an OwnedByMeFilter
            // child yields not(ownedByMe()).
            return (T) String.format("not(%s)", (String) inner);
        }
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        int header = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeParcelable(parcel, 1, this.filter, flags, false);
        SafeParcelWriter.finishObjectHeader(parcel, header);
    }
}
