package net.priletro.traceroute;

import android.app.Application;

import java.lang.ref.WeakReference;
import java.util.Objects;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class MainApplication extends Application {
    private static WeakReference<MainApplication> instanceRef;
    public static final Companion Companion = new Companion(null);

    public MainApplication() {
        // The instance is recorded when the platform constructs the application, so getInstance
        // works only after that.
        instanceRef = new WeakReference<>(this);
    }

    public static final WeakReference access$getInstanceRef$cp() {
        return instanceRef;
    }

    public static final class Companion {
        private Companion() {
            super();
        }

        public Companion(DefaultConstructorMarker constructorMarker) {
            this();
        }

        /**
         * Throws NullPointerException if no MainApplication was constructed yet or the weak
         * reference was cleared.
         */
        public final MainApplication getInstance() {
            WeakReference reference = MainApplication.access$getInstanceRef$cp();
            Objects.requireNonNull(reference);
            Object instance = reference.get();
            Objects.requireNonNull(instance);
            return (MainApplication) instance;
        }
    }
}
