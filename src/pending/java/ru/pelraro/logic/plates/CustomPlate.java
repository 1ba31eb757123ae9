/*
 * A plate whose content comes from a CustomPlateInfo given through setInfo. Texts, image, buttons
 * and location are read from that info. Analytics names are built from the type id plus an
 * optional suffix. Confirm, postpone and abandon map to custom plate pending actions. Identity
 * rests on the plate id alone, overriding BasePlate's comparison of id and type.
 */
package ru.pelraro.logic.plates;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ru.pelraro.ui.fragments.adapter.PlateAnalytics;
import ru.pelraro.ui.fragments.adapter.PlatePendingAction;
import ru.pelraro.ui.presentation.Plate;
import ru.pelraro.util.log.Log;

public class CustomPlate extends BasePlate {
    public static final Log log = Log.getLog(CustomPlate.class);
    protected CustomPlateInfo info;

    @NonNull
    private String buildAnalyticsId(@Nullable final String type) {
        // A null value gives no suffix: type id "PROMO" with "sale" gives "PROMO_sale", and with
        // null gives "PROMO".
        final String typeSuffix = (type == null ? "" : "_" + type);
        return new PlateAnalytics.Default(getTypeId() + typeSuffix).toString();
    }

    @Override
    @NonNull
    public String getAnalyticsName() {
        // Falls back from analyticsId to the info's type when analyticsId is null or empty. With
        // no info at all, only the type id is used.
        String analyticsId = null;
        if (getCustomInfo() != null) {
            analyticsId = getCustomInfo().getAnalyticsId();
            if (TextUtils.isEmpty(analyticsId)) {
                analyticsId = getCustomInfo().getType();
            }
        }
        return buildAnalyticsId(analyticsId);
    }

    @Override
    public boolean hasConfirmAction() {
        return false;
    }

    @Nullable
    @Override
    public String getDescription() {
        // This getter and the other content getters dereference info without a check, so setInfo
        // must run before they are called.
        return getCustomInfo().getAvatar();
    }

    @NonNull
    @Override
    public String getSubtitle(Context context) {
        // Uses the plain text rather than the formatted one, and requires the info's text to be
        // set.
        return getCustomInfo().getText().getText();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // instanceof lets subclasses compare equal by id alone. Two null ids also count as equal,
        // which matches hashCode returning 0 for them.
        if (!(o instanceof CustomPlate)) return false;

        CustomPlate that = (CustomPlate) o;

        return plateId == null ? that.plateId == null : plateId.equals(that.plateId);
    }

    @Override
    public CustomPlateInfo getCustomInfo() {
        return info;
    }

    @Override
    public boolean isExpandable() {
        return false;
    }

    @Nullable
    @Override
    public String getImageUrl() {
        return getCustomInfo().getImageUrl();
    }

    @NonNull
    @Override
    public String getLabel() {
        // Unlike getAnalyticsName, the label ignores analyticsId and uses only the info's type.
        return buildAnalyticsId(getCustomInfo() == null ? null : getCustomInfo().getType());
    }

    @NonNull
    @Override
    public Plate.Location getLocation() {
        return getCustomInfo().getLocation();
    }

    @Override
    public int hashCode() {
        int result = 0;
        result = 31 * result + (plateId != null ? plateId.hashCode() : 0);
        return result;
    }

    @Override
    public PlatePendingAction getPostponeAction() {
        return PlatePendingAction.CustomPlateAction.createSecondaryAction();
    }

    @Override
    public PlatePendingAction getAbandonAction() {
        // Abandoning runs a custom close together with the close action, wrapped as one combined
        // action.
        return new PlatePendingAction.CombineAction(new PlatePendingAction.CustomPlateClose(), PlatePendingAction.CustomPlateAction.createCloseAction());
    }

    @Override
    public int getIconRes() {
        return 0;
    }

    @NonNull
    @Override
    public String getLabelText(Context context) {
        // The primary button title becomes the label text and the secondary button title becomes
        // the action text. Both buttons are nullable in the info, so they must be set.
        return getCustomInfo().getPrimaryButton().getTitle();
    }

    @Override
    public PlatePendingAction getConfirmAction() {
        return PlatePendingAction.CustomPlateAction.createPrimaryAction();
    }

    @Override
    public void onHandled() {

    }

    @NonNull
    @Override
    public String getActionText(Context context) {
        return getCustomInfo().getSecondaryButton().getTitle();
    }

    @Override
    public String toString() {
        return "Plate{" +
                "mId=" + plateId +
                ", mTypeId=" + typeId +
                ", mCustomPlateInfo=" + info +
                ", mRules=" + rules +
                '}';
    }

    public void setInfo(CustomPlateInfo info) {
        this.info = info;
    }
}
