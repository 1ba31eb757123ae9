package com.vk.superapp.core.ui

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment

/**
 * An activity that only hosts one fragment: the fragment class and its arguments come with the
 * intent (see [startForResult]); the fragment fills the screen, and its result is the activity's.
 */
open class VkDelegatingActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val container = FrameLayout(this).apply { id = View.generateViewId() }
        setContentView(container)
        if (savedInstanceState == null) {
            val fragmentClass = intent.getStringExtra(EXTRA_FRAGMENT_CLASS)
            if (fragmentClass == null) {
                finish()
                return
            }
            val fragment = supportFragmentManager.fragmentFactory.instantiate(classLoader, fragmentClass)
            fragment.arguments = intent.getBundleExtra(EXTRA_FRAGMENT_ARGS)
            supportFragmentManager.beginTransaction()
                .replace(container.id, fragment, FRAGMENT_TAG)
                .commit()
        }
    }

    companion object {
        private const val EXTRA_FRAGMENT_CLASS = "fragment_class"
        private const val EXTRA_FRAGMENT_ARGS = "fragment_args"
        private const val FRAGMENT_TAG = "delegating_fragment"

        /**
         * Opens [activityClass] hosting a [fragmentClass] with [args], for a result that comes back to
         * [fragment] with [requestCode].
         */
        @JvmStatic
        fun startForResult(
            fragment: Fragment,
            activityClass: Class<out VkDelegatingActivity>,
            fragmentClass: Class<out Fragment>,
            args: Bundle?,
            requestCode: Int
        ) {
            val intent = Intent(fragment.requireContext(), activityClass)
                .putExtra(EXTRA_FRAGMENT_CLASS, fragmentClass.name)
                .putExtra(EXTRA_FRAGMENT_ARGS, args)
            @Suppress("DEPRECATION")
            fragment.startActivityForResult(intent, requestCode)
        }
    }
}
