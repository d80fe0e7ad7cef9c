/*
 * Linear-search helpers over arrays that treat a null array as empty, giving false or -1. The
 * generic overload goes through indexOf and equal, so it matches by equals and also matches null
 * to null. Most primitive overloads compare with ==, the float overload matches within a tolerance
 * range, and containsIgnoreCase compares strings without regard to case.
 */
package com.brirator.core.common.util;

import androidx.annotation.Nullable;

public final class ArrayUtils {
  
  /**
   * True when indexOf finds a match, so a null element matches a null value.
   */
  public static <T> boolean contains(T[] array, T value) {
    return indexOf(array, value) >= 0;
  }
  
  public static boolean contains(boolean[] array, boolean value) {
    if (array == null) {
      return false;
    }
    int length = array.length;
    for (int i = 0; i < length; i++) {
      if (array[i] == value) {
        return true; } }
    return false;
  }
  
  public static boolean contains(byte[] array, byte value) {
    if (array == null) {
      return false;
    }
    int length = array.length;
    for (int i = 0; i < length; i++) {
      if (array[i] == value) {
        return true; } }
    return false;
  }
  
  public static boolean contains(char[] array, char value) {
    if (array == null) {
      return false;
    }
    int length = array.length;
    for (int i = 0; i < length; i++) {
      if (array[i] == value) {
        return true; } }
    return false;
  }
  
  /**
   * Uses ==, so a NaN value never matches, and 0.0 matches -0.0.
   */
  public static boolean contains(double[] array, double value) {
    if (array == null) {
      return false;
    }
    int length = array.length;
    for (int i = 0; i < length; i++)
      if (array[i] == value) {
        return true;
      }
    return false;
  }
  
  /** Returns whether any element lies within value +/- tolerance (inclusive). */
  public static boolean contains(float[] array, float value, float tolerance) {
    if (array == null) {
      return false;
    }
    // Example: value 2.0 with tolerance 0.5 gives the range [1.5, 2.5], so 2.5 matches and 2.6
    // does not. A negative tolerance makes lower greater than upper, and nothing matches. A NaN
    // element fails both comparisons.
    float lower = value - tolerance;
    float upper = value + tolerance;
    int length = array.length;
    for (int i = 0; i < length; i++) {
      float element = array[i];
      if (lower <= element) { if (element <= upper) return true; } }
    return false;
  }
  
  public static boolean contains(int[] array, int value) {
    if (array == null) {
      return false;
    }
    int length = array.length;
    for (int i = 0; i < length; i++)
      if (array[i] == value) {
        return true;
      }
    return false;
  }
  
  public static boolean contains(short[] array, short value) {
    if (array == null) {
      return false;
    }
    int length = array.length;
    for (int i = 0; i < length; i++)
      if (array[i] == value) {
        return true;
      }
    return false;
  }
  
  public static boolean containsIgnoreCase(String[] array, String value) {
    if (array == null) {
      return false;
    }
    int length = array.length;
    for (int i = 0; i < length; i++) {
      String str = array[i];
      // The == check covers a null element with a null value. equalsIgnoreCase returns false for a
      // null value, so a null value matches only a null element.
      if (str == value) return true; else if (str != null && str.equalsIgnoreCase(value)) {
        return true;
      }
    }
    return false;
  }
  
  /**
   * Reference equality comes first, so two nulls are equal; otherwise the result is
   * first.equals(second), which may not be symmetric for unusual equals implementations.
   */
  public static boolean equal(@Nullable Object first, @Nullable Object second) {
    return first == second || (first != null && first.equals(second));
  }
  
  /**
   * Returns the index of the first match. Example: for ["a", null, "a"], the value "a" gives 0 and
   * null gives 1; a null array gives -1.
   */
  public static <T> int indexOf(T[] array, T value) {
    int length = array != null ? array.length : 0;
    for (int j = 0; j < length; j++) {
      if (equal(array[j], value)) {
        return j;
      }
    }
    return -1;
  }
}
