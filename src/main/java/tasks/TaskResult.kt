package tasks

/** The outcome of a task that its callers only wait for: they read nothing of it. */
class TaskResult
