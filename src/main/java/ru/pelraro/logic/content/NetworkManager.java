package ru.pelraro.logic.content;

/**
 * The data manager's network side, handed to the screens that need it.
 */
public interface NetworkManager {
}
