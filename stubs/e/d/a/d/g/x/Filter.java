/*
 * Stand-in for Google Play services' Drive query and safe-parcel internals (no Play services on
 * these machines), under the names the filter classes use: a query filter.
 */
package e.d.a.d.g.x;

import android.os.Parcelable;

public interface Filter extends Parcelable {
    <T> T accept(FilterVisitor<T> visitor);
}
