/*
 * Shows one location on a map page loaded from the app's assets into a WebView. Latitude,
 * longitude and name are read lazily from the fragment arguments under the keys lat, lng and name,
 * so nothing is read until the first getter call. When the page finishes loading, the
 * WebViewClient calls the page's show function with longitude first, then latitude, then the
 * JSON-quoted name. The same client flips progressState true when a page starts and false when it
 * finishes, and ProgressVisibility renders that flag onto the progress bar.
 */
package net.priletro.traceroute;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;

import org.json.JSONObject;

import java.util.Objects;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class MapFragment extends Fragment {
    /**
     * Each Lazy reads its argument on first getValue; reading before arguments are attached makes
     * requireArguments throw IllegalStateException, and a missing lat or lng key yields 0.0 from
     * getDouble.
     */
    private final Lazy lat;
    private final Lazy lng;
    private final Lazy name;
    private final BoundView<Boolean, ProgressBar> progressState;

    public MapFragment() {
        super();
        final class LatLoader extends Lambda implements Function0 {
            LatLoader() {
                super(0);
            }

            public final double load() {
                return MapFragment.this.requireArguments().getDouble("lat");
            }

            @Override
            public Object invoke() {
                return load();
            }
        }
        this.lat = LazyKt.lazy(new LatLoader());
        final class LngLoader extends Lambda implements Function0 {
            LngLoader() {
                super(0);
            }

            public final double load() {
                return MapFragment.this.requireArguments().getDouble("lng");
            }

            @Override
            public Object invoke() {
                return load();
            }
        }
        this.lng = LazyKt.lazy(new LngLoader());
        final class NameLoader extends Lambda<String> implements Function0<String> {
            NameLoader() {
                super(0);
            }

            @Override
            public final String invoke() {
                // A missing name key gives null here, which requireNonNull turns into a
                // NullPointerException on the first getName call.
                String name = MapFragment.this.requireArguments().getString("name");
                Objects.requireNonNull(name);
                return name;
            }
        }
        this.name = LazyKt.lazy(new NameLoader());
        // Starts with false and uses ProgressVisibility to render each Boolean onto a ProgressBar.
        this.progressState = new BoundView<>(Boolean.FALSE, ProgressVisibility.INSTANCE);
    }

    public final BoundView<Boolean, ProgressBar> getProgressState() {
        return this.progressState;
    }

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    public void onViewCreated(View view, Bundle savedInstanceState) {
        CommonKt.setSupportActionBar(this, view.findViewById(R.id.toolbar));
        ActionBar iconBar = CommonKt.getSupportActionBar(this);
        if (iconBar != null) {
            iconBar.setIcon(R.mipmap.ic_launcher);
        }
        ActionBar homeBar = CommonKt.getSupportActionBar(this);
        if (homeBar != null) {
            homeBar.setDisplayHomeAsUpEnabled(true);
        }
        // The bar is attached before loadUrl below, so it is bound by the time the first page
        // callbacks set progressState.
        this.progressState.attach(view.findViewById(R.id.progress));
        WebView web = view.findViewById(R.id.web);
        WebSettings settings = web.getSettings();
        // JavaScript must be enabled for the javascript: URL in onPageFinished to run show; DOM
        // storage, database and file access are turned on for the asset page.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        web.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // With lng 116.4, lat 39.9 and name Beijing the loaded URL runs
                // show(116.4,39.9,"Beijing"); JSONObject.quote adds the quotes and escapes quotes
                // or backslashes inside the name.
                if (view != null) {
                    // Hand the location to the map page once it has loaded
                    view.loadUrl("javascript:(function(){show(" + MapFragment.this.getLng() + "," + MapFragment.this.getLat()
                            + "," + JSONObject.quote(MapFragment.this.getName()) + ");})();");
                }
                // Runs even when view is null, so the bar is hidden after every finished load.
                MapFragment.this.getProgressState().setValue(Boolean.FALSE);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                MapFragment.this.getProgressState().setValue(Boolean.TRUE);
            }

            // Returning true marks each URL as handled, so the WebView does not navigate by
            // default; a non-null view loads the URL itself, keeping navigation inside this
            // WebView.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (view != null) {
                    Objects.requireNonNull(url);
                    view.loadUrl(url);
                }
                return true;
            }
        });
        // Loading this asset page starts the cycle: onPageStarted shows the bar, onPageFinished
        // sends the location and hides it.
        web.loadUrl("file:///android_asset/baidu.html");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers the fragment for options menu callbacks.
        this.setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates without attaching to container, since the fragment manager adds the returned
        // view itself.
        return inflater.inflate(R.layout.activity_map, container, false);
    }

    /**
     * The first call triggers the argument read; later calls return the cached boxed value
     * unboxed.
     */
    public final double getLat() {
        return ((Number) this.lat.getValue()).doubleValue();
    }

    public final double getLng() {
        return ((Number) this.lng.getValue()).doubleValue();
    }

    public final String getName() {
        return (String) this.name.getValue();
    }
}
