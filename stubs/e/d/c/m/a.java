/*
 * Stand-in for Firebase (Firebase Performance's internals, under the names FirebasePerformance uses):
 * a component provider.
 */
package e.d.c.m;

public interface a<T> {
    T get();
}
