/*
 * Footer view for a mail screen, showing a sender's name and avatar, a description and an action
 * button. The constructor inflates the layout into the view itself and keeps references to its
 * child views. bind then fills the name and avatar from a MailInfo and attaches the click handler,
 * and the setters change the button and description text.
 */
package ru.pelraro.ui.fragments.mailbox;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.my.mail.R;

import ru.pelraro.imageloader.AvatarUrlCreator;
import ru.pelraro.imageloader.ImageLoaderRepository;
import ru.pelraro.logic.content.MailInfo;
import ru.pelraro.uikit.view.FontButton;
import ru.pelraro.utils.Locator;

public class MailFooter extends RelativeLayout {

    private final TextView nameView;
    private final ImageView avatarView;
    private final FontButton actionButton;
    private final TextView descriptionView;

    private boolean hasInfo;
    private MailInfo mailInfo;

    public MailFooter(Context context) {
        super(context);
        View.inflate(context, R.layout.mailview_footer, this);
        descriptionView = findViewById(R.id.footer_description);
        nameView = findViewById(R.id.from_name);
        actionButton = findViewById(R.id.footer_button);
        avatarView = findViewById(R.id.avatar);
    }


    private void loadAvatar(String email, String name) {
        // getDimension returns pixels, and the cast drops any fraction before the size goes into
        // the avatar URL.
        final int avatarSize = (int) getResources().getDimension(R.dimen.account_avatar_size);
        final AvatarUrlCreator avatarUrlCreator = Locator.from(getContext()).locate(AvatarUrlCreator.class);
        final String url = avatarUrlCreator.createAvatarUrl(email, name, avatarSize);
        final ImageLoaderRepository repo = Locator.from(getContext()).locate(ImageLoaderRepository.class);
        // The image loader is chosen per email address; the name is passed along as well, and
        // avatarView receives the result.
        repo.getImageLoader(email).loadAvatar(avatarView, name, getContext(), url, null);
    }

    public void bind(MailInfo info, OnClickListener onClickListener) {
        mailInfo = info;
        // Replaces any earlier click handler on the button.
        actionButton.setOnClickListener(onClickListener);
        nameView.setText(mailInfo.getName());
        loadAvatar(mailInfo.getEmail(), mailInfo.getName());
        hasInfo = true;
    }

    public void setButtonText(String text) {
        actionButton.setText(text);
    }

    public void setDescription(String text) {
        descriptionView.setText(text);
    }
}
