package ru.pelraro.ui;

/**
 * An activity whose toolbar view carries the tag its current fragment gives it.
 */
public interface SetTagInterface {
    void setToolbarTag(String tag);
}
