/*
 * Displays trace points on a map page from the app's assets, loaded into a WebView. The points
 * arrive as a string in the "points" argument, are read lazily, and go to the page's clearAdd
 * function whenever a page finishes loading. A BoundView drives the progress bar: onPageStarted
 * sets it true and onPageFinished sets it false. Page scripts can read the saved app language
 * through the bridge object "ipip".
 */
package net.priletro.traceroute;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;

import org.json.JSONObject;

import java.util.Objects;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

/**
 * Shows the trace points on a map page loaded into a WebView.
 */
public final class MapFragment2 extends Fragment {
    /**
     * Resolved on the first getPoints call, which happens in onPageFinished, not at construction.
     */
    private final Lazy<String> points;
    private final Lazy<BoundView<Boolean, ProgressBar>> progress;

    @Override
    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    public void onViewCreated(View root, Bundle savedInstanceState) {
        CommonKt.setSupportActionBar(this, root.findViewById(R.id.toolbar));
        androidx.appcompat.app.ActionBar supportActionBar = CommonKt.getSupportActionBar(this);

        // Action bar calls are skipped when getSupportActionBar returns null.
        if (supportActionBar != null) {
            supportActionBar.setIcon(R.mipmap.ic_launcher);
        }

        androidx.appcompat.app.ActionBar supportActionBar2 = CommonKt.getSupportActionBar(this);

        if (supportActionBar2 != null) {
            supportActionBar2.setDisplayHomeAsUpEnabled(true);
        }

        this.getProgressState().attach(root.findViewById(R.id.progress));
        WebView web = root.findViewById(R.id.web);
        WebSettings settings = web.getSettings();
        // JavaScript must be on for the clearAdd calls and the ipip bridge to work.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        // Only methods annotated with @JavascriptInterface, here language, are callable from the
        // page, and they run on a WebView thread rather than the main thread.
        web.addJavascriptInterface(new MapFragment2.JsBridge(), "ipip");
        web.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // The points are passed to the page as a quoted JavaScript string literal
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    if (view != null) {
                        // evaluateJavascript exists only from API 19; older devices run the same
                        // call as a javascript: URL inside an immediately invoked function.
                        // JSONObject.quote escapes quotes and backslashes, so a points value of
                        // 1,2"x reaches the page as "1,2\"x".
                        view.evaluateJavascript("javascript:clearAdd(" + JSONObject.quote(MapFragment2.this.getPoints()) + ")", NoOpValueCallback.instance);
                    }
                } else if (view != null) {
                    view.loadUrl("javascript:(function(){clearAdd(" + JSONObject.quote(MapFragment2.this.getPoints()) + ");})();");
                }

                // Runs after every finished load, including links followed in this view, so each
                // load resends the points and hides the bar.
                MapFragment2.this.getProgressState().setValue(Boolean.FALSE);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                MapFragment2.this.getProgressState().setValue(Boolean.TRUE);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the url here and returning true keeps every link inside this WebView
                // instead of handing it to another app; a null url throws.
                if (view != null) {
                    Objects.requireNonNull(url);
                    view.loadUrl(url);
                }

                return true;
            }
        });
        web.loadUrl("file:///android_asset/maps.html");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Opts this fragment in to options-menu callbacks.
        this.setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container.
        return inflater.inflate(R.layout.activity_map, container, false);
    }

    public final BoundView<Boolean, ProgressBar> getProgressState() {
        return this.progress.getValue();
    }

    public final String getPoints() {
        return this.points.getValue();
    }

    /**
     * Discards the result of evaluateJavascript.
     */
    static final class NoOpValueCallback implements ValueCallback<String> {
        public static final NoOpValueCallback instance = new NoOpValueCallback();

        @Override
        public final void onReceiveValue(String it) {
        }
    }

    public static final class JsBridge {
        @JavascriptInterface
        public final String language() {
            // Returns null to the page when no language is saved.
            return AppSettings.instance.getAppLanguage();
        }
    }

    static final class ProgressStateFactory extends Lambda<BoundView<Boolean, ProgressBar>> implements Function0<BoundView<Boolean, ProgressBar>> {
        public static final ProgressStateFactory instance = new ProgressStateFactory();

        ProgressStateFactory() {
            super(0);
        }

        @Override
        public final BoundView<Boolean, ProgressBar> invoke() {
            // The state starts as FALSE and applies each value through ProgressVisibilitySetter.
            return new BoundView<>(Boolean.FALSE, ProgressVisibilitySetter.instance);
        }

        static final class ProgressVisibilitySetter extends Lambda<Unit> implements Function2<ProgressBar, Boolean, Unit> {
            public static final ProgressVisibilitySetter instance = new ProgressVisibilitySetter();

            /**
             * A hidden bar is GONE and takes no layout space; it spins indeterminately only while
             * shown.
             */
            public final void applyProgressState(ProgressBar view, boolean it) {
                view.setVisibility(it ? View.VISIBLE : View.GONE);
                view.setIndeterminate(it);
            }

            @Override
            public Unit invoke(ProgressBar view, Boolean it) {
                // Unboxes the Boolean, so a null value would throw.
                applyProgressState(view, it);
                return Unit.INSTANCE;
            }

            ProgressVisibilitySetter() {
                super(2);
            }
        }
    }

    public MapFragment2() {
        final Function0<String> pointsProvider = new Function0<String>() {
            @Override
            public final String invoke() {
                // Arguments are read here, on first use, because setArguments is normally called
                // after construction; a missing bundle or key throws NullPointerException.
                Bundle arguments = MapFragment2.this.getArguments();
                String value = arguments != null ? arguments.getString("points") : null;
                Objects.requireNonNull(value);
                return value;
            }
        };
        this.points = LazyKt.lazy(pointsProvider);
        this.progress = LazyKt.lazy(ProgressStateFactory.instance);
    }
}
