package net.priletro.traceroute;

import android.view.View;

import java.util.Iterator;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Holds one value and pushes it through the callback to every attached view.
 */
public final class BoundView<T, V extends View> {
    private T value;
    private final j.w.b.p<V, T, j.q> callback;
    /**
     * Weak keys let views be collected without an explicit detach.
     */
    private final WeakHashMap<V, Boolean> views;

    public BoundView(T t, j.w.b.p<? super V, ? super T, j.q> func) {
        j.w.c.k_2.f(func, "func");
        this.value = t;
        this.callback = (j.w.b.p<V, T, j.q>) (j.w.b.p) func;
        this.views = new WeakHashMap<>();
    }

    public final BoundView<T, V> attach(V v) {
        j.w.c.k_2.f(v, "v");
        BoundView<T, V> boundView = (BoundView<T, V>) this;
        synchronized (boundView) {
            boundView.views.put(v, true);
            // A newly attached view receives the current value at once.
            boundView.callback.l(v, boundView.value);
        }
        return (BoundView<T, V>) this;
    }

    public final BoundView<T, V> setValue(T t) {
        BoundView<T, V> boundView = this;
        synchronized (boundView) {
            // Views are notified only when j.w.c.k_2.b reports a change. Callbacks run while this
            // instance is locked.
            if (!(j.w.c.k_2.b(boundView.value, t))) {
                boundView.value = t;
                Iterator<Map.Entry<V, Boolean>> it = boundView.views.entrySet().iterator();
                while (it.hasNext()) {
                    boundView.callback.l(it.next().getKey(), boundView.value);
                }
            }
        }
        return this;
    }
}
