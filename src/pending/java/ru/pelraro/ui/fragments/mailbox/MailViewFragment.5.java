package ru.pelraro.ui.fragments.mailbox;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;
import androidx.loader.app.LoaderManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;
import com.bridelio.android.view.web.MailMessageContainer;
import com.bridelio.android.view.web.MailWebView;

import dagger.hilt.android.AndroidEntryPoint;

import java.io.File;

import org.jetbrains.annotations.NotNull;
import ru.pelraro.analytics.MailAppAnalytics;
import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.config.Configuration;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.data.entities.Attach;
import ru.pelraro.data.entities.MailMessageContent;
import ru.pelraro.data.entities.ad.AdLocation;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.logic.content.impl.MessageReadDurationEvaluator;
import ru.pelraro.logic.header.HeaderInfo;
import ru.pelraro.logic.header.HeaderInfoBuilder;
import ru.pelraro.logic.share.MailFileProvider;
import ru.pelraro.network.PreferenceHostProvider;
import ru.pelraro.snackbar.SnackbarParams;
import ru.pelraro.ui.CurrentMailViewFragmentInterface;
import ru.pelraro.ui.RequestCode;
import ru.pelraro.ui.attachmentsgallery.browser.FileSaver;
import ru.pelraro.ui.datepicker.DateTimePickerDialog;
import ru.pelraro.ui.dialogs.ResultReceiverDialog;
import ru.pelraro.ui.dialogs.SaveAllAttachToCloudProgress;
import ru.pelraro.ui.dialogs.SaveToCloudBaseProgress;
import ru.pelraro.ui.dialogs.WebViewMenu;
import ru.pelraro.ui.fragments.adapter.AttachmentsAdapter;
import ru.pelraro.ui.fragments.adapter.ad.BannersAdapterOld;
import ru.pelraro.ui.fragments.adapter.metathreads.Colorizer;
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
import ru.pelraro.ui.fragments.settings.BaseSettingsActivity;
import ru.pelraro.ui.fragments.utils.ViewHidingHelper;
import ru.pelraro.ui.fragments.view.BubblePopupWindow;
import ru.pelraro.ui.readmail.MailViewListener;
import ru.pelraro.ui.webview.WebEventsInterface;
import ru.pelraro.uikit.view.CheckableImageView;
import ru.pelraro.uikit.view.FontTextView;
import ru.pelraro.uikit.view.Fonts;
import ru.pelraro.util.DarkThemeUtils;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.util.reporter.AppReporter;
import ru.pelraro.utils.Locator;
import ru.pelraro.utils.SdkUtils;

@LogConfig(logLevel = Level.D, logTag = "MailViewFragment")
@SuppressLint("ValidFragment")
@AndroidEntryPoint
public class MailViewFragment extends Hilt_MailViewFragment
        implements AttachmentsAdapter.OnAttachClickListener, MailWebView.ActionModeListener,
        BubblePopupWindow.BubbleActionsListener, LoaderManager.LoaderCallbacks<String>, GetMessageEventCallback, MailFooterState.FooterBroker,
        ContentImagesView, MessageRenderStatusListener, Replyable, MailFooterConfiguration.MailFooterContainer,
        FastReplyPresenter.SmartReplyLoadedListener, SubmitHandlerListener, MailViewMutationHost,
        DateTimePickerDialog.DateTimePickerObserver, WebEventsInterface.AmpListener, AmpBridge.AmpLoadingListener, ToolbarPromoManager.MailView,
        DialogPromoManager.MailView, MailMessageContentProvider, AbstractPlateDelegate.PlateOwner,
        AbstractPlateDelegate.PlateViewOwner, ReceiptViewDelegate.AttachOwner,
        PhishingViewDelegate.PhishingOwner, ParentModeratePlateViewDelegate.ParentModeratePlateOwner,
        MonetaViewDelegate.MessageCategoryProvider, FileSaver, FragmentPaymentPlatesDelegate.Listener, OnTranslateListener, MailViewViewModel.View,
        TrustedMailViewDelegate.TrustedMailOwner, MailCategoryFeedbackViewDelegate.CategoryFeedbackOwner, PushPromoViewDelegate.PushPromoDelegateOwner {

    private final static Log LOG = Log.getLog(MailViewFragment.class);

    private LinearLayout attachmentsContainer;
    private HeaderInfo headerInfo;
    private View headerContainer;
    private TextView titleView;

    private MailViewListener mailViewListener;

    @Nullable
    private AnalyticsEventListener analyticsEventListener;

    private MailMessageContainer messageContainer;

    private MailWebView webView;
    @Nullable
    private MailMessageContent messageContent;
    private CommonDataManager dataManager;
    private ViewHidingHelper viewHidingHelper;

    private LinearLayout contentLayout;
    private View attachContainer;
    private RecyclerView recyclerView;
    private AttachmentsAdapter attachmentsAdapter;
    private ViewGroup bodyContainer;
    private MailFooterConfiguration<FooterSections> footerConfiguration;

    private PdfPrintWebViewClient pdfPrintWebViewClient;
    private CheckableImageView flagView;
    private boolean darkModeOn;
    private final SaveToCloudConfiguration saveToCloudConfiguration = new SaveToCloudConfiguration();

    private State state = State.INITIALIZATION_STARTED;
    private boolean defaultSmartReply = false;

    private static final class FragmentsFactory {

        /**
         * A null headerInfo always gives the plain fragment.
         */
        private static MailViewFragment instantiate(final HeaderInfo headerInfo) {
            // 500000 is the id of the sent folder
            if (headerInfo != null && headerInfo.getFolderId() == 500000L) {
                return new MailViewSentFragment();
            } else {
                return new MailViewFragment();
            }
        }

        private static MailViewFragment createDefault(@NotNull final HeaderInfo headerInfo) {
            return create(headerInfo, false);
        }

        private static MailViewFragment create(@NotNull final HeaderInfo headerInfo, final boolean isFragmentPrimary) {
            final Bundle arguments = new Bundle();
            arguments.putParcelable("extra_mail_header_info", headerInfo);
            arguments.putBoolean("extra_is_primary_fragment", isFragmentPrimary);
            // The subclass is chosen before the arguments are set, so both kinds of fragment get
            // the same bundle keys.
            final MailViewFragment mailViewFragment = instantiate(headerInfo);
            mailViewFragment.setArguments(arguments);
            return mailViewFragment;
        }
    }

    public static MailViewFragment newInstance(@NotNull HeaderInfo headerInfo, final boolean isFragmentPrimary) {
        return FragmentsFactory.create(headerInfo, isFragmentPrimary);
    }

    @Keep
    private boolean hasHtmlThumbnail() {
        final MailMessageContent content = getMessageContent();
        if (content != null) {
            for (Attach attach : content.getAttachList()) {
                if (!TextUtils.isEmpty(attach.getThumbnailHtml())) {
                    return true;
                }
            }
        }
        return false;
    }

    private View getChangeCategoryView() {
        // The tag keeps this idempotent: the notice is inflated and added only once. Later calls
        // return the existing view.
        View changeCategoryDlgView = attachmentsContainer.findViewWithTag("CHANGE_CATEGORY_DLG");
        if (changeCategoryDlgView == null) {
            changeCategoryDlgView = LayoutInflater.from(getActivity()).inflate(com.my.mail.R.layout.change_category_notice, attachmentsContainer, false);
            changeCategoryDlgView.setTag("CHANGE_CATEGORY_DLG");
            // Index 0 puts the notice above every other child of the attachments container.
            attachmentsContainer.addView(changeCategoryDlgView, 0);
        }
        return changeCategoryDlgView;
    }

    private class ChangeCategoryClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            showChangeCategoryDialog(Configuration.CategoryChangeBehavior.ViewType.PLATE);
        }
    }

    private void showSaveAttachToCloudDialog(@NonNull String folder, @NonNull Attach attach) {
        // The tag check stops a second progress dialog from starting while one is already shown.
        SaveToCloudBaseProgress saveToCloudBaseProgress = (SaveToCloudBaseProgress) getFragmentManager().findFragmentByTag("SAVE_ATTACH_TO_CLOUD");
        if (saveToCloudBaseProgress == null) {
            // The folder and attach are stored first so the retry action of the upload error
            // snackbar can repeat this save.
            saveToCloudConfiguration.setFolderAndAttach(folder, attach);
            ResultReceiverDialog dialog = SaveAllAttachToCloudProgress.newInstanceForAttach(getResources(), attach, folder);
            dialog.setTargetWithRequestCode(this, RequestCode.SAVE_TO_CLOUD);
            // commitAllowingStateLoss lets the dialog be added after the state is saved. A dialog
            // added then is not restored if the activity is recreated.
            getFragmentManager().beginTransaction().add(dialog, "SAVE_ATTACH_TO_CLOUD").commitAllowingStateLoss();
        }
    }

    private void updatePaddingForActionMode(final boolean isActionMode) {
        // Both fields can still be null before the views are set up. In that case nothing is
        // changed.
        if (bodyContainer != null && mailViewListener != null) {
            final int padding = mailViewListener.getContentPadding(isActionMode);
            // Only the top padding changes. The other three sides keep their current values.
            bodyContainer.setPadding(bodyContainer.getPaddingLeft(), padding, bodyContainer.getPaddingRight(), bodyContainer.getPaddingBottom());
            webView.requestLayout();
        }
    }

    private void fillImageMenu(WebViewMenu.Creator creator, String baseUri, String extra, int extraType) {
        // Link actions come first in the image menu, then the image actions.
        fillLinkMenu(creator, extra, extraType); // prepend link
        creator.setTitle(baseUri);
        creator.addItem(com.my.mail.R.id.action_image_save, com.my.mail.R.string.action_image_save, extra, extraType);
        creator.addItem(com.my.mail.R.id.action_image_save_as, com.my.mail.R.string.action_image_save_as, extra, extraType);
        creator.addItem(com.my.mail.R.id.action_image_share, com.my.mail.R.string.action_image_share, extra, extraType);
        creator.addItem(com.my.mail.R.id.action_image_open, com.my.mail.R.string.action_image_open, extra, extraType);
    }

    private void setupWebView() {
        configureWebView(webView);
        // This runs after configureWebView so the configuration's mixed-content setting wins over
        // whatever that call set.
        webView.getSettings().setMixedContentMode(getMixedContentMode());

        final String userAgent = new PreferenceHostProvider(getActivity().getApplicationContext(),
                "new_mail_api", com.my.mail.R.string.new_mail_api_default_scheme, com.my.mail.R.string.new_mail_api_default_host).getUserAgent();
        webView.getSettings().setUserAgentString(userAgent);

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onConsoleMessage(final ConsoleMessage consoleMessage) {
                LOG.d("Console message: " + consoleMessage.message());
                return super.onConsoleMessage(consoleMessage);
            }
        });
        // Long presses on the web view go through the fragment's context menu, which the fill*Menu
        // helpers populate.
        registerForContextMenu(webView);
    }

    private Uri toShareableUri(@NonNull final Uri uri) {
        Uri shareUri = uri;
        // A URI with no scheme is treated as a bare file path. From Nougat on, a plain file URI
        // cannot be handed to another app, so the file is exposed through MailFileProvider. URIs
        // that have a scheme are returned unchanged.
        if (shareUri.getScheme() == null && SdkUtils.isAtLeastNougat()) {
            final File localFile = new File(shareUri.getPath());
            shareUri = MailFileProvider.getUri(getAppContext(), localFile);
        }
        return shareUri;
    }

    private void saveAttachmentsToCloud(String folderPath) {
        // messageContent must be set here. Only ATTACHMENT-disposition attachments count, but the
        // plural message uses the total attach count.
        if (messageContent.getAttachList(Attach.Disposition.ATTACHMENT).isEmpty()) {
            final String noAttachments = getResources().getQuantityString(com.my.mail.R.plurals.save_to_cloud_unsupported_attachments,
                    messageContent.getAttachCount());
            AppReporter.from(getActivity()).builder().message(noAttachments).build().show();
        } else {
            final SaveToCloudBaseProgress saveToCloudBaseProgress = (SaveToCloudBaseProgress) getFragmentManager().findFragmentByTag("SAVE_ATTACH_TO_CLOUD");
            if (saveToCloudBaseProgress == null) {
                // Stores the folder for the snackbar retry before the dialog starts.
                saveToCloudConfiguration.setFolder(folderPath);
                final ResultReceiverDialog dialog = SaveAllAttachToCloudProgress.newInstanceForMessage(getResources(), messageContent, folderPath);
                dialog.setTargetWithRequestCode(this, RequestCode.SAVE_ATTACHMENTS_TO_CLOUD);
                getFragmentManager().beginTransaction().add(dialog, "SAVE_ATTACH_TO_CLOUD").commitAllowingStateLoss();
            }
        }
        // The analytics event is sent on every path, even when no dialog is started.
        MailAppDependencies.analytics(getContext()).messageAttachAction("SaveToCloud");
    }

    private void setNewMarkChecked(boolean checked) {
        flagView.setChecked(checked);
        // The flag is re-enabled along with the new checked state.
        flagView.setEnabled(true);
    }

    @Keep
    private boolean isThreadEnabled() {
        return BaseSettingsActivity.isThreadEnabled(getActivity());
    }

    private void fillImageLinkMenu(WebViewMenu.Creator creator, String baseUri, String extra, int extraType) {
        creator.setTitle(baseUri);
        creator.addItem(com.my.mail.R.id.action_link_open, com.my.mail.R.string.action_link_open, extra, extraType);
        creator.addItem(com.my.mail.R.id.action_image_save, com.my.mail.R.string.action_image_save, extra, extraType);
        creator.addItem(com.my.mail.R.id.action_image_save_as, com.my.mail.R.string.action_image_save_as, extra, extraType);
        creator.addItem(com.my.mail.R.id.action_image_share, com.my.mail.R.string.action_image_share, extra, extraType);
        creator.addItem(com.my.mail.R.id.action_image_open, com.my.mail.R.string.action_image_open, extra, extraType);
    }

    private void trackContactNotificationClose() {
        MailAppDependencies.analytics(getContext()).contactNotificationAction("close");
    }

    private void trackReadDuration(final long duration) {
        MessageReadDurationEvaluator durationEvaluator = new MessageReadDurationEvaluator();
        String readDuration = durationEvaluator.evaluate(duration);
        // When the evaluator aborts, no read-duration event is sent.
        if (!durationEvaluator.abort()) {
            MailAppDependencies.analytics(getAppContext()).messageViewRead(readDuration);
        }
    }

    private void restoreDarkTheme(final Bundle savedInstanceState) {
        boolean darkModeOn = DarkThemeUtils.isDarkThemeEnabled(getContext());
        // A value saved in the instance state wins over the current theme setting, so the mail
        // keeps its theme across recreation.
        darkModeOn = savedInstanceState != null ? savedInstanceState.getBoolean("extra_dark_theme_in_mail", darkModeOn) : darkModeOn;
        this.darkModeOn = darkModeOn;
    }

    private void fillLinkMenu(WebViewMenu.Creator creator, String extra, int extraType) {
        creator.addItem(com.my.mail.R.id.action_link_open, com.my.mail.R.string.action_link_open, extra, extraType);
        creator.addItem(com.my.mail.R.id.action_link_copy, com.my.mail.R.string.action_link_copy, extra, extraType);
        creator.addItem(com.my.mail.R.id.action_link_share, com.my.mail.R.string.action_link_share, extra, extraType);
    }

    private Configuration getConfiguration() {
        return Locator.from(getContext()).locate(ConfigurationRepository.class).getConfiguration();
    }

    private void trackContactNotificationView() {
        MailAppDependencies.analytics(getContext()).contactNotificationView();
    }

    private void updateScrollAnalytics(int bodyTop) {
        // A bodyTop below 1 means the body has no position yet, so no scroll event is sent for it.
        if (analyticsEventListener == null || bodyTop < 1) {
            LOG.d("mAnalyticsEventListener is null object or MessageContainer height less zero");
            return;
        }

        if (attachmentsAdapter != null && attachmentsAdapter.getItemCount() > 0 &&
                attachContainer.getMeasuredHeight() == 0) {
            View parentView = (View) attachContainer.getParent();
            // The container can report zero height while the adapter has items, when it has not
            // been measured yet. Measuring it here, with the parent's width and (1 << 30) - 1 as
            // the largest height a MeasureSpec can hold, gives a real height for the bottom offset
            // below.
            attachContainer.measure(
                    View.MeasureSpec.makeMeasureSpec(parentView.getWidth(), View.MeasureSpec.AT_MOST),
                    View.MeasureSpec.makeMeasureSpec((1 << 30) - 1, View.MeasureSpec.AT_MOST));
        }
        final int scrollYTop = messageContainer.getScrollContainerY();
        // Bottom of the scrollable content: body top plus the heights of body, attachments and
        // footer. For example 200 + 1500 + 300 + 100 = 2100.
        int scrollYBottom = bodyTop + bodyContainer.getHeight() + attachContainer.getMeasuredHeight()
                + footerConfiguration.getFooterView().getHeight();
        // Turns the bottom into the amount left below the visible area, never negative. With 2100
        // of content and an 1800-high container this gives 300. With a 2500-high container it
        // gives 0.
        scrollYBottom = scrollYBottom > messageContainer.getHeight() ?
                scrollYBottom - messageContainer.getHeight() : 0;
        sendScrollEvents(scrollYTop, scrollYBottom);
    }

    private void fillEmailMenu(WebViewMenu.Creator creator, String extra, int extraType) {
        creator.addItem(com.my.mail.R.id.action_email_copy, com.my.mail.R.string.action_email_copy, extra, extraType);
        creator.addItem(com.my.mail.R.id.action_email_send, com.my.mail.R.string.action_email_send, extra, extraType);
        creator.addItem(com.my.mail.R.id.action_email_find, com.my.mail.R.string.action_email_find, extra, extraType);
    }

    private MailViewFragment getCurrentMailViewFragment() {
        // Requires the hosting activity to implement CurrentMailViewFragmentInterface. Returns
        // null while the fragment is not added.
        return (isAdded()) ? ((CurrentMailViewFragmentInterface) getActivity()).getMailViewFragment() : null;
    }

    private void sendScrollEvents(int webViewTop, int containerBottom) {
        // Each event decides from the two offsets whether it still needs to be sent.
        ScrollAnalyticEvent.MESSAGE_VIEW_SCROLL.sendEventIfNeeded(webViewTop, containerBottom, this);
        ScrollAnalyticEvent.MESSAGE_VIEW_SMART_REPLY_SHOWN.sendEventIfNeeded(webViewTop, containerBottom, this);
    }

    private HeaderInfo buildHeaderInfo(MailMessageContent content) {
        return HeaderInfoBuilder.fromContentAndHeader(content, headerInfo);
    }

    private void inflateHiddenBlock() {
        // The hidden block is inflated and its ViewHidingHelper created only on the first call.
        // Later calls just rebind the addresses.
        if (headerContainer == null) {
            LayoutInflater.from(getContext()).inflate(getHiddenBlockLayoutRes(), contentLayout, true);
            headerContainer = contentLayout.findViewById(com.my.mail.R.id.hidden_block);
            bindAddressBlocks();
            viewHidingHelper = new ViewHidingHelper(headerContainer);
        } else {
            bindAddressBlocks();
        }
    }

    private void trackSmartReplyOpened() {
        MailAppAnalytics analytics = MailAppDependencies.analytics(getContext());
        analytics.messageViewMessageWithSmartReplyOpened(isSmartReplyStage(), isSmartReplyVisible());
        // The stage event is sent in addition to the general one, never instead of it.
        if (isSmartReplyStage()) {
            analytics.messageViewMessageWithSmartReplyOpenedStage(isSmartReplyVisible());
        }
    }

    private void loadBodyWithPalette(String body) {
        final MailPalette palette = new MailPalette(getDarkThemeEnabled(), ContextCompat.getColor(requireContext(), com.my.mail.R.color.bg),
                ContextCompat.getColor(requireContext(), com.my.mail.R.color.link));

        // The scripted HTML arrives through the callback and is loaded with the same loadHtmlBody
        // as the plain body.
        dataManager.appendScriptsToMailBody(palette, body, new DataManager.Callback<DataManager.AppendScriptsToMailBodyListener>() {
            @Override
            public void handle(final DataManager.Call<DataManager.AppendScriptsToMailBodyListener> call) {
                call.call(new DataManager.AppendScriptsToMailBodyListener() {
                    @Override
                    public void onScriptsAppended(final String htmlWithEmbeddedScripts) {
                        loadHtmlBody(htmlWithEmbeddedScripts);
                    }
                });
            }
        });
        // The plain body is loaded without waiting for the scripts to be appended.
        loadHtmlBody(body);
    }

    private int getMixedContentMode() {
        // Mixed content is either fully blocked or fully allowed. No compatibility mode is used.
        return !getConfiguration().isMixedContentAllowed() ? WebSettings.MIXED_CONTENT_NEVER_ALLOW : WebSettings.MIXED_CONTENT_ALWAYS_ALLOW;
    }

    private void trackMessageLeave(final long duration) {
        MailAppDependencies.analytics(getAppContext()).messageLeave(getAccount(), getMailMessageId(), duration);
        // The leave event is sent first, then the same duration goes to read-duration tracking.
        trackReadDuration(duration);
    }

    private void showUploadErrorSnackbar() {
        final String noAttachments = getResources().getQuantityString(com.my.mail.R.plurals.save_to_cloud_unable_to_upload,
                getMessageContent().getAttachCount());
        // The retry action repeats the save with the stored folder and attach. The snackbar shows
        // for 1500 ms.
        showSnackbar(new SnackbarParams()
                .setMessage(noAttachments)
                .setAction(getString(com.my.mail.R.string.retry), saveToCloudConfiguration.asClickListener())
                .setDuration(1500));
    }

    private void setState(State state) {
        LOG.d("Apply pending state " + state + " this = " + this);
        // The current state decides how to apply the pending one. The fragment does not switch to
        // it directly.
        this.state.applyPendingState(this, state);
    }

    private void initAttachmentsLoader() {
        // Loader id 7 is shared with restartAttachmentsLoader, so a restart replaces the loader
        // created here.
        getLoaderManager().initLoader(7, null, this);
    }

    private void trackReplyWithoutSmartReply(boolean canEdit, boolean canDefaultReply) {
        MailAppDependencies.analytics(getContext()).replyWithoutSmartReply(isSmartReplyStage(), canEdit, canDefaultReply);
    }

    @Nullable
    private static String getLinkFromExtra(String extra, int extraType) {
        // Email hit results already carry the bare address, so they are returned as they are. A
        // null extra falls through to the URL check.
        if (extra != null && extraType == WebView.HitTestResult.EMAIL_TYPE) {
            return extra;
        }
        if (isWebUrl(extra, extraType)) {
            String decodedParam = MailWebViewClient.decodeMailtoParam(extra);
            if (decodedParam != null) {
                // Returns what follows the first seven characters of the decoded value, the length
                // of a "mailto:" prefix. A decoded value shorter than seven characters throws
                // here.
                return decodedParam.substring(7);
            }
        }

        return null;
    }

    private void restartAttachmentsLoader() {
        getLoaderManager().restartLoader(7, null, this);
    }

    private void openBannerAd(BannersAdapterOld.StaticBannerHolder view, AdLocation.Type type) {
        dataManager.getAdsManager().forLocation(type)
                .withProvider(view.getBanner().getCurrentProvider())
                .open()
                .send();
    }

    private boolean isSmartReplyShown() {
        // True only when a smart reply footer exists, a listener is set and the shown event was
        // recorded for this message id.
        if (hasSmartReplyFooter() && analyticsEventListener != null) {
            final String mailMessageId = headerInfo.getMailMessageId();
            return this.analyticsEventListener.isEventHappened(AnalyticEventId.MESSAGE_VIEW_SMART_REPLY_SHOWN, mailMessageId);
        }
        return false;
    }

    private void trackContactTap() {
        MailAppDependencies.analytics(getContext()).messageAction("contactTap");
    }

    private void bindCategoryView(@NonNull View categoryView,
                                  @DrawableRes int leftIcon,
                                  @ColorInt int leftIconTintCol,
                                  @StringRes int text,
                                  boolean isTextBold, boolean isAllCaps,
                                  @ColorInt int textColor,
                                  @DrawableRes int rightIcon,
                                  @ColorInt int rightIconTintCol) {
        ImageView categoryIconView = (ImageView) categoryView.findViewById(com.my.mail.R.id.category_icon);
        // mutate() gives this drawable its own state, so the tint does not affect other drawables
        // loaded from the same resource.
        Drawable leftDrawable = VectorDrawableCompat.create(getResources(), leftIcon, null).mutate();
        Colorizer.tint(leftDrawable, leftIconTintCol);
        categoryIconView.setImageDrawable(leftDrawable);
        FontTextView categoryNameView = (FontTextView) categoryView.findViewById(com.my.mail.R.id.category_name);
        categoryNameView.setText(text);
        if (isTextBold) {
            categoryNameView.setFont(FontTextView.fontFor(Fonts.FONT_ROBOTO_MEDIUM));
        } else {
            categoryNameView.setFont(FontTextView.fontFor(Fonts.ROBOTO_REGULAR_TTF));
        }
        categoryNameView.setAllCaps(isAllCaps);
        categoryNameView.setTextColor(textColor);
        ImageView categorySwitchView = (ImageView) categoryView.findViewById(com.my.mail.R.id.category_switch);
        // A rightIcon of -1 means no switch icon, and the switch view is hidden.
        if (rightIcon != -1) {
            categorySwitchView.setVisibility(View.VISIBLE);
            Drawable rightDrawable = VectorDrawableCompat.create(getResources(), rightIcon, null).mutate();
            Colorizer.tint(rightDrawable, rightIconTintCol);
            categorySwitchView.setImageDrawable(rightDrawable);
            categorySwitchView.setClickable(true);
            categorySwitchView.setOnClickListener(new ChangeCategoryClickListener());
        } else {
            categorySwitchView.setVisibility(View.GONE);
        }
        // The whole row and the switch icon both open the change-category dialog as a plate.
        categoryView.setOnClickListener(new ChangeCategoryClickListener());
    }

    private int getFabBlockHeight() {
        // FAB size, plus a reply-menu margin on each side, plus the ads bottom padding. For
        // example 56 + 2 * 16 + 24 = 112 px.
        return getResources().getDimensionPixelSize(com.my.mail.R.dimen.fab_size_normal) + 2 * getResources().
                getDimensionPixelSize(com.my.mail.R.dimen.reply_menu_margin) + getResources().getDimensionPixelSize(com.my.mail.R.dimen.ads_in_letter_bottom_padding);
    }

    private void trackContactLongTap() {
        MailAppDependencies.analytics(getContext()).messageAction("contactLongTap");
    }
}
