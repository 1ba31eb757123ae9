/*
 * Runs one of two actions depending on whether the user is in the experimental segment and a
 * filter accepts. Callers get a Builder from create, set a name, an experiment action and
 * optionally a default action and flavours, then call build or runEvenIf. build wires a
 * FiftyFiftySegmentation backed by SharedPrefsStorage, plus a TestHookFilter wrapped around the
 * flavour filter that can force the result from preferences.
 */
package ru.pelraro.logic.experiment;

import android.content.Context;
import android.text.TextUtils;

public class Experiment {

    private final Runnable defaultAction;
    private final Runnable experimentAction;
    private final Segmentation segmentation;
    private final Filter filter;
    private final String name;

    private Experiment(String name, Runnable defaultAction, Runnable experimentAction,
                       Segmentation segmentation, Filter filter) {
        this.defaultAction = defaultAction;
        this.experimentAction = experimentAction;
        this.segmentation = segmentation;
        this.filter = filter;
        this.name = name;
    }

    public static Builder create(Context context) {
        return new ExperimentBuilderImpl(context);
    }

    public void run() {
        // Segmentation is checked first, so the filter is consulted only for users in the
        // experimental segment; everyone else gets the default action.
        if (segmentation.isInExperimentalSegment() && filter.accept()) {
            experimentAction.run();
        } else {
            defaultAction.run();
        }
    }

    public abstract static class Builder {

        public abstract Experiment build();

        /**
         * Builds and runs in one step, so build's checks still apply.
         */
        public final void runEvenIf() {
            Experiment experiment = build();
            experiment.run();
        }

        public abstract Builder setDefaultAction(Runnable runnable);

        public abstract Builder setExperimentAction(Runnable runnable);

        public abstract Builder addFlavour(String flavour);

        public abstract Builder setName(String name);

    }

    private static class ExperimentBuilderImpl extends Builder {

        private Runnable defaultAction;
        private Runnable experimentAction;
        private Filter baseFilter = new AlwaysAcceptFilter();
        private Filter flavourFilter = new AlwaysAcceptFilter();
        private Context context;
        private String name;

        public ExperimentBuilderImpl(Context context) {
            this.context = context;
        }

        @Override
        public Experiment build() {
            // Name and experiment action are required, and build throws IllegalStateException if
            // either is missing; a missing default action becomes a no-op instead.
            if (TextUtils.isEmpty(name)) {
                throw new IllegalStateException("Please set experiment name");
            }
            if (experimentAction == null) {
                throw new IllegalStateException("Please set experimental action");
            }
            if (defaultAction == null) {
                defaultAction = new Runnable() {
                    @Override
                    public void run() {
                        //NOOP
                    }
                };
            }
            // A new segmentation and filter are created on each build, and TestHookFilter reads
            // its force preference here, in its constructor.
            return new Experiment(name, defaultAction, experimentAction,
                    new FiftyFiftySegmentation(new SharedPrefsStorage(context)),
                    new TestHookFilter(context, new IntersectionFilter(baseFilter, flavourFilter))
            );
        }

        @Override
        public Builder setDefaultAction(Runnable runnable) {
            this.defaultAction = runnable;
            return this;
        }

        @Override
        public Builder setExperimentAction(Runnable runnable) {
            this.experimentAction = runnable;
            return this;
        }

        @Override
        public Builder addFlavour(String flavour) {
            Filter filter = new FlavourFilter(flavour);
            // The first flavour replaces the always-accept filter and later ones are ORed in, so
            // the check passes if the build matches any added flavour. With no flavours it passes
            // for every build.
            if (flavourFilter instanceof AlwaysAcceptFilter) {
                flavourFilter = filter;
            } else {
                flavourFilter = new UnionFilter(flavourFilter, filter);
            }
            return this;
        }

        @Override
        public Builder setName(String name) {
            this.name = name;
            return this;
        }
    }
}
