package ru.pelraro.logic.pushfilters;

/**
 * A single push filter of an account (a folder, a social network or a service), switched on or
 * off on its own, beside the group switch of its type.
 */
public interface PushFilterItem extends PushFilter {

    String getAccount();

    Long getItemId();
}
