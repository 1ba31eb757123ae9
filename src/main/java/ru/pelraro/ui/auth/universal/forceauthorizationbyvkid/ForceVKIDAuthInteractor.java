package ru.pelraro.ui.auth.universal.forceauthorizationbyvkid;

/**
 * The data side of the sign-in that must go through VK ID. The component names it; no screen in the tree calls it yet, so it has no members.
 */
public interface ForceVKIDAuthInteractor {
}
