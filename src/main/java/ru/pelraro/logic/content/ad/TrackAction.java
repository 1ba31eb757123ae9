/*
 * Holds an immutable pair of a tracking model and the action type to report for it. Both are set
 * once in the constructor and only read afterwards.
 */
package ru.pelraro.logic.content.ad;

import ru.pelraro.data.entities.ad.TrackModel;
import ru.pelraro.ui.fragments.adapter.ad.ActionType;

public class TrackAction {

    private final TrackModel trackModel;
    private final ActionType actionType;

    public TrackAction(TrackModel trackModel, ActionType actionType) {

        this.trackModel = trackModel;
        this.actionType = actionType;
    }

    public ActionType getActionType() {
        return actionType;
    }

    public TrackModel getTrackModel() {
        return trackModel;
    }
}
