package ru.pelraro.data.entities;

/**
 * A label (tag) of a mail item, shown as a colored tag in the list.
 */
public interface ColoredLabels {

    String getLabel();
}
