package tasks;

/**
 * Kinds of the background work the app keeps by key (TaskHolder), so that work started for the
 * same key earlier can be cancelled before new work starts.
 */
public final class TaskRegistry {

    private TaskRegistry() {
    }

    /** A piece of background work that can be stopped before it ends. */
    public interface Task {
        void cancel();
    }
}
