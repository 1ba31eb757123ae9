package ru.pelraro.portal.kit.single

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.FrameLayout

import com.my.mail.R

import dagger.hilt.android.AndroidEntryPoint

import ru.pelraro.portal.kit.PortalKit

/**
 * One portal app on its own screen, outside the portal's tabs: the app's screen fills the
 * activity. An app that is not registered closes the screen.
 */
@AndroidEntryPoint
class SingleMailAppActivity : Hilt_SingleMailAppActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val app = intent.getStringExtra(EXTRA_APP_ID)?.let { PortalKit.getInstance().getApps()[it] }
        if (app == null) {
            finish()
            return
        }
        title = app.title
        setContentView(FrameLayout(this).apply { id = R.id.portal_app_container })
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                    .add(R.id.portal_app_container, app.createFragment(), app.appId)
                    .commit()
        }
    }

    companion object {
        private const val EXTRA_APP_ID = "extra_app_id"

        @JvmStatic
        fun createIntent(context: Context, appId: String): Intent =
                Intent(context, SingleMailAppActivity::class.java).putExtra(EXTRA_APP_ID, appId)
    }
}
