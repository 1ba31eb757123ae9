/*
 * Decides in onCreate whether to show a rate-the-app prompt. The decision uses a launch counter
 * and timestamps in the default SharedPreferences, plus a manual-launch argument. When the prompt
 * is shown, onCreate records the time and sets or clears the flags; otherwise the fragment shows
 * no dialog and dismisses itself. The yes button opens the store page, the no button opens
 * feedback and later does nothing, and the yes and no choices are reported to analytics.
 * resetLaunchState clears the counter and turns on the flag that allows showing after an update.
 */
package ru.pelraro.ui.dialogs;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.text.format.DateUtils;

import com.my.mail.R;

import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.logic.navigation.Navigator;
import ru.pelraro.ui.fragments.settings.BaseSettingsActivity;
import ru.pelraro.uikit.dialog.AlertDialog;
import ru.pelraro.utils.IntentUtils;
import ru.pelraro.utils.Locator;

public class RateTheAppDialog extends DialogFragment {
    protected static Bundle createArguments(boolean manualLaunch) {
        Bundle args = new Bundle();
        args.putInt("extra_message", R.string.rate_dialog_label);
        args.putInt("extra_title", R.string.rate_dialog_title);
        args.putBoolean("extra_manual_launch", manualLaunch);
        return args;
    }

    private boolean isManualLaunch(SharedPreferences prefs) {
        return prefs.getBoolean("manual_launch ", false);
    }

    private void openAppPage() {
        final String appName = getString(R.string.package_name);
        IntentUtils.openAppInMarket(getActivity(), appName, false, true);
    }

    private boolean isShowDialogAfterUpdate(SharedPreferences prefs) {
        return prefs.getBoolean("show_dialog_after_update", false);
    }

    /**
     * A manual launch always shows the prompt. Otherwise it stays hidden if the last showing was
     * manual or there have been fewer than 30 launches. Example: launchCount 29 returns false,
     * while launchCount 30 with the prompt never seen returns true.
     */
    private boolean shouldShowRateDialog(SharedPreferences prefs, long startLaunch, long launchCount) {
        boolean manualLaunch = getArguments().getBoolean("extra_manual_launch");

        if (manualLaunch) {
            return true;
        }

        if (isManualLaunch(prefs) || launchCount < 30) {
            return false;
        }
        boolean sawRateDialog = hasSeenRateDialog(prefs);
        boolean showDialogAfterUpdate = isShowDialogAfterUpdate(prefs);
        // Stay hidden within 180 days of the last showing, unless the post-update delay has passed
        return !(sawRateDialog && SystemClock.elapsedRealtime() < startLaunch + DateUtils.DAY_IN_MILLIS * 180
                && (!showDialogAfterUpdate || SystemClock.elapsedRealtime() < startLaunch + BaseSettingsActivity.getRateDialogAfterUpdateDelay(getActivity().getApplicationContext())));
    }

    public static RateTheAppDialog newInstance(boolean isManualLaunch) {
        RateTheAppDialog fragment = new RateTheAppDialog();
        fragment.setArguments(createArguments(isManualLaunch));
        return fragment;
    }

    /**
     * Resets the launch counter and allows the prompt again once the after-update delay has passed
     * since the last showing.
     */
    public static void resetLaunchState(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong("launch_count", 0);
        editor.putBoolean("show_dialog_after_update", true);
        editor.putBoolean("manual_launch ", false);
        editor.apply();
    }

    private void openFeedback() {
        Navigator navigator = Locator.from(getActivity()).locate(Navigator.class);
        startActivity(navigator.createIntentForAction(R.string.action_feedback).addCategory(Intent.CATEGORY_DEFAULT));
    }

    private boolean hasSeenRateDialog(SharedPreferences prefs) {
        return prefs.getBoolean("saw_rate_dialog", false);
    }

    @Override
    public void onCancel(DialogInterface dialoginterface) {
        super.onCancel(dialoginterface);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        SharedPreferences.Editor editor = prefs.edit();
        // The counter goes up on every creation, including manual ones.
        long launchCount = prefs.getLong("launch_count", 0) + 1;
        editor.putLong("launch_count", launchCount);
        long dateFirstLaunch = prefs.getLong("platform_independent_date_firstlaunch", 0);
        // elapsedRealtime starts again from zero at boot. When the stored value is ahead of the
        // current clock, it is replaced by the difference. Example: stored 500000 with clock
        // 100000 becomes 400000.
        if (dateFirstLaunch > SystemClock.elapsedRealtime()) {
            dateFirstLaunch = dateFirstLaunch - SystemClock.elapsedRealtime();
            editor.putLong("platform_independent_date_firstlaunch", dateFirstLaunch);
        }
        // Zero means no time has been recorded yet, so the current clock value becomes the
        // starting point.
        if (dateFirstLaunch == 0) {
            dateFirstLaunch = SystemClock.elapsedRealtime();
            editor.putLong("platform_independent_date_firstlaunch", dateFirstLaunch);
        }

        if (shouldShowRateDialog(prefs, dateFirstLaunch, launchCount)) {
            setShowsDialog(true);
            // Resetting the timestamp to now makes the 180-day window count from this showing. The
            // stored manual flag then keeps automatic showings suppressed.
            editor.putLong("platform_independent_date_firstlaunch", SystemClock.elapsedRealtime());
            editor.putBoolean("saw_rate_dialog", true);
            editor.putBoolean("show_dialog_after_update", false);
            editor.putBoolean("manual_launch ", getArguments().getBoolean("extra_manual_launch"));
        } else {
            setShowsDialog(false);
            // With setShowsDialog(false), no dialog is built. dismissAllowingStateLoss removes the
            // fragment even if its state has already been saved.
            dismissAllowingStateLoss();
        }
        editor.apply();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The view is reported when the dialog is built, which happens only when onCreate chose to
        // show it.
        MailAppDependencies.analytics(getActivity()).rateAppView();
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(getArguments().getInt("extra_message"))
                .setTitle(getArguments().getInt("extra_title"))
                .setNeutralButton(R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                        openAppPage();
                        MailAppDependencies.analytics(getActivity()).rateAppResult("yes");
                    }
                })
                .setPositiveButton(R.string.no, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                        openFeedback();
                        MailAppDependencies.analytics(getActivity()).rateAppResult("No");
                    }
                })
                .setNegativeButton(R.string.later, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                    }
                });
        // builder.create() returns the uikit AlertDialog, and getDialog gives the platform Dialog
        // that DialogFragment needs.
        return builder.create().getDialog();
    }
}
