/*
 * A started service that passes its "data" extra (or "" if absent) to CommonKt.copy, then stops
 * itself. Binding is refused by returning null.
 */
package net.priletro.traceroute;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public final class CopyService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String data = intent.getStringExtra("data");
        if (data == null) {
            data = "";
        }
        CommonKt.copy(this, data);
        // stopSelf(startId) stops the service only if no newer start request has arrived since.
        stopSelf(startId);

        return super.onStartCommand(intent, flags, startId);
    }
}
