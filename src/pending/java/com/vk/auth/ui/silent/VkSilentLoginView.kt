/*
 * Shows a silent-login screen as a ConstraintLayout. It holds a swipeable list of accounts, the
 * selected account's name and masked phone, a login button and terms text, or a status panel for
 * loading, success or error. The view forwards taps, retries, terms links and account changes to a
 * VkSilentLoginPresenter that it creates itself. The presenter drives the view back through
 * updateState and showConsentScreen. The presenter and the terms controller follow the window
 * attach and detach cycle.
 */
package com.vk.auth.ui.silent

import android.annotation.SuppressLint
import android.content.Context
import android.content.ContextWrapper
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.core.view.ViewCompat
import androidx.fragment.app.FragmentActivity
import com.vk.auth.client.R
import com.vk.auth.main.TermsTextDelegate
import com.vk.auth.terms.TermsTextController
import com.vk.auth.ui.VkAuthBottomSheetFragment
import com.vk.auth.ui.consent.VkConsentScreenBottomSheetFragment
import com.vk.auth.ui.fastlogin.FastLoginUsersAdapter
import com.vk.auth.ui.fastlogin.StickyRecyclerView
import com.vk.auth.ui.fastlogin.VkConnectInfoHeader
import com.vk.auth.ui.fastlogin.VkSilentAuthUiInfo
import com.vk.auth.utils.VkPhoneFormatUtils
import com.vk.core.extensions.getDrawableWithTintWithAttrRes
import com.vk.core.extensions.resolveColor
import com.vk.core.extensions.setGone
import com.vk.core.extensions.setVisible
import com.vk.palette.VkThemeHelperBase
import com.vk.silentauth.SilentAuthInfo
import com.vk.superapp.utils.styledSak

@Deprecated("this screen is deprecated")
class VkSilentLoginView @JvmOverloads constructor(
    ctx: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(ctx.styledSak(), attrs, defStyleAttr), VkSilentLoginContract.View {

    /**
     * Holds the three string resources the terms text is built from. bindUserInfo passes the
     * current login button label to createTermsText, so the terms wording follows the selected
     * account.
     */
    private val termsTextDelegate = TermsTextDelegate(
        R.string.vk_connect_terms_custom,
        R.string.vk_connect_terms_custom_single,
        R.string.vk_connect_terms
    )
    private val termsText: TextView
    private val userName: TextView
    private val userPhone: TextView
    private val loginButton: Button
    private val userInfoGroup: Group
    private val statusProgress: ProgressBar
    private val statusIcon: ImageView
    private val statusText: TextView
    private val statusErrorRetry: TextView

    private val presenter: VkSilentLoginPresenter
    private val termsTextController: TermsTextController
    private val usersRecycler: StickyRecyclerView
    private val usersAdapter: FastLoginUsersAdapter

    init {
        // Inflates with attachToRoot set to true, so the layout's children become children of this
        // view. Every findViewById below depends on this running first.
        LayoutInflater.from(context).inflate(R.layout.vk_silent_login_view_layout, this, true)
        val infoHeader: VkConnectInfoHeader = findViewById(R.id.info_header)
        termsText = findViewById(R.id.vk_terms)
        userName = findViewById(R.id.user_name)
        userPhone = findViewById(R.id.user_phone)
        loginButton = findViewById(R.id.login_button)
        infoHeader.setLogoMode(8)
        userInfoGroup = findViewById(R.id.user_info_group)
        statusProgress = findViewById(R.id.status_progress)
        statusIcon = findViewById(R.id.status_icon)
        statusText = findViewById(R.id.status_text)
        statusErrorRetry = findViewById(R.id.status_error_retry)

        // The presenter gets this view as its contract view. It exists before any listener below
        // can fire, and every user action in this class goes through it.
        presenter = VkSilentLoginPresenter(context, this)

        loginButton.setOnClickListener {
            presenter.onContinueClick()
        }

        statusErrorRetry.setOnClickListener {
            presenter.reload()
        }

        val textColor = context.resolveColor(R.attr.vk_text_subhead)
        // Link clicks inside the terms text are passed to the presenter as the value the
        // controller reports.
        termsTextController = TermsTextController(false, textColor) {
            presenter.onLegalInfoLinkClick(it)
        }
        // Attaches the controller once here, at construction. onAttachedToWindow attaches it again
        // each time the view returns to a window, matching the detach in onDetachedFromWindow.
        termsTextController.onAttachView(termsText)

        val termsMore: View = findViewById(R.id.vk_terms_more)
        termsMore.setOnClickListener {
            presenter.onTermsMoreClick()
        }

        usersRecycler = findViewById(R.id.users_recycler)
        // Selections in the adapter call the same presenter.onUserChanged that snap changes call,
        // so tapping an account and swiping to it end at one entry point.
        usersAdapter = FastLoginUsersAdapter(VkThemeHelperBase.resolveColor(context, R.attr.vk_accent)) {
            presenter.onUserChanged(it)
        }
        usersRecycler.adapter = usersAdapter
        // Keeps the account list out of nested scrolling with its parents.
        ViewCompat.setNestedScrollingEnabled(usersRecycler, false)
    }

    /**
     * Builds the name as first name, a space, then last name. An empty last name therefore leaves
     * a trailing space. The login button label is computed once and reused as the input for the
     * terms text.
     */
    @SuppressLint("SetTextI18n")
    private fun bindUserInfo(info: VkSilentAuthUiInfo) {
        val silentAuthInfo = info.silentAuthInfo
        userName.text = silentAuthInfo.firstName + " " + silentAuthInfo.lastName
        userPhone.text = VkPhoneFormatUtils.replacePhoneAsterisks(silentAuthInfo.phone)
        val loginButtonText = context.getString(R.string.vk_auth_log_in_as, silentAuthInfo.firstName)
        loginButton.text = loginButtonText
        termsTextController.text = termsTextDelegate.createTermsText(context, loginButtonText)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Sets the listener on every attach and replaces any earlier one. The adapter's
        // highlighted position is updated before the presenter is told, so the list already shows
        // the new account when the presenter responds.
        usersRecycler.onSnapPositionChangeListener = object : StickyRecyclerView.OnSnapPositionChangeListener {
            override fun onSnapPositionChange(snapPosition: Int) {
                usersAdapter.currentPosition = snapPosition
                presenter.onUserChanged(snapPosition)
            }
        }
        // Runs after the snap listener is installed, so account changes after attaching reach the
        // presenter.
        presenter.onAttach()
        termsTextController.onAttachView(termsText)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Detaches the presenter and the terms controller. The snap listener stays set until the
        // next attach replaces it.
        presenter.onDetach()
        termsTextController.onDetachView()
    }

    /**
     * Walks the ContextWrapper chain down through baseContext until it finds a FragmentActivity or
     * a context that is not a wrapper. If no FragmentActivity is found, the manager is null and
     * the !! throws a NullPointerException. A null userInfo passes a null photo to the consent
     * fragment.
     */
    override fun showConsentScreen(userInfo: SilentAuthInfo?) {
        // Unwrap the context until a FragmentActivity is found
        var activityContext: Context = context
        while (activityContext !is FragmentActivity && activityContext is ContextWrapper) {
            activityContext = activityContext.baseContext
        }
        val supportFragmentManager = (activityContext as? FragmentActivity)?.supportFragmentManager
        val fragment: VkAuthBottomSheetFragment =
            VkConsentScreenBottomSheetFragment.newInstance(userInfo?.photo200)
        fragment.showSafe(supportFragmentManager!!, "ConsentScreen")
    }

    /**
     * Each branch sets the visibility of the whole set of user-info and status views, so no view
     * from the previous state stays visible. A state that matches none of the four types leaves
     * the screen unchanged. In the success and error branches, the status text also becomes the
     * icon's content description.
     */
    override fun updateState(state: VkSilentLoginState) {
        if (state is VkSilentLoginStateSuccess) {
            userInfoGroup.setGone()
            statusProgress.setGone()
            statusIcon.setVisible()
            val drawable = context.getDrawableWithTintWithAttrRes(
                R.drawable.vk_icon_check_circle_outline_56,
                R.attr.vk_accent
            )
            statusIcon.setImageDrawable(drawable)
            statusText.setVisible()
            val statusSuccess = context.getString(R.string.vk_silent_status_success)
            statusText.text = statusSuccess
            statusIcon.contentDescription = statusSuccess
            statusErrorRetry.setGone()
        } else if (state is VkSilentLoginStateLoading) {
            userInfoGroup.setGone()
            statusProgress.setVisible()
            statusIcon.setGone()
            statusText.setVisible()
            statusText.text = context.getString(R.string.vk_silent_status_progress)
            statusErrorRetry.setGone()
        } else if (state is VkSilentLoginStateError) {
            userInfoGroup.setGone()
            statusProgress.setGone()
            statusIcon.setVisible()
            val drawable = context.getDrawableWithTintWithAttrRes(
                R.drawable.vk_icon_error_outline_56,
                R.attr.vk_destructive
            )
            statusIcon.setImageDrawable(drawable)
            statusText.setVisible()
            val statusSuccess = context.getString(R.string.vk_silent_status_error)
            statusText.text = statusSuccess
            statusIcon.contentDescription = statusSuccess
            statusErrorRetry.setVisible()
        } else if (state is VkSilentLoginStateUserInfo) {
            // Users are set before scrolling, so the target position exists in the adapter.
            usersAdapter.setUsers(state.users)
            userInfoGroup.setVisible()
            statusIcon.setGone()
            statusProgress.setGone()
            statusText.setGone()
            statusErrorRetry.setGone()
            val selectedPosition = state.selectedUserIndex
            usersRecycler.scrollToPosition(selectedPosition)
            // getOrNull skips binding when the index is negative or past the end. In that case the
            // name, phone, button and terms keep whatever was bound before.
            state.users.getOrNull(selectedPosition)?.let {
                bindUserInfo(it)
            }
        }
    }
}
