package filter;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.drive.query.Filter;

/**
 * Base of the query filters: a safe-parcelable Filter.
 */
public abstract class AbstractFilter extends AbstractSafeParcelable implements Filter {
}
