/*
 * Describes a panel shown in the message list, either as a popup or as a header according to its
 * Location. It supplies display data (texts, icon, image, labels), analytics names and ad
 * statistics. It also holds the show rules that decide whether it may appear, and the pending
 * confirm, postpone and abandon actions that a PlateActionExecutor runs. As an EventsAcceptor it
 * receives the events presenters send it.
 */
package ru.pelraro.ui.presentation;

import android.content.Context;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import java.util.Collection;
import java.util.List;

import ru.pelraro.data.entities.ad.AdsStatistic;
import ru.pelraro.logic.plates.CustomPlateInfo;
import ru.pelraro.logic.plates.PlateType;
import ru.pelraro.logic.plates.ShowRule;
import ru.pelraro.ui.fragments.adapter.PlatePendingAction;

public interface Plate extends EventsAcceptor {

    public enum Location {
        MESSAGE_LIST_POPUP,
        MESSAGE_LIST_HEADER
    }

    /**
     * Runs one of the plate's pending actions; PlatePresenterImpl passes the confirm, postpone or
     * abandon action matching the user's choice.
     */
    public interface PlateActionExecutor {
        void execute(Plate plate, PlatePendingAction platePendingAction);
    }

    PlatePendingAction getAbandonAction();

    @NonNull
    String getActionText(Context context);

    @NonNull
    String getAnalyticsName();

    @Nullable
    CustomPlateInfo getCustomInfo();

    @Nullable
    String getDescription();

    @StringRes
    int getDismissTextRes();

    @DrawableRes
    int getIconRes();

    @Nullable
    String getImageUrl();

    @NonNull
    String getLabel();

    @NonNull
    String getLabelText(Context context);

    @NonNull
    Location getLocation();

    PlatePendingAction getPostponeAction();

    @NonNull
    String getSubtitle(Context context);

    @NonNull
    List<AdsStatistic> getStatistics();

    @NonNull
    List<ShowRule> getShowRules();

    @NonNull
    PlateType getType();

    @NonNull
    ViewModelMapper getViewModelMapper();

    @NonNull
    String getId();

    PlatePendingAction getConfirmAction();

    @StringRes
    int getConfirmTextRes();

    boolean hasConfirmAction();

    boolean isExpandable();

    void onHandled();

    void setShowRules(Collection<? extends ShowRule> collection);
}
