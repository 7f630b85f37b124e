/*
 * Stores recent search queries as suggestions; DATABASE_MODE_QUERIES keeps only the query line,
 * with no second description line.
 */
package net.priletro.traceroute;

import android.content.SearchRecentSuggestionsProvider;

public final class SearchHistoryProvider extends SearchRecentSuggestionsProvider {
    public SearchHistoryProvider() {
        super();
        // The authority must match the manifest declaration.
        this.setupSuggestions("net.priletro.traceroute.SearchHistoryProvider", DATABASE_MODE_QUERIES);
    }
}
