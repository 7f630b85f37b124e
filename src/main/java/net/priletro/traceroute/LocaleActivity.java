/*
 * Activity base that wraps its base context with the saved app locale before attaching, so its
 * resources use that language.
 */
package net.priletro.traceroute;

import android.annotation.SuppressLint;
import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;

@SuppressLint("Registered")
public class LocaleActivity extends AppCompatActivity {
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(LocaleContextWrapper.Companion.wrapContext(base, AppSettings.instance.getLocale()));
    }
}
