package ru.pelraro.logic.child;

/**
 * Parental control role of an account: none, the parent's account or a child's account.
 */
public enum ParentalMode {
    OFF,
    PARENT,
    CHILD
}
