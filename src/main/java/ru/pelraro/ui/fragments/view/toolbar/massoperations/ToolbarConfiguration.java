/*
 * Holds the state the configurator reads: the edit-mode flag, the mails-not-loaded flag and the
 * selected mass-operation configuration. configure() asks the subclass for a selector, which
 * writes the package-private configuration field for read or unread content. Both setters and
 * configure return this, so calls can be chained.
 */
package ru.pelraro.ui.fragments.view.toolbar.massoperations;

import androidx.annotation.NonNull;

import ru.pelraro.config.Configuration;
import ru.pelraro.config.Configuration.MassOperationToolBarConfiguration;

public abstract class ToolbarConfiguration {
    private boolean editMode;
    private boolean mailsFromServerNotLoaded;
    /**
     * Stays null until configure() runs a selector that sets it.
     */
    MassOperationToolBarConfiguration configuration;

    public MassOperationToolBarConfiguration getConfiguration() {
        return configuration;
    }

    protected abstract ContentSelector createContentSelector(Configuration configuration);

    public boolean isEditMode() {
        return editMode;
    }

    public boolean isMailsFromServerNotLoaded() {
        return mailsFromServerNotLoaded;
    }

    public ToolbarConfiguration configure(@NonNull Configuration configuration, boolean hasUnread) {
        // A new selector is built on each call, so the choice of selector is checked again against
        // the configuration passed in.
        createContentSelector(configuration).select(configuration, hasUnread);
        return this;
    }

    public ToolbarConfiguration setEditMode(boolean editMode) {
        this.editMode = editMode;
        return this;
    }

    public ToolbarConfiguration setMailsFromServerNotLoaded(boolean mailsFromServerNotLoaded) {
        this.mailsFromServerNotLoaded = mailsFromServerNotLoaded;
        return this;
    }

    protected interface ContentSelector {
        void select(Configuration configuration, boolean unreadContent);
    }
}
