/*
 * Runs a periodic, persisted background job that calls RefreshService.refresh, and adds or removes
 * that job to match RefreshService.isEnabled. Callers use Context.setup(), which routes through
 * applySchedule to schedule or cancel. Both of those first check findPendingJob for job id 1, so
 * repeated calls leave an existing job in place. The service is a LifecycleOwner backed by
 * ServiceLifecycleDispatcher, which gives onStartJob a lifecycleScope to launch the refresh
 * coroutine in. That coroutine calls jobFinished once the refresh returns.
 */
package net.priletro.traceroute

import android.app.job.JobInfo
import android.app.job.JobParameters
import android.app.job.JobScheduler
import android.app.job.JobService
import android.content.ComponentName
import android.content.Context
import android.os.Build
import android.util.Log
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ServiceLifecycleDispatcher
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.launch

class AlarmService : JobService(), LifecycleOwner {
    override fun onStartJob(params: JobParameters?): Boolean {
        Log.i("AlarmJobTag", "AlarmJobService: onStartJob")
        // The block runs while the service is at least CREATED and is cancelled when the service
        // is destroyed.
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                RefreshService.refresh(this@AlarmService)
                // Passing false tells the scheduler that this run succeeded and needs no retry.
                jobFinished(params, false)
            }
        }
        // Returning true keeps the job active until the coroutine calls jobFinished.
        return true
    }

    override fun onStopJob(parameters: JobParameters?): Boolean {
        // Returning false means a run the system interrupts is not retried.
        return false
    }

    private val dispatcher = ServiceLifecycleDispatcher(this)

    override val lifecycle: Lifecycle
        get() = dispatcher.lifecycle

    override fun onCreate() {
        // The dispatcher is notified before super so that lifecycle events are dispatched before
        // the platform callback runs.
        dispatcher.onServicePreSuperOnCreate()
        super.onCreate()
    }

    override fun onDestroy() {
        dispatcher.onServicePreSuperOnDestroy()
        super.onDestroy()
    }

    companion object {
        private fun findPendingJob(context: Context, id: Int): JobInfo? {
            // getPendingJob exists only from API 24; older versions scan all pending jobs instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                return getJobScheduler(context).getPendingJob(id)
            } else {
                for (j in getJobScheduler(context).allPendingJobs) {
                    if (j.id == id) {
                        return j
                    }
                }
                return null
            }
        }

        private val minPeriodMillis: Long
            get() =
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                    /**
                     * The job repeats at the shortest interval the platform allows; older versions
                     * use a fixed 15 minutes.
                     */
                    JobInfo.getMinPeriodMillis()
                else
                    15 * 60 * 1000L

        private fun getJobScheduler(context: Context): JobScheduler {
            return context.applicationContext.getSystemService(Context.JOB_SCHEDULER_SERVICE) as JobScheduler
        }

        private fun applySchedule(context: Context, enabled: Boolean) {
            if (enabled) {
                schedule(context)
            } else {
                cancel(context)
            }
        }

        private fun schedule(context: Context) {
            // Job id 1 is shared with cancel.
            if (findPendingJob(context, 1) != null) {
                return
            }
            val job = JobInfo
                .Builder(
                    1,
                    ComponentName(context, AlarmService::class.java)
                )
                .setPeriodic(minPeriodMillis)
                .setPersisted(true)
                .build()
            // Logs the scheduler's result code, which is success or failure.
            Log.i("AlarmJobTag", "AlarmJobService: schedule: %s".format(getJobScheduler(context).schedule(job)))
        }

        private fun cancel(context: Context) {
            if (findPendingJob(context, 1) == null) {
                return
            }
            getJobScheduler(context).cancel(1)
        }

        fun Context.setup() {
            applySchedule(this, RefreshService.isEnabled(this))
        }
    }
}
