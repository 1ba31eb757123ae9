/*
 * Fills a mass-operations toolbar from an already selected toolbar configuration. configure()
 * starts a builder on the view and adds one menu item per listed operation, in list order. It then
 * adds the main button or a plain title, and applies colors last. Each operation is looked up in a
 * shared static table of entry holders, taking the second entry in edit mode and the first
 * otherwise. Mute/unmute is resolved through the optional data supplier's push filter into either
 * a mute or an unmute entry.
 */
package ru.pelraro.ui.fragments.view.toolbar.massoperations;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import com.my.mail.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.Nullable;

import ru.pelraro.config.Configuration.MassOperation;
import ru.pelraro.config.Configuration.MassOperationToolBarConfiguration;
import ru.pelraro.logic.pushfilters.PushFilter;
import ru.pelraro.ui.MassOperationsToolBar;
import ru.pelraro.ui.fragments.mailbox.UiRole;

public class MassOperationsToolBarConfigurator {
    /**
     * Shared by all instances and never advanced directly; readers take copy() so every lookup
     * starts at index 0. EDIT has two entries: current() gives the edit entry and next() the
     * cancel entry.
     */
    private static final Map<MassOperation, ContentEntryHolder<ContentEntry>> entriesByOperation = new HashMap<>();

    static {
        entriesByOperation.put(MassOperation.EDIT, ContentEntryHolder.of(
                new ContentEntry(UiRole.ENTER_EDIT_MODE, R.string.massive_operation_edit),
                new ContentEntry(UiRole.EXIT_EDIT_MODE, com.vk.qr.R.string.cancel)));
        entriesByOperation.put(MassOperation.DELETE_ALL,
                ContentEntryHolder.of(new ContentEntry(UiRole.DELETE_ALL, R.string.massive_operation_delete_all)));
        entriesByOperation.put(MassOperation.SELECT_ALL, ContentEntryHolder.of(new ContentEntry(UiRole.SELECT_ALL, R.string.select_all)));
        entriesByOperation.put(MassOperation.MARK_ALL_READ, ContentEntryHolder.of(new ContentEntry(UiRole.MARK_ALL_READ, R.string.massive_operation_mark_all_read)));
        entriesByOperation.put(MassOperation.MUTE_NOTIFICATIONS, ContentEntryHolder.of(new ContentEntry(UiRole.MUTE_NOTIFICATIONS, R.string.massive_operation_mute)));
        entriesByOperation.put(MassOperation.UNMUTE_NOTIFICATIONS, ContentEntryHolder.of(new ContentEntry(UiRole.UNMUTE_NOTIFICATIONS, R.string.massive_operation_unmute)));
    }

    private final Context context;
    private final ExtraDataSupplier dataSupplier;

    public MassOperationsToolBarConfigurator(@NonNull Context context, @Nullable ExtraDataSupplier dataSupplier) {
        this.context = context;
        this.dataSupplier = dataSupplier;
    }

    private void addContentEntry(MassOperation massOperation, boolean toolbarInEditMode, boolean disablePrimaryButton,
                                 MassOperationsToolBar.InterfaceBuilder extractor) {
        // Copying keeps the shared holder's cursor still; calling next() on it directly would
        // change what later lookups return. The operation needs an entry in the table, since get()
        // on an absent key returns null.
        ContentEntryHolder<ContentEntry> contentEntryHolder = entriesByOperation.get(massOperation).copy();
        extractor.addMenuItem(toolbarInEditMode ? contentEntryHolder.next() : contentEntryHolder.current(), disablePrimaryButton);
    }

    private void addPushFilterEntry(MassOperation massOperation, boolean toolbarInEditMode, boolean disablePrimaryButton, MassOperationsToolBar.InterfaceBuilder extractor) {
        // Without a data supplier, no item is added for mute/unmute.
        if (isMuteUnmute(massOperation) && dataSupplier != null) {
            PushFilter pushFilter = dataSupplier.getPushFilter();
            if (pushFilter != null) {
                // A filter state of true yields the mute entry, and false the unmute entry.
                MassOperation pushFilterOperation = pushFilter.getState() ? MassOperation.MUTE_NOTIFICATIONS : MassOperation.UNMUTE_NOTIFICATIONS;
                addContentEntry(pushFilterOperation, toolbarInEditMode, disablePrimaryButton, extractor);
            } else {
                // When a supplier exists but has no filter, no item is added and the supplier is
                // notified instead.
                dataSupplier.onPushFilterMissing();
            }
        }
    }

    private void addOperations(MassOperationsToolBar.InterfaceBuilder extractor, List<MassOperation> operations, boolean toolbarInEditMode,
                               boolean disabledPrimaryButton) {
        // disabledPrimaryButton comes from isMailsFromServerNotLoaded in configure and is passed
        // to every item alike.
        for (MassOperation massOperation : operations) {
            if (isMuteUnmute(massOperation)) {
                addPushFilterEntry(massOperation, toolbarInEditMode, disabledPrimaryButton, extractor);
            } else {
                addContentEntry(massOperation, toolbarInEditMode, disabledPrimaryButton, extractor);
            }
        }
    }

    private String getString(@StringRes int res) {
        // The text is resolved through the application context's resources.
        return context.getApplicationContext().getResources().getString(res);
    }

    private boolean isMuteUnmute(MassOperation massOperation) {
        return MassOperation.MUTE_UNMUTE_NOTIFICATIONS == massOperation;
    }

    private void addSingleOperation(MassOperationsToolBar.InterfaceBuilder builder, MassOperation singleOperation, ToolbarConfiguration toolbarConfiguration) {
        // JUST_TEXT has no table entry, so it shows the no-unread title instead of a main button.
        if (singleOperation == MassOperation.JUST_TEXT) {
            builder.showTitle(getString(R.string.massive_operation_no_unread));
        } else {
            ContentEntryHolder<ContentEntry> singleOperationEntry = entriesByOperation.get(singleOperation).copy();
            // For example, a main operation of EDIT shows the cancel entry (index 1) in edit mode
            // and the edit entry (index 0) otherwise.
            ContentEntry contentEntry =
                    toolbarConfiguration.isEditMode() ? singleOperationEntry.next() : singleOperationEntry.current();

            // While mails from the server are not loaded, the same entry is shown as a disabled
            // button.
            if (toolbarConfiguration.isMailsFromServerNotLoaded()) {
                builder.showDisabledMainButton(contentEntry);
            } else {
                builder.showEnabledMainButton(contentEntry);
            }

        }
    }

    public void configure(@NonNull MassOperationsToolBar interfaceView,
                          @NonNull ToolbarConfiguration toolbarConfiguration) {
        // Precondition: toolbarConfiguration.configure must have run first, since only its
        // selector sets this value, which is null before then.
        MassOperationToolBarConfiguration configuration = toolbarConfiguration.getConfiguration();
        MassOperationsToolBar.InterfaceBuilder builder = interfaceView.startBuilding();
        addOperations(builder, configuration.getOperations(), toolbarConfiguration.isEditMode(), toolbarConfiguration.isMailsFromServerNotLoaded());
        addSingleOperation(builder, configuration.getMainOperation(), toolbarConfiguration);
        // Colors are applied only after all items and the main button are built.
        interfaceView.applyColors(toolbarConfiguration);
    }


    /**
     * Optional source of the push filter for mute/unmute items. onPushFilterMissing is called when
     * getPushFilter returns null.
     */
    public interface ExtraDataSupplier {
        @Nullable
        PushFilter getPushFilter();

        void onPushFilterMissing();
    }
}
