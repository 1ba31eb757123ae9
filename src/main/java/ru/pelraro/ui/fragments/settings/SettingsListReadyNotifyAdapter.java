package ru.pelraro.ui.fragments.settings;

import android.database.DataSetObserver;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import androidx.annotation.NonNull;

/**
 * Empty adapter that holds the settings list until the preference screen binds its own adapter.
 * The list drops this adapter's observer when that adapter replaces it, so the listener is told
 * once, after the replacement is done, that the list shows its preferences.
 */
public class SettingsListReadyNotifyAdapter extends BaseAdapter {

    public interface ListReadyListener {
        void onListReady();
    }

    private final ListReadyListener listener;
    private boolean notified;

    public SettingsListReadyNotifyAdapter(@NonNull ListReadyListener listener) {
        this.listener = listener;
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        super.unregisterDataSetObserver(observer);
        if (!notified) {
            notified = true;
            // The list sets the new adapter only after dropping this one, so the listener runs
            // from the looper, when the list already holds the preferences.
            new Handler(Looper.getMainLooper()).post(listener::onListReady);
        }
    }

    @Override
    public int getCount() {
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return convertView;
    }
}
