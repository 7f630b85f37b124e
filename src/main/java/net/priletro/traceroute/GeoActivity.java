/*
 * Shows an InfoFragment in the container, under a toolbar used as the action bar.
 */
package net.priletro.traceroute;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

public final class GeoActivity extends LocaleActivity {
    @Override
    protected void onCreate(Bundle b) {
        super.onCreate(b);
        setContentView(R.layout.activity_fragment);
        setSupportActionBar(findViewById(R.id.toolbar));
        Fragment it = getSupportFragmentManager().findFragmentById(R.id.container);
        // A fragment the manager already holds, as after recreation, is kept. Only a new one gets
        // the intent extras as arguments.
        if (it == null || !(it instanceof InfoFragment)) {
            it = new InfoFragment();
            CommonKt.withArguments(it, getIntent().getExtras());
        }

        FragmentTransaction ft =getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.container, it);
        ft.commit();

    }
}
