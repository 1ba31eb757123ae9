package ru.pelraro.ui.auth.universal.forceauthorizationbyvkid;

/**
 * The VK ID SDK as the VK sign-in screens use it. The component names it; no screen in the tree calls it yet, so it has no members.
 */
public interface VkSdkProvider {
}
