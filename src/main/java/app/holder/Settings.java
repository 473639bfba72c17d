/*
 * Declares a memberless interface, which the tests implement with an empty anonymous class.
 */
package app.holder;

public interface Settings {
}
