/*
 * RecyclerView adapter for an address book list. It binds each ContactViewState to a row showing
 * an avatar, name, subtitle, an optional call button and a last-seen indicator, and it gives a
 * header decorator a letter id and a drawable for each position. Row and call clicks go to
 * AddressBookFragmentListener with the Activity found by unwrapping the view's context, and the
 * bound position is reported to analytics. updateContacts diffs the old and new lists by last-seen
 * state only, so a changed status arrives as a payload and the row's indicator refreshes with a
 * fade-in. Last-seen icons are loaded once in the constructor, and every holder gets the same two
 * drawable instances.
 */
package ru.pelraro.ui.addressbook;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.my.mail.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import ru.pelraro.analytics.MailAppAnalytics;
import ru.pelraro.analytics.MailAppAnalyticsImpl;
import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.data.contact.Contact;
import ru.pelraro.imageloader.BaseBitmapDownloadedCallback;
import ru.pelraro.imageloader.ImageLoaderRepository;
import ru.pelraro.imageloader.LogRequestListener;
import ru.pelraro.imageloader.LoggedBitmapDownloadedCallbackWrapper;
import ru.pelraro.logic.calls.CallsAvailabilityChecker;
import ru.pelraro.ui.addressbook.base.LastSeenManager;
import ru.pelraro.ui.addressbook.base.LastSeenViewHelper;
import ru.pelraro.ui.addressbook.header.AddressBookHeaderDecoratorAdapter;
import ru.pelraro.ui.addressbook.header.LetterDrawableFactory;
import ru.pelraro.ui.addressbook.header.LetterDrawableFactoryImpl;
import ru.pelraro.ui.addressbook.model.ContactViewState;
import ru.pelraro.ui.addressbook.model.LastSeenClient;
import ru.pelraro.ui.addressbook.model.LastSeenViewState;
import ru.pelraro.ui.fragments.adapter.RelativePositionViewHolder;
import ru.pelraro.uikit.view.RecyclingImageView;

public class AddressBookAdapter extends RecyclerView.Adapter<AddressBookAdapter.Holder>
        implements AddressBookHeaderDecoratorAdapter<ContactViewState> {
    private final ImageLoaderRepository loaderRepository;
    @NonNull
    private final AddressBookFragmentListener fragmentListener;
    /**
     * setContacts replaces this reference without copying, so getContacts and getContactsRange
     * expose the live list or a view backed by it.
     */
    protected List<ContactViewState> contacts = new ArrayList<>();
    protected final MailAppAnalytics analytics;
    protected final LetterDrawableFactory letterDrawableFactory;
    private final Context context;
    private final boolean callContactEnabled;
    private final Set<String> accounts;
    private final Set<String> callableDomains;

    /**
     * Stays null when last seen is disabled or the resource cannot be loaded. A holder then sets a
     * null image on the icon.
     */
    @Nullable
    private Drawable webLastSeenDrawable;
    @Nullable
    private Drawable mobileLastSeenDrawable;

    /**
     * Convenience form with calling disabled, an empty callable-domain set and the default letter
     * drawable factory.
     */
    public AddressBookAdapter(Activity activity,
                              ImageLoaderRepository loaderRepository,
                              LastSeenManager lastSeenManager,
                              Set<String> accounts,
                              @NonNull AddressBookFragmentListener listener) {
        this(activity, loaderRepository, lastSeenManager, listener, false, accounts, Collections.<String>emptySet(), new LetterDrawableFactoryImpl(activity));
    }

    public AddressBookAdapter(Activity activity,
                              ImageLoaderRepository loaderRepository,
                              LastSeenManager lastSeenManager,
                              @NonNull AddressBookFragmentListener fragmentListener,
                              boolean callContactEnabled,
                              Set<String> accounts,
                              Set<String> callableDomains) {
        this(activity, loaderRepository, lastSeenManager, fragmentListener, callContactEnabled, accounts, callableDomains, new LetterDrawableFactoryImpl(activity));
    }

    public AddressBookAdapter(Activity activity,
                              ImageLoaderRepository loaderRepository,
                              LastSeenManager lastSeenManager,
                              @NonNull AddressBookFragmentListener fragmentListener,
                              boolean callContactEnabled,
                              Set<String> accounts,
                              Set<String> callableDomains,
                              LetterDrawableFactory letterDrawableFactory) {
        this.loaderRepository = loaderRepository;
        this.fragmentListener = fragmentListener;
        // Only the application context is kept, so the adapter itself holds no reference to the
        // Activity. Drawables are loaded from this context.
        this.context = activity.getApplicationContext();
        this.callContactEnabled = callContactEnabled;
        this.accounts = accounts;
        this.callableDomains = callableDomains;
        this.letterDrawableFactory = letterDrawableFactory;
        // This is the only place the icons are loaded. When last seen is disabled, both drawables
        // stay null for every holder.
        if (lastSeenManager.isLastSeenEnabled()) {
            loadLastSeenIcons(context);
        }

        analytics = MailAppDependencies.analytics(activity);
    }


    /**
     * Both conditions must hold. A false flag short-circuits, so the availability checker is never
     * consulted.
     */
    private boolean canCallContact(Contact contact) {
        return callContactEnabled && CallsAvailabilityChecker.isCallAvailable(contact.getEmail(), accounts, callableDomains);
    }

    /**
     * Each holder gets its own animator running linearly from 0 to 1 over 250 ms.
     * AlphaAnimListener applies those values as the container's alpha.
     */
    private static ValueAnimator createFadeAnimator() {
        ValueAnimator animator = ValueAnimator.ofFloat(0.0F, 1.0F);
        animator.setInterpolator(new LinearInterpolator());
        animator.setDuration(250);
        return animator;
    }

    /**
     * Walks the ContextWrapper chain through getBaseContext until it finds an Activity. For an
     * application context it returns null, and the listener receives that null.
     */
    @Nullable
    private static Activity findActivity(@NonNull Context context) {
        Context ctx = context;
        while (ctx instanceof ContextWrapper) {
            if (ctx instanceof Activity) {
                return (Activity) ctx;
            }
            ctx = ((ContextWrapper) ctx).getBaseContext();
        }
        if (ctx instanceof Activity) {
            return (Activity) ctx;
        }

        return null;
    }

    /**
     * Returns the first UTF-16 unit in upper case, so "anna" gives "A". A null or empty display
     * name gives "".
     */
    private String getInitial(Contact contact) {
        if (TextUtils.isEmpty(contact.getDisplayName())) {
            return "";
        }
        return contact.getDisplayName().substring(0, 1).toUpperCase();
    }

    @Override
    public int getHeaderPadding() {
        return 0;
    }

    @Override
    public int getHeaderType() {
        return 0;
    }

    private void loadLastSeenIcons(Context context) {
        LastSeenViewHelper viewHelper = new LastSeenViewHelper();

        webLastSeenDrawable = ContextCompat.getDrawable(context, viewHelper.getIconRes(LastSeenClient.WEB));
        if (webLastSeenDrawable != null) {
            webLastSeenDrawable.setTint(ContextCompat.getColor(context, R.color.last_seen_status_in_address_book));
        }

        mobileLastSeenDrawable = ContextCompat.getDrawable(context, viewHelper.getIconRes(LastSeenClient.MOBILE));
        if (mobileLastSeenDrawable != null) {
            mobileLastSeenDrawable.setTint(ContextCompat.getColor(context, R.color.last_seen_status_in_address_book));
        }
    }

    /**
     * The header id is the character code of the initial. "Anna" and "anton" both give 65 because
     * the initial is upper-cased, while a contact without a name gives 0.
     */
    @Override
    public int getHeaderId(int position) {
        String initial = getInitial(contacts.get(position).getContact());
        return initial.length() > 0 ? initial.charAt(0) : 0;
    }

    /**
     * Protected hook for the row's second line. By default it shows the email.
     */
    protected String getSubtitle(Contact contact) {
        return contact.getEmail();
    }

    private void handleContactClick(ContactViewState contact, int position, View view) {
        fragmentListener.onContactSelected(contact, findActivity(view.getContext()));
        trackContactClick(position);
    }

    private void handleCallClick(ContactViewState contact, int position, View view) {
        fragmentListener.onCallContact(contact, findActivity(view.getContext()));
        trackContactCall(position);
    }

    /**
     * The loader is picked per email. The bitmap callback targets the holder's avatar view, and
     * both the wrapper and the request listener are tagged with the same email for logging.
     */
    private void loadAvatar(Holder holder, Contact contact) {
        String email = contact.getEmail();
        BaseBitmapDownloadedCallback callback = new BaseBitmapDownloadedCallback(holder.avatarView);
        LoggedBitmapDownloadedCallbackWrapper callbackWrapper =
                new LoggedBitmapDownloadedCallbackWrapper(callback, email);
        loaderRepository.getImageLoader(contact.getEmail()).requestAvatar
                (callbackWrapper, contact.getDisplayName(), null, false, new LogRequestListener(email));
    }

    public List<ContactViewState> getContacts() {
        return contacts;
    }

    @Override
    public int getItemCount() {
        return contacts.size();
    }

    /**
     * A valid range returns a subList view of contacts, not a copy. Invalid ranges return an empty
     * list, for example start 3 with end 3, a negative start, or end greater than size.
     */
    @NonNull
    public List<ContactViewState> getContactsRange(int start, int end) {
        if (start >= 0 && start < end && end <= contacts.size()) {
            return contacts.subList(start, end);
        } else {
            return Collections.emptyList();
        }
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, final int position) {
        final ContactViewState contactState = contacts.get(position);
        Contact contact = contactState.getContact();

        loadAvatar(holder, contact);
        holder.nameView.setText(contact.getDisplayName());
        holder.emailView.setText(getSubtitle(contact));
        // The lambda captures the state and position as they were at this bind. The position
        // handed to analytics is that bound value.
        holder.itemView.setOnClickListener(view -> handleContactClick(contactState, position, view));
        // A contact that cannot be called keeps the button INVISIBLE rather than GONE, so the
        // space stays reserved and row text lines up with callable rows.
        if (canCallContact(contact)) {
            holder.callButton.setVisibility(View.VISIBLE);
            holder.callButton.setOnClickListener(view -> handleCallClick(contactState, position, view));
        } else {
            holder.callButton.setVisibility(View.INVISIBLE);
        }

        holder.setLastSeen(contactState.getLastSeen());
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position, @NonNull List<Object> payloads) {
        // RecyclerView's default payload bind calls the full onBindViewHolder, so every field is
        // rebound. The payload's last seen is then applied on top of that.
        super.onBindViewHolder(holder, position, payloads);
        //mostly last seen status change
        if (payloads.size() > 0) {
            // Only the first payload is read. It is the ContactViewState built in
            // getChangePayload, which carries the new last-seen state.
            holder.setLastSeen(((ContactViewState) payloads.get(0)).getLastSeen());
        }
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.address_book_list_item, parent, false);
        // All holders receive the same drawable instances that the adapter loaded once.
        Holder holder =  new Holder(v, webLastSeenDrawable, mobileLastSeenDrawable, callContactEnabled);

        // The avatar view is prepared once at creation, before any bind requests an avatar into
        // it.
        holder.avatarView.prepare();
        return holder;
    }


    @Override
    public void onViewRecycled(@NonNull Holder holder) {
        super.onViewRecycled(holder);
    }

    protected void trackContactClick(int position) {
        analytics.onContactInAddressbookClicked(position, MailAppAnalyticsImpl.ContactType.GENERAL);
    }

    /**
     * An empty initial is passed to the factory as "", and the factory decides what to draw for
     * it.
     */
    @Override
    public Drawable getHeaderDrawable(int position) {
        String initial = getInitial(contacts.get(position).getContact());
        return letterDrawableFactory.createDrawable(initial);
    }

    protected void trackContactCall(int position) {
        analytics.onContactInAddressbookPhoned(position, MailAppAnalyticsImpl.ContactType.GENERAL);
    }

    public void setContacts(List<ContactViewState> contacts) {
        this.contacts = contacts;
    }

    /**
     * The diff must be computed against the current list before the swap. The new list must be set
     * before dispatch, because the rebinds it triggers read contacts. Move detection is off.
     */
    public void updateContacts(List<ContactViewState> contactsList) {
        DiffUtil.DiffResult result = DiffUtil.calculateDiff(new LastSeenItemDiffCallback(contacts, contactsList), false);
        setContacts(contactsList);
        result.dispatchUpdatesTo(this);
    }

    /**
     * Holds one row's views and its own fade animator. The last-seen drawables are the shared
     * instances from the adapter.
     */
    static class Holder extends RecyclerView.ViewHolder implements RelativePositionViewHolder {
        private int position;

        @Nullable
        private Drawable webLastSeenDrawable;
        @Nullable
        private Drawable mobileLastSeenDrawable;
        private ValueAnimator fadeAnimator;
        private ValueAnimator.AnimatorUpdateListener alphaListener;

        private RecyclingImageView avatarView;
        private TextView nameView;
        private TextView emailView;
        private ImageView callButton;
        private LinearLayout lastSeenContainer;
        private ImageView lastSeenIcon;
        private TextView lastSeenStatusView;

        /**
         * The call button is shown at creation when calling is enabled. Each bind then sets the
         * final visibility per contact.
         */
        public Holder(View view, @Nullable Drawable webLastSeenStatusDrawable, @Nullable Drawable mobileLastSeenStatusDrawable, boolean callContactEnabled) {
            super(view);
            this.webLastSeenDrawable = webLastSeenStatusDrawable;
            this.mobileLastSeenDrawable = mobileLastSeenStatusDrawable;

            avatarView = (RecyclingImageView) view.findViewById(R.id.contact_avatar);
            nameView = (TextView) view.findViewById(R.id.contact_name);
            emailView = (TextView) view.findViewById(R.id.contact_email);
            callButton = (ImageView) view.findViewById(R.id.call_contact);
            lastSeenContainer = (LinearLayout) view.findViewById(R.id.last_seen_container);
            lastSeenIcon = (ImageView) view.findViewById(R.id.last_seen_icon);
            lastSeenStatusView = (TextView) view.findViewById(R.id.last_seen_status);

            fadeAnimator = createFadeAnimator();
            alphaListener = new AlphaAnimListener(lastSeenContainer);

            if (callContactEnabled) {
                callButton.setVisibility(View.VISIBLE);
            }
        }

        /**
         * This is an exact comparison. Any alpha below 1, such as 0.4 partway through a fade,
         * counts as not fully visible, and the next setLastSeen restarts the fade from 0.
         */
        private boolean isFullyVisible() {
            return lastSeenContainer.getAlpha() == 1.0f;
        }

        @Override
        public void setRelativePosition(int pos) {
            position = pos;
        }

        @Override
        public void setViewTypeOffset(int scrollOffset) {
        }

        /**
         * The status text is always shown. The icon is chosen by client, and any client other than
         * WEB or MOBILE hides the icon with GONE.
         */
        private void bindLastSeen(@NonNull LastSeenViewState lastSeen) {
            lastSeenContainer.setVisibility(View.VISIBLE);
            lastSeenStatusView.setText(lastSeen.getStatusText());
            lastSeenIcon.setVisibility(View.VISIBLE);

            if (lastSeen.getClient() == LastSeenClient.WEB) {
                lastSeenIcon.setImageDrawable(webLastSeenDrawable);
            } else if (lastSeen.getClient() == LastSeenClient.MOBILE) {
                lastSeenIcon.setImageDrawable(mobileLastSeenDrawable);
            } else {
                lastSeenIcon.setVisibility(View.GONE);
            }

        }

        /**
         * A null or invisible state hides the whole container and returns early without touching
         * the animator.
         */
        public void setLastSeen(@Nullable LastSeenViewState lastSeen) {
            if (lastSeen == null || !lastSeen.isVisible()) {
                lastSeenContainer.setVisibility(View.GONE);
                return;
            }

            if (!isFullyVisible()) {
                lastSeenContainer.setAlpha(0.0f);
                bindLastSeen(lastSeen);
                // The listener is removed before it is added again, so repeated binds on the same
                // animator never register it twice.
                fadeAnimator.removeUpdateListener(alphaListener);
                fadeAnimator.addUpdateListener(alphaListener);
                fadeAnimator.start();
            } else {
                bindLastSeen(lastSeen);
            }
        }
    }

    /**
     * Holds the target view weakly. If the view has been collected, the update is skipped rather
     * than failing.
     */
    static class AlphaAnimListener implements ValueAnimator.AnimatorUpdateListener {
        private WeakReference<View> viewRef;

        AlphaAnimListener(View targetView) {
            viewRef = new WeakReference<>(targetView);
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            float alpha = ((float) animation.getAnimatedValue());
            View targetView = viewRef.get();
            if (targetView != null) {
                targetView.setAlpha(alpha);
            }
        }
    }

    /**
     * Compares rows by last-seen state only. Name, email or avatar changes are not detected by
     * this diff.
     */
    private static class LastSeenItemDiffCallback extends DiffUtil.Callback {
        private List<ContactViewState> oldContacts;
        private List<ContactViewState> newContacts;

        LastSeenItemDiffCallback(List<ContactViewState> oldContacts, List<ContactViewState> newContacts) {
            this.oldContacts = oldContacts;
            this.newContacts = newContacts;
        }

        private LastSeenViewState getLastSeen(List<ContactViewState> items, int position) {
            return items.get(position).getLastSeen();
        }

        @Override
        public int getOldListSize() {
            return oldContacts.size();
        }

        @Override
        public int getNewListSize() {
            return newContacts.size();
        }

        @Override
        public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
            // Both last-seen values must be non-null, because equals is called on the old one.
            // Lists passed to updateContacts therefore need a last-seen state on every item.
            return getLastSeen(oldContacts, oldItemPosition).equals(getLastSeen(newContacts, newItemPosition));
        }

        @Override
        public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
            LastSeenViewState oldLastSeen = getLastSeen(oldContacts, oldItemPosition);
            LastSeenViewState newLastSeen = getLastSeen(newContacts, newItemPosition);

            // Item identity is the last-seen id. TextUtils.equals treats two null ids as equal, so
            // two rows whose ids are both null match each other.
            return TextUtils.equals(oldLastSeen.getId(), newLastSeen.getId());
        }

        @Nullable
        @Override
        public Object getChangePayload(int oldItemPosition, int newItemPosition) {
            ContactViewState oldItem = oldContacts.get(oldItemPosition);
            LastSeenViewState oldLastSeen = getLastSeen(oldContacts, oldItemPosition);
            LastSeenViewState newLastSeen = getLastSeen(newContacts, newItemPosition);

            if (!oldLastSeen.equals(newLastSeen)) {
                // The payload pairs the old contact with the new last-seen state. The partial bind
                // reads only its getLastSeen.
                return new ContactViewState(oldItem.getContact(), newLastSeen);
            }

            // Returning null means there is no payload, so RecyclerView falls back to a full
            // rebind of that row.
            return null;
        }
    }
}
