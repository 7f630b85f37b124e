package net.priletro.traceroute;

import android.content.SearchRecentSuggestionsProvider;

public final class SearchHistoryProvider extends SearchRecentSuggestionsProvider {
    public SearchHistoryProvider() {
        super();
        // The authority must match the manifest declaration, and 1 is DATABASE_MODE_QUERIES.
        this.setupSuggestions("net.priletro.traceroute.SearchHistoryProvider", 1);
    }
}
