/*
 * Combines child filters under one Operator. The children are held as FilterHolder wrappers, and
 * those wrappers are what gets parcelled. accept visits each child first and then joins the
 * children's string results inside the operator's symbol. LogicalFilterCreator rebuilds the object
 * through the annotated constructor from the operator and the holder list.
 */
package filter;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.android.gms.common.internal.safeparcel.SafeParcelable;
import com.google.android.gms.drive.query.Filter;
import com.google.android.gms.drive.query.internal.FilterHolder;
import com.google.android.gms.drive.query.internal.FilterVisitor;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

@SafeParcelable.Class(creator = "LogicalFilterCreator")
@SafeParcelable.Reserved({1000})
public final class LogicalFilter extends AbstractFilter {
    public static final Parcelable.Creator<LogicalFilter> CREATOR = new LogicalFilterCreator();
    @SafeParcelable.Field(id = 1)
    public final Operator operator;
    @SafeParcelable.Field(id = 2)
    public final List<FilterHolder> filterHolders;
    // Set only by the Iterable constructor; an instance read from a parcel leaves it null, because
    // writeToParcel does not send it.
    public List<Filter> filters;

    @SafeParcelable.Constructor
    public LogicalFilter(@SafeParcelable.Param(id = 1) Operator operator, @SafeParcelable.Param(id = 2) List<FilterHolder> filterHolders) {
        this.operator = operator;
        this.filterHolders = filterHolders;
    }

    @Override
    public final <T> T accept(FilterVisitor<T> visitor) {
        ArrayList results = new ArrayList();
        Iterator holders = this.filterHolders.iterator();

        while(holders.hasNext()) {
            FilterHolder holder = (FilterHolder)holders.next();
            // Each child result is cast to String below, so every child's accept must yield a
            // String.
            results.add(holder.filter.accept(visitor));
        }

        Operator operator = this.operator;
        if (visitor == null) {
            throw null;
        } else {
            // A null symbol becomes the text null through String.valueOf.
            StringBuilder builder = new StringBuilder(String.valueOf(operator.symbol).concat("("));
            String separator = "";

            String result;
            // The separator is empty for the first item and becomes a comma after it, so commas
            // fall only between items; an empty child list under AND gives and().
            for(Iterator iterator = results.iterator(); iterator.hasNext(); separator = ",") {
                result = (String)iterator.next();
                builder.append(separator);
                builder.append(result);
            }

            builder.append(")");
            // Example: AND over has(title,x) and all() gives and(has(title,x),all()).
            return (T) builder.toString();
        }
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        int header = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeParcelable(parcel, 1, this.operator, flags, false);
        SafeParcelWriter.writeTypedList(parcel, 2, this.filterHolders, false);
        SafeParcelWriter.finishObjectHeader(parcel, header);
    }

    public LogicalFilter(Operator operator, Iterable<Filter> filters) {
        this.operator = operator;
        this.filters = new ArrayList();
        this.filterHolders = new ArrayList();
        Iterator iterator = filters.iterator();

        while(iterator.hasNext()) {
            Filter filter = (Filter)iterator.next();
            this.filters.add(filter);
            // Keeps filters and filterHolders in the same order, with one holder per filter.
            this.filterHolders.add(new FilterHolder(filter));
        }

    }
}
