package ru.pelraro;

import dagger.hilt.InstallIn;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.components.SingletonComponent;
import dagger.hilt.internal.GeneratedEntryPoint;

/**
 * Hilt entry point through which the generated base class injects the application.
 */
@OriginatingElement(
    topLevelClass = MailApplication.class
)
@GeneratedEntryPoint
@InstallIn(SingletonComponent.class)
public interface MailApplication_GeneratedInjector {
  void inject(MailApplication mailApplication);
}
