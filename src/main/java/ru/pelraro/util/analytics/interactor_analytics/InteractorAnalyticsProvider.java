package ru.pelraro.util.analytics.interactor_analytics;

/**
 * The analytics the VK binding interactors report to. The component names it; no screen in the tree calls it yet, so it has no members.
 */
public interface InteractorAnalyticsProvider {
}
