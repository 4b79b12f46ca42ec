/*
 * Declares onGesture, which receives a point and a GestureEvent; its body throws a
 * NullPointerException.
 */
package app.catalog;

public class TouchGestureHandler
{
    public void onGesture(float x, float y, gestures.GestureEvent gesture)
    {
        throw null;
    }
}
