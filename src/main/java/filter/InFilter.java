/*
 * Holds a condition that a collection-valued metadata field contains a value. The value sits in a
 * one-field MetadataBundle as a collection, and both constructors derive the typed field from it.
 * accept renders the condition as text, and writeToParcel sends only the bundle, which
 * InFilterCreator reads back.
 */
package filter;

import android.os.Parcel;

import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.android.gms.common.internal.safeparcel.SafeParcelable;
import com.google.android.gms.drive.metadata.CollectionField;
import com.google.android.gms.drive.metadata.Field;
import com.google.android.gms.drive.metadata.FieldDefinition;
import com.google.android.gms.drive.metadata.internal.MetadataBundle;
import com.google.android.gms.drive.metadata.internal.MetadataBundleUtil;
import com.google.android.gms.drive.query.internal.FilterVisitor;

import java.util.Collection;
import java.util.Collections;
import java.util.Set;

@SafeParcelable.Class(creator = "InFilterCreator")
@SafeParcelable.Reserved({1000})
public final class InFilter<T> extends AbstractFilter {
    public static final InFilterCreator CREATOR = new InFilterCreator();
    // Derived from bundle rather than parcelled, so each constructor sets it after bundle.
    public final CollectionField<T> field;
    @SafeParcelable.Field(id = 1)
    public final MetadataBundle bundle;

    @SafeParcelable.Constructor
    public InFilter(@SafeParcelable.Param(id = 1) MetadataBundle bundle) {
        this.bundle = bundle;
        this.field = (CollectionField) MetadataBundleUtil.getOnlyField(this.bundle);
    }

    @Override
    public final <F> F accept(FilterVisitor<F> visitor) {
        Field field = this.field;
        // Only the first value of the collection is rendered.
        Object value = ((Collection) this.bundle.get(this.field)).iterator().next();
        if (visitor == null) {
            throw null;
        } else {
            // Example: a field named parents holding {abc} renders as contains(parents,abc).
            return (F) String.format("contains(%s,%s)", field.getName(), value);
        }
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        int header = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeParcelable(parcel, 1, this.bundle, flags, false);
        SafeParcelWriter.finishObjectHeader(parcel, header);
    }

    public InFilter(FieldDefinition<T> definition, T value) {
        // Wrapping the single value in a set makes the bundle entry a collection, which matches
        // the CollectionField cast below.
        Set values = Collections.singleton(value);
        MetadataBundle bundle = MetadataBundle.create();
        bundle.put(definition, values);
        this.bundle = bundle;
        this.field = (CollectionField) MetadataBundleUtil.getOnlyField(this.bundle);
    }
}
