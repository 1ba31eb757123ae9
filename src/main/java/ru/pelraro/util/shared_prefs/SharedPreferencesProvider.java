package ru.pelraro.util.shared_prefs;

/**
 * The preferences the VK binding screens keep their state in. The component names it; no screen in the tree calls it yet, so it has no members.
 */
public interface SharedPreferencesProvider {
}
