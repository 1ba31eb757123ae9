/*
 * Shows users as carousel rows and tracks one selected row. It sends select and delete taps to the
 * callbacks with the whole list and the tapped user's index, found by matching userId. Data comes
 * in through setUsers, which replaces the whole list, or updateUser, which replaces one matching
 * item. Changing the locked or configuring flag rebinds every row.
 */
package com.vk.auth.ui.carousel

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

internal class UserCarouselAdapter(
    private val selectListener: (List<UserItem>, Int) -> Unit,
    private val deleteListener: (List<UserItem>, Int) -> Unit,
    private val showCounter: Boolean
) : RecyclerView.Adapter<UserViewHolder>() {

    private val users = ArrayList<UserItem>()
    /**
     * -1 means nothing is selected; setUsers stores whatever index it is given without range
     * checks.
     */
    private var selectedIndex: Int = -1

    var locked: Boolean = false
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    var configuring = false
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun getItemCount(): Int = users.size

    override fun onBindViewHolder(holder: UserViewHolder, position: Int) {
        val user = users[position]
        holder.bind(
            user = user,
            isSelected = position == selectedIndex && users.size > 1,
            locked = locked,
            configuring = configuring,
            showCounter = showCounter
        )
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): UserViewHolder =
        UserViewHolder(
            parent = parent,
            selectListener = { user ->
                val prevSelectedIndex =
                    selectedIndex
                selectedIndex =
                    users.withIndex().find { it.value.userId == user.userId }?.index
                        ?: 0
                selectListener(users, selectedIndex)
                if (selectedIndex != prevSelectedIndex) {
                    // The callback runs before the rows are refreshed. When the selection moves
                    // from 2 to 0, rows 2 and 0 are rebound; when the previous index was -1, only
                    // the new row is rebound.
                    if (prevSelectedIndex != -1) {
                        notifyItemChanged(prevSelectedIndex)
                    }
                    notifyItemChanged(selectedIndex)
                }
            },
            deleteListener = { user ->
                val index = users.withIndex().find { it.value.userId == user.userId }?.index
                    ?: 0
                deleteListener(users, index)
            }
        )

    fun setUsers(users: List<UserItem>, selectedIndex: Int) {
        this.users.clear()
        this.users.addAll(users)
        this.selectedIndex = selectedIndex
        notifyDataSetChanged()
    }

    fun updateUser(user: UserItem) {
        // A user whose id is not in the list is ignored silently.
        val itemPosition = users.withIndex().find { it.value.userId == user.userId } ?: return
        users[itemPosition.index] = user
        notifyItemChanged(itemPosition.index)
    }
}
