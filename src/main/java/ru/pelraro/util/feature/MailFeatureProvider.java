package ru.pelraro.util.feature;

/**
 * Which mail features are on for the current account. The component names it; no screen in the tree calls it yet, so it has no members.
 */
public interface MailFeatureProvider {
}
