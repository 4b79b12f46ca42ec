package gestures;

/** A touch gesture handed to a gesture handler with its position. */
public class GestureEvent {
}
