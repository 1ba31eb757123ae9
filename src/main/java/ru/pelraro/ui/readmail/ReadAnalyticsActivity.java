/*
 * Base for mail-reading activities: it reports a "message shown" analytics event and keeps the
 * header state across recreation. The event's parameters come from the subclass's getHeaderInfo()
 * and the current MailViewFragment. A nested listener is handed to that fragment and sends each
 * fragment analytics event at most once per mail. The listener is attached in onResume and
 * detached in onPause, so fragment events are only forwarded while the activity is in the
 * foreground. The saved-state writer and onCreate share the bundle and intent key
 * "current_header_state".
 */
package ru.pelraro.ui.readmail;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Keep;

import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.logic.content.ContextualMailBoxFolder;
import ru.pelraro.logic.content.MailItemTransactionCategory;
import ru.pelraro.logic.event.RefreshFolderEvent;
import ru.pelraro.logic.header.HeaderInfo;
import ru.pelraro.ui.AccessActivity;
import ru.pelraro.ui.CurrentMailViewFragmentInterface;
import ru.pelraro.ui.HeaderInfoState;
import ru.pelraro.ui.fragments.mailbox.AnalyticEvent;
import ru.pelraro.ui.fragments.mailbox.AnalyticEventId;
import ru.pelraro.ui.fragments.mailbox.MailViewFragment;
import ru.pelraro.ui.fragments.settings.ThreadPreferenceActivity;
import ru.pelraro.util.DarkThemeUtils;
import ru.pelraro.util.push.AckPushProxyHandler;
import ru.pelraro.util.push.ack.AckPushHandler;

public abstract class ReadAnalyticsActivity extends AccessActivity implements CurrentMailViewFragmentInterface {

    /**
     * Keeps, for each event id, the id of the last entity (mail) the event was sent for; that map
     * is the whole of its dedupe state.
     */
    private static class AnalyticsEventListener implements ru.pelraro.ui.fragments.mailbox.AnalyticsEventListener {

        private static final long serialVersionUID = -6841933225888606617L;

        /**
         * Excluded from serialization because it is transient; while it is null, onAnalyticsEvent
         * sends nothing, so setActivity must run before events count.
         */
        private transient ReadAnalyticsActivity activity;

        private Map<AnalyticEventId, String> mHandledAnalyticsEvents = new HashMap<>();

        public ReadAnalyticsActivity getActivity() {
            return activity;
        }

        @Override
		public boolean isEventHappened(AnalyticEventId id, String entityId) {
			// True only when this exact entity was the last one recorded for the id; a missing
			// entry gives false.
			String mailId = mHandledAnalyticsEvents.get(id);
			return mailId != null && mailId.equals(entityId);
        }

         @Override
         public void onAnalyticsEvent(AnalyticEventId id, AnalyticEvent event, @Nullable String entityId) {
			 String alreadyPassedEntity = mHandledAnalyticsEvents.get(id);
             // Sends only for a non-null entity that differs from the stored one. For example,
             // SCROLL for mail "a" is sent once and repeats for "a" are dropped, while "b" is sent
             // and replaces "a".
             if (activity != null && entityId != null && !TextUtils.equals(alreadyPassedEntity, entityId)) {
                 mHandledAnalyticsEvents.put(id, entityId);
                 event.send(activity);
			 }
         }

         @Override
         public void resetAnalyticsEventState(AnalyticEventId eventId, String entityId) {
			 String netxEntityId = mHandledAnalyticsEvents.get(eventId);
             // Clears the entry only when it belongs to another entity. With "a" stored, reset for
             // "b" removes it, so a later event for "a" is sent again; reset for "a" keeps it, so
             // "a" stays deduped.
             if (netxEntityId != null && !TextUtils.equals(netxEntityId, entityId)) {
                 mHandledAnalyticsEvents.remove(eventId);
			 }
         }

         public void setActivity(ReadAnalyticsActivity activity) {
             this.activity = activity;
        }
    }

    private HeaderInfoState headerInfoState;

    private final AnalyticsEventListener analyticsEventListener = new AnalyticsEventListener();

    @Keep
    private String getMailCategory() {
        // First match wins, so the check order decides the label for a folder that fits several
        // tests. Within this class it is reached only from trackMessageShown after the header was
        // checked non-null.
        long folderId = getHeaderInfo().getFolderId();
        if (ContextualMailBoxFolder.isSocials(folderId)) {
            return "social";
        } else if (ContextualMailBoxFolder.isDiscounts(folderId)) {
            return "discounts";
        } else if (ContextualMailBoxFolder.isMailings(folderId)) {
            return "lists";
        } else if (ContextualMailBoxFolder.isToMyself(folderId)) {
            return "to_myself";
        } else if (ContextualMailBoxFolder.isOfficialNews(folderId)) {
            return "official_news";
        } else if (ContextualMailBoxFolder.isReceipts(folderId)) {
            return "receipts";
        } else {
            return "notSpecified";
        }
    }

    @Keep
    @NotNull
    private String getCurrentMessageCategory() {
        final HeaderInfo headerInfo = getHeaderInfo();
        // Falls back to an empty string when there is no header or the mail category carries no
        // transaction info.
        if (headerInfo != null){
            final MailItemTransactionCategory.TransactionInfo transactionInfo = headerInfo.getMailCategory().getTransactionInfo();
            if (transactionInfo != null){
                return transactionInfo.getKey();
            }
        }
        return "";
    }

    @Nullable
    public String getCurrentMailId() {
        HeaderInfo info = getHeaderInfo();
        return info == null ? null : info.getMailMessageId();
    }

    protected abstract HeaderInfo getHeaderInfo();

    public HeaderInfoState getHeaderInfoState() {
        return headerInfoState;
    }

    protected void trackMessageShown() {
		HeaderInfo info = getHeaderInfo();
		if (info != null){
			String messageId = info.getMailMessageId();
			// Resetting these three ids with the shown mail's id drops entries left by other
			// mails, so returning to an earlier mail can report them again.
			analyticsEventListener.resetAnalyticsEventState(AnalyticEventId.MESSAGE_VIEW_SCROLL, messageId);
			analyticsEventListener.resetAnalyticsEventState(AnalyticEventId.MESSAGE_VIEW_SMART_REPLY_SHOWN, messageId);
			analyticsEventListener.resetAnalyticsEventState(AnalyticEventId.MESSAGE_VIEW_REMINDER_SHOWN, messageId);
			MailViewFragment fragment = getCurrentMailViewFragment();
			// Reattaches the dedupe listener, because the current fragment may have changed since
			// onResume.
			fragment.setAnalyticsEventListener(analyticsEventListener);

			String trustedUrlName = getTrustedUrlName();
			// A missing trusted URL name is sent as an empty string; the account and mail id
			// getters already map a missing header to an empty string.
			MailAppDependencies.analytics(getApplicationContext()).onMessageShowed(
					isPushLaunch(),
					isCurrentHeaderRead(),
					(trustedUrlName == null) ? "" : trustedUrlName,
					getCurrentMailIdOrEmpty(),
					getCurrentAccount(),
					getMailFolderCategory(),
					getMailCategory(),
					getCurrentMessageCategory(),
					isAMP()
			);
		}
    }

    public void setHeaderInfoState(final HeaderInfoState headerInfoState) {
        this.headerInfoState = headerInfoState;
    }

	public void refreshFolder(MailBoxFolder folder) {
        // The event is built with the access fragment and sent through the access-event path of
        // AccessActivity.
        sendAccessEvent(new RefreshFolderEvent(getAccessFragment(), folder));
    }

    @Keep
    private String getTrustedUrlName() {
        MailViewFragment fragment = getCurrentMailViewFragment();
        // Null when there is no current fragment or it has no message content yet.
        return fragment == null || fragment.getMessageContent() == null ? null : fragment.getMessageContent().getTrustedUrlName();
    }

    @Keep
    private String getMailFolderCategory() {
        long folderId = getHeaderInfo().getFolderId();
        // The thread setting for the active login wins over the folder type, giving "thread" or
        // "threadmetathread". Otherwise an incoming folder is reported as "inbox" before the
        // meta-folder test is tried.
        if (ThreadPreferenceActivity.isThreadsEnabledForLogin(this, getDataManager().getActiveLogin())) {
            return ContextualMailBoxFolder.isMetaFolder(folderId) ? "threadmetathread" : "thread";
        }
        return ContextualMailBoxFolder.isIncoming(folderId) ? "inbox" :
                ContextualMailBoxFolder.isMetaFolder(folderId) ? "metathread" : "other";
    }

    @Keep
    private boolean isAMP() {
        MailViewFragment fragment = getCurrentMailViewFragment();
        // False when no fragment is current.
        return fragment != null && fragment.isAmpAvailable();
    }

    @Keep
    @NotNull
    public String getCurrentAccount() {
        final HeaderInfo headerInfo = getHeaderInfo();
        return headerInfo == null ? "" : headerInfo.getAccountName();
    }

    @Keep
    @NotNull
    public String getCurrentMailIdOrEmpty() {
        String mailId = getCurrentMailId();
        return mailId == null ? "" : mailId;
    }

	@Keep
	protected boolean isCurrentHeaderRead(){
		final HeaderInfo headerInfo = getHeaderInfo();
		// A missing header counts as not read.
		return headerInfo != null && !headerInfo.isNew();
	}

    @Override
	protected void onCreate(Bundle savedInstanceState){
        // The theme is applied before super.onCreate so it is in place before the activity builds
        // its views.
        DarkThemeUtils.applyTheme(this);
        super.onCreate(savedInstanceState);
        ackPushHandler = new AckPushProxyHandler(this);
        ackPushHandler.handleAckPushIntent(getIntent());
        // A saved bundle takes precedence over the launch intent, so a recreated activity keeps
        // the state it had rather than the state it was started with.
        if (savedInstanceState != null){
            setHeaderInfoState(savedInstanceState.<HeaderInfoState>getParcelable("current_header_state"));
        } else{
            setHeaderInfoState(getIntent().<HeaderInfoState>getParcelableExtra("current_header_state"));
        }
        // Done last so the listener can send only once the activity is fully set up.
        analyticsEventListener.setActivity(this);
    }

    private AckPushHandler ackPushHandler;

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        ackPushHandler.handleAckPushIntent(getIntent());
    }

    @Override
	protected void onPause(){
        super.onPause();
        MailViewFragment fragment = getCurrentMailViewFragment();
        if (fragment != null){
            // Detaching here stops fragment events from reaching analytics while the activity is
            // paused.
            fragment.setAnalyticsEventListener(null);
        }
    }

    @Override
	protected void onResume(){
        super.onResume();
        MailViewFragment fragment = getCurrentMailViewFragment();
        if (fragment != null) {
            fragment.setAnalyticsEventListener(analyticsEventListener);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Written under the same key onCreate reads back.
        outState.putParcelable("current_header_state", headerInfoState);
    }
}
