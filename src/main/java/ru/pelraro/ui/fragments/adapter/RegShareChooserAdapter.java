/*
 * Shows contacts as checkbox rows for choosing whom to share with. Selection state lives on each
 * Contact through isSelected/setSelected, not in the adapter, so getSelectedContacts and
 * isAllSelected scan the list each time. setContacts selects every contact it receives.
 * toggleSelectAll switches between all selected and none selected. getView only copies each
 * contact's flag into its checkbox.
 */
package ru.pelraro.ui.fragments.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.my.mail.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import ru.pelraro.data.contact.Contact;

public class RegShareChooserAdapter extends BaseAdapter {
    private final LayoutInflater inflater;
    private List<Contact> contacts = Collections.emptyList();

    public RegShareChooserAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    private boolean isAllSelected() {
        // Needs a non-empty list: with no contacts this is false, so toggleSelectAll calls
        // setAllSelected(true), which loops over nothing.
        return getSelectedContacts().size() == getCount() && getCount() > 0;
    }

    @Override
    public Contact getItem(int position) {
        return contacts.get(position);
    }

    public List<Contact> getSelectedContacts() {
        List<Contact> selectedContacts = new ArrayList<>();
        for (Contact contact : contacts) {
            if (contact.isSelected()) {
                selectedContacts.add(contact);
            }
        }
        return selectedContacts;
    }

    public void clear() {
        // Invalidated rather than changed, which tells the list view the old data is no longer
        // valid at all.
        contacts = Collections.emptyList();
        notifyDataSetInvalidated();
    }

    public void setAllSelected(boolean selected) {
        for (Contact contact : contacts) {
            contact.setSelected(selected);
        }
        // Refreshes every checkbox, since each contact's flag changed.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return contacts.size();
    }

    @Override
    public long getItemId(int position) {
        // The row id comes from Contact.getId, not from the position.
        return getItem(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.reg_share_chooser_item, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Contact contact = getItem(position);
        holder.checkBox.setChecked(contact.isSelected());
        holder.name.setText(contact.getDisplayName());
        holder.data.setText(contact.getConnectData());
        return convertView;
    }

    public void toggleSelectAll() {
        // Example: with 2 of 3 selected, not all are selected, so all become selected; the next
        // call deselects all 3.
        setAllSelected(!isAllSelected());
    }

    public void setContacts(List<Contact> contacts) {
        // A null list becomes an immutable empty list. A non-null list is stored as is, and
        // setAllSelected then marks each contact in it selected.
        this.contacts = null == contacts ? Collections.<Contact>emptyList() : contacts;
        setAllSelected(true);
        notifyDataSetChanged();
    }

    private static class ViewHolder {
        private CheckBox checkBox;
        private TextView name;
        private TextView data;

        private ViewHolder(View view) {
            checkBox = (CheckBox) view.findViewById(com.vk.qr.R.id.checkbox);
            name = (TextView) view.findViewById(R.id.name);
            data = (TextView) view.findViewById(R.id.data);
        }
    }
}
