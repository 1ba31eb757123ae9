/*
 * Builds settings-screen tile views. Each helper wraps an interactor factory in a presenter
 * factory, gives it to a tile along with the inflater and resource ids, and returns the tile's
 * created view. The list and checkbox helpers take the interactor factory from the caller, while
 * the text helpers build one from the fragment.
 */
package ru.pelraro.settings.items

import android.view.LayoutInflater
import android.view.View
import androidx.annotation.ArrayRes
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import ru.pelraro.march.internal.navigation.Navigation
import ru.pelraro.settings.items.checkbox.CheckboxTile
import ru.pelraro.settings.items.list.ListItemTile
import ru.pelraro.settings.items.statefultext.StatefulTextItemTile
import ru.pelraro.settings.items.text.TextItemTile

/**
 * Набор плиток для настроечного экрана.
 */
object SettingsItems {
    /**
     * Создание плитки с выбором значения из списка через диалог.
     */
    fun createListItem(
        dialogProvider: DialogProvider,
        fragment: Fragment,
        prefKey: String,
        interactorFactory: ItemsInteractorFactory,
        @StringRes title: Int,
        @ArrayRes arrayValues: Int,
        @ArrayRes arrayLabels: Int,
        defaultValue: String
    ): View {
        // A new presenter factory is made on each call; nothing is cached between tiles.
        val repository = ItemsPresenterFactoryImpl(interactorFactory)
        // The inflater comes from the fragment, unlike the text helpers, which take one as an
        // argument.
        return ListItemTile(
            fragment.layoutInflater,
            repository,
            dialogProvider,
            title,
            arrayValues,
            arrayLabels,
            prefKey,
            defaultValue
        ).createView()
    }

    fun createTextItem(
        fragment: Fragment,
        navigation: Navigation,
        layoutInflater: LayoutInflater,
        @StringRes title: Int,
        @StringRes description: Int? = null
    ): View {
        // The interactor factory reads the fragment's context right away, so the fragment must
        // already be attached, even though the text presenter never uses this factory.
        val interactorFactory = ItemsInteractorFactoryImpl(fragment)
        val repository = ItemsPresenterFactoryImpl(interactorFactory)
        return TextItemTile(
            layoutInflater,
            repository,
            navigation,
            title,
            description
        ).createView()
    }

    /**
     * An omitted description means null, and the stored value defaults to false.
     */
    fun createCheckboxItem(
        fragment: Fragment,
        prefKey: String,
        interactorFactory: ItemsInteractorFactory,
        @StringRes title: Int,
        @StringRes description: Int? = null,
        defaultValue: Boolean = false
    ): View {
        val repository = ItemsPresenterFactoryImpl(interactorFactory)
        return CheckboxTile(
            fragment.layoutInflater,
            repository,
            title,
            description,
            prefKey,
            defaultValue
        ).createView()
    }

    fun createStatefulTextItem(
        layoutInflater: LayoutInflater,
        navigation: Navigation,
        fragment: Fragment,
        @StringRes title: Int,
        prefKey: String
    ): View {
        // A fresh fragment-bound interactor factory is built here, unlike the list and checkbox
        // helpers, which use the caller's.
        val interactorFactory = ItemsInteractorFactoryImpl(fragment)
        val repository = ItemsPresenterFactoryImpl(interactorFactory)
        return StatefulTextItemTile(
            layoutInflater,
            repository,
            title,
            prefKey,
            navigation
        ).createView()
    }
}
