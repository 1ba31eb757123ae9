package ru.pelraro.ui.fragments.mailbox;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;
import androidx.recyclerview.widget.RecyclerView;
import com.bridelio.android.view.web.MailMessageContainer;
import com.bridelio.android.view.web.MailWebView;
import com.bridelio.android.view.web.ScrollRegistry;

import dagger.hilt.android.AndroidEntryPoint;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;

import org.jetbrains.annotations.NotNull;
import ru.pelraro.data.cmd.database.SelectMailContent;
import ru.pelraro.data.cmd.server.RequestInitiator;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.data.entities.MailMessageContent;
import ru.pelraro.data.entities.ad.BannersContent;
import ru.pelraro.logic.content.AccessCallBack;
import ru.pelraro.logic.content.AccessCallBackHolder;
import ru.pelraro.logic.content.AccessibilityException;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.TransitionAccessEvent;
import ru.pelraro.logic.header.HeaderInfo;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.ui.attachmentsgallery.browser.FileSaver;
import ru.pelraro.ui.datepicker.DateTimePickerDialog;
import ru.pelraro.ui.fragments.adapter.AttachmentsAdapter;
import ru.pelraro.ui.fragments.mailbox.fastreply.FastReplyPresenter;
import ru.pelraro.ui.fragments.mailbox.mailview.MailViewViewModel;
import ru.pelraro.ui.fragments.mailbox.mutations.MailViewMutationHost;
import ru.pelraro.ui.fragments.mailbox.plates.AbstractPlateDelegate;
import ru.pelraro.ui.fragments.mailbox.plates.FragmentPaymentPlatesDelegate;
import ru.pelraro.ui.fragments.mailbox.plates.categoryfeedback.MailCategoryFeedbackViewDelegate;
import ru.pelraro.ui.fragments.mailbox.plates.moneta.MonetaViewDelegate;
import ru.pelraro.ui.fragments.mailbox.plates.officialmail.TrustedMailViewDelegate;
import ru.pelraro.ui.fragments.mailbox.plates.parentModerate.ParentModeratePlateViewDelegate;
import ru.pelraro.ui.fragments.mailbox.plates.phishing.PhishingViewDelegate;
import ru.pelraro.ui.fragments.mailbox.plates.pushPromo.PushPromoViewDelegate;
import ru.pelraro.ui.fragments.mailbox.plates.receipt.ReceiptViewDelegate;
import ru.pelraro.ui.fragments.mailbox.promodialog.DialogPromoManager;
import ru.pelraro.ui.fragments.mailbox.promodialog.toolbar.ToolbarPromoManager;
import ru.pelraro.ui.fragments.mailbox.translate.OnTranslateListener;
import ru.pelraro.ui.fragments.view.AddressViewModel;
import ru.pelraro.ui.fragments.view.BubblePopupWindow;
import ru.pelraro.ui.webview.WebEventsInterface;
import ru.pelraro.uikit.animation.ToolBarAnimator;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.D, logTag = "MailViewFragment")
@SuppressLint("ValidFragment")
@AndroidEntryPoint
public class MailViewFragment extends Hilt_MailViewFragment
        implements AttachmentsAdapter.OnAttachClickListener, MailWebView.ActionModeListener,
        BubblePopupWindow.BubbleActionsListener, LoaderManager.LoaderCallbacks<String>,
        GetMessageEventCallback, MailFooterState.FooterBroker, ContentImagesView, MessageRenderStatusListener,
        Replyable, MailFooterConfiguration.MailFooterContainer, FastReplyPresenter.SmartReplyLoadedListener,
        SubmitHandlerListener, MailViewMutationHost, DateTimePickerDialog.DateTimePickerObserver,
        WebEventsInterface.AmpListener, AmpBridge.AmpLoadingListener, ToolbarPromoManager.MailView,
        DialogPromoManager.MailView, MailMessageContentProvider, AbstractPlateDelegate.PlateOwner,
        AbstractPlateDelegate.PlateViewOwner, ReceiptViewDelegate.AttachOwner, PhishingViewDelegate.PhishingOwner, ParentModeratePlateViewDelegate.ParentModeratePlateOwner, MonetaViewDelegate.MessageCategoryProvider,
        FileSaver, FragmentPaymentPlatesDelegate.Listener, OnTranslateListener,
        MailViewViewModel.View,
        TrustedMailViewDelegate.TrustedMailOwner,
        MailCategoryFeedbackViewDelegate.CategoryFeedbackOwner,
        PushPromoViewDelegate.PushPromoDelegateOwner {

    private final static Log LOG = Log.getLog(MailViewFragment.class);

    private TextView titleView;
    private MailMessageContainer messageContainer;
    private RecyclerView recyclerView;

    /**
     * Ignores every callback; used when the owning fragment does not implement
     * GetMessageEventCallback.
     */
    private static class GetMessageEventCallbackStub implements GetMessageEventCallback {

        @Override
        public void setLoadingState(boolean isRetryPossible) {

        }

        @Override
        public void onMessageCleared() {

        }

        @Override
        public void onMessageRefreshed() {

        }

        @Override
        public void onMessageContentLoaded(MailMessageContent content,
                                           @Nullable BannersContent topBannersContent,
                                           @Nullable BannersContent bottomBannersContent) {

        }
    }

    /**
     * Forwards message container scrolls to the toolbar animator's inner scroll listener.
     */
    public static class MailMessageContainerOnScrollListener implements ScrollRegistry.OnScrollListener {

        private final ToolBarAnimator.InnerScrollListener innerListener;

        public MailMessageContainerOnScrollListener(Context context, ToolBarAnimator.InnerScrollListenerDelegate delegate) {
            innerListener = new ToolBarAnimator.InnerScrollListener(context, delegate);
        }

        @Override
        public ScrollRegistry.ListenerState onScrolled(MailMessageContainer messageContainer, int dx, int dy) {
            // Only the vertical delta drives the toolbar animation; dx is ignored.
            innerListener.onScroll(dy);
            // Always LISTENING, so this listener stays registered for every scroll.
            return ScrollRegistry.ListenerState.LISTENING;
        }
    }

    /**
     * Decides toolbar visibility from the message container's scroll position.
     */
    private class ToolBarShowRule implements ToolBarAnimator.ShowRule {
        private int getToolbarMinHeight(Context context) {
            return context.getResources().getDimensionPixelSize(com.my.mail.R.dimen.toolbar_min_height);
        }

        @Override
        public boolean shouldShow() {
            // && binds tighter than ||, so the toolbar is kept whenever it cannot be hidden, and
            // otherwise only while the scroll is clear of both the top and bottom bands.
            return !canHideToolbar() || !isAtTop() && !isAtBottom();
        }

        public boolean isAtBottom() {
            // The bottom band is one toolbar minimum height deep: with a max scroll of 2000 px and
            // a 56 px minimum height, any scroll above 1944 counts as bottom.
            return (messageContainer.getMaxScrollContainerY() - getToolbarMinHeight(messageContainer.getContext())) < messageContainer.getScrollContainerY();
        }

        public boolean isAtTop() {
            // Scrolls of less than one toolbar minimum height count as top, e.g. 0 to 55 px for a
            // 56 px minimum height.
            return messageContainer.getScrollContainerY() < getToolbarMinHeight(messageContainer.getContext());
        }
    }

    private class BubbleLongClickListener implements View.OnLongClickListener {

        private final AddressViewModel address;

        private BubbleLongClickListener(AddressViewModel address) {
            this.address = address;
        }

        @Override
        public boolean onLongClick(View v) {
            trackContactLongTap();

            showAddressPopup(v, address);
            // Returning true consumes the long press, so the click listener does not also fire.
            return true;
        }
    }

    private class BubbleClickListener implements View.OnClickListener {

        private final AddressViewModel address;

        private BubbleClickListener(AddressViewModel address) {
            this.address = address;
        }

        @Override
        public void onClick(View v) {
            trackContactTap();

            openContactInfo(address);
        }
    }

    /**
     * Loads one message for a header and delivers start, error, success or access-denied results
     * to the owner through serializable runnables.
     */
    @LogConfig(logLevel = Level.D, logTag = "GetMessageEvent")
    public static class GetMessageEvent extends
            TransitionAccessEvent<AbstractAccessFragment, GetMessageEventCallback, DataManager.OnGetMessageCompleteListener> {
        private final static Log LOG = Log.getLog(GetMessageEvent.class);

        private static final long serialVersionUID = 9074578488588399815L;
        private final HeaderInfo mHeaderInfo;
        private final boolean mShowPasswordDialog;

        public GetMessageEvent(AbstractAccessFragment fragment, HeaderInfo headerInfo, boolean showPasswordDialog) {
            super(fragment);
            mHeaderInfo = headerInfo;
            mShowPasswordDialog = showPasswordDialog;
        }

        private DataManager.OnGetMessageCompleteListener createCompleteListener() {
            return new DataManager.OnGetMessageCompleteListener() {
                @Override
                public void onMessageLoadFinished(boolean isRetryPossible) {
                    // A finished load is forwarded only when isLogicallyComplete() is true;
                    // otherwise the result is dropped.
                    if (isLogicallyComplete()) {
                        handleAction(new OnGetMessageErrorPending(isRetryPossible));
                    }
                }

                @Override
                public void onMessageContentLoaded(MailMessageContent content, BannersContent topBannersContent, BannersContent bottomBannersContent) {
                    // Content is delivered under the same isLogicallyComplete() guard as the error
                    // path.
                    if (isLogicallyComplete()) {
                        handleAction(new OnGetMessageSuccessPending(topBannersContent, bottomBannersContent, content));
                    }
                }
            };
        }

        @Override
        public void access(AccessCallBackHolder holder) throws AccessibilityException {
            // Both formatted HTML and AMP content are requested for the header, flagged as a
            // manual request.
            getDataManagerOrThrow().loadMessage(holder, mHeaderInfo, RequestInitiator.MANUAL, this,
                    SelectMailContent.ContentType.FORMATTED_HTML, SelectMailContent.ContentType.AMP);
            // The started notification is queued after loadMessage() has been called.
            handleAction(new OnGetMessageStartedPending());
        }

        @Override
        @NonNull
        protected DataManager.OnGetMessageCompleteListener getCallHandler(@NonNull AbstractAccessFragment owner) {
            return createCompleteListener();
        }

        @Override
        public GetMessageEventCallback getFragmentAsInterface(Fragment fragment) {
            // A no-op stub stands in when the owner does not implement the callback, so queued
            // runnables never fail on a cast.
            return fragment instanceof GetMessageEventCallback ? (GetMessageEventCallback) fragment :
                    new GetMessageEventCallbackStub();
        }

        public HeaderInfo getHeaderInfo() {
            return mHeaderInfo;
        }

        @Override
        public void handle(DataManager.Call<DataManager.OnGetMessageCompleteListener> call) {
            // Each call gets a fresh listener.
            call.call(createCompleteListener());
        }

        @Override
        public boolean onCancelled() {
            return true;
        }

        @Override
        public void onFolderAccessDenied(AccessCallBack callback, MailBoxFolder folder) {
            // Without the password dialog, denied access clears the shown message and marks the
            // event logically complete.
            if (mShowPasswordDialog) {
                super.onFolderAccessDenied(callback, folder);
            } else {
                handleAction(new OnFolderAccessDeniedPending());
                setLogicallyComplete(true);
            }
        }

        private class OnFolderAccessDeniedPending implements TransitionAccessEvent.SerializableRunnable {
            private static final long serialVersionUID = 2828645178678382091L;

            @Override
            public void run() {

                // Unlike the error and success runnables, this one does not call
                // onEventComplete().
                getFragmentAsInterface(getOwner()).onMessageCleared();
            }
        }

        private class OnGetMessageErrorPending implements TransitionAccessEvent.SerializableRunnable {


            private static final long serialVersionUID = -4970961458129144187L;

            private boolean mIsRetryPossible;

            OnGetMessageErrorPending(boolean isRetryPossible) {
                this.mIsRetryPossible = isRetryPossible;
            }

            @Override
            public void run() {
                getFragmentAsInterface(getOwner()).setLoadingState(mIsRetryPossible);
                // The loading state is updated before the event is completed.
                onEventComplete();
            }
        }

        private class OnGetMessageSuccessPending implements TransitionAccessEvent.SerializableRunnable {

            private transient Command<?, ?> cmd;
            private static final long serialVersionUID = -4970961458129144187L;

            private final MailMessageContent mMailMessageContent;
            @Nullable
            private final BannersContent mTopBannersContent;
            @Nullable
            private final BannersContent mBottomBannersContent;

            OnGetMessageSuccessPending(@Nullable BannersContent topBannersContent, BannersContent bottomBannersContent,
                                       MailMessageContent content) {
                this.mMailMessageContent = content;
                this.mTopBannersContent = topBannersContent;
                this.mBottomBannersContent = bottomBannersContent;
            }

            @Override
            public void run() {
                getFragmentAsInterface(getOwner()).onMessageContentLoaded(mMailMessageContent, mTopBannersContent, mBottomBannersContent);
                // Content is handed to the owner before the event is completed.
                onEventComplete();
            }
        }

        private class OnGetMessageStartedPending implements TransitionAccessEvent.SerializableRunnable {
            private static final long serialVersionUID = 2237817037150862987L;

            @Override
            public void run() {
                getFragmentAsInterface(getOwner()).onMessageRefreshed();
            }
        }
    }

    private static final class FragmentsFactory {
        // Messages from the sent folder get their own fragment type
        private static MailViewFragment instantiate(HeaderInfo header) {
            // A null header falls back to the plain fragment type.
            if (header != null && header.getFolderId() == 500000L) {
                return new MailViewSentFragment();
            }
            return new MailViewFragment();
        }

        private static MailViewFragment create(@NotNull HeaderInfo header) {
            return createWithArguments(header, false);
        }

        private static MailViewFragment createWithArguments(@NotNull HeaderInfo header,
                                                            boolean needInitializeWebViewBody) {
            // The header and primary flag travel as fragment arguments so they survive fragment
            // recreation.
            Bundle bundle = new Bundle();
            bundle.putParcelable("extra_mail_header_info", header);
            // The primary flag is stored under this key; create() always sets it to false.
            bundle.putBoolean("extra_is_primary_fragment", needInitializeWebViewBody);

            MailViewFragment fragment = instantiate(header);
            fragment.setArguments(bundle);
            return fragment;
        }
    }

    private static class PdfPrintWebViewClient extends WebViewClient {

        /**
         * A weak reference keeps the WebView client from holding the fragment in memory.
         */
        private final WeakReference<MailViewFragment> fragmentRef;

        private PdfPrintWebViewClient(MailViewFragment fragment) {
            this.fragmentRef = new WeakReference<>(fragment);
        }

        private Context getOwnerContext() {
            MailViewFragment fragment = fragmentRef.get();

            if (fragment == null) {
                return null;
            }

            return fragment.getAppContext();
        }

        public void clearFragment() {
            fragmentRef.clear();
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            LOG.d("PdfPrintWebViewClient onPageFinished");

            MailViewFragment fragment = fragmentRef.get();

            // Once the fragment has been collected, a finished page no longer starts printing.
            if (fragment == null) {
                return;
            }

            // Printing starts only after the page has fully loaded into the WebView.
            fragment.startPrint(view.createPrintDocumentAdapter());
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning false lets the WebView load every URL itself.
            return false;
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            // Only URLs ending in print_logo.png are served from the app assets; all others go
            // through the default handling.
            if (url.endsWith("print_logo.png")) {
                WebResourceResponse response = null;
                try {
                    // The stream is read by the WebView, so it is left open here
                    InputStream inputStream = getOwnerContext().getAssets().open("print_logo.png");
                    response = new WebResourceResponse("image/*", "UTF-8", inputStream);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // On an IOException the response stays null, and the WebView then loads the URL
                // normally.
                return response;
            }
            return super.shouldInterceptRequest(view, url);
        }
    }

    private final class ReadUnreadAction implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Clicks arriving while the fragment is detached from an activity are ignored.
            if (getActivity() == null) {
                return;
            }
            toggleReadState();
        }
    }

    private final class ToggleFlagUnflagListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Clicks arriving while the fragment is detached from an activity are ignored.
            if (getActivity() == null) {
                return;
            }

            onMarkImportantClick();
        }
    }
}
