package ru.pelraro.util.vk_account;

/**
 * The VK account the mail accounts are bound to. The component names it; no screen in the tree calls it yet, so it has no members.
 */
public interface VkAccountProvider {
}
