/*
 * Builds a plain list screen from an XML resource of services and keeps the parsed services in the
 * same order as the titles shown, so a tapped row maps back to its service. A choice is logged to
 * analytics and then passed to the auth callback. The static helpers either build the fragment
 * with its "from" tag and extras as arguments, or get LoginActivity to show it. Toolbar Back and
 * hardware Back both go through dismiss.
 */
package ru.pelraro.auth;

import android.app.Activity;
import android.content.Intent;
import android.content.res.XmlResourceParser;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.XmlRes;
import androidx.fragment.app.FragmentManager;

import dagger.hilt.android.AndroidEntryPoint;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import com.my.mail.R;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

/**
 * The list of mail services to sign in to, read from an XML resource ({@code <service name=""
 * title=""/>}, the name being a {@link EmailServiceResources.MailServiceResources} service). A
 * chosen service goes to the host as START_LOGIN_SCREEN with the service as data; Back dismisses
 * the list.
 */
@AndroidEntryPoint
@LogConfig(logLevel = Level.D, logTag = "ServiceChooserFragment")
public class ServiceChooserFragment extends Hilt_ServiceChooserFragment implements BaseToolbarActivity.OnBackPressedCallback {

    private static final Log LOG = Log.getLog(ServiceChooserFragment.class);
    /**
     * Argument keys under which withArguments stores the origin tag and the extras bundle.
     */
    private static final String ARG_FROM = "from";
    private static final String ARG_EXTRAS = "service_chooser_extras";

    @Inject
    Analytics analytics;

    /**
     * Runs parallel to the titles the adapter shows: entry i is the service of row i. readServices
     * refills it each time the view is created.
     */
    private final List<EmailServiceResources.MailServiceResources> services = new ArrayList<>();

    public static ServiceChooserFragment newInstance(String from, Bundle extras) {
        return withArguments(new ServiceChooserFragment(), from, extras);
    }

    /**
     * Generic so a subclass instance gets the same arguments and comes back with its own type.
     */
    public static <T extends ServiceChooserFragment> T withArguments(T fragment, String from, Bundle extras) {
        Bundle args = new Bundle();
        args.putString(ARG_FROM, from);
        args.putBundle(ARG_EXTRAS, extras);
        fragment.setArguments(args);
        return fragment;
    }

    public static void startServiceChooser(Activity activity, String from) {
        startServiceChooserWithExtras(activity, from, null);
    }

    /**
     * Shows the chooser over the current screen of a sign-in activity, or opens the sign-in
     * activity with the chooser from any other one.
     */
    public static void startServiceChooserWithExtras(Activity activity, String from, Bundle extras) {
        if (activity instanceof LoginActivity) {
            LoginActivity loginActivity = (LoginActivity) activity;
            // Already inside the sign-in activity, the chooser replaces the current fragment and
            // no new activity is started.
            loginActivity.replaceFragment(loginActivity.createServiceChooser(from, extras), true);
        } else if (activity != null) {
            Intent intent = new Intent(activity, LoginActivity.class);
            // Extras go in as top-level intent extras, not under ARG_EXTRAS. The flag and the from
            // tag are put afterwards, so they overwrite any same-named keys in the extras.
            if (extras != null) {
                intent.putExtras(extras);
            }
            intent.putExtra(LoginActivity.EXTRA_SHOW_SERVICE_CHOOSER, true);
            intent.putExtra(LoginActivity.EXTRA_FROM, from);
            activity.startActivity(intent);
        }
    }

    /**
     * A subclass overrides this to show another list. The resource must use service elements with
     * name and title attributes.
     */
    @XmlRes
    protected int getServicesResId() {
        return R.xml.authorization_services;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Fills the services field as a side effect. The click listener below depends on it.
        List<String> titles = readServices();
        ListView list = new ListView(inflater.getContext());
        list.setAdapter(new ArrayAdapter<>(inflater.getContext(), android.R.layout.simple_list_item_1, titles));
        // The position indexes services directly, which is correct only because titles and
        // services are appended together.
        list.setOnItemClickListener((parent, view, position, id) -> onServiceChosen(services.get(position)));
        return list;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Set in onStart, so it is applied again each time the fragment becomes visible, for
        // instance after a screen on top is popped.
        requireActivity().setTitle(R.string.service_chooser_title);
    }

    private List<String> readServices() {
        // Cleared so that a recreated view does not append a second copy of every service.
        services.clear();
        List<String> titles = new ArrayList<>();
        XmlResourceParser parser = getResources().getXml(getServicesResId());
        try {
            // Steps through every parse event. Only service start tags count, so other elements
            // and nesting are ignored. The next() call at the bottom also moves past the initial
            // START_DOCUMENT event.
            while (parser.getEventType() != XmlPullParser.END_DOCUMENT) {
                if (parser.getEventType() == XmlPullParser.START_TAG && "service".equals(parser.getName())) {
                    String name = parser.getAttributeValue(null, "name");
                    String title = parser.getAttributeValue(null, "title");
                    // Added whatever fromString returns, so the service list stays aligned with
                    // titles by index.
                    services.add(EmailServiceResources.MailServiceResources.fromString(name, null));
                    // A missing title falls back to the name: <service name="x"/> shows as x.
                    titles.add(title != null ? title : name);
                }
                parser.next();
            }
        } catch (XmlPullParserException | IOException e) {
            // Entries read before the failure are kept and shown. The error is only logged.
            LOG.e("Can't read the services list", e);
        } finally {
            // Runs on both the normal and the failure path, so the resource parser is always
            // released.
            parser.close();
        }
        return titles;
    }

    protected void onServiceChosen(EmailServiceResources.MailServiceResources service) {
        // Records the start of auth for the chosen service before the host gets START_LOGIN_SCREEN
        // with the service as data.
        analytics.startAuth(service.getService());
        getAuthCallback().onMessageHandle(new Message(Message.Id.START_LOGIN_SCREEN, null, service));
    }

    /**
     * Back to the screen the chooser was opened over, or out of the sign-in when it is the first
     * screen.
     */
    protected void dismiss() {
        FragmentManager fragmentManager = getFragmentManager();
        Activity activity = getActivity();
        // No back stack entry means the chooser is the first screen, so the activity finishes.
        // Once the fragment is detached both references can be null, and then nothing happens.
        if (fragmentManager != null && fragmentManager.getBackStackEntryCount() > 0) {
            fragmentManager.popBackStack();
        } else if (activity != null) {
            activity.finish();
        }
    }

    /**
     * Both Back paths share dismiss and always return true.
     */
    @Override
    public boolean handleToolbarBack() {
        dismiss();
        return true;
    }

    @Override
    public boolean handleHardwareBack() {
        dismiss();
        return true;
    }
}
