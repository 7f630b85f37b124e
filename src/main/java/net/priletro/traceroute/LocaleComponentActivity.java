package net.priletro.traceroute;

import android.content.Context;

public abstract class LocaleComponentActivity extends androidx.lifecycle.LifecycleService {
    /**
     * Applies the same locale wrapping as LocaleActivity to services built on this base class.
     */
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(LocaleContextWrapper.Companion.wrapContext(base, AppSettings.instance.getLocale()));
    }
}
