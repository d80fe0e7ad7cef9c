/*
 * Holds a query condition that one metadata field has a given value, stored as a one-field
 * MetadataBundle. The typed field is derived from that bundle when the object is built. accept
 * renders the condition as text, and writeToParcel sends only the bundle, which HasFilterCreator
 * reads back.
 */
package filter;

import android.os.Parcel;

import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.android.gms.common.internal.safeparcel.SafeParcelable;
import com.google.android.gms.drive.metadata.MetadataField;
import com.google.android.gms.drive.metadata.internal.MetadataBundle;
import com.google.android.gms.drive.metadata.internal.MetadataBundleUtil;
import com.google.android.gms.drive.query.internal.FilterVisitor;

@SafeParcelable.Class(creator = "HasFilterCreator")
@SafeParcelable.Reserved({1000})
public final class HasFilter<T> extends AbstractFilter {
    public static final HasFilterCreator CREATOR = new HasFilterCreator();
    // Derived from bundle rather than parcelled, so the constructor rebuilds it after
    // unparcelling.
    public final MetadataField<T> field;
    @SafeParcelable.Field(id = 1)
    public final MetadataBundle bundle;

    @SafeParcelable.Constructor
    public HasFilter(@SafeParcelable.Param(id = 1) MetadataBundle bundle) {
        this.bundle = bundle;
        this.field = (MetadataField<T>) MetadataBundleUtil.getOnlyField(this.bundle);
    }

    @Override
    public final <F> F accept(FilterVisitor<F> visitor) {
        MetadataField<T> field = this.field;
        Object value = this.bundle.get(this.field);
        // A null visitor ends in a NullPointerException from throw null; otherwise the visitor is
        // only checked, never called.
        if (visitor == null) {
            throw null;
        } else {
            // Example: a field named title holding notes renders as has(title,notes).
            return (F) String.format("has(%s,%s)", field.getName(), value);
        }
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        int header = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeParcelable(parcel, 1, this.bundle, flags, false);
        SafeParcelWriter.finishObjectHeader(parcel, header);
    }
}
