/*
 * Contract for storing helper maps locally: each method returns a command that does the reading or
 * writing when it is executed.
 */
package ru.pelraro.logic.helpers;

import android.util.SparseArray;

import java.util.Map;

import ru.pelraro.mailbox.cmd.Command;

public interface LocalHelpersStorage {

    Command<String, Map<String, SparseArray<Helper>>> readHelpers();

    Command<?, Boolean> saveHelpers(Map<String, SparseArray<Helper>> usersHelpers);
}
