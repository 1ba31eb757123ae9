package ru.pelraro.portal.kit.bottomsheet

/**
 * A bottom sheet that lives in the portal's sheet container (not a dialog): it slides open and
 * hides itself; its state is a BottomSheetBehavior state.
 */
interface BottomSheet {
    val currentState: Int

    fun toggleAnimated()

    fun hide()
}
