package ru.pelraro.ui.fragments.view.toolbar.base;

import android.content.Context;

import ru.pelraro.ui.fragments.view.toolbar.theme.ThemeLeelooToolbarConfiguration;
import ru.pelraro.ui.fragments.view.toolbar.theme.ThemeToolbarConfiguration;

/**
 * Creates the theme configuration of the attachment gallery. The image screen mode is not part of
 * the configuration: its colour getters take the mode on each call.
 */
public class AttachmentGalleryToolbarConfigCreator implements ToolbarConfigurationCreator {

    private final Context appContext;

    public AttachmentGalleryToolbarConfigCreator(Context context, boolean imageScreenMode) {
        this.appContext = context;
    }

    @Override
    public ThemeToolbarConfiguration createConfiguration() {
        return new ThemeLeelooToolbarConfiguration(appContext);
    }
}
