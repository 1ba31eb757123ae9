package ru.pelraro.ui.fragments.mailbox

/**
 * A menu of mail actions: its items in order, each with the action it runs, how it is shown and
 * the items of its submenu (none for a plain item).
 */
class ActionMenu(val items: List<Item>) {

    class Item(
        val id: Int,
        val action: Action,
        val visibilityType: VisibilityType,
        val subItems: List<Item> = emptyList()
    )

    /**
     * actionName is the name of a PredefinedMenuAction constant.
     */
    class Action(val title: String, val actionName: String)

    enum class VisibilityType {
        ALWAYS_SHOWN,
        IF_ROOM,
        ALWAYS_HIDDEN
    }
}
