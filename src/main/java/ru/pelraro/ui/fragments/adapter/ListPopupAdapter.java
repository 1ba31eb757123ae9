/*
 * Fills a list popup with action rows. Each row uses the add_attach_action layout, shows the
 * action's title and optional icon, and copies the action's tag onto the row view.
 */
package ru.pelraro.ui.fragments.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.my.mail.R;

import java.util.List;

import ru.pelraro.ui.dialogs.ArraySelectionDialog;
import ru.pelraro.ui.fragments.view.ActionsContainer;
import ru.pelraro.ui.fragments.view.ThreadHeaderPopupWindow;

/**
 * T is bounded by ArraySelectionDialog.ActionEnum, which gives each row its text, icon resource
 * and tag.
 */
public class ListPopupAdapter<T extends ArraySelectionDialog.ActionEnum> extends BaseAdapter {

    private final LayoutInflater inflater;
    private final List<T> actions;

    public ListPopupAdapter(final Context context, final List<T> items) {
        inflater = LayoutInflater.from(context);
        actions = items;
    }

    public List<T> getActions() {
        return actions;
    }

    public LayoutInflater getInflater() {
        return inflater;
    }

    @Override
    public T getItem(int position) {
        return getActions().get(position);
    }

    @Override
    public int getCount() {
        return getActions().size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A fresh row is inflated without a parent, and the list then supplies its layout
            // params; a recycled row is reused as it is.
            convertView = getInflater().inflate(R.layout.add_attach_action, null);
        }
        TextView textView = (TextView) convertView.findViewById(R.id.add_attach_action);
        ImageView imageView = (ImageView) convertView.findViewById(R.id.add_attach_icon);
        T popUpaction = actions.get(position);
        // Thread actions take their title from ActionsContainer, not from their own
        // toString(Context).
        if (popUpaction instanceof ThreadHeaderPopupWindow.ThreadAction) {
            textView.setText(ActionsContainer.getActionTitle(getInflater().getContext(), ((ThreadHeaderPopupWindow.ThreadAction) popUpaction)));
        } else {
            textView.setText(popUpaction.toString(getInflater().getContext()));
        }
        // An icon resource id of 0 or below hides the icon with GONE so the text takes the space;
        // otherwise the icon is set back to VISIBLE, which undoes a GONE left on a recycled row.
        if (popUpaction.getIconResId() > 0) {
            imageView.setVisibility(View.VISIBLE);
            imageView.setImageResource(popUpaction.getIconResId());
        } else {
            imageView.setVisibility(View.GONE);
        }
        // The tag is set only when non-null, so a recycled row keeps the previous action's tag
        // when the current action has none.
        if (popUpaction.getTag(getInflater().getContext()) != null) {
            convertView.setTag(popUpaction.getTag(getInflater().getContext()));
        }
        return convertView;
    }
}
