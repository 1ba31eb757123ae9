package ru.pelraro.ui.fragments.adapter.mailholders.viewtype.factory;

import androidx.annotation.Nullable;

import ru.pelraro.ui.fragments.adapter.mailholders.viewtype.MailViewType;
import ru.pelraro.ui.fragments.mailbox.plates.mailslist.MailsListPlatesDelegate;

/**
 * What the plates delegate says of a row's plate, as the extra container status the row's view
 * type lays itself out by. No state means no plate.
 */
public final class ExtraContainerStatusMapper {

    private ExtraContainerStatusMapper() {
    }

    public static MailViewType.ExtraContainerStatus map(@Nullable MailsListPlatesDelegate.PlateState state) {
        if (state == null) {
            return MailViewType.ExtraContainerStatus.NO_PLATE;
        }
        switch (state) {
            case PLATE:
                return MailViewType.ExtraContainerStatus.ORDINARY_PLATE;
            case PLATE_WITH_SHORT_SNIPPET:
                return MailViewType.ExtraContainerStatus.PLATE_WITH_SHORT_SNIPPET;
            case NO_PLATE:
            default:
                return MailViewType.ExtraContainerStatus.NO_PLATE;
        }
    }
}
