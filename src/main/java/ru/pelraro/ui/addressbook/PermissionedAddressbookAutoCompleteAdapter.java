/*
 * Wraps an AddressbookAutoCompleteAdapter and appends at most one extra row, the permission
 * request, after its suggestions. Filtering, exclusions and suggestion views all go to the wrapped
 * adapter, and its data change callbacks are forwarded so the dropdown refreshes when filter
 * results arrive. Whether the row appears is decided once, when the adapter is built.
 */
package ru.pelraro.ui.addressbook;

import android.app.Activity;
import android.database.DataSetObserver;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.my.mail.R;

import java.util.Set;

import ru.pelraro.logic.addressbook.AddressbookAutoCompleteAdapter;
import ru.pelraro.logic.addressbook.ContactPermissionRequest;
import ru.pelraro.logic.addressbook.ExcludableEmailAdapter;
import ru.pelraro.logic.content.Permission;
import ru.pelraro.ui.fragments.ShowCounter;

/**
 * The address suggestions of the address book, followed, while the contacts permission is not
 * granted and its counter allows it, by a row that asks for it (a {@link ContactPermissionRequest},
 * which the address field turns into the permission request).
 */
public class PermissionedAddressbookAutoCompleteAdapter extends BaseAdapter implements Filterable, ExcludableEmailAdapter {

    private static final int TYPE_SUGGESTION = 0;
    private static final int TYPE_PERMISSION = 1;

    private final AddressbookAutoCompleteAdapter suggestions;
    @Nullable
    private final ShowCounter showCounter;
    private final boolean permissionRowEnabled;
    private final ContactPermissionRequest permissionRequest;

    private PermissionedAddressbookAutoCompleteAdapter(Activity activity, @Nullable ShowCounter showCounter) {
        this.suggestions = new AddressbookAutoCompleteAdapter(activity, null);
        this.showCounter = showCounter;
        // Needs a counter, its canShow, and the contacts permission missing; checked only here, so
        // a permission granted later leaves the row in place until a new adapter is created.
        this.permissionRowEnabled = showCounter != null && showCounter.canShow()
                && !Permission.READ_CONTACTS.isGranted(activity);
        this.permissionRequest = new ContactPermissionRequest(activity.getString(R.string.permission_contacts_description));
        // Filter results change the wrapped adapter's data; without this forwarding the dropdown
        // would not learn of them.
        suggestions.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onInvalidated() {
                notifyDataSetInvalidated();
            }
        });
    }

    /**
     * An adapter already filtered for the text the field holds.
     */
    public static PermissionedAddressbookAutoCompleteAdapter create(Activity activity, @Nullable ShowCounter showCounter,
                                                                    String currentText) {
        PermissionedAddressbookAutoCompleteAdapter adapter = new PermissionedAddressbookAutoCompleteAdapter(activity, showCounter);
        // Filter.filter runs asynchronously; its results reach the dropdown through the forwarded
        // observer.
        if (!TextUtils.isEmpty(currentText)) {
            adapter.getFilter().filter(currentText);
        }
        return adapter;
    }

    @Override
    public int getCount() {
        // With 3 suggestions and the row enabled the count is 4, and position 3 is the permission
        // row.
        return suggestions.getCount() + (permissionRowEnabled ? 1 : 0);
    }

    /**
     * The row is always last; when it is disabled no position reaches the suggestion count, so
     * every position is a suggestion.
     */
    private boolean isPermissionRow(int position) {
        return position == suggestions.getCount();
    }

    @Override
    public Object getItem(int position) {
        // At the row's position the item is the request object itself, which the address field
        // acts on.
        return isPermissionRow(position) ? permissionRequest : suggestions.getItem(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Two types keep recycled views apart, so a convertView handed to the permission row was
        // made for that row and the cast to TextView holds.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return isPermissionRow(position) ? TYPE_PERMISSION : TYPE_SUGGESTION;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (!isPermissionRow(position)) {
            return suggestions.getView(position, convertView, parent);
        }
        TextView view = (TextView) (convertView != null ? convertView
                : LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_1, parent, false));
        view.setText(permissionRequest.toString());
        // Counted once per adapter, the first time the row is shown.
        if (showCounter != null && !showCounter.isShownReported()) {
            showCounter.markShown();
        }
        return view;
    }

    @Override
    public Filter getFilter() {
        // The shared filter changes only the suggestions; the permission row stays whatever the
        // text.
        return suggestions.getFilter();
    }

    @Override
    public void addExcludedEmail(String email) {
        suggestions.addExcludedEmail(email);
    }

    @Override
    public void removeExcludedEmail(String email) {
        suggestions.removeExcludedEmail(email);
    }

    @Override
    public Set<String> getExcludedEmails() {
        return suggestions.getExcludedEmails();
    }
}
