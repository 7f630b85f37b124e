/*
 * Keeps a weak reference to the application object, set when its constructor runs, so static code
 * can reach it through Companion.getInstance.
 */
package net.priletro.traceroute;

import android.app.Application;

import java.lang.ref.WeakReference;
import java.util.Objects;


public final class MainApplication extends Application {
    private static WeakReference<MainApplication> instanceRef;
    public static final Companion Companion = new Companion();

    public MainApplication() {
        instanceRef = new WeakReference<>(this);
    }

    public static final class Companion {
        private Companion() {
            super();
        }

        /**
         * Throws NullPointerException if no instance was constructed yet or the referenced
         * instance has been collected.
         */
        public final MainApplication getInstance() {
            Objects.requireNonNull(instanceRef);
            MainApplication instance = instanceRef.get();
            Objects.requireNonNull(instance);
            return instance;
        }
    }
}
