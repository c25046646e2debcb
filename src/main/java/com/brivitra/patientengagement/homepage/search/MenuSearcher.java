package com.brivitra.patientengagement.homepage.search;

import android.graphics.Typeface;
import android.os.Handler;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.StyleSpan;

import com.brivitra.patientengagement.core.utilities.StringUtils;
import com.brivitra.patientengagement.homepage.menu.webservice.items.MenuGroup;
import com.brivitra.patientengagement.homepage.menu.webservice.items.MenuItem;
import com.brivitra.patientengagement.homepage.menu.webservice.items.SearchResult;

import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * MenuSearcher performs a case-insensitive, accent-insensitive search by comparing the query
 * with available features and their synonyms
 */
public class MenuSearcher implements TextWatcher {

    /**
     * The delay in ms before queries are performed in {@link MenuSearcher#onTextChanged(CharSequence, int, int, int)}
     */
    private static final long TEXT_CHANGED_DELAY_MS = 200;

    //region Accent stripping Helpers
    private Handler handler = new Handler();

    /**
     * Strips accents from a string (i.e. 'è' --> 'e')
     */
    private String stripAccents(String string){
        // NFD splits accented letters into a base letter plus combining marks, and then all
        // non-ASCII characters are removed. "è" becomes "e", but a string made only of non-Latin
        // letters becomes empty.
        return Normalizer.normalize(string, Normalizer.Form.NFD).replaceAll("[^\\p{ASCII}]", "");
    }

    /**
     * This runnable performs a lookup on the query text that is passed to TextWatchers
     */
    private Runnable pendingSearch;
    //endregion //accent stripping helpers

    /**
     * @param keywords The keywords to search for; matches are highlighted in the display names
     */
    public List<SearchResult> searchTerms(List<String> keywords) {
        // Null is returned when no groups are set; the listener treats that the same as a blank
        // query.
        List<SearchResult> results = null;
        if (groups == null) {
            return results;
        }
        results = new ArrayList<>();
        for (MenuGroup group : groups) {
            // Requires non-null item arrays; MenuView filters out groups that lack them.
            for (MenuItem item : group.getMenuItems()) {
                boolean matched = false;
                List<String> texts = new ArrayList<>();
                texts.add(item.getDisplayText());
                if (item.getSynonyms() != null) {
                    texts.addAll(Arrays.asList(item.getSynonyms()));
                }
                // The display text is checked before synonyms, and the loops stop at the first
                // match, so each item appears at most once.
                for (int i = 0; i < texts.size() && !matched; ++i) {
                    String text = texts.get(i);
                    for (int j = 0; j < keywords.size() && !matched; ++j) {
                        String keyword = keywords.get(j);
                        // Only the candidate text is stripped here. The keyword was already
                        // stripped in search().
                        String strippedName = stripAccents(text);
                        if (strippedName.toLowerCase().contains(keyword.toLowerCase())) {
                            CharSequence titleText = highlightStrippedMatch(text, keyword);
                            CharSequence subText = null;

                            // If we matched a synonym rather than the display name, show the display name
                            // as the title and the highlighted synonym below it.
                            if (!titleText.toString().equalsIgnoreCase(item.getDisplayText())) {
                                subText = titleText;
                                titleText = item.getDisplayText();
                            }

                            results.add(new SearchResult(item, group, titleText, subText, item.getIconDescriptor()));

                            matched = true;
                        }
                    }
                }
            }
        }
        return results;
    }


    /**
     * @param query The query string the user entered
     */
    public List<SearchResult> search(String query) {
        // Returns null for a blank query, which is kept distinct from an empty list meaning "no
        // matches".
        if (StringUtils.isBlankText(query)) {
            return null;
        }
        String normalizedQuery = stripAccents(query);
        // A query made only of non-ASCII characters is blank after stripping and is treated as no
        // query.
        if (StringUtils.isBlankText(normalizedQuery)) {
            return null;
        }
        List<String> list = new ArrayList<>();
        list.add(normalizedQuery);
        return searchTerms(list);
    }

    /**
     * Holds the caller's list by reference; it is not copied.
     */
    private List<MenuGroup> groups;

    public void setGroups(List<MenuGroup> groups) {
        this.groups = groups;
    }

    public CharSequence highlightMatch(String text, String keyword) {
        Spannable spannableText = new SpannableString(text);
        if(StringUtils.isBlankText(keyword)){
            return spannableText;
        }
        // Highlight all occurrences of the keyword in *bold*
        boolean stop = false;
        int startIndex = 0;
        while (!stop) {
            // Matching is case-insensitive and resumes after each match, so matches never overlap:
            // "aaa" with "aa" bolds only the first two characters.
            int index = text.toLowerCase().indexOf(keyword.toLowerCase(), startIndex);
            if (index != -1) {
                spannableText.setSpan(new StyleSpan(Typeface.BOLD), index, index + keyword.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                startIndex = index + keyword.length();
            } else {
                stop = true;
            }
        }
        return spannableText;
    }

    /**
     * Highlights, in the original text, every occurrence of an accent-stripped keyword found in
     * the accent-stripped form of that text.
     */
    private CharSequence highlightStrippedMatch(String text, String keyword) {
        Spannable spannableText = new SpannableString(text);
        if (StringUtils.isBlankText(keyword)) {
            return spannableText;
        }
        // Build the stripped text and remember which original character each stripped one came from
        StringBuilder stripped = new StringBuilder();
        List<Integer> origins = new ArrayList<>();
        for (int i = 0; i < text.length(); ++i) {
            String part = stripAccents(String.valueOf(text.charAt(i)));
            for (int k = 0; k < part.length(); ++k) {
                stripped.append(part.charAt(k));
                origins.add(i);
            }
        }
        String lowerStripped = stripped.toString().toLowerCase();
        String lowerKeyword = keyword.toLowerCase();
        int startIndex = 0;
        int index = lowerStripped.indexOf(lowerKeyword, startIndex);
        while (index != -1) {
            int end = index + lowerKeyword.length();
            spannableText.setSpan(new StyleSpan(Typeface.BOLD), origins.get(index), origins.get(end - 1) + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            startIndex = end;
            index = lowerStripped.indexOf(lowerKeyword, startIndex);
        }
        return spannableText;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void beforeTextChanged(final CharSequence query, int start, int before, int count) {
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onTextChanged(final CharSequence query, int start, int before, int count) {
        // Debounce: every edit cancels the previous pending search, so only the last query within
        // 200 ms runs.
        if (pendingSearch != null) {
            handler.removeCallbacks(pendingSearch);
        }
        pendingSearch = new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onSearchResults(search(query.toString()));
                }
            }
        };
        // Small delay so we don't query with every keystroke and bog down the UI
        if (StringUtils.isBlankText(query)) {
            handler.post(pendingSearch);
        } else {
            handler.postDelayed(pendingSearch, TEXT_CHANGED_DELAY_MS);
        }

    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void afterTextChanged(Editable s) {
    }

    /**
     * Receives null for no query, otherwise a list that may be empty.
     */
    public interface SearchResultsListener {
        void onSearchResults(List<SearchResult> searchResults);
    }

    private SearchResultsListener listener;

    void setListener(SearchResultsListener listener) {
        this.listener = listener;
    }
}
