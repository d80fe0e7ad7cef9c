/*
 * Stand-in for Google Play services' Drive query and safe-parcel internals (no Play services on
 * these machines), under the names the filter classes use: a visitor of filters.
 */
package e.d.a.d.g.x;

public interface FilterVisitor<F> {
}
