/*
 * Presenter for a money transfer web form tied to a mail message. On top of the base authorized
 * presenter it adds three URL handlers whose callbacks arrive here. A sent or successful transfer
 * is kept in attachMoney and passed to the view. A chosen phone is pushed into the page by
 * JavaScript. Redirects, contact requests and parse errors are forwarded to the view. Most
 * callbacks also report an analytics event tagged with the message type, and onFinish reports
 * whether a transfer result was obtained.
 */
package ru.pelraro.ui.webview;

import android.content.Context;
import android.net.Uri;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

import java.util.List;

import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.data.contact.Phone;
import ru.pelraro.data.entities.AttachMoney;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.logic.universallink.UniversalLinkManager;
import ru.pelraro.ui.webview.handler.ContactsUrlHandler;
import ru.pelraro.ui.webview.handler.MoneySendSuccessUrlHandler;
import ru.pelraro.ui.webview.handler.RedirectUrlHandler;
import ru.pelraro.utils.RandomStringGenerator;

public class AttachMoneyPresenter extends AuthorizedWebViewPresenterImpl implements AttachMoneyWebViewPresenter, MoneySendSuccessUrlHandler.ResultReceiver, RedirectUrlHandler.ResultReceiver, ContactsUrlHandler.ResultReceiver {
    /**
     * Stays null until one of the two money callbacks stores a transfer. hasResult and saveState
     * read it.
     */
    @Nullable
    private AttachMoney attachMoney;
    private final String messageType;
    private final AttachMoneyWebViewPresenter.View view;

    public AttachMoneyPresenter(Context context, WebViewInteractor webViewInteractor, AttachMoneyWebViewPresenter.View view, String login, String messageType, String url, UniversalLinkManager universalLinkManager) {
        super(context, webViewInteractor, view, login, url, universalLinkManager);
        this.view = view;
        this.messageType = messageType;
    }

    private void saveAttachMoney(AttachMoney attachMoney) {
        CommonDataManager.getInstance(getContext()).updateAttachMoney(attachMoney, getLogin());
    }

    @Keep
    private boolean hasResult() {
        return this.attachMoney != null;
    }

    @Override
    protected Uri addMessageIdToUri(Uri uri) {
        // Appends a messageid parameter from RandomStringGenerator.generate(32), then lets the
        // base class apply its own changes to the extended URI.
        return super.addMessageIdToUri(uri.buildUpon().appendQueryParameter("messageid", RandomStringGenerator.generate(32)).build());
    }

    @Override
    protected List<UrlHandler> createUrlHandlers() {
        // The base class's handlers stay first in the list, and these three are appended after
        // them in this order.
        List<UrlHandler> createUrlHandlers = super.createUrlHandlers();
        createUrlHandlers.add(new MoneySendSuccessUrlHandler(this));
        createUrlHandlers.add(new RedirectUrlHandler(this));
        createUrlHandlers.add(new ContactsUrlHandler(this));
        return createUrlHandlers;
    }

    /**
     * Unlike onMoneySent, this stores the transfer and informs the view without saving it to
     * CommonDataManager or logging analytics.
     */
    @Override
    public void onMoneySendSuccess(AttachMoney attachMoney) {
        this.attachMoney = attachMoney;
        this.view.setAttachMoneyResult(attachMoney);
    }

    @Keep
    public String getMessageType() {
        return this.messageType;
    }

    @Override
    public void onMoneySent(AttachMoney attachMoney) {
        this.attachMoney = attachMoney;
        // Saved under this presenter's login before the view receives the result, then the parse
        // is reported as "yes".
        saveAttachMoney(attachMoney);
        this.view.setAttachMoneyResult(attachMoney);
        MailAppDependencies.analytics(getContext()).moneyTransferComposeParsing("yes", getMessageType());
    }

    @Override
    public void onContactChosen(Phone phone) {
        // The normalized phone is wrapped in single quotes inside a window.setPhone call. For
        // example, a phone normalized to 12345 runs window.setPhone('12345') in the page.
        getInteractor().evaluateJavascript(String.format("window.setPhone('%s')", phone.getNormalizedPhone()));
        MailAppDependencies.analytics(getContext()).moneyTransferWebFormAction("ContactChosen", getMessageType());
    }

    @Override
    public void onRedirect(String str) {
        this.view.openUrl(str);
        MailAppDependencies.analytics(getContext()).moneyTransferWebFormAction("ExternalURLOpened", getMessageType());
    }

    @Override
    public void onFinish() {
        // hasResult is true once either money callback has stored a transfer.
        MailAppDependencies.analytics(getContext()).moneyTransferWebFormClosed(hasResult(), getMessageType());
    }

    @Override
    public void saveState(AttachMoneyWebViewPresenter.State state) {
        // Writes the current transfer into the state, null if none has arrived.
        state.setAttachMoney(this.attachMoney);
    }

    @Override
    public void onMoneyParseError() {
        // Sets result code -2 before closing the view, then reports the parse as "no".
        this.view.setResultCode(-2);
        this.view.close();
        MailAppDependencies.analytics(getContext()).moneyTransferComposeParsing("no", getMessageType());
    }

    @Override
    public void onContactsRequested() {
        this.view.openContacts();
        MailAppDependencies.analytics(getContext()).moneyTransferWebFormAction("ContactsOpened", getMessageType());
    }
}
