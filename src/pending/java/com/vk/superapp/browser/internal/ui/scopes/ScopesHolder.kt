/*
 * Sends a mini app's permission request to one of two dialogs. Without a group id it goes to a
 * user-scope dialog; with one, it goes to a group-scope dialog, shown after the group is fetched
 * by id. Each ScopesController is created on first use and kept, so later requests reuse the same
 * controller. The user controller keeps the app and title from the first request, while the group
 * controller only has its group name updated. A failed group lookup goes to
 * callback.onPermissionsError.
 */
package com.vk.superapp.browser.internal.ui.scopes

import android.annotation.SuppressLint
import android.content.Context
import com.vk.superapp.api.dto.app.WebApiApplication
import com.vk.superapp.api.dto.group.WebGroup
import com.vk.superapp.bridges.superappApi
import com.vk.superapp.browser.internal.data.GroupScopeType
import com.vk.superapp.browser.internal.data.UserScopeType
import com.vk.superapp.browser.ui.router.VkWebAppPermissionCallback

/**
 * Holder-class for permission dialogs for the miniapp.
 * Stores 2 instances of scopes controllers: [ScopesController].
 * One for requesting user scopes and one for requesting group scopes
 */
class ScopesHolder(val context: Context) {

    /**
     * Built from the first app passed to requestScopes; later user requests reuse it even when
     * given a different app.
     */
    private var userScopesController: ScopesController? = null
    /**
     * Created on the first group request; its scopeType is always a GroupScopeType, which makes
     * the cast in showGroupScopes hold.
     */
    private var groupScopesController: ScopesController? = null

    /**
     * Loads group by its id by making an API request and
     * shows the group scopes dialog for it
     */
    @SuppressLint("CheckResult")
    private fun loadGroupScopes(
        scopesList: List<String>, app: WebApiApplication, groupId: Long, callback: VkWebAppPermissionCallback
    ) {
        // The subscription is not kept. On success the group dialog is shown for the fetched
        // group; on error the throwable is passed to the permission callback.
        superappApi.group.sendGroupsGetById(groupId).subscribe(
            { group ->
                showGroupScopes(
                    holder = this,
                    app = app,
                    scopesList = scopesList,
                    callback = callback,
                    group = group
                )
            }, { error ->
                reportPermissionsError(callback, error)
            })
    }

    private companion object {
        /**
         * Displays group scope dialog
         */
        fun showGroupScopes(
            holder: ScopesHolder,
            app: WebApiApplication,
            scopesList: List<String>,
            callback: VkWebAppPermissionCallback,
            group: WebGroup
        ) {
            val controller = holder.groupScopesController
            // The first group request builds the controller with the group's name. Later requests
            // keep the controller and only replace groupNameForTitle, so the dialog title follows
            // the latest group.
            if (controller == null) {
                holder.groupScopesController = ScopesController(
                    context = holder.context,
                    miniAppData = app,
                    scopeType = GroupScopeType(
                        groupNameForTitle = group.name
                    )
                )
            } else {
                (controller.scopeType as GroupScopeType).groupNameForTitle = group.name
            }
            // The controller is non-null here after either branch, so the dialog is always shown.
            holder.groupScopesController?.showEditScopesSummary(
                context = holder.context,
                scopesList = scopesList,
                callback = callback,
            )
        }

        /**
         * Processes network error
         */
        fun reportPermissionsError(callback: VkWebAppPermissionCallback, error: Throwable) {
            callback.onPermissionsError(error)
        }
    }

    /**
     * When called creates appropriate scope controller and displays scope dialog
     */
    fun requestScopes(
        scopesList: List<String>, groupId: Long?, app: WebApiApplication, callback: VkWebAppPermissionCallback
    ) {
        if (groupId == null) {
            // The Elvis keeps an existing controller, so a new one is built only on the first user
            // request.
            userScopesController = userScopesController ?: ScopesController(
                context = context,
                miniAppData = app,
                scopeType = UserScopeType(
                    appTitle = app.title
                )
            )
            userScopesController?.showEditScopesSummary(context, scopesList, callback)
        } else {
            // Group requests need a network round trip first, so their dialog appears later than
            // the user-scope one.
            loadGroupScopes(scopesList, app, groupId, callback)
        }
    }
}
