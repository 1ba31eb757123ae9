/*
 * Adapter that always shows exactly one row, a text view inflated from the about-list layout, and
 * forwards taps on it to an optional no-argument listener. It reports zero as the known item
 * height.
 */
package ru.pelraro.ui.fragments.settings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.my.mail.R;

import ru.pelraro.ui.fragments.utils.KnownHeightAdapter;

public class SingleTextItemAdapter extends KnownHeightAdapter<RecyclerView.ViewHolder> {

    private OnClickListener clickListener;
    private String text;

    @Override
    public int getItemHeight(int itemPosition) {
        return 0;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        // The inflated layout's root must be a TextView, or this cast fails.
        TextView textView = (TextView) layoutInflater.inflate(R.layout.about_list_item, parent, false);
        return new ViewHolder(textView);

    }

    @Override
    public int getItemCount() {
        return 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

    }

    public interface OnClickListener {
        void onClick();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public ViewHolder(TextView textView) {
            // The text is written once, when the holder is built. onBindViewHolder does nothing,
            // so the row keeps whatever the field held at that moment.
            super(textView);
            textView.setOnClickListener(this);
            textView.setText(text);
        }

        @Override
        public void onClick(View v) {
            // Does nothing if no listener has been set.
            if (clickListener != null) {
                clickListener.onClick();
            }
        }
    }
}
