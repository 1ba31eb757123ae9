package ru.pelraro.ui.readmail;

/**
 * Callbacks from the mail content view to its host.
 */
public interface MailViewListener {
    void onContentReady();

    void onPageFinished();

    void onUrlSelected(String url);

    void onImageLoaded(String url);

    void onTextCopied(String text);

    int getContentPadding(boolean large);

    boolean shouldOverrideUrl(String url);

    /**
     * Whether the mail with this id is the one the host shows now (a pager keeps its neighbours
     * alive too).
     */
    boolean isCurrentMail(String mailId);

    void onMenuPrepared();

    void onMailMessageLoaded(String mailId);

    void onMailViewResumed();
}
