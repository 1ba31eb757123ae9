package ru.pelraro.ui.fragments.adapter;

/**
 * Click callback typed by the item, so handlers receive the data directly with no cast.
 */
public interface ItemClickListener<T> {

    /**
     * Метод обрабатывающий событие клика по итему.
     * Является частью реализации паттерна OnClickListener, но используется с дженериком, для определения типа итема на нажатие которого был произведен.
     *
     * @param data данные итема.
     */
    void onItemClick(T data);
}
