/*
 * Bundles database commands into a single DatabaseCommandGroup, adding them in argument order;
 * calling of() with no arguments yields an empty group.
 */
package ru.pelraro.data.cmd.database;

import ru.pelraro.logic.cmd.WrapperCommandGroup;
import ru.pelraro.mailbox.cmd.CommandGroup;

public class DatabaseCommandGroup extends WrapperCommandGroup {

    public static CommandGroup of(DatabaseCommandBase<?, ?, ?>... commands) {
        CommandGroup group = new DatabaseCommandGroup();
        for (DatabaseCommandBase<?, ?, ?> command : commands) {
            group.addCommand(command);
        }
        return group;
    }

}
