package ru.pelraro.widget;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * The login field's drop-down of the typed name with each suggested domain. Only the first
 * {@code maxVisible} suggestions (the enabled extra domains and the first stable ones) are offered.
 */
public class DomainSuggestionsAdapter extends ArrayAdapter<String> {

    private final int maxVisible;

    public DomainSuggestionsAdapter(Context context, List<String> suggestions, int maxVisible) {
        super(context, android.R.layout.simple_dropdown_item_1line, suggestions);
        this.maxVisible = maxVisible;
    }

    @Override
    public int getCount() {
        return Math.min(super.getCount(), maxVisible);
    }
}
