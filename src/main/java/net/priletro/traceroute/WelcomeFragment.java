/*
 * A fragment whose view is the activity_welcome layout, inflated with no further setup.
 */
package net.priletro.traceroute;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import kotlin.jvm.internal.Intrinsics;

public final class WelcomeFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        Intrinsics.checkNotNullParameter(layoutInflater, "inflater");
        // attachToRoot is false because the fragment manager adds the returned view itself; the
        // container only supplies layout params.
        return layoutInflater.inflate(R.layout.activity_welcome, viewGroup, false);
    }
}
