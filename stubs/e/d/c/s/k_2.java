/*
 * Stand-in for Firebase (Firebase Performance's internals, under the names FirebasePerformance uses):
 * the remote-config component.
 */
package e.d.c.s;

public interface k_2 {
}
