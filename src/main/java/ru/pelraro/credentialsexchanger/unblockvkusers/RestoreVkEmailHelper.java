package ru.pelraro.credentialsexchanger.unblockvkusers;

/**
 * Restores the mailbox email of a VK user whose access was blocked; a screen that hosts the
 * registration flow hands it out to its fragments.
 */
public interface RestoreVkEmailHelper {
}
