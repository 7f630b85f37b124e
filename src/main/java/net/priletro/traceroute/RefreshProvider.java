/*
 * Home-screen widget provider that, for each widget id, wires the refresh button to RefreshService
 * with that id as the appWidgetId extra and the widget body to MainActivity, then starts
 * RefreshService once with no id after all widgets are updated.
 */
package net.priletro.traceroute;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

public final class RefreshProvider extends AppWidgetProvider {
    public RefreshProvider() {
        super();
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager manager, int[] ids) {
        PendingIntent btn;
        RemoteViews views;
        for (int id : ids) {
            Intent intent = new Intent(context, RefreshService.class).putExtra("appWidgetId", id);
            // Intents that differ only in extras count as the same PendingIntent, so with request
            // code 0 FLAG_UPDATE_CURRENT replaces the extras of an existing one with this id.
            btn = PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            views = new RemoteViews(context.getPackageName(), R.layout.widget_location);
            views.setOnClickPendingIntent(R.id.button1, btn);
            Intent mainIntent = new Intent(context, MainActivity.class);
            views.setOnClickPendingIntent(R.id.layout1, PendingIntent.getActivity(context, 0, mainIntent, PendingIntent.FLAG_UPDATE_CURRENT));
            manager.updateAppWidget(id, views);
        }
        // Started once per onUpdate call, not once per widget id.
        context.startService(new Intent(context, RefreshService.class));
        super.onUpdate(context, manager, ids);
    }
}
