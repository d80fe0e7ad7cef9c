/*
 * Stand-in for Google Play services' Drive query and safe-parcel internals (no Play services on
 * these machines), under the names the filter classes use: helpers for metadata bundles.
 */
package com.google.android.gms.drive.metadata.internal;

import com.google.android.gms.drive.metadata.MetadataField;

public class MetadataBundleUtil {
    /** The bundle's only field; a filter holds exactly one. */
    public static MetadataField<?> getOnlyField(MetadataBundle bundle) {
        if (bundle.fields().size() != 1) {
            throw new IllegalArgumentException("bundle should have exactly 1 populated field");
        }
        return bundle.fields().iterator().next();
    }
}
