/*
 * Wraps a start offset, a position and a comparable id in a new AdapterConvertPositionInfo.
 */
package ru.pelraro.ui.fragments.adapter;

public class PositionInfoFactory {

    public AdapterConvertPositionInfo<?> createPositionInfo(StrategyPositionConverter.AdapterCustomIdDecorator adapter, int start, int position, Comparable id) {
        return new AdapterConvertPositionInfo<>(start, position, id);
    }

}
