/*
 * Turns an HTML string into styled text, using Html.fromHtml with FROM_HTML_MODE_LEGACY on API 24
 * (N) and later and the one-argument form on older releases.
 */
package net.priletro.traceroute;

import android.os.Build;
import android.text.Html;
import android.text.Spanned;

public final class HtmlUtils {
    public static final HtmlUtils INSTANCE;

    static {
        INSTANCE = new HtmlUtils();
    }

    private HtmlUtils() {
        super();
    }

    public final Spanned fromHtml(String text) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY);
        }
        return Html.fromHtml(text);
    }
}
