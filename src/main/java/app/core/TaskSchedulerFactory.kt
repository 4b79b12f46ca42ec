package app.core

import dagger.internal.Factory
import javax.inject.Provider

/**
 * The graph's task scheduler.
 */
class TaskSchedulerFactory : Factory<TaskScheduler> {

    override fun get(): TaskScheduler {
        return TaskScheduler()
    }

    /** The one factory; it needs nothing, so the graphs share it. */
    object InstanceHolder {
        @JvmField
        val INSTANCE = TaskSchedulerFactory()
    }
}
