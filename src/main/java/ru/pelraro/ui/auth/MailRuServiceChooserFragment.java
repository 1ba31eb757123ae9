/*
 * Lets the user choose a mail service, with a location-independent services list when
 * configuration asks for it. On dismiss it returns to an existing login fragment by popping the
 * back stack. Otherwise it finishes the activity.
 */
package ru.pelraro.ui.auth;

import android.app.Activity;

import androidx.fragment.app.FragmentManager;

import com.my.mail.R;

import ru.pelraro.auth.BaseToolbarActivity;
import ru.pelraro.auth.LoginFragmentSearcher;
import ru.pelraro.auth.ServiceChooserFragment;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.utils.CastUtils;

@LogConfig(logLevel = Level.D, logTag = "MailRuServiceChooserFragment")
public class MailRuServiceChooserFragment extends ServiceChooserFragment {

    private static final Log log = Log.getLog(MailRuServiceChooserFragment.class);

    @Override
    protected int getServicesResId() {
        boolean is_location_independent = ConfigurationRepository.getRepository(getContext()).getConfiguration().isLocationIndependentServices();
        return is_location_independent ? R.xml.authorization_services_loc_indep : super.getServicesResId();
    }

    @Override
    protected void dismiss() {
        Activity activity = getActivity();
        if (activity == null) {
            log.d("Activity is null Object");
            return;
        }
        LoginFragmentSearcher fragmentSearcher = CastUtils.cast(activity, LoginFragmentSearcher.class);
        // With no login fragment behind this chooser there is nothing to return to, so the whole
        // activity closes.
        if (fragmentSearcher.findLoginFragment() == null) {
            activity.finish();
        } else {
            FragmentManager fragmentManager = getFragmentManager();
            if (fragmentManager != null) {
                // Hides the keyboard before popping so it does not stay open over the login
                // fragment.
                BaseToolbarActivity.hideKeyboard(activity);
                fragmentManager.popBackStack();
            } else {
                activity.finish();
            }
        }
    }
}
