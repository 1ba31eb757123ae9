/*
 * bind stores the account and the configuring flag in fields that the click listeners read later,
 * so a tap acts on the last bound account in the mode it was bound with. The list reuses the
 * holder, and each bind sets every view it touches again, so nothing from an earlier account
 * carries over.
 */
package com.vk.auth.ui.carousel

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.vk.auth.common.R

/**
 * One account of the carousel. A tap selects it, or deletes it while the carousel is being
 * configured; a locked carousel takes no taps.
 */
internal class UserViewHolder(
    parent: ViewGroup,
    private val selectListener: (UserItem) -> Unit,
    private val deleteListener: (UserItem) -> Unit
) : RecyclerView.ViewHolder(
    LayoutInflater.from(parent.context).inflate(R.layout.vk_auth_user_item, parent, false)
) {
    private val avatar: ImageView = itemView.findViewById(R.id.vk_auth_user_avatar)
    private val name: TextView = itemView.findViewById(R.id.vk_auth_user_name)
    private val counter: TextView = itemView.findViewById(R.id.vk_auth_user_counter)
    private val delete: ImageView = itemView.findViewById(R.id.vk_auth_user_delete)

    private var user: UserItem? = null
    private var configuring = false

    init {
        itemView.setOnClickListener {
            // Before the first bind there is no account, and the tap is ignored.
            val user = user ?: return@setOnClickListener
            if (configuring) deleteListener(user) else selectListener(user)
        }
        // The delete icon deletes in any mode; it is only shown while configuring.
        delete.setOnClickListener { user?.let(deleteListener) }
    }

    fun bind(user: UserItem, isSelected: Boolean, locked: Boolean, configuring: Boolean, showCounter: Boolean) {
        this.user = user
        this.configuring = configuring
        name.text = user.name
        Glide.with(avatar).load(user.avatar).apply(RequestOptions.circleCropTransform()).into(avatar)
        // Only a positive count is shown: 0 and the unknown -1 hide the badge, while 5 shows "5".
        counter.visibility = if (showCounter && user.notificationsCount > 0) View.VISIBLE else View.GONE
        counter.text = user.notificationsCount.toString()
        delete.visibility = if (configuring) View.VISIBLE else View.GONE
        itemView.isSelected = isSelected
        // Unselected accounts are dimmed while another one is chosen.
        itemView.alpha = if (isSelected || !locked) 1f else 0.4f
        itemView.isEnabled = !locked
        delete.isEnabled = !locked
    }
}
