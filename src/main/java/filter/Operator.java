/*
 * A parcelable value object that names a query operator by its symbol text, which LogicalFilter
 * prints as the prefix of its output. Equality and hashing depend only on the symbol, so an
 * Operator read back from a parcel equals the constant it was written from.
 */
package filter;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.android.gms.common.internal.safeparcel.SafeParcelable;

@SafeParcelable.Class(creator = "OperatorCreator")
@SafeParcelable.Reserved({1000})
public final class Operator extends AbstractSafeParcelable {
    public static final Parcelable.Creator<Operator> CREATOR = new OperatorCreator();
    // The shared AND instance, assigned in the static block below.
    public static final Operator AND;
    @SafeParcelable.Field(id = 1)
    public final String symbol;

    // Every operator is constructed, but only "and" is kept in a field.
    static {
        new Operator("=");
        new Operator("<");
        new Operator("<=");
        new Operator(">");
        new Operator(">=");
        AND = new Operator("and");
        new Operator("or");
        new Operator("not");
        new Operator("contains");
    }

    @SafeParcelable.Constructor
    public Operator(@SafeParcelable.Param(id = 1) String symbol) {
        this.symbol = symbol;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (other != null && Operator.class == other.getClass()) {
            Operator operator = (Operator)other;
            if (this.symbol == null) {
                if (operator.symbol != null) {
                    return false;
                }
            } else if (!this.symbol.equals(operator.symbol)) {
                return false;
            }

            return true;
        } else {
            return false;
        }
    }

    @Override
    public final int hashCode() {
        byte nullHash = 0;
        // Example: a null symbol hashes to 31, and otherwise the result is 31 plus the string's
        // hash, which stays consistent with equals.
        int hash = 31 + (this.symbol == null ? nullHash : this.symbol.hashCode());
        return hash;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        int header = SafeParcelWriter.beginObjectHeader(parcel);
        // With the last argument false, a null symbol writes no field 1, so OperatorCreator leaves
        // symbol null on the way back.
        SafeParcelWriter.writeString(parcel, 1, this.symbol, false);
        SafeParcelWriter.finishObjectHeader(parcel, header);
    }
}
