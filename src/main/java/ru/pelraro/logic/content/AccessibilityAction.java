package ru.pelraro.logic.content;

/**
 * Work that runs only after the access checks it asks for have passed; a failed check throws and
 * is reported through the holder.
 */
public interface AccessibilityAction {

    void access(AccessCallBackHolder holder) throws AccessibilityException;
}
