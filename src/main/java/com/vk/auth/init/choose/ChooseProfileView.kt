/*
 * Marker view contract for the profile chooser that adds nothing to the carousel view.
 */
package com.vk.auth.init.choose

import com.vk.auth.init.carousel.ProfileCarouselContract

internal interface ChooseProfileView : ProfileCarouselContract.View
