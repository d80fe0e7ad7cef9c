package filter;

import e.d.a.d.f.i.q.a;
import e.d.a.d.g.x.Filter;

/**
 * Base of the query filters: a safe-parcelable Filter.
 */
public abstract class AbstractFilter extends a implements Filter {
}
