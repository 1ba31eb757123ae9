/*
 * Chooses and drives the single panel shown in the message list. onCreate walks the configured
 * plates in order and lets ExtraPlateSupplier add default show rules when extras are on. The first
 * plate whose rules all pass becomes currentPlate and is drawn in its location. onShown re-checks
 * rules and the permission the plate type needs, then records an impression and tracking, or drops
 * and hides the plate. Postpone, confirm and abandon send analytics, run the matching action
 * through the executor, send the event to the plate and hide it. All of these read the shared
 * currentPlate picked by onCreate.
 */
package ru.pelraro.ui.presentation;

import android.content.Context;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import ru.pelraro.analytics.MailAppAnalytics;
import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.config.Configuration;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.config.StorageProvider;
import ru.pelraro.logic.content.Permission;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.logic.plates.CounterRule;
import ru.pelraro.logic.plates.OnePlatePerDayRule;
import ru.pelraro.logic.plates.Period;
import ru.pelraro.logic.plates.ShowDaysSequenceRule;
import ru.pelraro.logic.plates.ShowRule;
import ru.pelraro.logic.plates.TutorialRule;
import ru.pelraro.ui.fragments.settings.BaseSettingsActivity;
import ru.pelraro.util.DaysOfUsageCounter;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.utils.TimeProvider;
import ru.pelraro.utils.TimeUtils;

@LogConfig(logTag = "PlatePresenterImpl")
public class PlatePresenterImpl implements PlatePresenter {
    private final View view;
    private ConfigurationRepository configRepository;
    private final StorageProvider storageProvider;
    private final Plate.PlateActionExecutor actionExecutor;
    private final PermissionsDelegate permissionsDelegate;
    private ExtraPlateSupplier extraPlateSupplier;
    /**
     * Plate on screen. It is null until onCreate finds one, and it is set back to null when
     * onShown rejects it. Every analytics helper reads it.
     */
    private Plate currentPlate;
    private final Context context;
    private final TimeProvider time;
    private final MailAppAnalytics analytics;
    private Log log = Log.getLog(PlatePresenterImpl.class);

    /**
     * Builds a show rule for a plate id and storage provider; addRuleIfMissing calls it only when
     * no matching rule exists.
     */
    interface RuleCreator {
        ShowRule createRule(String plateId, StorageProvider storageProvider);
    }

    /**
     * Uses the clock from TimeUtils.Time.create and the analytics from MailAppDependencies; tests
     * pass their own through the other constructor.
     */
    public PlatePresenterImpl(View view, ConfigurationRepository configurationRepository, StorageProvider storageProvider, Plate.PlateActionExecutor plateActionExecutor, PermissionsDelegate permissionsDelegate, Context context) {
        this(view, configurationRepository, storageProvider, plateActionExecutor, permissionsDelegate, TimeUtils.Time.create(context), context, MailAppDependencies.analytics(context));
    }

    /**
     * Leaves the plate alone when any rule is already an OnePlatePerDayRule; otherwise hands
     * setShowRules a one-element list with a new one.
     */
    private void addOnePerDayRule(Plate plate) {
        for (ShowRule showRule : plate.getShowRules()) {
            if (showRule instanceof OnePlatePerDayRule) {
                return;
            }
        }
        plate.setShowRules(Collections.singletonList(createOnePerDayRule(plate.getId(), this.storageProvider)));
    }

    /**
     * Matches on CounterRule event, not on type alone: an IMPRESSION counter does not stop a
     * POSTPONED rule from being created.
     */
    private void addRuleIfMissing(Plate plate, EventsAcceptor.Event event, RuleCreator ruleCreator) {
        if (hasCounterRule(plate.getShowRules(), event)) {
            return;
        }
        plate.setShowRules(Collections.singletonList(ruleCreator.createRule(plate.getId(), this.storageProvider)));
    }

    private void addTutorialRule(Plate plate) {
        for (ShowRule showRule : plate.getShowRules()) {
            if (showRule instanceof TutorialRule) {
                return;
            }
        }
        plate.setShowRules(Collections.singletonList(new TutorialRule()));
    }

    /**
     * Constant true, passed as the last argument of each panel analytics event.
     */
    @Keep
    private boolean isLeelooEnabled() {
        return true;
    }

    private ShowRule createPostponedRule(Plate plate, String plateId, StorageProvider provider) {
        return createPostponedCounterRule(plate.getId(), this.storageProvider);
    }

    private ShowRule createAbandonedRule(Plate plate, String plateId, StorageProvider provider) {
        return createAbandonedCounterRule(plate.getId(), this.storageProvider);
    }

    /**
     * Order is postponed counter, abandoned counter, one-per-day, then tutorial; each check sees
     * the rules as left by the step before.
     */
    private void addDefaultRules(final Plate plate) {
        addRuleIfMissing(plate, EventsAcceptor.Event.POSTPONED, (plateId, provider) -> createPostponedRule(plate, plateId, provider));
        addRuleIfMissing(plate, EventsAcceptor.Event.ABANDONED, (plateId, provider) -> createAbandonedRule(plate, plateId, provider));
        addOnePerDayRule(plate);
        addTutorialRule(plate);
    }

    /**
     * Every rule must allow showing; the first refusal is logged and ends the loop, and an empty
     * list passes.
     */
    private boolean checkRules(List<ShowRule> list) {
        for (ShowRule showRule : list) {
            if (!showRule.shouldShow(this.context)) {
                this.log.d("Plate can not be shown. Denying rule == " + showRule);
                return false;
            }
        }
        return true;
    }

    /**
     * Maps the days-of-usage counter to a position inside the plate's ShowDaysSequenceRule. If
     * there are several such rules the last one wins. If there is none, or no plate, the result is
     * -1.
     */
    @Keep
    private int getShowSequenceIndex() {
        if (this.currentPlate == null) {
            return -1;
        }
        int usageCounter = DaysOfUsageCounter.getUsageCounter(this.context);
        int index = -1;
        for (ShowRule showRule : this.currentPlate.getShowRules()) {
            if (showRule instanceof ShowDaysSequenceRule) {
                index = ((ShowDaysSequenceRule) showRule).getShowDaysSequence().getIndexWithinSequence(usageCounter);
            }
        }
        return index;
    }

    /**
     * Returns the value of the IMPRESSION CounterRule's period. The result is 0 with no plate or
     * no such rule, and the last match wins when there are several.
     */
    @Keep
    private int getTimesShown() {
        Plate plate = this.currentPlate;
        if (plate == null) {
            return 0;
        }
        int timesShown = 0;
        for (ShowRule showRule : plate.getShowRules()) {
            if (showRule instanceof CounterRule) {
                CounterRule counterRule = (CounterRule) showRule;
                if (counterRule.getEvent() == EventsAcceptor.Event.IMPRESSION) {
                    timesShown = counterRule.getPeriod().get();
                }
            }
        }
        return timesShown;
    }

    private boolean hasCounterRule(List<ShowRule> list, EventsAcceptor.Event event) {
        for (ShowRule showRule : list) {
            if ((showRule instanceof CounterRule) && ((CounterRule) showRule).getEvent() == event) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only type ordinals 2 and 3 need a runtime permission, contacts read and external storage
     * write; any other type passes. Reordering PlateType constants changes which types are
     * checked.
     */
    private boolean hasPermission(Plate plate) {
        switch (plate.getType().ordinal()) {
            case 2:
                return this.permissionsDelegate.hasPermission(Permission.READ_CONTACTS);
            case 3:
                return this.permissionsDelegate.hasPermission(Permission.WRITE_EXTERNAL_STORAGE);
            default:
                return true;
        }
    }

    /**
     * Null with no plate; callers then skip the analytics event.
     */
    @Nullable
    private String plateAnalyticsName(Plate plate) {
        if (plate == null) {
            return null;
        }
        return plate.getAnalyticsName();
    }

    @Nullable
    private String plateLabel(Plate plate) {
        if (plate == null) {
            return null;
        }
        return plate.getLabel();
    }

    /**
     * Counter and period timestamp are both stored per plate and per event name, e.g. a plate id
     * with ABANDONED, and the DatePeriod runs on the same clock as the rule.
     */
    private ShowRule createAbandonedCounterRule(String plateId, StorageProvider storageProvider) {
        EventsAcceptor.Event event = EventsAcceptor.Event.ABANDONED;
        return new CounterRule(0, 0, event, new Period.DatePeriod(storageProvider.getTimestampStorage(plateId, event.name()), 1, this.time), this.time, storageProvider.getCounterStorage(plateId, event.name()));
    }

    /**
     * Same shape as the abandoned rule, but the storage keys use POSTPONED as the event name.
     */
    private ShowRule createPostponedCounterRule(String plateId, StorageProvider storageProvider) {
        EventsAcceptor.Event event = EventsAcceptor.Event.POSTPONED;
        return new CounterRule(0, 0, event, new Period.DatePeriod(storageProvider.getTimestampStorage(plateId, event.name()), 1, this.time), this.time, storageProvider.getCounterStorage(plateId, event.name()));
    }

    /**
     * Unlike the counter rules, every plate gets the same _root timestamp storage; only the plate
     * id passed to the rule differs.
     */
    private ShowRule createOnePerDayRule(String plateId, StorageProvider storageProvider) {
        return new OnePlatePerDayRule(plateId, storageProvider.getTimestampStorage("_root", ""), this.time);
    }

    /**
     * Iterates a copy of the configured list in order, and permissions are not checked here but in
     * onShown. If no plate passes, nothing is shown and currentPlate keeps its previous value.
     */
    private void showFirstAvailablePlate(Configuration configuration) {
        ArrayList<Plate> plates = new ArrayList<>(configuration.getPlates());
        this.log.d("Omicron platesList == " + Arrays.toString(plates.toArray()));
        for (Plate plate : plates) {
            // Extras go first so any default rules they add take part in the check below.
            this.extraPlateSupplier.applyExtras(plate);
            if (checkRules(plate.getShowRules())) {
                this.currentPlate = plate;
                plate.onHandled();
                showPlate();
                this.log.d("Show plate" + plate);
                return;
            }
            this.log.d("Plate can not be shown. " + plate);
        }
    }

    /**
     * Requires currentPlate to be set. Builds the view model with the plate's own mapper and sends
     * it to the popup or header slot; only header plates go through child-mode tracking. A
     * Location without a case here throws IllegalStateException.
     */
    private void showPlate() {
        ViewModelMapper viewModelMapper = this.currentPlate.getViewModelMapper();
        Plate plate = this.currentPlate;
        PlateViewModel createViewModel = viewModelMapper.createViewModel(plate, this.context);
        switch (this.currentPlate.getLocation()) {
            case MESSAGE_LIST_POPUP:
                this.view.showPopupPlate(createViewModel);
                return;
            case MESSAGE_LIST_HEADER:
                this.view.showHeaderPlate(createViewModel);
                trackDisableChildMode();
                return;
            default:
                throw new IllegalStateException();
        }
    }

    /**
     * Only the ids DISABLE_CHILDMODE_AGE and DISABLE_CHILDMODE_PARENT report an event, with reason
     * age or parent; other ids return without tracking.
     */
    private void trackDisableChildMode() {
        String id = this.currentPlate.getId();
        if (!id.equals("DISABLE_CHILDMODE_AGE")) {
            if (id.equals("DISABLE_CHILDMODE_PARENT")) {
                this.analytics.onShowDisableChildModePlate("parent");
                this.log.d("DisableChildMode Plate shown. Reason = parent");
                return;
            }
            return;
        }
        this.analytics.onShowDisableChildModePlate("age");
        this.log.d("DisableChildMode Plate shown. Reason = age");
    }

    /**
     * Sends the plate's ad statistics through the ads manager first. Then, if the plate has an
     * analytics name, it reports a view with times shown, location and sequence index, all read
     * from currentPlate at this moment.
     */
    private void trackShownPlate() {
        CommonDataManager.getInstance(getContext()).getAdsManager().withStatistics(this.currentPlate.getStatistics()).build().execute();
        String plateAnalyticsName = plateAnalyticsName(getPlate());
        if (plateAnalyticsName != null) {
            this.analytics.messageListPanelView(plateAnalyticsName, plateLabel(getPlate()), getTimesShown(), getLocation(), getShowSequenceIndex(), isLeelooEnabled());
        }
    }

    /**
     * Rules and the type's permission are checked again at display time. On success the plate gets
     * IMPRESSION before tracking. On failure currentPlate becomes null, so later postpone and
     * confirm callbacks skip both analytics and actions.
     */
    @Override
    public void onShown() {
        Plate plate = this.currentPlate;
        if (plate != null) {
            if (checkRules(plate.getShowRules()) && hasPermission(this.currentPlate)) {
                this.currentPlate.onEvent(EventsAcceptor.Event.IMPRESSION);
                trackShownPlate();
                return;
            }
            this.currentPlate = null;
            this.view.hidePlate();
        }
    }

    /**
     * Analytics go out before any state change. An expandable plate is only redrawn, with no
     * action, event or hide. Otherwise the postpone action runs, POSTPONED reaches the plate, and
     * the view hides it while currentPlate stays set.
     */
    @Override
    public void onPostponed() {
        String plateAnalyticsName = plateAnalyticsName(getPlate());
        if (plateAnalyticsName != null) {
            this.analytics.messageListPanelAction1(plateAnalyticsName, plateLabel(getPlate()), getTimesShown(), getLocation(), getShowSequenceIndex(), isLeelooEnabled());
        }
        Plate plate = this.currentPlate;
        if (plate != null && plate.isExpandable()) {
            showPlate();
            return;
        }
        Plate plate2 = this.currentPlate;
        if (plate2 != null) {
            this.actionExecutor.execute(plate2, plate2.getPostponeAction());
            this.currentPlate.onEvent(EventsAcceptor.Event.POSTPONED);
            this.currentPlate.onHandled();
            this.view.hidePlate();
        }
    }

    /**
     * Same order as onPostponed but with no expandable branch; it expects currentPlate to be set.
     */
    @Override
    public void onAbandoned() {
        String plateAnalyticsName = plateAnalyticsName(getPlate());
        if (plateAnalyticsName != null) {
            this.analytics.messageListPanelActionSkip(plateAnalyticsName, plateLabel(getPlate()), getTimesShown(), getLocation(), getShowSequenceIndex(), isLeelooEnabled());
        }
        Plate.PlateActionExecutor plateActionExecutor = this.actionExecutor;
        Plate plate = this.currentPlate;
        plateActionExecutor.execute(plate, plate.getAbandonAction());
        this.currentPlate.onEvent(EventsAcceptor.Event.ABANDONED);
        this.currentPlate.onHandled();
        this.view.hidePlate();
    }

    /**
     * An expandable plate is redrawn first; otherwise the action runs and the plate is
     * hidden.
     */
    @Override
    public void onConfirmed() {
        // Analytics first, as in the other actions; confirming is then recorded on the plate as
        // the ACTION event.
        String plateAnalyticsName = plateAnalyticsName(getPlate());
        if (plateAnalyticsName != null) {
            this.analytics.messageListPanelAction2(plateAnalyticsName, plateLabel(getPlate()), getTimesShown(), getLocation(), getShowSequenceIndex(), isLeelooEnabled());
        }
        Plate plate = this.currentPlate;
        if (plate != null && plate.isExpandable()) {
            showPlate();
            return;
        }
        Plate plate2 = this.currentPlate;
        if (plate2 != null) {
            this.actionExecutor.execute(plate2, plate2.getConfirmAction());
            this.currentPlate.onEvent(EventsAcceptor.Event.ACTION);
            this.currentPlate.onHandled();
            this.view.hidePlate();
        }
    }

    /**
     * configRepository is read only here, so the plate comes from the configuration at this call.
     */
    @Override
    public void onCreate() {
        showFirstAvailablePlate(this.configRepository.getConfiguration());
    }

    /**
     * Takes clock and analytics explicitly; whether extras apply is read from settings once here
     * and stays fixed for this presenter.
     */
    @VisibleForTesting
    PlatePresenterImpl(View view, ConfigurationRepository configurationRepository, StorageProvider storageProvider, Plate.PlateActionExecutor plateActionExecutor, PermissionsDelegate permissionsDelegate, TimeProvider timeProvider, Context context, MailAppAnalytics mailAppAnalytics) {
        this.view = view;
        this.configRepository = configurationRepository;
        this.storageProvider = storageProvider;
        this.actionExecutor = plateActionExecutor;
        this.permissionsDelegate = permissionsDelegate;
        this.context = context;
        this.time = timeProvider;
        this.analytics = mailAppAnalytics;
        this.extraPlateSupplier = new ExtraPlateSupplier(BaseSettingsActivity.hasExtraPlates(context));
    }

    @Keep
    private Plate getPlate() {
        return this.currentPlate;
    }

    @Keep
    public Context getContext() {
        // Application context of the stored one; trackShownPlate uses it to reach
        // CommonDataManager.
        return this.context.getApplicationContext();
    }

    /**
     * Lowercases with a fixed English locale, so MESSAGE_LIST_HEADER becomes message_list_header
     * whatever the device locale; the result is an empty string with no plate.
     */
    @Keep
    private String getLocation() {
        Plate plate = this.currentPlate;
        if (plate == null) {
            return "";
        }
        return plate.getLocation().toString().toLowerCase(Locale.ENGLISH);
    }

    /**
     * Inner class so applyExtras can reach the presenter's private addDefaultRules.
     */
    private class ExtraPlateSupplier {
        private final boolean withExtras;

        private ExtraPlateSupplier(boolean withExtras) {
            this.withExtras = withExtras;
        }

        // Adds the default show rules to the plate when extras are enabled
        private void applyExtras(Plate plate) {
            if (withExtras) {
                PlatePresenterImpl.this.addDefaultRules(plate);
            }
        }
    }
}
