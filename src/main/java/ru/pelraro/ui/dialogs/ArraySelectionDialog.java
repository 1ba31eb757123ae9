/*
 * Shows a list of ActionEnum items in an alert dialog and reports the tapped item to a target
 * fragment or result receiver. onCreateDialog sets the title, builds the adapter from the
 * "actions" argument and routes clicks to onItemSelected. onItemSelected sends the result and then
 * dismisses. The chosen item is put into the result Intent under "extra_item_click_action", and
 * subclasses can add extras in onItemResult before it is sent. Cancelling sends a cancel result
 * instead.
 */
package ru.pelraro.ui.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.my.mail.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import ru.pelraro.uikit.dialog.AlertDialog;

public class ArraySelectionDialog extends ResultReceiverDialog {
    /**
     * Assigned in onCreateDialog. sendResult and getAdapter read it, so they depend on the dialog
     * having been built first.
     */
    private ArrayAdapter<ActionEnum> adapter;

    /**
     * Implementations must also be Serializable at runtime, because sendResult casts the selected
     * item to Serializable to put it in the Intent.
     */
    public interface ActionEnum {
        int getId();

        String getTag(Context context);

        String toString(Context context);

        int getIconResId();
    }

    /**
     * Converts the array one element at a time. A non-ActionEnum element throws a RuntimeException
     * that names the array length and the element's class. A null element fails with a
     * NullPointerException at getClass instead.
     */
    private ActionEnum[] toActionArray(Object[] actions) {
        List<ActionEnum> actionList = new ArrayList<>();
        for (Object item : actions) {
            if (!(item instanceof ActionEnum)) {
                throw new RuntimeException("actions are Object[], size = " + actions.length + item.getClass().getSimpleName());
            }
            actionList.add((ActionEnum) item);
        }
        return actionList.toArray(new ActionEnum[actionList.size()]);
    }

    protected static int getItemLayoutRes() {
        return R.layout.select_dialog_item;
    }

    /**
     * The result is sent while the adapter is still set. Dismissal allows state loss, so a click
     * that arrives after state is saved still closes the dialog.
     */
    private void onItemSelected(int which) {
        sendResult(which);
        dismissAllowingStateLoss();
    }

    /**
     * Hook for subclasses to add extras to the result Intent before it is delivered; it does
     * nothing by default.
     */
    protected void onItemResult(Intent intent, int which) {

    }

    protected Adapter getAdapter() {
        return adapter;
    }

    /**
     * Accepts "actions" as a real ActionEnum[] or as a general Object[] converted by
     * toActionArray. Any other type throws a RuntimeException. A missing argument throws a
     * NullPointerException at getClass.
     */
    protected ArrayAdapter<ActionEnum> createAdapter(Context context) {
        Serializable actions = getArguments().getSerializable("actions");
        if (actions instanceof ActionEnum[]) {
            return new ItemsAdapter(context, getItemLayoutRes(), (ActionEnum[]) actions);
        } else if (actions instanceof Object[]) {
            return new ItemsAdapter(context, getItemLayoutRes(), toActionArray((Object[])actions));
        } else {
            throw new RuntimeException("actions type are " + actions.getClass().getSimpleName());
        }
    }

    protected void sendResult(int which) {
        // Sends only when there is a target fragment or a receiver and the fragment is shown as a
        // dialog. Otherwise the click produces no result.
        if ((getTargetFragment() != null || getReceiver() != null) && getShowsDialog()) {
            Intent intent = new Intent();
            intent.putExtra("extra_item_click_action", (Serializable) adapter.getItem(which));
            onItemResult(intent, which);
            sendResult(Activity.RESULT_OK, intent);
        }

    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        sendCancelResult();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // A string title wins over a resource id. A resource id of 0 (the getInt default) leaves
        // the dialog without a title.
        if (getArguments().getString("title_string") != null) {
            builder.setTitle(getArguments().getString("title_string"));
        } else if (getArguments().getInt("title_res_id") != 0) {
            builder.setTitle(getArguments().getInt("title_res_id"));
        }
        // Built from the builder's Context and stored in the field that sendResult later reads by
        // position.
        adapter = createAdapter(builder.getContext());
        builder.setAdapter(adapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                onItemSelected(which);
            }
        });
        AlertDialog d = builder.create();
        // DialogFragment needs a platform Dialog, so the one wrapped by the uikit AlertDialog is
        // returned.
        return d.getDialog();
    }

    private static class ItemsAdapter extends ArrayAdapter<ActionEnum>  {
        private final Context context;

        public ItemsAdapter(Context context, int resource, ActionEnum[] objects) {
            super(context, resource, objects);
            this.context = context;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled rows are reused as they are. New rows are inflated from the item layout
            // with no parent, so the list's layout params are not applied at inflation.
            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.select_dialog_item, null);
            }

            ActionEnum menuItem = getItem(position);
            if (menuItem != null) {
                TextView tv = (TextView) convertView.findViewById(android.R.id.text1);
                if (tv != null) {
                    tv.setText(menuItem.toString(context));
                }

                // The tag is set only when non-null. A recycled row therefore keeps the previous
                // item's tag when the new item returns null.
                String tag = menuItem.getTag(context);
                if (tag != null) {
                    convertView.setTag(tag);
                }
            }

            return convertView;
        }
    }
}
