/*
 * Builds a context whose resources follow a given locale, falling back to the default locale when
 * none is given.
 */
package net.priletro.traceroute;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;

import java.util.Locale;

/**
 * The wrapper adds nothing beyond ContextWrapper; the locale lives in the context it wraps.
 */
public class LocaleContextWrapper extends ContextWrapper {
    public static final LocaleContextWrapper.Companion Companion = new LocaleContextWrapper.Companion();

    public LocaleContextWrapper(Context context) {
        super(context);
    }

    public static final class Companion {
        public final ContextWrapper wrapContext(Context context, Locale locale) {
            Resources resources = context.getResources();
            Configuration config = resources.getConfiguration();
            if (locale == null) {
                locale = Locale.getDefault();
            }

            LocaleContextWrapper wrapper;
            // From API 17 a separate configuration context is created and wrapped. Before that,
            // updateConfiguration changes the existing Resources in place, so everything sharing
            // those Resources sees the change, and the original context is wrapped.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                config.setLocale(locale);
                Context configured = context.createConfigurationContext(config);
                wrapper = new LocaleContextWrapper(configured);
            } else {
                config.locale = locale;
                resources.updateConfiguration(config, resources.getDisplayMetrics());
                wrapper = new LocaleContextWrapper(context);
            }

            return wrapper;
        }

        private Companion() {
        }
    }
}
