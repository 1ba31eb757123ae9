/*
 * Builds the four mail-row view types used for search results, whose rows use
 * SearchMailItemViewHolderViews so each row can also show the message's folder. Each anonymous
 * view type routes sender binding to the factory's bindSender, and after the base bindView runs it
 * calls bindFolder. The two avatar types also route avatar loading to loadAvatar, using the view
 * type's own image loader. The configuration and CommonDataManager are obtained once in the
 * constructor and read for every row: the configuration for the phishing popup flag, and the data
 * manager for folder lookups made with the supplied AccessCallBackHolder.
 */
package ru.pelraro.ui.fragments.adapter.mailholders.viewtype.factory;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.material.color.MaterialColors;
import com.my.mail.R;

import ru.pelraro.config.Configuration;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.imageloader.BaseBitmapDownloadedCallback;
import ru.pelraro.imageloader.ImageLoaderRepository;
import ru.pelraro.logic.content.AccessCallBackHolder;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.ui.fragments.adapter.ItemClickListener;
import ru.pelraro.ui.fragments.adapter.mailholders.AvatarHolder;
import ru.pelraro.ui.fragments.adapter.mailholders.MailHeaderViewHolder;
import ru.pelraro.ui.fragments.adapter.mailholders.MailListStateProvider;
import ru.pelraro.ui.fragments.adapter.mailholders.SnippetAvatarHolder;
import ru.pelraro.ui.fragments.adapter.mailholders.SnippetHolder;
import ru.pelraro.ui.fragments.adapter.mailholders.viewholders.MailItemViewHolderViews;
import ru.pelraro.ui.fragments.adapter.mailholders.viewholders.SearchMailItemViewHolderViews;
import ru.pelraro.ui.fragments.adapter.mailholders.viewtype.AvatarNotSnippetViewType;
import ru.pelraro.ui.fragments.adapter.mailholders.viewtype.AvatarSnippetViewType;
import ru.pelraro.ui.fragments.adapter.mailholders.viewtype.ItemViewType;
import ru.pelraro.ui.fragments.adapter.mailholders.viewtype.SimpleViewType;
import ru.pelraro.ui.fragments.adapter.mailholders.viewtype.SnippetNotAvatarViewType;
import ru.pelraro.ui.fragments.mailbox.plates.phishing.PhishingProvider;

public class SearchMailMessageViewTypeFactory implements ViewTypeFactory {

    private final Context context;
    private final Configuration configuration;
    private final MailListStateProvider listStateProvider;
    private final View.OnClickListener checkClickListener;
    private final View.OnLongClickListener checkLongClickListener;
    private final ItemClickListener<MailHeaderViewHolder> clickListener;
    private final ItemClickListener<MailHeaderViewHolder> longClickListener;
    private final AccessCallBackHolder accessCallBackHolder;
    private final CommonDataManager dataManager;

    public SearchMailMessageViewTypeFactory(final Context context, final MailListStateProvider cursorProvider,
                                            final AccessCallBackHolder accessCallBackHolder,
                                            final View.OnClickListener checkClickListener,
                                            final View.OnLongClickListener checkLongClickListener,
                                            final ItemClickListener<MailHeaderViewHolder> clickListener,
                                            final ItemClickListener<MailHeaderViewHolder> longClickListener) {
        this.context = context;
        configuration = ConfigurationRepository.getRepository(context).getConfiguration();
        listStateProvider = cursorProvider;
        this.checkClickListener = checkClickListener;
        this.checkLongClickListener = checkLongClickListener;
        this.clickListener = clickListener;
        this.longClickListener = longClickListener;
        this.accessCallBackHolder = accessCallBackHolder;
        dataManager = CommonDataManager.from(context);
    }

    /**
     * Sets text and colour together in both branches, so a reused holder never keeps the other
     * branch's colour. A message flagged as possible phishing shows only the bare sender email in
     * the theme's negative text colour, but only when the popup is enabled in configuration and
     * has not yet been shown for this message id. Every other message shows formatSender's result
     * in the regular text colour. For example, a flagged message whose popup was already shown
     * takes the else branch and shows the normal sender text.
     */
    private void bindSender(MailHeaderViewHolder holder, MailMessage item) {
        String from = formatSender(item);
        TextView view = holder.viewHolderViews.senderView;
        boolean popupPhishingEnabled = configuration.getPhishingConfig().isPopupEnabled();
        boolean isPopupPhishingShown = PhishingProvider.isPopupShown(context, item.getMailMessageId());
        if (item.isMaybePhishing() && popupPhishingEnabled && !isPopupPhishingShown) {
            view.setText(item.getParsedFrom().getEmail());
            view.setTextColor(MaterialColors.getColor(view, R.attr.vkuiColorTextNegative));
        } else {
            view.setText(from);
            view.setTextColor(context.getResources().getColor(R.color.text));
        }
    }

    /**
     * Requests the avatar from the image loader chosen by the sender's email, passing the sender's
     * name along. The downloaded bitmap reaches the holder's avatar view through
     * BaseBitmapDownloadedCallback. The remaining arguments are fixed to null and false for every
     * search row.
     */
    private void loadAvatar(ImageLoaderRepository loaderRepository, AvatarHolder holder, MailMessage header) {
        loaderRepository.getImageLoader(header.getParsedFrom().getEmail()).requestAvatar(new BaseBitmapDownloadedCallback(holder.avatar),
                header.getParsedFrom().getName(),
                null, false,
                null);
    }

    /**
     * Looks up the message's folder by its id through the folders manager, using the factory's
     * AccessCallBackHolder. The label is shown only when the folder exists and has a non-empty
     * name; otherwise it is set to GONE, and the VISIBLE call in the first branch restores a label
     * hidden earlier on the same holder. The emptiness check uses getName(), while the text shown
     * comes from getName(context).
     */
    private void bindFolder(MailHeaderViewHolder<SearchMailItemViewHolderViews, MailMessage> holder,
                            MailMessage item) {
        MailBoxFolder folder = dataManager.getFoldersManager().getFolder(accessCallBackHolder, item.getFolderId());
        if (folder != null && (!TextUtils.isEmpty(folder.getName()))) {
            holder.viewHolderViews.folderView.setVisibility(View.VISIBLE);
            holder.viewHolderViews.folderView.setText(folder.getName(context));
        } else {
            holder.viewHolderViews.folderView.setVisibility(View.GONE);
        }
    }

    /**
     * Chooses, in order, the non-empty author, then the parsed name followed by the email in angle
     * brackets, then the bare email. For example, an empty author with name N and email E gives "N
     * <E>", and an empty author with an empty name gives just "E".
     */
    private String formatSender(MailMessage item) {
        if (!TextUtils.isEmpty(item.getAuthor())) {
            return item.getAuthor();
        } else {
            if (!TextUtils.isEmpty(item.getParsedFrom().getName())) {
                return item.getParsedFrom().getName() + " <" + item.getParsedFrom().getEmail() + ">";
            } else {
                return item.getParsedFrom().getEmail();
            }
        }
    }

    @Override
    public ItemViewType createSimpleViewType() {
        // Plain search row: it has no avatar, so loadAvatar is not overridden; only sender binding
        // and the folder label differ from the base type.
        return new SimpleViewType<SearchMailItemViewHolderViews, MailMessage>(context, listStateProvider, checkClickListener, checkLongClickListener, clickListener, longClickListener) {
            @Override
            public void bindSender(MailHeaderViewHolder holder, MailMessage item) {
                SearchMailMessageViewTypeFactory.this.bindSender(holder, item);
            }

            @Override
            public void bindView(View view, MailHeaderViewHolder<SearchMailItemViewHolderViews, MailMessage> holder,
                          MailMessage item, int position) {
                // Base binding runs first, and the folder label is then bound on top of it for
                // every search row.
                super.bindView(view, holder, item, position);
                SearchMailMessageViewTypeFactory.this.bindFolder(holder, item);
            }
        };
    }

    @Override
    public MailItemViewHolderViews createViewHolderViews(ViewGroup root) {
        // Search rows get SearchMailItemViewHolderViews, whose folderView bindFolder writes to.
        // The view types below are typed on these views so that their holders can be passed to
        // bindFolder.
        return new SearchMailItemViewHolderViews(root);
    }

    @Override
    public ItemViewType createAvatarNotSnippetViewType() {
        return new AvatarNotSnippetViewType<SearchMailItemViewHolderViews, MailMessage>(context, listStateProvider, checkClickListener, checkLongClickListener, clickListener, longClickListener) {
            @Override
            public void bindSender(AvatarHolder holder, MailMessage item) {
                SearchMailMessageViewTypeFactory.this.bindSender(holder, item);
            }

            @Override
            public void loadAvatar(AvatarHolder holder, MailMessage header) {
                // getImageLoader() comes from the view type, so the avatar is loaded through
                // whichever loader that base class supplies.
                SearchMailMessageViewTypeFactory.this.loadAvatar(getImageLoader(), holder, header);
            }

            @Override
            public void bindView(View view, AvatarHolder<SearchMailItemViewHolderViews, MailMessage> holder,
                                   MailMessage item, int position) {
                super.bindView(view, holder, item, position);
                SearchMailMessageViewTypeFactory.this.bindFolder(holder, item);
            }


        };
    }

    @Override
    public ItemViewType createAvatarSnippetViewType() {
        // Avatar-with-snippet row: it overrides sender binding, avatar loading and bindView the
        // same way as the avatar-without-snippet type.
        return new AvatarSnippetViewType<SearchMailItemViewHolderViews, MailMessage>(context, listStateProvider, checkClickListener, checkLongClickListener, clickListener, longClickListener) {
            @Override
            public void bindSender(SnippetAvatarHolder holder, MailMessage item) {
                SearchMailMessageViewTypeFactory.this.bindSender(holder, item);
            }

            @Override
            public void loadAvatar(SnippetAvatarHolder holder, MailMessage header) {
                SearchMailMessageViewTypeFactory.this.loadAvatar(getImageLoader(), holder, header);

            }

            @Override
            public void bindView(View view, SnippetAvatarHolder<SearchMailItemViewHolderViews, MailMessage> holder,
                          MailMessage item, int position) {
                super.bindView(view, holder, item, position);
                SearchMailMessageViewTypeFactory.this.bindFolder(holder, item);
            }
        };
    }

    @Override
    public ItemViewType createSnippetNotAvatarViewType() {
        // Snippet row without avatar: like the plain row, it keeps the base avatar behaviour and
        // overrides only sender binding and bindView.
        return new SnippetNotAvatarViewType<SearchMailItemViewHolderViews, MailMessage>(context, listStateProvider, checkClickListener, checkLongClickListener, clickListener, longClickListener) {
            @Override
            public void bindSender(SnippetHolder holder, MailMessage item) {
                SearchMailMessageViewTypeFactory.this.bindSender(holder, item);
            }

            @Override
            public void bindView(View view, SnippetHolder<SearchMailItemViewHolderViews, MailMessage> holder,
                          MailMessage item, int position) {
                // Same order as in the other three types: base binding first, then the folder
                // label.
                super.bindView(view, holder, item, position);
                SearchMailMessageViewTypeFactory.this.bindFolder(holder, item);
            }
        };
    }


}
