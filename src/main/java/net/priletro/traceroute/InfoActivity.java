package net.priletro.traceroute;

import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

/**
 * The container ends up holding an InfoFragment, reused or new, with the intent's extras only
 * given to a new one.
 */
public final class InfoActivity extends LocaleActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        FragmentManager fragmentManager = getSupportFragmentManager();
        // After recreation the container may already hold the fragment, and its state survives
        // because it is not rebuilt from the intent.
        Fragment fragment = fragmentManager.findFragmentById(R.id.container);
        // Reuse the fragment already in the container, otherwise create one with the intent's extras
        if (!(fragment instanceof InfoFragment)) {
            fragment = new InfoFragment();
            // The extras may be null when the intent carries none.
            CommonKt.withArguments(fragment, getIntent().getExtras());
        }
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // This replaces even a reused fragment, so the container always ends up showing it.
        transaction.replace(R.id.container, fragment);
        transaction.commit();
    }
}
