/*
 * Keeps the app's user settings (a geolocation token, a language code and a notification flag) in
 * the default SharedPreferences. Those preferences are opened lazily from the application instance
 * on the first read or write of any setting. getLocale turns the stored language code into a
 * Locale. getLocalizedContext and LocaleActivity pass that Locale to LocaleContextWrapper so that
 * resources are localized. One shared instance is created in the static initializer, and the
 * constructor is private.
 */
package net.priletro.traceroute;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

import java.util.Locale;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class AppSettings {
    /**
     * Opened on the first getValue, when the provider calls
     * MainApplication.Companion.getInstance(), so that instance must exist before any setting is
     * touched.
     */
    private static final Lazy<SharedPreferences> preferences;
    public static final AppSettings instance;

    private final SharedPreferences getPreferences() {
        return preferences.getValue();
    }

    public final Context getLocalizedContext() {
        return LocaleContextWrapper.Companion.wrapContext(MainApplication.Companion.getInstance(), this.getLocale());
    }

    public final String getGeoToken() {
        return this.getPreferences().getString("geo.token", null);
    }

    /**
     * A null value removes the key rather than storing it, so getGeoToken returns null again;
     * apply() saves the change asynchronously.
     */
    public final void setGeoToken(String value) {
        SharedPreferences.Editor editor;
        if (value != null) {
            editor = this.getPreferences().edit().putString("geo.token", value);
        } else {
            editor = this.getPreferences().edit().remove("geo.token");
        }

        editor.apply();
    }

    public final String getAppLanguage() {
        return this.getPreferences().getString("app.language", null);
    }

    public final void setAppLanguage(String value) {
        SharedPreferences.Editor editor;
        if (value == null) {
            editor = this.getPreferences().edit().remove("app.language");
        } else {
            editor = this.getPreferences().edit().putString("app.language", value);
        }

        editor.apply();
    }

    /**
     * Only "cn" (simplified Chinese) and "en" are recognized; no saved language, or any other code
     * such as "fr", yields the device default locale.
     */
    public final Locale getLocale() {
        String language = this.getAppLanguage();
        if (language != null) {
            switch (language) {
                case "cn":
                    return Locale.SIMPLIFIED_CHINESE;
                case "en":
                    return Locale.ENGLISH;
                default:
                    break;
            }
        }

        return Locale.getDefault();
    }

    public final boolean isNotificationEnabled() {
        // Defaults to enabled when never set.
        return this.getPreferences().getBoolean("notification", true);
    }

    public final void setNotificationEnabled(boolean value) {
        this.getPreferences().edit().putBoolean("notification", value).apply();
    }

    private AppSettings() {
    }

    static {
        instance = new AppSettings();
        preferences = LazyKt.lazy(PreferencesProvider.instance);
    }

    static final class PreferencesProvider extends Lambda<SharedPreferences> implements Function0<SharedPreferences> {
        public static final PreferencesProvider instance = new PreferencesProvider();

        @Override
        public final SharedPreferences invoke() {
            return PreferenceManager.getDefaultSharedPreferences(MainApplication.Companion.getInstance());
        }

        PreferencesProvider() {
            super(0);
        }
    }
}
