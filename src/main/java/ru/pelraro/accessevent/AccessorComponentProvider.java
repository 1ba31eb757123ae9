package ru.pelraro.accessevent;

/**
 * A screen that runs access events through its own accessor component.
 */
public interface AccessorComponentProvider {

    ExtendedAccessorComponent getAccessorComponent();
}
