/*
 * Declares a coroutine scheduler: bindScope supplies a CoroutineScope, tasks start at once, async,
 * sync, delayed or repeating, each returning a Job, and registerTask gives a Job a UUID for later
 * getTask or cancelTask.
 */
package online.dorvilio.base.common.interfaces

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import java.util.UUID
import java.util.concurrent.TimeUnit

interface SchedulerProvider {
    fun bindScope(scope: CoroutineScope)
    val isBound: Boolean
    val scope: CoroutineScope
    fun run(task: suspend () -> Unit): Job
    fun runAsync(task: suspend () -> Unit): Job
    fun runSync(task: () -> Unit): Job
    fun runLater(delay: Long, unit: TimeUnit, task: suspend () -> Unit): Job
    fun runRepeating(initialDelay: Long, repeatDelay: Long, unit: TimeUnit, task: suspend () -> Unit): Job
    fun cancelTask(id: UUID)
    fun getTask(id: UUID): Job?
    fun registerTask(job: Job): UUID
}
