package ru.pelraro.webcomponent.ui.state

/**
 * Менеджер состояния страницы: уведомляет о старте только когда страница одновременно готова и запущена
 *
 * @see WebAppStateManagerImpl
 */
internal interface WebAppStateManager {

    /**
     * Пометить страницу как готовую
     */
    fun markReady()

    /**
     * Уведомиться, что страница переведена в состояне start
     */
    fun onStart()

    /**
     * Уведомиться, что страница переведена в состояние stop
     */
    fun onStop()
}
