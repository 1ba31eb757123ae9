package ru.pelraro.ui.fragments.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.my.mail.R;

import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.logic.header.HeaderInfo;
import ru.pelraro.logic.share.NewMailParameters;
import ru.pelraro.ui.fragments.mailbox.SmartReplyFragmentParams;
import ru.pelraro.ui.writemail.WriteActivity;

/**
 * What the suggested replies to a mail do: showing them is counted, and a tap opens the reply to
 * the mail with the suggestion as its text, marked as launched from a suggestion so that sending
 * it unchanged is told apart from sending it edited.
 */
public class SmartReplyActionDelegate<T extends Fragment> implements SmartReplyClickListener {

    @NonNull
    private final T fragment;
    @Nullable
    private final HeaderInfo headerInfo;
    @Nullable
    private String sender;
    private boolean stage;
    private boolean isDefault;

    public SmartReplyActionDelegate(@NonNull T fragment, @Nullable HeaderInfo headerInfo) {
        this.fragment = fragment;
        this.headerInfo = headerInfo;
    }

    /**
     * The address the reply goes out from: the one the mail was sent to. The reply screen finds the
     * same address from the mail's header, so it is only kept with the replies shown.
     */
    public void setSender(@Nullable String sender) {
        this.sender = sender;
    }

    public void onRepliesShown(boolean stage, boolean isDefault) {
        this.stage = stage;
        this.isDefault = isDefault;
        Context context = fragment.getContext();
        if (context != null) {
            MailAppDependencies.analytics(context).messageViewSmartReplyShown(stage, true);
        }
    }

    @Override
    public void onSmartReplyClick(String smartReply, boolean fromFastReply) {
        Context context = fragment.getContext();
        if (context == null || headerInfo == null) {
            return;
        }
        SmartReplyFragmentParams replyParams = new SmartReplyFragmentParams.Builder()
                .setHasSmartReply(true)
                .setBeenViewedSmartReply(true)
                .setIsLaunchFromSmartReply(true)
                .setHasStageSmartReply(stage)
                .setIsDefault(isDefault)
                .build();
        NewMailParameters mailParameters = new NewMailParameters.Builder()
                .setHeaderInfo(headerInfo)
                .setBody(smartReply)
                .build();
        Intent intent = WriteActivity.createIntentForActionRes(context, R.string.action_reply)
                .putExtra("reply_all", false)
                .putExtra("extra_smart_reply_params", (Parcelable) replyParams)
                .putExtra("extra_new_mail_params", (Parcelable) mailParameters);
        fragment.startActivity(intent);
    }
}
