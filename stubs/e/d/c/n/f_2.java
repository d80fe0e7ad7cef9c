/*
 * Stand-in for Firebase (Firebase Performance's internals, under the names FirebasePerformance uses):
 * the installations (platform info) API.
 */
package e.d.c.n;

public interface f_2 {
}
