package ru.pelraro.ui.fragments.adapter;

/**
 * A holder of a section of a composite adapter: it learns its position inside its section and
 * the offset the composite adds to its section's view types.
 */
public interface RelativePositionViewHolder {

    void setRelativePosition(int position);

    void setViewTypeOffset(int offset);
}
