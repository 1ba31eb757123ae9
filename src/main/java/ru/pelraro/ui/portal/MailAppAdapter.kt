package ru.pelraro.ui.portal

import android.content.Context
import android.graphics.drawable.Drawable

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

import com.my.mail.R

import ru.pelraro.portal.app.adapter.TabAppAdapter
import ru.pelraro.ui.fragments.mailbox.MailsFragment

/**
 * The mail as a tab of the portal: its tab holds the mail list. Its own pushes are the mail's,
 * so it declares no portal notifications.
 */
class MailAppAdapter(private val context: Context) : TabAppAdapter() {

    override val appId: String = context.getString(R.string.mail_app_adapter_id)

    override val title: CharSequence
        get() = context.getString(R.string.app_name)

    override val icon: Drawable?
        get() = ContextCompat.getDrawable(context, R.drawable.ic_folder_inbox)

    override fun createFragment(): Fragment = MailsFragment()
}
