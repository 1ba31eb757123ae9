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

}
