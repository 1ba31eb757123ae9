/*
 * Redirect form that resends an existing message with its original subject and attachments,
 * leaving only the To field for the user to fill. newInstance packs the parameters with the
 * REDIRECT way of opening. createView hides the body, copy fields, reply buttons and attachment
 * adding, and locks the subject. initFromArguments attaches the files and then empties every
 * recipient array. The REDIRECT send type and the EXISTING_REDIRECT HTML body factory tell the
 * base form what to build on send. A gray overlay is moved below a divider on every pre-draw pass.
 */
package ru.pelraro.ui.fragments.mailbox.newmail;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.annotation.NonNull;

import com.my.mail.R;

import dagger.hilt.android.AndroidEntryPoint;

import java.util.ArrayList;

import ru.pelraro.analytics.MailAppAnalytics;
import ru.pelraro.data.cmd.database.SelectMailContent;
import ru.pelraro.logic.cmd.sendmessage.SendMessageType;
import ru.pelraro.logic.share.NewMailParameters;
import ru.pelraro.ui.fragments.adapter.AttachLocation;
import ru.pelraro.ui.fragments.adapter.AttachmentsAdapter;
import ru.pelraro.ui.fragments.adapter.BaseAttachmentsAdapter;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.utils.rfc822.Rfc822Token;

@LogConfig(logTag = "RedirectMailFragment", logLevel = Level.D)
@AndroidEntryPoint
public class RedirectMailFragment extends Hilt_RedirectMailFragment {
    /**
     * Overlay shown over the lower part of the form; its top is reset in the pre-draw listener set
     * up in createView.
     */
    private View grayOut;

    public static RedirectMailFragment newInstance(NewMailParameters par, MailAppAnalytics analytics) {
        RedirectMailFragment fragment = new RedirectMailFragment();
        // The content types are passed in the same order as in ReplyMailFragment.newInstance: HTML
        // first, then plain text.
        fragment.setArguments(FilledMailFragment.buildArguments(par, WayToOpenNewEmail.REDIRECT, analytics,
                SelectMailContent.ContentType.HTML, SelectMailContent.ContentType.PLAIN_TEXT));
        return fragment;
    }

    @Override
    protected void fillBody() {
        // Leaves the body unfilled, replacing whatever the base class would put there; the body
        // views are hidden anyway.
        return;
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.createView(inflater, container, savedInstanceState);
        // Each of these views must exist in the inflated layout, or findViewById returns null and
        // setVisibility throws.
        view.findViewById(R.id.reply_buttons).setVisibility(View.GONE);
        view.findViewById(R.id.mailbox_create_new_body).setVisibility(View.GONE);
        view.findViewById(R.id.copy).setVisibility(View.GONE);
        view.findViewById(R.id.blind_copy).setVisibility(View.GONE);
        view.findViewById(R.id.copy_blind_copy).setVisibility(View.GONE);
        view.findViewById(R.id.gray_line_divider_1).setVisibility(View.GONE);
        view.findViewById(R.id.gray_line_divider_4).setVisibility(View.GONE);
        view.findViewById(R.id.add_attach_btn).setVisibility(View.GONE);
        // Locks the subject so the redirected message keeps it; buildSubject also returns it
        // unchanged.
        subjectField.setEnabled(false);
        // Editing and deleting are not offered on a redirect.
        getEditButton().setVisibility(View.GONE);
        getDeleteButton().setVisibility(View.GONE);
        final View divider = view.findViewById(R.id.gray_line_divider_5);
        grayOut = view.findViewById(R.id.gray_out);
        grayOut.setVisibility(View.VISIBLE);
        // The listener is never removed, so the overlay position is recomputed before every frame
        // and follows layout changes.
        view.getViewTreeObserver().addOnPreDrawListener(
                new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        Rect dividerRect = new Rect();
                        Rect viewRect = new Rect();
                        view.getGlobalVisibleRect(viewRect);
                        divider.getGlobalVisibleRect(dividerRect);
                        // The divider's offset from the root's top, in screen pixels; e.g. root
                        // top 200 and divider top 560 give 360, so the overlay's top is set 360 px
                        // below its parent's top.
                        int topFromMarginBorder = dividerRect.top - viewRect.top;
                        grayOut.setTop(topFromMarginBorder);
                        // Returning true lets the pending draw go ahead; false would cancel that
                        // frame.
                        return true;
                    }
                });
        return view;
    }


    @Override
    protected boolean isSendEnabled() {
        // The send item is the form's only way to send: enabled, as for a reply, once the original
        // content (which the redirect's body is built from) has loaded.
        return super.isSendEnabled();
    }

    @Override
    protected String buildSubject(String subject) {
        // The original subject goes on as it is, with no reply prefix.
        return subject;
    }

    @Override
    protected boolean isBodyEditable() {
        // Always true for a redirect, even though the body views are hidden.
        return true;
    }

    @Override
    protected String getOriginalMessageId() {
        // Takes the original message's id from the header info, as ReplyMailFragment does.
        return getHeaderInfo().getMailMessageId();
    }

    @Override
    protected BaseAttachmentsAdapter createAttachmentsAdapter() {
        // Starts with an empty list; the click, long-click and delete callbacks are all empty, so
        // tapping or deleting an attachment here does nothing.
        return new AttachmentsAdapter(getActivity(), new ArrayList<>(), getLogin(),
                new AttachmentsAdapter.OnAttachClickListener() {
                    @Override
                    public void onAttachClick(int position) {
                    }

                    @Override
                    public void onAttachLongClick(int position) {
                    }
                },
                new BaseAttachmentsAdapter.DeleteAttachmentCallback() {
                    @Override
                    public void onDeleteAttachment(int position) {

                    }
                }, AttachLocation.MAIL_WRITE);
    }

    @Override
    public SendMessageType getSendMessageType() {
        return SendMessageType.REDIRECT;
    }

    @Override
    public HtmlBodyFactory getHtmlBodyFactory() {
        // Returns the same enum constant as createHtmlBodyFactory on every call.
        return createHtmlBodyFactory();
    }

    @Override
    public boolean isFormEmpty() {
        // Always reports an empty form, whatever has been typed into the To field.
        return true;
    }

    @NonNull
    @Override
    protected HtmlBodyFactory createHtmlBodyFactory() {
        return HtmlBodyFactory.FILLED_WITH_WEBVIEW_MAIL_FRAGMENT_EXISTING_REDIRECT;
    }

    @Override
    protected void initFromArguments() {
        // Base setup runs first. The recipient arrays are then replaced by empty ones, so the
        // redirect starts with no recipients whatever super filled in.
        super.initFromArguments();
        attachFiles();
        toRecipients = new Rfc822Token[0];
        ccRecipients = new Rfc822Token[0];
        bccRecipients = new Rfc822Token[0];
        // Matches the hidden body container in createView.
        bodyField.setVisibility(View.GONE);
    }

    @Override
    WebViewState getWebViewState(Bundle savedInstanceState) {
        // Ignores any saved state and always reports the web view as opened.
        return WebViewState.OPENED;
    }

    @Override
    protected void setBottomPanelVisibility(int visibility) {
        // Whatever visibility the caller asks for, the bottom panel stays GONE.
        super.setBottomPanelVisibility(View.GONE);
    }
}
