package filter;

import android.os.Parcel;

import com.google.android.gms.common.internal.safeparcel.SafeParcelable;
import com.google.android.gms.drive.metadata.internal.MetadataBundle;
import e.d.a.d.g.w.CollectionField;
import e.d.a.d.g.w.Field;
import e.d.a.d.g.w.FieldDefinition;
import e.d.a.d.g.x.FilterVisitor;

import java.util.Collection;
import java.util.Collections;
import java.util.Set;

@SafeParcelable.Class(creator = "InFilterCreator")
@SafeParcelable.Reserved({1000})
public final class InFilter<T> extends AbstractFilter {
    public static final InFilterCreator CREATOR = new InFilterCreator();
    // Both constructors derive this from the bundle, and it is never parceled on its own.
    public final CollectionField<T> field;
    @SafeParcelable.Field(id = 1)
    public final MetadataBundle bundle;

    @SafeParcelable.Constructor
    public InFilter(@SafeParcelable.Param(id = 1) MetadataBundle bundle) {
        this.bundle = bundle;
        this.field = (CollectionField) c.a.b.b.g.k_2.a(this.bundle);
    }

    @Override
    public final <F> F accept(FilterVisitor<F> visitor) {
        Field field = this.field;
        // Only the first value of the collection is rendered.
        Object value = ((Collection) this.bundle.a(this.field)).iterator().next();
        if (visitor == null) {
            throw null;
        } else {
            return (F) String.format("contains(%s,%s)", field.getName(), value);
        }
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        int header = e.d.a.d.f.i.q.b.a(parcel);
        // Id 1 must match case 1 in InFilterCreator.
        e.d.a.d.f.i.q.b.a(parcel, 1, this.bundle, flags, false);
        e.d.a.d.f.i.q.b.b(parcel, header);
    }

    public InFilter(FieldDefinition<T> definition, T value) {
        // Wrapping the value in a singleton set gives the bundle a one-element collection, so
        // accept has a first value to render for filters built here.
        Set values = Collections.singleton(value);
        MetadataBundle bundle = MetadataBundle.Y0();
        bundle.a(definition, values);
        this.bundle = bundle;
        this.field = (CollectionField) c.a.b.b.g.k_2.a(this.bundle);
    }
}
