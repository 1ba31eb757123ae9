package com.vk.superapp.browser.internal.bridges.js

/**
 * Действие, которое показывает шторку для "выбор приложения и отправить".
 *
 * @param link ссылка на контент; если пустая, используется ссылка презентера
 * @param bridge JS-интерфейс
 */
internal class DefaultLinkShareAction(
    private val bridge: JsVkBrowserCoreBridge,
    private val link: String
): () -> Unit {

    override fun invoke() {
        // Without a presenter the action returns silently and JS gets no event.
        val presenter = bridge.presenter ?: return

        // Whitespace-only links count as blank and fall back to presenter.link.
        presenter.view?.share(if (link.isNotBlank()) link else presenter.link)
    }
}
