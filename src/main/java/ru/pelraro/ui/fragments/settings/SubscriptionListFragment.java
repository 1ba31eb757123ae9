/*
 * Lists the subscriptions the user can buy and starts a purchase when a row is tapped. The
 * presenter is created in onCreate and started once the list view is set up. It sends view models
 * to showSubscriptions, and an empty list shows a short message and closes the activity. Switching
 * to the current subscription goes through the fragment's access processor as an event, so the
 * host is asked only when the fragment and its activity are ready.
 */
package ru.pelraro.ui.fragments.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.my.mail.R;

import java.util.List;

import ru.pelraro.logic.content.AccessCallBackHolder;
import ru.pelraro.logic.content.AccessibilityException;
import ru.pelraro.logic.content.ActivityAccess;
import ru.pelraro.logic.content.EmptyCallHandler;
import ru.pelraro.logic.content.FragmentAccessEvent;
import ru.pelraro.ui.BaseMailActivity;
import ru.pelraro.ui.fragments.adapter.SubscriptionsAdapter;
import ru.pelraro.ui.fragments.mailbox.AbstractAccessFragment;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.D, logTag = "SubscriptionListFragment")
public class SubscriptionListFragment extends AbstractAccessFragment implements SubscriptionListPresenter.View {

    /**
     * Created with the fragment, so it outlives view recreation and is handed to each new
     * ListView.
     */
    private final SubscriptionsAdapter adapter = new SubscriptionsAdapter();
    private SubscriptionListPresenter presenter;

    public interface Host {
        void onCurrentSubscriptionRequested();
    }

    private static class ShowCurrentSubscriptionEvent extends FragmentAccessEvent<SubscriptionListFragment, EmptyCallHandler> {
        /**
         * Fixed version id for serializing the event.
         */
        private static final long serialVersionUID = 1811525235006006344L;

        protected ShowCurrentSubscriptionEvent(SubscriptionListFragment owner) {
            super(owner);
        }

        @Override
        public void access(AccessCallBackHolder accessCallBackHolder) throws AccessibilityException {
            final SubscriptionListFragment owner = getOwnerOrThrow();
            // The cast requires the hosting activity to be a BaseMailActivity.
            new ActivityAccess((BaseMailActivity)owner.getActivity()).checkResumed();
            owner.requestCurrentSubscription();
            onEventComplete();
        }

        @NonNull
        @Override
        protected EmptyCallHandler getCallHandler(@NonNull SubscriptionListFragment owner) {
            return new EmptyCallHandler();
        }
    }

    @Nullable
    private Host findHost() {
        FragmentActivity activity = getActivity();
        if (activity instanceof Host) {
            return (Host) activity;
        }
        return null;
    }

    private void requestCurrentSubscription() {
        Host host = findHost();
        if (host != null) {
            host.onCurrentSubscriptionRequested();
        }
    }

    @Override
    public void showSubscriptionFragment() {
        getAccessProcessor().process(new ShowCurrentSubscriptionEvent(this));
    }

    @Override
    public void showSubscriptions(List<SubscriptionListPresenter.ViewModel> viewModels) {
        // An empty result closes the screen instead of showing an empty list.
        if (!viewModels.isEmpty()) {
            adapter.setViewModels(viewModels);
            adapter.notifyDataSetChanged();
        } else {
            Toast.makeText(getContext(), R.string.no_active_subscriptions, Toast.LENGTH_SHORT).show();
            getActivity().finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new SubscriptionListPresenterImpl(getContext(), this);
    }

    @Nullable
    @Override
    public android.view.View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        android.view.View view = inflater.inflate(R.layout.subscription_list_fragment, null);
        ListView listView = (ListView) view.findViewById(R.id.subscription_list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, android.view.View view, int position, long id) {
                // The row position is passed as the subscription index; no header is added to this
                // list, so positions match adapter indexes.
                presenter.purchase(getActivity(), position);
            }
        });
        // Started after the adapter is attached, so the models the presenter delivers land in a
        // list that is already showing.
        presenter.onShow();
        return view;
    }
}
