/*
 * Two-argument function that renders a Boolean onto a ProgressBar: true makes it visible and
 * spinning indeterminately, false sets it GONE and turns indeterminate mode off.
 */
package net.priletro.traceroute;

import android.view.View;
import android.widget.ProgressBar;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

final class ProgressVisibility extends Lambda implements Function2 {
    public static final ProgressVisibility INSTANCE;

    static {
        INSTANCE = new ProgressVisibility();
    }

    ProgressVisibility() {
        super(2);
    }

    /**
     * A visible bar spins indeterminately, and otherwise it is GONE, which frees its layout space.
     */
    public final void applyProgress(ProgressBar view, boolean visible) {
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
        view.setIndeterminate(visible);
    }

    @Override
    public Object invoke(Object progressBar, Object visible) {
        // The argument order is bar then flag; a non-Boolean or null second argument throws on the
        // cast or the unboxing.
        this.applyProgress((ProgressBar) progressBar, ((Boolean) visible).booleanValue());
        return Unit.INSTANCE;
    }
}
