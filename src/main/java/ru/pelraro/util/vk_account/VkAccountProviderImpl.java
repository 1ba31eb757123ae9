/*
 * Stores the context given to it and nothing else; its interface declares no methods.
 */
package ru.pelraro.util.vk_account;

import android.content.Context;

/**
 * Made by AuthViewModelModule.
 */
public class VkAccountProviderImpl implements VkAccountProvider {

    private final Context context;

    public VkAccountProviderImpl(Context context) {
        this.context = context;
    }
}
