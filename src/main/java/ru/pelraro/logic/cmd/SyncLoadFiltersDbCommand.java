package ru.pelraro.logic.cmd;

import android.content.Context;

import ru.pelraro.data.cmd.database.pushfilters.LoadFiltersDbCommand;

/**
 * The push filters load that a sync starts when it has no filters yet: the same load, as a
 * command of its own (its own params), so it is not taken for the screens' filter load.
 */
public class SyncLoadFiltersDbCommand extends LoadFiltersDbCommand {

    public SyncLoadFiltersDbCommand(Context context) {
        super(context, SyncLoadFiltersDbCommand.class);
    }
}
