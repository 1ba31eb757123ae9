/*
 * Converts the promo section of the configuration DTO into the Plate objects the UI shows. map
 * builds the common rules once, then for each DTO plate picks a PlateType from its type or else
 * its id, builds a custom plate (theme, colours, text blocks, three buttons whose payloads carry
 * intent, link and action) or a legacy plate, attaches statistics and appends the plate's own
 * rules before the common ones. Two rule visitors both forward to a RulesDelegate, which takes
 * period and helper storage from the StorageProvider keyed by plate id and event. Plates of
 * UNKNOWN type or with no rules are dropped, and a bad colour, period string or event name throws
 * out of map.
 */
package ru.pelraro.config.dto;

import android.graphics.Color;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import ru.pelraro.config.HelpersStorage;
import ru.pelraro.config.StorageProvider;
import ru.pelraro.data.cache.SortedUniqueList;
import ru.pelraro.data.entities.ad.AdsStatistic;
import ru.pelraro.logic.content.ShowDaysSequences;
import ru.pelraro.logic.markdown.Condition;
import ru.pelraro.logic.plates.BasePlate;
import ru.pelraro.logic.plates.CalendarRule;
import ru.pelraro.logic.plates.ConditionRule;
import ru.pelraro.logic.plates.CounterRule;
import ru.pelraro.logic.plates.CustomPlate;
import ru.pelraro.logic.plates.CustomPlateButtonAction;
import ru.pelraro.logic.plates.CustomPlateInfo;
import ru.pelraro.logic.plates.ExpressionRule;
import ru.pelraro.logic.plates.HelperRule;
import ru.pelraro.logic.plates.Period;
import ru.pelraro.logic.plates.PeriodStorage;
import ru.pelraro.logic.plates.PlateType;
import ru.pelraro.logic.plates.PredefinedLegacyPlate;
import ru.pelraro.logic.plates.ShowDaysSequenceRule;
import ru.pelraro.logic.plates.ShowRule;
import ru.pelraro.mailapp.DTOConfiguration;
import ru.pelraro.ui.presentation.EventsAcceptor;
import ru.pelraro.ui.presentation.Plate;
import ru.pelraro.utils.CollectionUtils;
import ru.pelraro.utils.TimeProvider;
import ru.pelraro.utils.streams.StringUtils;

/**
 * Holds no per-call state beyond the two providers, so one instance can map several configs in
 * turn.
 */
public class DTOPlateMapper implements DTOMapper<DTOConfiguration.Config.Promo, Collection<Plate>> {

    /**
     * Handed to every RulesDelegate, which asks it for the period, in-memory and helper storage
     * behind counter and helper rules.
     */
    private final StorageProvider storageProvider;
    /**
     * Passed into calendar and counter rules so they read the current time through it.
     */
    private final TimeProvider timeProvider;

    public DTOPlateMapper(StorageProvider storageProvider, TimeProvider timeProvider) {
        this.storageProvider = storageProvider;
        this.timeProvider = timeProvider;
    }

    /**
     * Returns null for a null or empty string, otherwise uses Color.parseColor only as a format
     * check and hands back the original string unchanged, e.g. "#FF0000" stays "#FF0000". A string
     * Color.parseColor rejects ends in an IllegalArgumentException, which stops the whole map
     * call.
     */
    @Nullable
    private String validateColor(@Nullable String colorStr) {
        if (TextUtils.isEmpty(colorStr)) {
            return null;
        }
        try {
            Color.parseColor(colorStr);
            return colorStr;
        } catch (IllegalArgumentException e) {
            // The new exception carries only the message of the parse failure, not the failure
            // itself as its cause.
            throw new IllegalArgumentException(e.getMessage());
        }
    }

    /**
     * Flattens a list of small maps into one map; a later key replaces an earlier one, so [{a=1},
     * {a=2, b=3}] gives {a=2, b=3}. The list itself must not be null, because the for-each loop
     * would throw.
     */
    private Map<String, String> toExtrasMap(List<Map<String, String>> extras) {
        HashMap<String, String> result = new HashMap<>();
        for (Map<String, String> pair : extras) {
            for (Map.Entry<String, String> entry : pair.entrySet()) {
                result.put(entry.getKey(), entry.getValue());
            }
        }
        return result;
    }

    /**
     * Only the exact lowercase strings "light" and "dark" are recognised; any other value, "Dark"
     * included, becomes Auto. A null theme throws NullPointerException from the string switch.
     */
    private CustomPlateInfo.PlateTheme toPlateTheme(String theme) {
        switch (theme) {
            case "light":
                return CustomPlateInfo.PlateTheme.Light;
            case "dark":
                return CustomPlateInfo.PlateTheme.Dark;
            default:
                return CustomPlateInfo.PlateTheme.Auto;
        }
    }

    /**
     * A legacy plate keeps only the text (as its summary), image and avatar; buttons, colours and
     * theme in the DTO are ignored. Id, type, statistics and rules are set afterwards by map.
     */
    @NonNull
    private BasePlate createLegacyPlate(DTOConfiguration.Config.Promo.PromoPlate dtoPlate) {
        PredefinedLegacyPlate legacyPlate = new PredefinedLegacyPlate();
        legacyPlate.setSummary(dtoPlate.getText());
        legacyPlate.setImageUrl(dtoPlate.getImage());
        legacyPlate.setAvatar(dtoPlate.getAvatar());
        return legacyPlate;
    }

    /**
     * Returns null rather than an empty TextInfo when the text is null or empty, so a missing
     * header, text or accent leaves that field null in the plate info.
     */
    private CustomPlateInfo.TextInfo createTextInfo(String text) {
        if (!TextUtils.isEmpty(text)) {
            CustomPlateInfo.TextInfo textInfo = new CustomPlateInfo.TextInfo();
            textInfo.setText(text);
            return textInfo;
        }
        return null;
    }

    /**
     * Returns null when the DTO link is absent, otherwise copies its url and appendGet flag. The
     * primary and secondary converters below do the same for their own button's link DTO type.
     */
    private CustomPlateInfo.ButtonPayload.Link toCloseLink(DTOConfiguration.Config.Promo.PromoPlate.CloseButton.ClosePayload.ClosePlateButtonLink link) {
        CustomPlateInfo.ButtonPayload.Link linkData = null;
        if (link != null) {
            linkData = new CustomPlateInfo.ButtonPayload.Link();
            linkData.setUrl(link.getUrl());
            linkData.setAppendGet(link.isAppendGet());
        }
        return linkData;
    }

    private CustomPlateInfo.ButtonPayload.Link toPrimaryLink(DTOConfiguration.Config.Promo.PromoPlate.PrimaryPlateButton.PrimaryPayload.PrimaryPlateButtonLink link) {
        CustomPlateInfo.ButtonPayload.Link linkData = null;
        if (link != null) {
            linkData = new CustomPlateInfo.ButtonPayload.Link();
            linkData.setUrl(link.getUrl());
            linkData.setAppendGet(link.isAppendGet());
        }
        return linkData;
    }

    private CustomPlateInfo.ButtonPayload.Link toSecondaryLink(DTOConfiguration.Config.Promo.PromoPlate.SecondaryPlateButton.SecondaryPayload.SecondaryPlateButtonLink link) {
        CustomPlateInfo.ButtonPayload.Link linkData = null;
        if (link != null) {
            linkData = new CustomPlateInfo.ButtonPayload.Link();
            linkData.setUrl(link.getUrl());
            linkData.setAppendGet(link.isAppendGet());
        }
        return linkData;
    }

    /**
     * Returns null when no intent is given. The DTO's mime type is stored as the intent type and
     * its package name as the component package; extras go through toExtrasMap, so they must not
     * be null. The primary and secondary converters below differ only in the DTO type they accept.
     */
    private CustomPlateInfo.ButtonPayload.IntentInfo toCloseIntentInfo(DTOConfiguration.Config.Promo.PromoPlate.CloseButton.ClosePayload.ClosePlateButtonIntent intentInfo) {
        CustomPlateInfo.ButtonPayload.IntentInfo intent = null;
        if (intentInfo != null) {
            intent = new CustomPlateInfo.ButtonPayload.IntentInfo();
            intent.setAction(intentInfo.getAction());
            intent.setUri(intentInfo.getUri());
            intent.setCategory(intentInfo.getCategory());
            intent.setType(intentInfo.getMimeType());
            intent.setComponentClassName(intentInfo.getComponentClassName());
            intent.setComponentPackage(intentInfo.getPackageName());
            intent.setExtras(toExtrasMap(intentInfo.getExtras()));
        }
        return intent;
    }

    private CustomPlateInfo.ButtonPayload.IntentInfo toPrimaryIntentInfo(DTOConfiguration.Config.Promo.PromoPlate.PrimaryPlateButton.PrimaryPayload.PrimaryPlateButtonIntent intentInfo) {
        CustomPlateInfo.ButtonPayload.IntentInfo intent = null;
        if (intentInfo != null) {
            intent = new CustomPlateInfo.ButtonPayload.IntentInfo();
            intent.setAction(intentInfo.getAction());
            intent.setUri(intentInfo.getUri());
            intent.setCategory(intentInfo.getCategory());
            intent.setType(intentInfo.getMimeType());
            intent.setComponentClassName(intentInfo.getComponentClassName());
            intent.setComponentPackage(intentInfo.getPackageName());
            intent.setExtras(toExtrasMap(intentInfo.getExtras()));
        }
        return intent;
    }

    private CustomPlateInfo.ButtonPayload.IntentInfo toSecondaryIntentInfo(DTOConfiguration.Config.Promo.PromoPlate.SecondaryPlateButton.SecondaryPayload.SecondaryPlateButtonIntent intentInfo) {
        CustomPlateInfo.ButtonPayload.IntentInfo intent = null;
        if (intentInfo != null) {
            intent = new CustomPlateInfo.ButtonPayload.IntentInfo();
            intent.setAction(intentInfo.getAction());
            intent.setUri(intentInfo.getUri());
            intent.setCategory(intentInfo.getCategory());
            intent.setType(intentInfo.getMimeType());
            intent.setComponentClassName(intentInfo.getComponentClassName());
            intent.setComponentPackage(intentInfo.getPackageName());
            intent.setExtras(toExtrasMap(intentInfo.getExtras()));
        }
        return intent;
    }

    /**
     * Always returns a payload object, even for a null DTO payload; in that case its intent, link
     * and action are all left unset.
     */
    private CustomPlateInfo.ButtonPayload createPayloadForCloseButton(@Nullable DTOConfiguration.Config.Promo.PromoPlate.CloseButton.ClosePayload payload) {
        CustomPlateInfo.ButtonPayload payloadData = new CustomPlateInfo.ButtonPayload();
        if (payload != null) {
            payloadData.setIntentInfo(toCloseIntentInfo(payload.getIntent()));
            payloadData.setLink(toCloseLink(payload.getLink()));
            // An action string toButtonAction does not know becomes null, so the button keeps its
            // intent or link but has no built-in action.
            payloadData.setAction(toButtonAction(payload.getAction()));
        }
        return payloadData;
    }

    /**
     * Same shape as the close payload: never null, and intent, link and action are filled only
     * when the DTO payload exists.
     */
    private CustomPlateInfo.ButtonPayload createPayloadForPrimaryButton(@Nullable DTOConfiguration.Config.Promo.PromoPlate.PrimaryPlateButton.PrimaryPayload payload) {
        CustomPlateInfo.ButtonPayload payloadData = new CustomPlateInfo.ButtonPayload();
        if (payload != null) {
            payloadData.setIntentInfo(toPrimaryIntentInfo(payload.getIntent()));
            payloadData.setLink(toPrimaryLink(payload.getLink()));
            payloadData.setAction(toButtonAction(payload.getAction()));
        }
        return payloadData;
    }

    /**
     * Same shape as the other two payload builders, for the secondary button's DTO type.
     */
    private CustomPlateInfo.ButtonPayload createPayloadForSecondaryButton(@Nullable DTOConfiguration.Config.Promo.PromoPlate.SecondaryPlateButton.SecondaryPayload payload) {
        CustomPlateInfo.ButtonPayload payloadData = new CustomPlateInfo.ButtonPayload();
        if (payload != null) {
            payloadData.setIntentInfo(toSecondaryIntentInfo(payload.getIntent()));
            payloadData.setLink(toSecondaryLink(payload.getLink()));
            payloadData.setAction(toButtonAction(payload.getAction()));
        }
        return payloadData;
    }

    /**
     * Returns null when the DTO has no primary button. The fill colour goes through validateColor,
     * so a malformed colour throws while a missing one stays null.
     */
    private CustomPlateInfo.StyledButton createPrimaryButton(DTOConfiguration.Config.Promo.PromoPlate.PrimaryPlateButton button) {
        CustomPlateInfo.StyledButton styledButton = null;
        if (button != null) {
            styledButton = new CustomPlateInfo.StyledButton();
            styledButton.setTitle(button.getTitle());
            styledButton.setFillColor(validateColor(button.getColor()));
            styledButton.setPayload(createPayloadForPrimaryButton(button.getPayload()));
        }
        return styledButton;
    }

    /**
     * Mirrors createPrimaryButton for the secondary button, with the same null and colour rules.
     */
    private CustomPlateInfo.StyledButton createSecondaryButton(DTOConfiguration.Config.Promo.PromoPlate.SecondaryPlateButton button) {
        CustomPlateInfo.StyledButton styledButton = null;
        if (button != null) {
            styledButton = new CustomPlateInfo.StyledButton();
            styledButton.setTitle(button.getTitle());
            styledButton.setFillColor(validateColor(button.getColor()));
            styledButton.setPayload(createPayloadForSecondaryButton(button.getPayload()));
        }
        return styledButton;
    }

    /**
     * The close button gets neither a title nor a fill colour; only its payload is taken from the
     * DTO.
     */
    private CustomPlateInfo.StyledButton createCloseButton(DTOConfiguration.Config.Promo.PromoPlate.CloseButton button) {
        CustomPlateInfo.StyledButton styledButton = null;
        if (button != null) {
            styledButton = new CustomPlateInfo.StyledButton();
            styledButton.setPayload(createPayloadForCloseButton(button.getPayload()));
        }
        return styledButton;
    }

    /**
     * Maps configuration action names onto CustomPlateButtonAction; several names differ from
     * their constants, e.g. "theme_picker" gives CHOOSE_THEME and "keep_newsletter" gives
     * KEEP_NEWS_LETTER_SENDER. Null or unknown names give null instead of throwing, unlike
     * toEventType below.
     */
    private CustomPlateButtonAction toButtonAction(String action) {
        if (action == null) {
            return null;
        }
        switch (action) {
            case "keep_newsletter":
                return CustomPlateButtonAction.KEEP_NEWS_LETTER_SENDER;
            case "unsubscribe_worst_karma":
                return CustomPlateButtonAction.UNSUBSCRIBE_WORST;
            case "postpone":
                return CustomPlateButtonAction.POSTPONE;
            case "mark_all_as_read":
                return CustomPlateButtonAction.MARK_ALL_AS_READ;
            case "set_childbox_password":
                return CustomPlateButtonAction.SET_CHILDBOX_PASSWORD;
            case "enable_contacts_upload":
                return CustomPlateButtonAction.ENABLE_UPLOAD_CONTACTS;
            case "theme_picker":
                return CustomPlateButtonAction.CHOOSE_THEME;
            case "enable_dark_theme":
                return CustomPlateButtonAction.ENABLE_DARK_THEME;
            case "enable_to_myself_metathread":
                return CustomPlateButtonAction.ENABLE_TO_MYSELF_METATHREAD;
            case "enable_metathreads":
                return CustomPlateButtonAction.ENABLE_META_THREADS;
            case "add_ssl_certificates":
                return CustomPlateButtonAction.ADD_SSL_CERTIFICATES;
            case "activate_portal":
                return CustomPlateButtonAction.ACTIVATE_PORTAL;
            case "update_onpremise":
                return CustomPlateButtonAction.UPDATE_ONPREMISE;
            case "pin_app_widget":
                return CustomPlateButtonAction.PIN_APP_WIDGET;
            default:
                return null;
        }
    }

    /**
     * The plate id doubles as the info's type. The background colour is validated, and every
     * button or text block missing from the DTO ends up null in the info.
     */
    private CustomPlateInfo createPlateInfo(DTOConfiguration.Config.Promo.PromoPlate dtoPlate) {
        CustomPlateInfo plateInfo = new CustomPlateInfo();
        plateInfo.setType(dtoPlate.getId());
        plateInfo.setAnalyticsId(dtoPlate.getAnalyticsId());
        plateInfo.setTheme(toPlateTheme(dtoPlate.getTheme()));
        plateInfo.setImageUrl(dtoPlate.getImage());
        plateInfo.setAvatar(dtoPlate.getAvatar());
        plateInfo.setBackgroundImage(dtoPlate.getBackgroundImage());
        plateInfo.setBackgroundColor(validateColor(dtoPlate.getBackgroundColor()));
        plateInfo.setPrimaryButton(createPrimaryButton(dtoPlate.getPrimaryButton()));
        plateInfo.setSecondaryButton(createSecondaryButton(dtoPlate.getSecondaryButton()));
        plateInfo.setCloseButton(createCloseButton(dtoPlate.getCloseButton()));
        plateInfo.setHeader(createTextInfo(dtoPlate.getHeader()));
        plateInfo.setText(createTextInfo(dtoPlate.getText()));
        plateInfo.setTextAccent(createTextInfo(dtoPlate.getTextAccent()));
        return plateInfo;
    }

    /**
     * The id set here is set again to the same value by map, which does so for legacy plates too.
     */
    private BasePlate createCustomPlate(DTOConfiguration.Config.Promo.PromoPlate dtoPlate) {
        CustomPlate plate = new CustomPlate();
        plate.setId(dtoPlate.getId());
        plate.setInfo(createPlateInfo(dtoPlate));
        return plate;
    }


    /**
     * A fresh visitor per plate binds the storage key to this plate's id, so counters of different
     * plates do not share storage. Rules keep their configured order.
     */
    private List<ShowRule> createShowRules(DTOConfiguration.Config.Promo.PromoPlate dtoPlate) {
        List<ShowRule> showRules = new ArrayList<>();
        PlateRulesVisitor visitor = new PlateRulesVisitor(dtoPlate.getId(), storageProvider, timeProvider);
        for (DTOConfiguration.Config.Promo.PromoPlate.RulesBase rule : dtoPlate.getRules()) {
            showRules.add(rule.accept(visitor));
        }
        return showRules;
    }

    /**
     * Runs once per map call; the resulting rules are appended after each plate's own rules.
     */
    private List<ShowRule> createCommonRules(List<DTOConfiguration.Config.Promo.CommonRulesBase> commonRules) {
        List<ShowRule> showRules = new ArrayList<>();
        // All common rules use this one fixed id as their storage key, so a common counter rule
        // looks up the same period storage for every plate it is attached to.
        CommonRulesVisitor visitor = new CommonRulesVisitor("_common_rules_id", storageProvider, timeProvider);
        for (DTOConfiguration.Config.Promo.CommonRulesBase rule : commonRules) {
            showRules.add(rule.accept(visitor));
        }
        return showRules;
    }

    /**
     * One AdsStatistic per DTO entry, in order; the type string is converted through
     * AdsStatistic.ActionType.from. The list must not be null.
     */
    private List<AdsStatistic> createStatistics(List<DTOConfiguration.Config.Promo.PromoPlate.Statistics> statisticsBase) {
        List<AdsStatistic> statistics = new ArrayList<>();
        for (DTOConfiguration.Config.Promo.PromoPlate.Statistics statistic : statisticsBase) {
            AdsStatistic adsStatistic = new AdsStatistic();
            adsStatistic.setUrl(statistic.getUrl());
            adsStatistic.setActionType(AdsStatistic.ActionType.from(statistic.getType()));
            statistics.add(adsStatistic);
        }
        return statistics;
    }

    /**
     * Translates per-plate rule DTOs into ShowRule objects; each visit method only pulls the
     * fields out of its DTO and forwards them to the shared RulesDelegate.
     */
    private static class PlateRulesVisitor implements DTOConfiguration.Config.Promo.PromoPlate.RulesBase.Visitor<ShowRule> {

        private final RulesDelegate delegate;

        private PlateRulesVisitor(String plateId, StorageProvider storageProvider, TimeProvider timeProvider) {
            delegate = new RulesDelegate(plateId, storageProvider, timeProvider);
        }

        @Override
        public ShowRule visitCalendarRange(DTOConfiguration.Config.Promo.PromoPlate.RulesCalendarRange calendarRange) {
            return delegate.createCalendarRule(calendarRange.getBegin(), calendarRange.getEnd());
        }

        /**
         * Per-plate condition DTOs have their own list type, so they go through
         * createRulesConditionRule rather than createConditionRule.
         */
        @Override
        public ShowRule visitCondition(DTOConfiguration.Config.Promo.PromoPlate.RulesCondition condition) {
            return delegate.createRulesConditionRule(condition.getConditions());
        }

        @Override
        public ShowRule visitCounter(DTOConfiguration.Config.Promo.PromoPlate.RulesCounter counter) {
            return delegate.createCounterRule(counter.getMin(), counter.getMax(), counter.getEvent(), counter.getPeriod());
        }

        @Override
        public ShowRule visitDaySequence(DTOConfiguration.Config.Promo.PromoPlate.RulesDaySequence daySequence) {
            return delegate.createDaySequenceRule(daySequence.getBegin(), daySequence.getStep(), daySequence.getEnd());
        }

        @Override
        public ShowRule visitExpression(DTOConfiguration.Config.Promo.PromoPlate.RulesExpression expression) {
            return delegate.createExpressionRule(expression.getValue());
        }

        @Override
        public ShowRule visitHelper(DTOConfiguration.Config.Promo.PromoPlate.RulesHelper helper) {
            return delegate.createHelperRule(helper.getIndex(), helper.getShowInterval(), helper.getShowCount());
        }
    }

    /**
     * Counterpart of PlateRulesVisitor for the common rule DTO types; the rules it builds are the
     * same kinds, only keyed by the common id.
     */
    private static class CommonRulesVisitor implements DTOConfiguration.Config.Promo.CommonRulesBase.Visitor<ShowRule> {

        private final RulesDelegate delegate;

        private CommonRulesVisitor(String plateId, StorageProvider storageProvider, TimeProvider timeProvider) {
            delegate = new RulesDelegate(plateId, storageProvider, timeProvider);
        }

        @Override
        public ShowRule visitCalendarRange(DTOConfiguration.Config.Promo.CommonRulesCalendarRange calendarRange) {
            return delegate.createCalendarRule(calendarRange.getBegin(), calendarRange.getEnd());
        }

        /**
         * Common conditions use createConditionRule, the variant that accepts the common condition
         * DTO list.
         */
        @Override
        public ShowRule visitCondition(DTOConfiguration.Config.Promo.CommonRulesCondition condition) {
            return delegate.createConditionRule(condition.getConditions());
        }

        @Override
        public ShowRule visitCounter(DTOConfiguration.Config.Promo.CommonRulesCounter counter) {
            return delegate.createCounterRule(counter.getMin(), counter.getMax(), counter.getEvent(), counter.getPeriod());
        }

        @Override
        public ShowRule visitDaySequence(DTOConfiguration.Config.Promo.CommonRulesDaySequence daySequence) {
            return delegate.createDaySequenceRule(daySequence.getBegin(), daySequence.getStep(), daySequence.getEnd());
        }

        @Override
        public ShowRule visitExpression(DTOConfiguration.Config.Promo.CommonRulesExpression expression) {
            return delegate.createExpressionRule(expression.getValue());
        }

        @Override
        public ShowRule visitHelper(DTOConfiguration.Config.Promo.CommonRulesHelper helper) {
            return delegate.createHelperRule(helper.getIndex(), helper.getShowInterval(), helper.getShowCount());
        }
    }

    /**
     * Holds the rule-building logic shared by both visitors; its plate id is the key under which
     * counter storage is fetched.
     */
    private static class RulesDelegate {

        private final String plateId;
        private final StorageProvider storageProvider;
        private final TimeProvider timeProvider;

        RulesDelegate(String plateId, StorageProvider storageProvider, TimeProvider timeProvider) {
            this.plateId = plateId;
            this.storageProvider = storageProvider;
            this.timeProvider = timeProvider;
        }

        /**
         * The begin and end strings are handed to CalendarRule as given; it receives the time
         * provider to compare them with the current time.
         */
        ShowRule createCalendarRule(String dateBegin, String dateEnd) {
            return new CalendarRule(dateBegin, dateEnd, timeProvider);
        }

        /**
         * Both condition builders copy name, operator and value into Condition objects in order;
         * they differ only in the DTO list type they accept.
         */
        ShowRule createConditionRule(List<DTOConfiguration.Config.Promo.CommonRulesCondition.CommonRulesConditions> conditions) {
            return new ConditionRule(createConditions(conditions));
        }

        ShowRule createRulesConditionRule(List<DTOConfiguration.Config.Promo.PromoPlate.RulesCondition.RulesConditions> conditions) {
            return new ConditionRule(createRulesConditions(conditions));
        }

        private List<Condition> createConditions(List<DTOConfiguration.Config.Promo.CommonRulesCondition.CommonRulesConditions> customPlateConditions) {
            List<Condition> conditionsList = new ArrayList<>();
            for (DTOConfiguration.Config.Promo.CommonRulesCondition.CommonRulesConditions condition : customPlateConditions) {
                conditionsList.add(new Condition(condition.getName(), condition.getOperator(), condition.getValue()));
            }
            return conditionsList;
        }

        private List<Condition> createRulesConditions(List<DTOConfiguration.Config.Promo.PromoPlate.RulesCondition.RulesConditions> customPlateConditions) {
            List<Condition> conditionsList = new ArrayList<>();
            for (DTOConfiguration.Config.Promo.PromoPlate.RulesCondition.RulesConditions condition : customPlateConditions) {
                conditionsList.add(new Condition(condition.getName(), condition.getOperator(), condition.getValue()));
            }
            return conditionsList;
        }

        /**
         * Fetches both the persistent and the in-memory period storage for this plate id and
         * event. The in-memory one goes to CounterRule directly as well as, for the "session"
         * period, into the Period. The event string is checked only after both lookups, so an
         * unknown event throws after storage was already requested.
         */
        ShowRule createCounterRule(int min, int max, String event, String period) {
            PeriodStorage periodStorage = storageProvider.getPeriodStorage(plateId, event);
            PeriodStorage memoryStorage = storageProvider.getInMemoryPeriodStorage(plateId, event);
            return new CounterRule(min, max, toEventType(event), createPeriod(period, periodStorage, memoryStorage), timeProvider, memoryStorage);
        }

        /**
         * The visitors pass the DTO begin list as daysActivity, step as daysToHide and end as
         * totalDuration. The days are wrapped in a SortedUniqueList before ShowDaysSequences
         * builds the sequence from them.
         */
        ShowRule createDaySequenceRule(Collection<Integer> daysActivity, int daysToHide, int totalDuration) {
            SortedUniqueList<Integer> activityDaysHideSequence = new SortedUniqueList<>(daysActivity);
            return new ShowDaysSequenceRule(ShowDaysSequences.createSequence(activityDaysHideSequence, daysToHide, totalDuration));
        }

        ShowRule createExpressionRule(String value) {
            return new ExpressionRule(value);
        }

        /**
         * The show interval is multiplied by 1000 in long arithmetic before reaching HelperRule,
         * e.g. 60 becomes 60000; the index and show count pass through unchanged.
         */
        ShowRule createHelperRule(int helperIndex, long delayTimeout, int delayCount) {
            HelpersStorage helpersStorage = storageProvider.getHelpersStorage();
            return new HelperRule(helpersStorage, helperIndex, delayTimeout * 1000, delayCount);
        }

        /**
         * "version" and "ever" periods count in the persistent storage, "session" in the in-memory
         * one; any other string must be a month/day period or createDatePeriod throws. A null
         * period string throws NullPointerException from the switch.
         */
        private Period createPeriod(String periodStr, PeriodStorage periodStorage, PeriodStorage inMemoryStorage) {
            switch (periodStr) {
                case "version":
                    return new Period.VersionPeriod(periodStorage);
                case "ever":
                    return new Period.EverPeriod(periodStorage);
                case "session":
                    return new Period.SessionPeriod(inMemoryStorage);
                default:
                    return createDatePeriod(periodStorage, periodStr);
            }
        }

        /**
         * Reads up to two parts, each a number followed by m (months) or d (days), e.g. "1m15d"
         * gives months 1, days 15, "30d" gives months 0, days 30 and "2m" gives months 2, days 0.
         * A missing part stays 0.
         */
        private Period createDatePeriod(PeriodStorage storage, String periodStr) {
            int months = 0;
            int days = 0;
            // Because find is used, the match may begin anywhere in the string, so only the first
            // run of number-and-unit parts is read.
            Pattern periodPattern = Pattern.compile("(?:(\\d+m)|(\\d+d)){1,2}");
            Matcher periodMatcher = periodPattern.matcher(periodStr);
            if (periodMatcher.find() && periodMatcher.groupCount() == 2) {
                // The group text is passed through dropLastChar before Integer.parseInt, which
                // throws NumberFormatException for a number too large for an int.
                if (!TextUtils.isEmpty(periodMatcher.group(1))) {
                    months = Integer.parseInt(StringUtils.dropLastChar(periodMatcher.group(1)));
                }
                if (!TextUtils.isEmpty(periodMatcher.group(2))) {
                    days = Integer.parseInt(StringUtils.dropLastChar(periodMatcher.group(2)));
                }
            } else {
                // A string with no number-plus-unit part, such as "weekly", fails here and stops
                // the whole map call.
                throw new IllegalStateException("wrong date regex " + periodStr);
            }
            return new Period.DatePeriod(storage, months, days);
        }

        /**
         * Unknown event names throw IllegalArgumentException and stop the whole map call, unlike
         * unknown button actions, which become null; a null event throws NullPointerException from
         * the switch.
         */
        private EventsAcceptor.Event toEventType(String event) {
            switch (event) {
                case "action":
                    return EventsAcceptor.Event.ACTION;
                case "usageDay":
                    return EventsAcceptor.Event.USAGE_DAY;
                case "calendarDay":
                    return EventsAcceptor.Event.CALENDAR_DAY;
                case "launch":
                    return EventsAcceptor.Event.LAUNCH;
                case "impression":
                    return EventsAcceptor.Event.IMPRESSION;
                case "abandoned":
                    return EventsAcceptor.Event.ABANDONED;
                case "postponed":
                    return EventsAcceptor.Event.POSTPONED;
                default:
                    throw new IllegalArgumentException("wrong action");
            }
        }

    }


    /**
     * Builds every plate in the order of the DTO plate list; any exception from colours, periods
     * or events aborts the call, so one bad plate means no plates are returned.
     */
    @Override
    public Collection<Plate> map(DTOConfiguration.Config.Promo plateConfig) {
        Collection<Plate> mappedPlates = new ArrayList<>();
        // Built once per call rather than once per plate, and the same list is concatenated onto
        // each plate's rules below.
        List<ShowRule> commonShowRules = createCommonRules(plateConfig.getCommonRules());
        for (DTOConfiguration.Config.Promo.PromoPlate plate : plateConfig.getPlates()) {
            // An explicit type wins; when it is null or empty the plate id is handed to
            // PlateType.create instead.
            PlateType type;
            if (!TextUtils.isEmpty(plate.getType())) {
                type = PlateType.create(plate.getType());
            } else {
                type = PlateType.create(plate.getId());
            }
            BasePlate basePlate;
            // Only CUSTOM builds the full custom plate; every other type, UNKNOWN included, gets
            // the reduced legacy plate.
            if (type == PlateType.CUSTOM) {
                basePlate = createCustomPlate(plate);
            } else {
                basePlate = createLegacyPlate(plate);
            }
            // Id, type and statistics are set here so both plate kinds get them the same way.
            basePlate.setId(plate.getId());
            basePlate.setType(type);
            basePlate.setStatistics(createStatistics(plate.getStatistics()));

            List<ShowRule> plateShowRules = createShowRules(plate);
            // Plate-specific rules come first, followed by the common rules.
            List<ShowRule> allShowRules = CollectionUtils.concat(plateShowRules, commonShowRules);
            basePlate.setShowRules(allShowRules);
            // A plate is still fully built, rules and storage lookups included, before this check
            // drops it when its type is UNKNOWN or it ends up with no rules at all.
            if (type != PlateType.UNKNOWN &&
                    !allShowRules.isEmpty()) {
                mappedPlates.add(basePlate);
            }
        }
        return mappedPlates;
    }



}
