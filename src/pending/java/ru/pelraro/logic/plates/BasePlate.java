/*
 * Holds the id, type string, extra show rules and statistics common to plates. Its show rules are
 * its own list joined with the rules its type's shown checker supplies for it. onEvent forwards
 * every event to that joined list. Equality and hash use both the id and the type string.
 */
package ru.pelraro.logic.plates;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Locale;

import org.jetbrains.annotations.NotNull;

import ru.pelraro.data.entities.ad.AdsStatistic;
import ru.pelraro.ui.presentation.EventsAcceptor;
import ru.pelraro.ui.presentation.Plate;
import ru.pelraro.ui.presentation.ViewModelMapper;
import ru.pelraro.utils.CollectionUtils;

public abstract class BasePlate implements Plate {
    protected String plateId;
    protected String typeId;
    protected final List<ShowRule> rules = new ArrayList<>();
    protected List<AdsStatistic> statistics = new ArrayList<>();

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Requires the same runtime class. plateId and typeId must both be set, since both are
        // dereferenced.
        if (o == null || getClass() != o.getClass()) return false;

        BasePlate plate = (BasePlate) o;

        if (!plateId.equals(plate.plateId)) return false;
        return typeId.equals(plate.typeId);
    }

    @Override
    public String getId() {
        return plateId;
    }

    @Override
    @NotNull
    public List<AdsStatistic> getStatistics() {
        return statistics;
    }

    @Override
    public PlateType getType() {
        // The type object is recreated from the stored string on every call.
        return PlateType.create(typeId);
    }

    @Override
    @NonNull
    public ViewModelMapper getViewModelMapper() {
        return getType().getViewModelMapper();
    }

    @Override
    public int hashCode() {
        int result = plateId.hashCode();
        result = 31 * result + typeId.hashCode();
        return result;
    }

    @Override
    public final void onEvent(EventsAcceptor.Event event) {
        for (ShowRule rule : getShowRules()) {
            rule.onEvent(event);
        }
    }

    @NonNull
    @Override
    public List<ShowRule> getShowRules() {
        // Builds a new joined list on every call, so the shown checker is asked again each time.
        return CollectionUtils.concat(rules, getType().getShownChecker().getShowRules(this));
    }

    @Override
    public int getConfirmTextRes() {
        return 0;
    }

    @Override
    public void setShowRules(Collection<? extends ShowRule> rules) {
        // Appends rather than replaces, so calling it twice keeps both sets of rules.
        this.rules.addAll(rules);
    }

    @Override
    public int getDismissTextRes() {
        return 0;
    }

    protected String getTypeId() {
        return typeId;
    }

    public void setId(String id) {
        // Upper-casing with a fixed locale makes ids compare alike regardless of case and device
        // language, so "abc" becomes "ABC".
        plateId = id.toUpperCase(Locale.ENGLISH);
    }

    public void setStatistics(List<AdsStatistic> statistics) {
        // Copies into the owned list. getStatistics returns that same list, so callers holding it
        // see later updates.
        this.statistics.clear();
        this.statistics.addAll(statistics);
    }

    public void setType(@NotNull PlateType type) {
        this.typeId = type.toString();
    }
}
