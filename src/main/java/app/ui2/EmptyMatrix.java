/*
 * A ResultState with no state of its own, used through the shared INSTANCE.
 */
package app.ui2;

public final class EmptyMatrix extends ResultState {

    public static final EmptyMatrix INSTANCE = new EmptyMatrix();
}
