/*
 * Rebuilds the IP status view on each start request and pushes it to an ongoing notification, when
 * enabled, and to every home-screen widget of RefreshProvider. Each start first calls
 * AlarmService's setup. A coroutine then fills the view with the IP text and the refresh time and
 * wires four tap targets to pending intents. One RemoteViews object serves both the notification
 * and the widgets, so they show identical content. The companion starts a refresh and reports
 * whether a notification or widget would use one.
 */
package net.priletro.traceroute

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Build
import android.widget.RemoteViews
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.lifecycle.lifecycleScope
import net.priletro.traceroute.AlarmService.Companion.setup
import java.text.SimpleDateFormat
import java.util.Date

class RefreshService : LocaleComponentActivity() {
    /**
     * IMPORTANCE_LOW lets the notification post without sound; channels exist only on Android O or
     * later, so callers must check the version first.
     */
    fun createChannel(id: String, name: String, description: String) {
        val nm = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        nm.createNotificationChannel(
            NotificationChannel(
                id,
                name,
                NotificationManager.IMPORTANCE_LOW
            ).also { channel -> channel.description = description }
        )
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        setup()
        lifecycleScope.launchWhenCreated {
            val (infoString, data) = Common.localIPString(this@RefreshService, false)
            // All four pending intents use request code 0 but differ by target component.
            // FLAG_UPDATE_CURRENT makes a matching earlier intent take the new extras, so the copy
            // button always carries the latest data.
            val openIntent = PendingIntent.getActivity(
                this@RefreshService,
                0,
                Intent(this@RefreshService, MainActivity::class.java),
                PendingIntent.FLAG_UPDATE_CURRENT
            )
            val openAboutIntent = PendingIntent.getActivity(
                this@RefreshService,
                0,
                Intent(this@RefreshService, InfoActivity::class.java),
                PendingIntent.FLAG_UPDATE_CURRENT
            )
            val refreshIntent = PendingIntent.getService(
                this@RefreshService,
                0,
                Intent(this@RefreshService, RefreshService::class.java),
                PendingIntent.FLAG_UPDATE_CURRENT
            )
            val copyIntent = PendingIntent.getService(
                this@RefreshService,
                0,
                Intent(this@RefreshService, CopyService::class.java).also { intent ->
                    intent.putExtra("data", data)
                },
                PendingIntent.FLAG_UPDATE_CURRENT
            )
            // text1 holds the IP text and text2 the refresh time as month-day hour:minute:second
            // in the app's locale. button1 refreshes, button2 opens InfoActivity, button3 copies,
            // and the rest of the layout opens MainActivity.
            val view = RemoteViews(packageName, R.layout.widget_location).apply {
                setTextViewText(
                    R.id.text1,
                    infoString
                )
                setTextViewText(
                    R.id.text2,
                    SimpleDateFormat(
                        "MM-dd HH:mm:ss",
                        AppSettings.instance.locale
                    ).format(Date(System.currentTimeMillis()))
                )
                setOnClickPendingIntent(R.id.button1, refreshIntent)
                setOnClickPendingIntent(R.id.button2, openAboutIntent)
                setOnClickPendingIntent(R.id.button3, copyIntent)
                setOnClickPendingIntent(R.id.layout1, openIntent)
            }

            if (AppSettings.instance.isNotificationEnabled) {
                // Older versions post without creating a channel.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    createChannel("besttrace", getString(R.string.app_name), getString(R.string.app_name))
                }
                // The fixed id 1 makes each refresh replace the previous notification instead of
                // adding another.
                NotificationManagerCompat.from(this@RefreshService).notify(
                    1,
                    NotificationCompat.Builder(this@RefreshService, "besttrace")
                        .setContentTitle(getString(R.string.app_name))
                        .setSmallIcon(R.mipmap.ic_launcher)
                        .setOngoing(true)
                        .setContentIntent(refreshIntent)
                        .setWhen(System.currentTimeMillis())
                        .setContentIntent(openIntent)
                        .setCustomContentView(view)
                        .build()
                )
            }

            // Updating by ComponentName sends the view to every placed widget of that provider at
            // once.
            AppWidgetManager.getInstance(this@RefreshService)?.apply {
                updateAppWidget(
                    ComponentName(
                        this@RefreshService,
                        RefreshProvider::class.java
                    ), view
                )
            }
            // stopSelf(startId) stops only if no later start request arrived, so a refresh queued
            // meanwhile still runs to the end.
            stopSelf(startId)
        }
        return super.onStartCommand(intent, flags, startId)
    }

    companion object {
        fun refresh(context: Context) {
            context.startService(Intent(context, RefreshService::class.java))
        }

        // Refreshing is wanted while the notification is on or a widget is placed
        fun isEnabled(context: Context): Boolean =
            AppSettings.instance.isNotificationEnabled || AppWidgetManager.getInstance(context)
                .getAppWidgetIds(ComponentName(context, RefreshProvider::class.java)).isNotEmpty()
    }
}
