package ru.pelraro.ui.fragments.settings.security.vkbind;

/**
 * The data side of binding the account to VK in the security settings. The component names it; no screen in the tree calls it yet, so it has no members.
 */
public interface VkBindInteractor {
}
