package ru.pelraro.ui.quickactions;

/**
 * The looks of the quick actions the lists offer, made once per list by {@link QuickActionInfoFactory}.
 */
public class QuickActionInfoProvider {

    private final QuickActionInfo debugActionInfo;
    private final QuickActionInfo hideActionInfo;
    private final QuickActionInfo closeActionInfo;
    private final QuickActionInfo unreadInfo;
    private final QuickActionInfo deleteInfo;

    public QuickActionInfoProvider(QuickActionInfo debugActionInfo, QuickActionInfo hideActionInfo,
                                   QuickActionInfo closeActionInfo, QuickActionInfo unreadInfo,
                                   QuickActionInfo deleteInfo) {
        this.debugActionInfo = debugActionInfo;
        this.hideActionInfo = hideActionInfo;
        this.closeActionInfo = closeActionInfo;
        this.unreadInfo = unreadInfo;
        this.deleteInfo = deleteInfo;
    }

    /**
     * Opens the debug screen of an ad.
     */
    public QuickActionInfo getDebugActionInfo() {
        return debugActionInfo;
    }

    /**
     * Hides an ad from the list.
     */
    public QuickActionInfo getHideActionInfo() {
        return hideActionInfo;
    }

    /**
     * Closes an ad that may be closed.
     */
    public QuickActionInfo getCloseActionInfo() {
        return closeActionInfo;
    }

    public QuickActionInfo getUnreadInfo() {
        return unreadInfo;
    }

    public QuickActionInfo getDeleteInfo() {
        return deleteInfo;
    }
}
