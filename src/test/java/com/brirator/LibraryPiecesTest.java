/*
 * Checks small library pieces in isolation under Robolectric. It covers Drive query filters, which
 * render to a query string and survive parcelling, and the GDPR country check. It also covers a
 * protobuf round trip of Experiment, how FirebasePerformance reads its manifest flags, and the QR
 * ByteMatrix with its error-correction levels. The only shared state is the static visitor and the
 * two field keys, and the Firebase test changes the application's package metadata.
 */
package com.brirator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.brirator.core.common.util.LyUtils;
import com.google.android.gms.drive.metadata.CollectionField;
import com.google.android.gms.drive.metadata.MetadataField;
import com.google.android.gms.drive.metadata.internal.MetadataBundle;
import com.google.android.gms.drive.query.Filter;
import com.google.android.gms.drive.query.internal.FilterHolder;
import com.google.android.gms.drive.query.internal.FilterVisitor;
import com.google.firebase.FirebaseApp;
import com.google.firebase.perf.FirebasePerformance;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import app.qr.ecc.ErrorCorrectionLevel;
import app.qr.matrix.ByteMatrix;
import experiment.proto.Experiment;
import filter.HasFilter;
import filter.InFilter;
import filter.LogicalFilter;
import filter.MatchAllFilter;
import filter.NotFilter;
import filter.Operator;
import filter.OwnedByMeFilter;

@RunWith(RobolectricTestRunner.class)
public class LibraryPiecesTest {
    /**
     * Overrides nothing, so every string asserted below comes from what FilterVisitor itself
     * supplies for each kind of filter.
     */
    private static final FilterVisitor<String> QUERY = new FilterVisitor<String>() {
    };
    private static final MetadataField<String> TITLE = new MetadataField<>("title");
    private static final CollectionField<String> PARENTS = new CollectionField<>("parents");

    /**
     * Writes the value, then rewinds to position 0 so the creator reads from the start of what was
     * written rather than from its end, and recycles the parcel once the copy exists.
     */
    private static <T extends Parcelable> T roundTrip(T value, Parcelable.Creator<?> creator) {
        Parcel parcel = Parcel.obtain();
        value.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        @SuppressWarnings("unchecked")
        T copy = (T) creator.createFromParcel(parcel);
        parcel.recycle();
        return copy;
    }

    @Test
    public void filtersRenderAndSurviveParcelling() {
        // HasFilter takes exactly one field from the bundle, so only the title is put.
        MetadataBundle titled = MetadataBundle.create();
        titled.put(TITLE, "x");
        Filter and = new LogicalFilter(Operator.AND, Arrays.<Filter>asList(new MatchAllFilter(), new OwnedByMeFilter(),
                new NotFilter(new FilterHolder(new MatchAllFilter())), new HasFilter<String>(titled),
                new InFilter<>(PARENTS, "root")));
        // Children render in list order. The NotFilter shows its holder's filter, HasFilter shows
        // the field name and value, and InFilter shows the collection field and value as
        // contains(parents,root).
        String query = "and(all(),ownedByMe(),not(all()),has(title,x),contains(parents,root))";
        assertEquals(query, and.accept(QUERY));

        LogicalFilter copy = roundTrip((LogicalFilter) and, LogicalFilter.CREATOR);
        assertEquals(query, copy.accept(QUERY));
        // The unparcelled copy has no filters list yet renders the same string, so a copy renders
        // from what was written to the parcel, not from that field.
        assertNull(copy.filters);
        assertEquals(Operator.AND, copy.operator);
        // Operator equality goes by its name: a parcelled or equals a new or, and or differs from
        // AND.
        assertEquals(new Operator("or"), roundTrip(new Operator("or"), Operator.CREATOR));
        assertNotEquals(Operator.AND, new Operator("or"));
    }

    @Test
    public void gdprZoneHoldsTheWholeEea() {
        // Lowercase codes are accepted, and Iceland and Norway count although they are outside the
        // EU.
        assertTrue(LyUtils.isGDPRZONE("no"));
        assertTrue(LyUtils.isGDPRZONE("IS"));
        assertFalse(LyUtils.isGDPRZONE("US"));
    }

    @Test(expected = IllegalArgumentException.class)
    public void filterNeedsExactlyOneField() {
        // An empty bundle has no field to filter on, so construction throws.
        new HasFilter<String>(MetadataBundle.create());
    }

    @Test
    public void experimentSerialisesAndParsesBack() throws Exception {
        Experiment experiment = Experiment.DEFAULT_INSTANCE.toBuilder().build();
        // The id is written straight into the field of the built message, bypassing the builder.
        experiment.experimentId_ = "abc";
        byte[] bytes = experiment.toByteArray();
        // The encoding is pinned byte for byte, so any change in how the field is written shows up
        // here.
        assertEquals(Arrays.toString(new byte[]{10, 3, 97, 98, 99}), Arrays.toString(bytes));
        Experiment parsed = Experiment.DEFAULT_INSTANCE.getParserForType().parseFrom(bytes);
        assertEquals("abc", parsed.experimentId_);
        // Equality and hash code must both hold after a parse, not just the field value.
        assertEquals(experiment, parsed);
        assertEquals(experiment.hashCode(), parsed.hashCode());
    }

    @Test
    public void performanceFollowsTheManifestFlags() {
        // With no app, collection is off; an app with no manifest flag leaves the setting null.
        assertFalse(new FirebasePerformance(null, null, null).performanceCollectionEnabled);

        FirebaseApp app = FirebaseApp.initializeApp(RuntimeEnvironment.getApplication());
        assertNull(new FirebasePerformance(app, null, null).performanceCollectionEnabled);

        Bundle metaData = new Bundle();
        metaData.putBoolean("firebase_performance_collection_enabled", true);
        // Planting the bundle in the shadowed package info is how the constructor finds the flags;
        // the same bundle object is changed again below without being planted again.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).applicationInfo.metaData = metaData;
        assertTrue(new FirebasePerformance(app, null, null).performanceCollectionEnabled);
        // With both flags true, deactivated wins over enabled.
        metaData.putBoolean("firebase_performance_collection_deactivated", true);
        assertFalse(new FirebasePerformance(app, null, null).performanceCollectionEnabled);

        FirebasePerformance performance = FirebasePerformance.getInstance();
        assertNotNull(performance);
        // getInstance hands back one shared instance on every call.
        assertSame(performance, FirebasePerformance.getInstance());
    }

    @Test
    public void byteMatrixAndErrorCorrectionLevels() {
        ByteMatrix matrix = new ByteMatrix(2, 2);
        // Cells take ints or booleans; true reads back as 1 and false as 0.
        matrix.set(0, 0, 1);
        matrix.set(1, 1, true);
        matrix.set(1, 0, false);
        assertEquals(1, matrix.get(0, 0));
        assertEquals(0, matrix.get(1, 0));
        matrix.set(0, 1, 2);
        // Each cell prints with a leading space, 0 and 1 as digits, and any other value as two
        // spaces. Row 0 holds (0,0)=1 and (1,0)=0, giving ' 1 0', and row 1 holds (0,1)=2 and
        // (1,1)=1, giving '   1'.
        assertEquals(" 1 0\n   1\n", matrix.toString());
        // The level values are pinned as they are, which is not their declaration order.
        assertEquals(1, ErrorCorrectionLevel.L.value);
        assertEquals(0, ErrorCorrectionLevel.M.value);
        assertEquals(3, ErrorCorrectionLevel.Q.value);
        assertEquals(2, ErrorCorrectionLevel.H.value);
    }
}
