package ru.pelraro.ui.fragments;

import dagger.hilt.InstallIn;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@InstallIn
@OriginatingElement
@GeneratedEntryPoint
public interface AbstractDialogAccessFragment_GeneratedInjector {
    void inject(AbstractDialogAccessFragment abstractDialogAccessFragment);
}
