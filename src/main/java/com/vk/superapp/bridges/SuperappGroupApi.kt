package com.vk.superapp.bridges

import com.vk.superapp.api.dto.group.WebGroup
import io.reactivex.rxjava3.core.Observable

/** The communities section of the VK API. */
interface SuperappGroupApi {

    /** The community with [groupId]. */
    fun sendGroupsGetById(groupId: Long): Observable<WebGroup>
}
