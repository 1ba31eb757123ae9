package ru.pelraro.logic.content;

import java.io.Serializable;

/**
 * A request to its owner T that runs after the access checks, hears their outcome and survives
 * the owner's recreation by detaching from it.
 */
public interface AccessEvent<T> extends AccessibilityAction, AccessCallBack, AccessibilityErrorDelegate, Detachable<T>, Serializable {
}
