/*
 * Shows a screen offering login or signup after a VK or ESIA social bind. Button taps go to a
 * callback taken from CallbackHolder, and each action is reported to analytics. The bind type
 * travels in the arguments as a string token and is re-read on every use. ESIA swaps in its own
 * texts. The callback is captured in onCreate, and the final destroy clears the holder and
 * notifies the callback. The status bar style is applied on resume and restored on stop.
 */
package ru.pelraro.credentialsexchanger.presentation.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import ru.pelraro.credentialsexchanger.R
import ru.pelraro.credentialsexchanger.StatusBarUtils
import ru.pelraro.credentialsexchanger.core.CredentialsExchanger.SocialBindType
import ru.pelraro.credentialsexchanger.data.AnalyticsHolder
import ru.pelraro.credentialsexchanger.data.CallbackHolder

class BindEmailFragment : Fragment() {

    companion object {

        private const val SOCIAL_BIND_TYPE_KEY = "social_bind_type_key"

        /**
         * Stores the type as its string token, and getSocialBindType maps it back.
         */
        fun newInstance(type: SocialBindType): BindEmailFragment {
            return BindEmailFragment().apply {
                arguments = Bundle().apply { putString(SOCIAL_BIND_TYPE_KEY, type.stringToken) }
            }
        }
    }

    interface BindFragmentCallback {
        fun onLoginClicked()
        fun onSignupClicked()
        fun onDestroy()
    }

    private var callback: BindFragmentCallback? = null

    private fun getSocialBindType(): SocialBindType {
        val bindTypeString = arguments?.getString(SOCIAL_BIND_TYPE_KEY)
        // Any token other than ESIA's, including missing arguments, falls back to VK. For example,
        // null arguments give a null string, which yields VK.
        return when (bindTypeString) {
            SocialBindType.ESIA.stringToken -> SocialBindType.ESIA
            else -> SocialBindType.VK
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Captured only once. If the holder is set after this point, the fragment keeps null and
        // the button taps call nothing.
        callback = CallbackHolder.bindCallback
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflated without attaching to the container. Listeners and texts are wired before the
        // view is returned.
        return inflater.inflate(R.layout.a, container, false)?.apply { initViews(this) }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Only when really finishing, not on a configuration change.
        if (!requireActivity().isChangingConfigurations) {
            CallbackHolder.clear()
            // This runs after clear, using the fragment's own copy of the reference, so clearing
            // the holder does not suppress this notification.
            callback?.onDestroy()
            callback = null
        }
    }

    private fun initViews(view: View?) {
        view?.apply {
            val buttonLogin: Button = findViewById(R.id.e)
            val buttonCreate: Button = findViewById(R.id.f)
            val buttonBack: ImageView = findViewById(R.id.k)
            buttonLogin.setOnClickListener {
                callback?.onLoginClicked()
                AnalyticsHolder.analytics?.clickedLoginOnBindFragment(getSocialBindType().stringToken)
            }
            buttonCreate.setOnClickListener {
                callback?.onSignupClicked()
                AnalyticsHolder.analytics?.clickedSignupOnBindFragment(getSocialBindType().stringToken)
            }
            buttonBack.setOnClickListener {
                AnalyticsHolder.analytics?.clickedBackOnBindFragment(getSocialBindType().stringToken)
                // Analytics is sent first, then the activity's normal back handling runs.
                activity?.onBackPressed()
            }

            setupEsiaTexts(this)

            // Sent each time onCreateView runs, so a recreated view reports the screen as opened
            // again.
            AnalyticsHolder.analytics?.openedBindFragment(getSocialBindType().stringToken)
        }
    }

    private fun setupEsiaTexts(view: View) {
        val title = view.findViewById<TextView>(R.id.y)
        val buttonCreate = view.findViewById<TextView>(R.id.w)
        val message = view.findViewById<TextView>(R.id.x)
        // For VK the layout's own texts are left unchanged.
        if (getSocialBindType() == SocialBindType.ESIA) {
            title.text = view.context.getString(R.string.c)
            buttonCreate.text = view.context.getString(R.string.b)
            message.text = view.context.getString(R.string.a)
        }
    }

    override fun onResume() {
        super.onResume()
        StatusBarUtils.applyStyle(requireActivity())
    }

    override fun onStop() {
        super.onStop()
        // Undoes the style that onResume applied.
        StatusBarUtils.restoreStyle(requireActivity())
    }
}
