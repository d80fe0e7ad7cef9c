/*
 * Holds two int constants, 1 and 2, and an array of both.
 */
package com.google.android.gms.internal.base;

public final class zaq {

  public static final int zaa = 1;

  public static final int zab = 2;

  public static final int[] zac = {zaa, zab};
}
