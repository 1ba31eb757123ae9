/*
 * Declares the fragment component's injection method for the promo with both buttons.
 * Hilt_PromoBackdropWithEnableAndLater casts its component to this type and calls it from inject,
 * at most once per fragment.
 */
package ru.pelraro.kaspersky.promo.backdrop;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

/**
 * Hilt entry point through which the fragment component injects PromoBackdropWithEnableAndLater.
 */
@OriginatingElement(
    topLevelClass = PromoBackdropWithEnableAndLater.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface PromoBackdropWithEnableAndLater_GeneratedInjector {
  void injectPromoBackdropWithEnableAndLater(PromoBackdropWithEnableAndLater promoBackdropWithEnableAndLater);
}
