/*
 * Applies the simple sign-in experiment in two places with the same setup. launch shows either
 * simple sign-in or the default login on a login activity and reports the branch to analytics.
 * addExperimentParams appends query parameters to a Uri builder saying which branch applies. Both
 * build an experiment named "Experiment_simple_signin" limited to the "hotmail" flavour, so they
 * go through the same segmentation and filters.
 */
package ru.pelraro.logic.experiment;

import android.content.Context;
import android.net.Uri;

import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.ui.auth.MailRuLoginActivity;

public class LoginExperiment {

    private abstract static class ActivityAction implements Runnable {

        MailRuLoginActivity mActivity;

        ActivityAction(MailRuLoginActivity activity) {
            this.mActivity = activity;
        }

        Context getContext() {
            return mActivity;

        }
    }

    private static class DefaultAction extends ActivityAction {

        DefaultAction(MailRuLoginActivity activity) {
            super(activity);
        }

        @Override
        public void run() {
            MailAppDependencies.analytics(mActivity.getApplicationContext()).experimentSimpleSignin(false);
            mActivity.showDefaultLogin();
        }
    }

    private static class ExperimentAction extends ActivityAction {

        ExperimentAction(MailRuLoginActivity activity) {
            super(activity);
        }

        @Override
        public void run() {
            MailAppDependencies.analytics(mActivity.getApplicationContext()).experimentSimpleSignin(true);
            mActivity.showSimpleSignin();
        }
    }

    private static class AddParamAction implements Runnable {

        private Uri.Builder mBuilder;
        private boolean mIsExperiment;

        AddParamAction(Uri.Builder builder, boolean isExperiment) {
            mBuilder = builder;
            mIsExperiment = isExperiment;
        }

        @Override
        public void run() {
            // ExperimentID is the same in both branches; only isExperiment differs, true for the
            // experiment action and false for the default one.
            mBuilder.appendQueryParameter("ExperimentID", "Experiment_simple_signin");
            mBuilder.appendQueryParameter("isExperiment", String.valueOf(mIsExperiment));
        }
    }

    private void runWithExperiment(Context context, Runnable experimentAction, Runnable defaultAction) {
        // The application context is passed on, so the segmentation storage and the filter built
        // from it do not reference the caller's activity.
        Experiment.create(context.getApplicationContext())
                .setName("Experiment_simple_signin")
                .addFlavour("hotmail")
                .setDefaultAction(defaultAction)
                .setExperimentAction(experimentAction)
                .runEvenIf();
    }

    public void addExperimentParams(Context context, final Uri.Builder builder) {
        runWithExperiment(context, new AddParamAction(builder, true), new AddParamAction(builder, false));
    }

    public void launch(MailRuLoginActivity activity) {
        runWithExperiment(activity, new ExperimentAction(activity), new DefaultAction(activity));
    }

}
