/*
 * Holds one value and pushes it to views through a single callback taking (view, value). attach
 * registers a view and runs the callback with the current value at once; setValue runs it for
 * every registered view when the value changes. Both methods lock on this instance, so the value
 * and the view set change together.
 */
package net.priletro.traceroute;

import android.view.View;

import java.util.Iterator;
import java.util.Map;
import java.util.WeakHashMap;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

public final class BoundView<T, V extends View> {
    private T value;
    private final Function2<? super V, ? super T, Unit> callback;
    /**
     * Views are weak keys with a dummy Boolean value, so a view that is otherwise unreachable can
     * be garbage-collected out of the set.
     */
    private final WeakHashMap<V, Boolean> views;

    public BoundView(T t, Function2<? super V, ? super T, Unit> func) {
        Intrinsics.checkNotNullParameter(func, "func");
        this.value = t;
        this.callback = func;
        this.views = new WeakHashMap<>();
    }

    public final BoundView<T, V> attach(V v) {
        Intrinsics.checkNotNullParameter(v, "v");
        synchronized (this) {
            this.views.put(v, true);
            // Runs under the lock, so a new view gets the current value before any concurrent
            // setValue can interleave.
            this.callback.invoke(v, this.value);
        }
        return this;
    }

    public final BoundView<T, V> setValue(T t) {
        synchronized (this) {
            // Views are notified only when Intrinsics.areEqual reports a change. Callbacks run while this
            // instance is locked.
            if (!(Intrinsics.areEqual(this.value, t))) {
                this.value = t;
                Iterator<Map.Entry<V, Boolean>> it = this.views.entrySet().iterator();
                while (it.hasNext()) {
                    this.callback.invoke(it.next().getKey(), this.value);
                }
            }
        }
        return this;
    }
}
