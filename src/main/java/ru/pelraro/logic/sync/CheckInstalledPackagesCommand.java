/*
 * A command that asks the package manager, once per configured item, whether the item's package is
 * present. It returns the answers as an OK status holding a map from item name to boolean.
 */
package ru.pelraro.logic.sync;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import ru.pelraro.config.Configuration;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;

/**
 * Looks up which of the given packages are installed on the device. The result maps each item's
 * name to whether its package is installed, in the order of the items.
 */
public class CheckInstalledPackagesCommand extends Command<List<Configuration.PackageCheckerItem>, CommandStatus<?>> {

    private final Context context;

    public CheckInstalledPackagesCommand(Context context, List<Configuration.PackageCheckerItem> items) {
        super(items);
        this.context = context.getApplicationContext();
    }

    @Override
    protected CommandStatus<?> onExecute(ExecutorSelector selector) {
        PackageManager packageManager = context.getPackageManager();
        // Insertion order keeps the items' order. Two items with the same name leave one entry, in
        // the first item's place, holding the later item's answer. An empty list gives an empty
        // map.
        Map<String, Boolean> installed = new LinkedHashMap<>();
        for (Configuration.PackageCheckerItem item : getParams()) {
            installed.put(item.getName(), isInstalled(packageManager, item.getPackageName()));
        }
        return new CommandStatus.OK<>(installed);
    }

    private static boolean isInstalled(PackageManager packageManager, String packageName) {
        try {
            // Flags 0 asks for no extra details; the lookup matters only for whether it throws
            // NameNotFoundException.
            packageManager.getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    @NonNull
    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorSelector selector) {
        return selector.getExecutor("IPC");
    }
}
