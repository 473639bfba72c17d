/*
 * Declares a final class with no members besides its implicit no-argument constructor.
 */
package app.holder;

public final class Placeholder {
}
