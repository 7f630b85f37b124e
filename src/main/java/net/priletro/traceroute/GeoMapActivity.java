/*
 * Shows a MapFragment in the container with no action bar.
 */
package net.priletro.traceroute;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

public final class GeoMapActivity extends LocaleActivity {
    @Override
    protected void onCreate(Bundle b) {
        super.onCreate(b);
        setContentView(R.layout.activity_fragment);
        Fragment it = getSupportFragmentManager().findFragmentById(R.id.container);
        // An existing MapFragment is reused. Only a new one gets the intent extras as arguments.
        if (it == null || !(it instanceof MapFragment)) {
            it = new MapFragment();
            CommonKt.withArguments(it, getIntent().getExtras());
        }

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.container, it);
        ft.commit();
    }
}
