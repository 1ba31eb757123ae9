package com.vk.superapp.browser.internal.ui.scopes

import com.vk.superapp.bridges.dto.ScopeItem

/**
 * [scopeNames] - scope name map
 *
 * Converts scope string names into [ScopeItem]; scopes without a non-blank title are skipped
 */
internal class ScopeTransformer(
    private val scopeNames: Map<String, String>
) : (String) -> ScopeItem? {

    /**
     * Unknown scope names and blank titles both give null, so callers can drop them with
     * mapNotNull.
     */
    override fun invoke(scope: String): ScopeItem? = scopeNames[scope]
        ?.takeIf { it.isNotBlank() }
        ?.let { ScopeItem(scope, it) }
}
