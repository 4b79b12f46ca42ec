package app.core

/**
 * Runs the graph's background work one task after another on its own thread.
 */
class TaskScheduler {
    val executor: java.util.concurrent.ExecutorService = java.util.concurrent.Executors.newSingleThreadExecutor()
}
