/*
 * Builds and starts the intents behind the settings entries for sharing. Email and SMS sharing
 * open RegShareEmailActivity through startShareActivity, passing a layout id, a message template
 * and five label and event-name strings. App sharing sends a plain-text ACTION_SEND intent
 * instead. All the text, and every extra key except two literal ones, comes from string resources
 * of the held context.
 */
package ru.pelraro.ui.fragments.settings.navigation;

import android.content.Context;
import android.content.Intent;

import com.my.mail.R;

import ru.pelraro.ui.registration.RegShareEmailActivity;

public class SharingPreferenceNavigator {
    /**
     * Used for every resource lookup and for starting activities, so it must stay usable for as
     * long as the navigator is used.
     */
    private Context context;

    public SharingPreferenceNavigator(Context context) {
        this.context = context;
    }

    /**
     * The extra keys are themselves string resources, so the receiving activity must look them up
     * with the same resource ids to read the values.
     */
    private void putShareExtras(Intent intent) {
        intent.putExtra(getContext().getString(R.string.extra_email_fragment_label_key), getShareViaEmailLabel());
        intent.putExtra(getContext().getString(R.string.extra_sms_fragment_label_key), getShareViaSmsLabel());
        intent.putExtra(getContext().getString(R.string.extra_title_key), getTellFriendsTitle());
        intent.putExtra(getContext().getString(R.string.flurry_tell_email_send_key), getFlurryTellEmailSend());
        intent.putExtra(getContext().getString(R.string.flurry_tell_sms_send_key), getFlurryTellSmsSend());
    }

    private Context getContext() {
        return this.context;
    }

    private String getEmailSharingTemplate() {
        return getContext().getString(R.string.extra_email_sharing_template);
    }

    private String getFlurryTellEmailSend() {
        return getContext().getString(R.string.flurry_tell_email_send);
    }

    private String getFlurryTellSmsSend() {
        return getContext().getString(R.string.flurry_tell_sms_send);
    }

    private String getShareViaEmailLabel() {
        return getContext().getString(R.string.setting_share_via_email);
    }

    private String getShareViaSmsLabel() {
        return getContext().getString(R.string.setting_share_via_sms);
    }

    private String getSharingAppsText() {
        // Formats the generic info text with the sharing app's name as its single format argument.
        return getContext().getString(R.string.sharing_via_apps_text_info_generic, new Object[]{getContext().getString(R.string.sharing_via_apps_name)});
    }

    private String getSmsSharingTemplate() {
        return getContext().getString(R.string.extra_sms_sharing_template);
    }

    /**
     * contentView is a layout resource id chosen by the caller, and the msg_type extra carries the
     * template text itself rather than a code.
     */
    private void startShareActivity(int contentView, String msgType) {
        Intent intent = new Intent(getContext(), RegShareEmailActivity.class);
        intent.putExtra("extra_content_view", contentView);
        intent.putExtra("msg_type", msgType);
        putShareExtras(intent);
        getContext().startActivity(intent);
    }

    /**
     * Public so callers can show the same title that putShareExtras passes to the share screen.
     */
    public CharSequence getTellFriendsTitle() {
        return getContext().getString(R.string.tell_friends);
    }

    public void shareViaApps() {
        // ACTION_SEND with EXTRA_TEXT and a text/plain type is offered to any installed app that
        // accepts plain-text sends.
        Intent intent = new Intent("android.intent.action.SEND");
        intent.putExtra("android.intent.extra.TEXT", getSharingAppsText());
        intent.setType("text/plain");
        getContext().startActivity(intent);
    }

    public void shareViaEmail() {
        startShareActivity(R.layout.reg_share_email_chooser_activity, getEmailSharingTemplate());
    }

    public void shareViaSms() {
        startShareActivity(R.layout.reg_share_sms_chooser_activity, getSmsSharingTemplate());
    }
}
