/*
 * Fills an Android spinner with account entries: the constructor loads mailbox profiles first,
 * then the accounts allowed for sending, each mapped to an ArrayAdapterEntity. The base
 * ArrayAdapter inflates the row views and this class relabels them. Entries that fail the
 * allowed-label filter or their own isEnabled check are greyed out, and the row at the selected
 * position is ticked in the drop-down.
 */
package ru.pelraro.ui.fragments.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;
import android.widget.TextView;

import androidx.annotation.LayoutRes;

import com.my.mail.R;

import java.util.ArrayList;
import java.util.List;

import ru.pelraro.data.entities.ArrayAdapterEntity;
import ru.pelraro.data.entities.ArrayAdapterEntityMapper;
import ru.pelraro.data.entities.ProfileArrayAdapterEntity;
import ru.pelraro.glasha.utils.FolderGrantsManager;
import ru.pelraro.logic.content.impl.CommonDataManager;

public class AccountChooserSpinnerAdapter extends ArrayAdapter<ArrayAdapterEntity> {

    /**
     * -1 matches no position, so no drop-down row is checked until setSelectedPosition is called.
     */
    private int selectedPosition = -1;
    private final List<String> allowedEmails = new ArrayList<>();

    public AccountChooserSpinnerAdapter(Context context, @LayoutRes int spinnerTitleResId) {
        super(context, spinnerTitleResId, android.R.id.text1, new ArrayList<>());
        setDropDownViewResource(R.layout.account_spinner_dropdown_item);
        addAll(ArrayAdapterEntityMapper.mapProfiles(CommonDataManager.getInstance(context).getMailboxProfiles()));
        addAll(ArrayAdapterEntityMapper.mapAllowedToSendAccounts(FolderGrantsManager.getAllowedToSendAccounts()));
    }

    /**
     * Shared by both view paths so the closed spinner and the drop-down show the same label and
     * enabled state; the view must hold a TextView with id text1.
     */
    private void bindTextView(int position, View view) {
        TextView tv = (TextView) view.findViewById(android.R.id.text1);
        tv.setText(getItem(position).getLabel());
        tv.setEnabled(isEnabled(position));
    }

    public int getProfileCount() {
        int profileCount = 0;
        // Counts entries by type rather than taking a prefix; since profiles are added first, the
        // result equals the size of that leading block.
        for (int i = 0, count = getCount(); i < count; i++) {
            if (getItem(i) instanceof ProfileArrayAdapterEntity) {
                profileCount++;
            }
        }
        return profileCount;
    }

    /**
     * Exact, case-sensitive match on the label; the first match wins and -1 means none.
     */
    public int findPositionOfLabel(String accountName) {
        for (int i = 0; i < getCount(); i++) {
            ArrayAdapterEntity arrayAdapterEntity = getItem(i);
            if (arrayAdapterEntity.getLabel().equals(accountName)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Copies into the adapter's own list; views reflect the new filter only when they are next
     * bound.
     */
    public void setAllowedEmails(List<String> emails) {
        allowedEmails.clear();
        allowedEmails.addAll(emails);
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        final View view = super.getDropDownView(position, convertView, parent);
        bindTextView(position, view);
        // The cast below needs the drop-down layout's text1 to be a CheckedTextView.
        boolean checked = selectedPosition == position;
        ((CheckedTextView)view.findViewById(android.R.id.text1)).setChecked(checked);
        return view;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view =  super.getView(position, convertView, parent);
        bindTextView(position, view);
        return view;
    }

    @Override
    public boolean isEnabled(int position) {
        final ArrayAdapterEntity item = getItem(position);
        // An empty list filters nothing; with [a@x] only the entry labelled a@x passes, and it
        // still needs its own isEnabled to hold.
        boolean enabled = allowedEmails.isEmpty() || allowedEmails.contains(item.getLabel());
        return enabled && item.isEnabled(getContext());
    }
}
