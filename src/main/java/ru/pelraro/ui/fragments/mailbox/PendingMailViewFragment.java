/*
 * A fragment that shows a fixed layout and tags it with ITEM_ID under tag_item_id; every instance
 * gets the same value.
 */
package ru.pelraro.ui.fragments.mailbox;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.my.mail.R;

import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logTag = "PendingMailViewFragment", logLevel = Level.D)
public class PendingMailViewFragment extends BaseMailFragment {

    private static final long ITEM_ID = -2L;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated without a parent, so layout parameters on its root are not
        // applied.
        View view = inflater.inflate(R.layout.pending_fragment, null);
        view.setTag(R.id.tag_item_id, ITEM_ID);
        return view;
    }
}
