/*
 * Horizontal user carousel that builds its adapter, linear layout manager and spacing decoration
 * in configure. Its other methods forward to the adapter. configure must run before lock,
 * setConfiguring, showUsers, updateUser or onDestroy; otherwise the lateinit fields throw
 * UninitializedPropertyAccessException.
 */
package com.vk.auth.ui.carousel

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.vk.auth.common.R

class UserCarouselView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RecyclerView(context, attributeSet, defStyleAttr) {

    private lateinit var adapter: UserCarouselAdapter
    private lateinit var itemDecoration: UserCarouselDecoration

    init {
        LayoutInflater.from(context).inflate(R.layout.vk_auth_user_carousel_view, this)
    }

    fun configure(
        showCounter: Boolean,
        onUserClick: (List<UserItem>, Int) -> Unit,
        onUserDeleteClick: (List<UserItem>, Int) -> Unit
    ) {
        UserCarouselAdapter(
            selectListener = { users, index ->
                onUserClick(users, index)
            },
            deleteListener = { users, index ->
                onUserDeleteClick(users, index)
            },
            showCounter = showCounter
        ).also { adapter ->
            this.setAdapter(adapter)
            // setAdapter attaches the adapter to the RecyclerView; this typed field only keeps a
            // reference for the forwarding methods.
            this.adapter = adapter
        }
        this.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        // A zero change duration makes selection rebinds update at once, without the change
        // animation.
        this.itemAnimator?.changeDuration = 0

        UserCarouselDecoration(this).also { decoration ->
            this.addItemDecoration(decoration)
            this.itemDecoration = decoration
        }
    }

    fun lock(lock: Boolean) {
        adapter.locked = lock
    }

    fun onDestroy() {
        this.removeItemDecoration(itemDecoration)
    }

    fun setConfiguring(value: Boolean) {
        adapter.configuring = value
    }

    fun showUsers(users: List<UserItem>, selectedIndex: Int) {
        adapter.setUsers(users, selectedIndex)
    }

    fun updateUser(user: UserItem) {
        adapter.updateUser(user)
    }
}
