/*
 * The fragment component implements this for the enable-only promo. Hilt_PromoBackdropWithEnable
 * casts its component to it and calls it once from inject.
 */
package ru.pelraro.kaspersky.promo.backdrop;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

/**
 * Hilt entry point through which the fragment component injects PromoBackdropWithEnable.
 */
@OriginatingElement(
    topLevelClass = PromoBackdropWithEnable.class
)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface PromoBackdropWithEnable_GeneratedInjector {
  void injectPromoBackdropWithEnable(PromoBackdropWithEnable promoBackdropWithEnable);
}
