package tasks;

import java.util.HashMap;

/**
 * The running tasks by key (a campaign's id for the campaign screen's loads): a task found under
 * a key is cancelled before new work for that key starts.
 */
public final class TaskHolder {

    public static final HashMap<String, TaskRegistry.Task> tasks = new HashMap<>();

    private TaskHolder() {
    }
}
