/*
 * Backs an autocomplete drop-down of contact suggestions. ArrayFilter.performFiltering normalizes
 * the typed text, and findSuggestions gathers matches from the app's contact provider type by type
 * and, when READ_CONTACTS is granted, from the system address book. The filter then drops excluded
 * emails, orders the rest by type group and priority, caps them at ITEM_LIMIT and may put an
 * email-to-myself entry first. publishResults swaps the new AddressBookDataSet into dataSet, which
 * getCount, getItem and getView read; the lower-cased excluded-email set is one instance shared by
 * adapter and filter.
 */
package ru.pelraro.logic.addressbook;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.request.transition.Transition;
import com.my.mail.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.auth.Authenticator;
import ru.pelraro.config.Configuration;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.data.contact.Contact;
import ru.pelraro.data.contact.ContactMapper;
import ru.pelraro.imageloader.BaseBitmapDownloadedCallback;
import ru.pelraro.imageloader.ImageLoaderRepository;
import ru.pelraro.logic.content.Permission;
import ru.pelraro.systemaddressbook.SystemAddressBookManager;
import ru.pelraro.uikit.view.RecyclingImageView;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.utils.Locator;
import ru.pelraro.utils.Retranslator;
import ru.pelraro.utils.TranslitRuEn;

/**
 * Adapter that queries the local and system address books
 * and suggests contacts according to prefix for autocomplete
 */

@LogConfig(logLevel = Level.D, logTag = "AddressbookAutoCompleteAdapter")
public class AddressbookAutoCompleteAdapter extends BaseAdapter implements Filterable, ExcludableEmailAdapter {

    private final static Log log = Log.getLog(AddressbookAutoCompleteAdapter.class);

    /**
     * Caps both each per-type query and the final list: a type query asks for at most 20 rows, and
     * the published list holds at most 20 contact rows plus, possibly, the email-to-myself entry.
     */
    private static final int ITEM_LIMIT = 20;
    private static SuggestionsComparator comparator = new SuggestionsComparator();
    /**
     * Ranking buckets for performFiltering, emitted in list order: every group-1 match (email or
     * name word starting with the prefix) precedes any group-2 match, and so on. Inside a bucket,
     * order comes from comparator.
     */
    private static List<Set<SuggestionType>> typeGroups = new ArrayList<Set<SuggestionType>>();

    static {
        //Group 1
        typeGroups.add(new HashSet<SuggestionType>(
                Arrays.asList(
                        SuggestionType.EMAIL_WORD_START_WITH,
                        SuggestionType.NAME_WORD_START_WITH
                )
        ));
        //Group 2
        typeGroups.add(new HashSet<SuggestionType>(
                Collections.singletonList(SuggestionType.EMAIL_WORD_CONTAIN)
        ));
        //Group 3
        typeGroups.add(new HashSet<SuggestionType>(
                Collections.singletonList(SuggestionType.NAME_WORD_CONTAIN)
        ));
        //Group 4
        typeGroups.add(new HashSet<SuggestionType>(
                Collections.singletonList(SuggestionType.EMAIL_CONTAIN)
        ));
        //Group 5
        typeGroups.add(new HashSet<SuggestionType>(
                Collections.singletonList(SuggestionType.NAME_CONTAIN)
        ));
    }


    /**
     * Replaced wholesale by publishResults; getCount, getItem and getView read whichever instance
     * is current.
     */
    private AddressBookDataSet dataSet = new AddressBookDataSet();
    /**
     * Holds lower-cased addresses (see addExcludedEmail). The same instance is handed to
     * ArrayFilter, and iterating a copy-on-write set walks a snapshot while it is changed.
     */
    private Set<String> excludedEmails;
    private LayoutInflater inflater;
    private final Context context;
    /**
     * May be null; shouldAddEmailToMyself checks for null before matching the address against the
     * query.
     */
    @Nullable
    private final String accountForEmailToMyself;
    private final String emailToMyselfTitle;
    private Configuration.EmailToMyselfSuggestionsConfig emailToMyselfConfig;
    /**
     * Created lazily by getFilter and kept for the adapter's lifetime.
     */
    private ArrayFilter filter;

    /**
     * The inflater comes from the caller's context, while string, provider and image lookups later
     * go through the application context kept in this.context.
     */
    public AddressbookAutoCompleteAdapter(final Context context, @Nullable String accountForEmailToMyself) {
        log.d("AddressbookAutoCompleteAdapter created");
        excludedEmails = new CopyOnWriteArraySet<>();
        initInflater(context);
        this.context = context.getApplicationContext();
        this.accountForEmailToMyself = accountForEmailToMyself;
        ConfigurationRepository configurationRepository = ConfigurationRepository.getRepository(context);
        emailToMyselfConfig = configurationRepository.getConfiguration().getEmailToMyselfSuggestionsConfig();
        emailToMyselfTitle = this.context.getString(R.string.address_book_email_to_myself);
    }

    private void initInflater(Context context) {
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Copies into a fresh list and wraps it read-only, so later changes to values don't reach the
     * copy; performFiltering uses it to fix the excluded set for one pass.
     */
    private static <T> List<T> unmodifiableCopy(Collection<T> values) {
        List<T> copy = new ArrayList<>();
        for (T value : values) {
            copy.add(value);
        }
        return Collections.unmodifiableList(copy);
    }

    /**
     * Проверка совпадения префикса с email-адресом без доменной части.
     *
     * @param email  email, у которого доменная часть отрезается перед сравеннием
     * @param prefix префикс для сранвнения
     * @return true, если есть совпадение
     */
    private boolean emailContainsSearch(String email, String prefix) {
        int pos = email.indexOf("@");
        if(pos > 0) {
            String localPart = email.substring(0, pos);
            if (localPart.contains(prefix)) {
                return true;
            } else {
                String trans = transliterate(prefix);
                return !TextUtils.isEmpty(trans) && localPart.contains(trans);
            }
        }
        else {
            return false;
        }
    }

    /**
     * Tests one SuggestionType against a contact already in memory, trying the raw prefix and then
     * transPrefix. START_WITH types prepend "*", the marker the getArgs LIKE patterns search for,
     * while word CONTAIN types look for the bare text. EMAIL_CONTAIN and NAME_CONTAIN check the
     * whole email or display name.
     */
    protected static boolean matchesContact(
            String prefix, String transPrefix, Contact contact, SuggestionType suggestionType) {
        switch (suggestionType) {
            case EMAIL_WORD_START_WITH: {
                return contact.getEmailWords().contains("*" + prefix) || contact.getEmailWords().contains("*" + transPrefix);
            }
            case EMAIL_WORD_CONTAIN: {
                return contact.getEmailWords().contains(prefix) || contact.getEmailWords().contains(transPrefix);
            }
            case NAME_WORD_START_WITH: {
                return contact.getNameWords().contains("*" + prefix) || contact.getNameWords().contains("*" + transPrefix);
            }
            case NAME_WORD_CONTAIN: {
                return contact.getNameWords().contains(prefix) || contact.getNameWords().contains(transPrefix);
            }
            case EMAIL_CONTAIN: {
                return contact.getEmail().contains(prefix) || contact.getEmail().contains(transPrefix);
            }
            case NAME_CONTAIN: {
                return contact.getDisplayName().contains(prefix) || contact.getDisplayName().contains(transPrefix);
            }
            default:
                return false;
        }
    }

    /**
     * Substring check on the whole address, domain included, falling back to the transliterated
     * search when the raw text is absent and the transliteration is non-empty.
     */
    private boolean emailMatchesSearch(@NonNull String email, @NonNull String search) {
        return email.contains(search) || !TextUtils.isEmpty(transliterate(search)) && email.contains(transliterate(search));
    }

    private boolean hasNoLayoutAnimation(ViewGroup parent) {
        return parent.getLayoutAnimation() == null;
    }

    /**
     * Sets the slide-in layout animation only when the parent has none, so an existing controller
     * on the parent is kept rather than reloaded per row.
     */
    private void applyLayoutAnimation(ViewGroup parent) {
        if (hasNoLayoutAnimation(parent)) { parent.setLayoutAnimation(loadLayoutAnimation(parent.getContext())); }
    }

    /**
     * Clearing the avatar tag lets ContactsBitmapDownloadedCallback apply the loaded bitmap. A
     * recycled row last bound to the email-to-myself entry still carries DO_NOT_CHANGE_IMAGE and
     * would otherwise drop it.
     */
    private void bindContactSuggestion(ContactSuggestion suggestion, SuggestHolder holder) {
        holder.nameView.setText(suggestion.getDisplayName());
        holder.emailView.setVisibility(View.VISIBLE);
        holder.emailView.setText(suggestion.getEmail());
        holder.avatarView.setTag(null);
        Locator.from(context).locate(ImageLoaderRepository.class)
                .getImageLoader(suggestion.getEmail())
                .loadAvatar(suggestion.getDisplayName(), context, new ContactsBitmapDownloadedCallback(holder.avatarView), null);
        holder.dividerView.setVisibility(View.GONE);
    }

    /**
     * The address is hidden behind a divider only when the config does not force it visible and
     * other rows exist; with getCount() == 1 it is shown. The chosen visibility is stored on the
     * suggestion. Tagging the avatar DO_NOT_CHANGE_IMAGE makes a load still pending for the row's
     * previous contact skip this view, so the fixed icon stays.
     */
    private void bindEmailToMyselfSuggestion(EmailToMyselfSuggestion suggestion, SuggestHolder holder) {
        holder.nameView.setText(emailToMyselfTitle);
        if (!emailToMyselfConfig.isEmailAlwaysVisible() && getCount() > 1) {
            holder.emailView.setVisibility(View.GONE);
            suggestion.setEmailVisible(false);
            holder.dividerView.setVisibility(View.VISIBLE);
        } else {
            holder.emailView.setVisibility(View.VISIBLE);
            holder.emailView.setText(suggestion.getEmail());
            suggestion.setEmailVisible(true);
            holder.dividerView.setVisibility(View.GONE);
        }
        holder.avatarView.setTag(SuggestHolder.DO_NOT_CHANGE_IMAGE);
        holder.avatarView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_email_to_myself_circle));
    }

    /**
     * Walks SuggestionType.getAllTypes() in order, adding up to ITEM_LIMIT local rows per type
     * into one set and stopping once it reaches ITEM_LIMIT. The set can overshoot: 15 rows after
     * one type plus 20 from the next gives 35, trimmed later by performFiltering. Duplicates
     * collapse according to Suggestion's equals and hashCode.
     */
    private HashSet<Suggestion> findSuggestions(String prefix) {
        log.d("findSudgestions start"); //NON-NLS
        Map<SuggestionType, List<ContactSuggestion>> suggestionMap = null;

        HashSet<Suggestion> result = new HashSet<Suggestion>();
        SuggestionType[] types = SuggestionType.getAllTypes();
        for (int i = 0; i < types.length && result.size() < ITEM_LIMIT; i++) {
            queryContactsByType(types[i], prefix, ITEM_LIMIT, result);
            if (result.size() >= ITEM_LIMIT) {
                break;
            }
            // The system address book is queried at most once, on the first type that didn't fill
            // the set, and only with READ_CONTACTS granted. Its results are then merged type by
            // type beside the local ones.
            if (suggestionMap == null && Permission.READ_CONTACTS.isGranted(context)) {
                suggestionMap = findSuggestionsByType(prefix, ITEM_LIMIT);
            }
            if (suggestionMap != null) {
                List<ContactSuggestion> contactSuggestions = suggestionMap.get(types[i]);
                if (contactSuggestions != null) {
                    result.addAll(contactSuggestions);
                }
            }
        }
        return result;
    }

    private Map<SuggestionType, List<ContactSuggestion>> findSuggestionsByType(String prefix, final int limit) {
        log.d("start findSudgestions in system"); //NON-NLS
        List<ContactSuggestion> suggestions = getSuggestionsInSystem(prefix, limit);
        log.d("find match start"); //NON-NLS

        Map<SuggestionType, List<ContactSuggestion>> suggestionMap
                = new HashMap<SuggestionType, List<ContactSuggestion>>();
        for (ContactSuggestion suggestion : suggestions) {
            if (suggestion.getSuggestionType().equals(SuggestionType.EMAIL_WORD_CONTAIN) ||
                    suggestion.getSuggestionType().equals(SuggestionType.EMAIL_WORD_START_WITH) ||
                    suggestion.getSuggestionType().equals(SuggestionType.NAME_WORD_CONTAIN) ||
                    suggestion.getSuggestionType().equals(SuggestionType.NAME_WORD_START_WITH)) {
                if (!emailContainsSearch(suggestion.getEmail(), prefix)) {
                    suggestion.setSuggestionType(SuggestionType.EMAIL_CONTAIN);
                }
            } else {
                continue;
            }
            List<ContactSuggestion> sourceByType = suggestionMap.get(suggestion.getSuggestionType());
            if (sourceByType == null) {
                sourceByType = new ArrayList<ContactSuggestion>();
                suggestionMap.put(suggestion.getSuggestionType(), sourceByType);
            }
            sourceByType.add(suggestion);
        }
        return suggestionMap;
    }

    private LayoutAnimationController loadLayoutAnimation(Context context) {
        return AnimationUtils.loadLayoutAnimation(context, R.anim.vertical_slide_in_layout_anim);
    }

    /**
     * Stored lower-cased so performFiltering, which lower-cases each suggestion email, can compare
     * directly.
     */
    @Override
    public void addExcludedEmail(String email) {
        excludedEmails.add(email.toLowerCase());
    }

    /**
     * Lower-cased first so it finds the entry stored by addExcludedEmail.
     */
    @Override
    public void removeExcludedEmail(String email) {
        email = email.toLowerCase();
        excludedEmails.remove(email);
    }

    /**
     * Counts the current dataSet, including the email-to-myself row when present.
     */
    @Override
    public int getCount() {
        return dataSet.suggestions.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Reuses itemView and the SuggestHolder in its tag; a fresh inflation also tries to set the
     * parent's layout animation. Binding is chosen by runtime type, and any other Suggestion
     * subtype leaves the row's views as they were.
     */
    @Override
    public View getView(int position, View itemView, ViewGroup parent) {
        if (itemView == null) {
            itemView = inflater.inflate(R.layout.suggest_person, parent, false);
            applyLayoutAnimation(parent);
        }
        SuggestHolder holder = (SuggestHolder) itemView.getTag();
        if (holder == null) {
            holder = new SuggestHolder();
            holder.nameView = (TextView) itemView.findViewById(R.id.contact_name);
            holder.avatarView = (RecyclingImageView) itemView.findViewById(R.id.contact_avatar);
            holder.avatarView.prepare();
            holder.emailView = (TextView) itemView.findViewById(R.id.contact_email);
            holder.dividerView = itemView.findViewById(R.id.divider);
        }
        itemView.setTag(holder);

        //binding
        Suggestion suggestion = dataSet.suggestions.get(position);
        if(suggestion instanceof ContactSuggestion) {
            bindContactSuggestion((ContactSuggestion) suggestion, holder);
        } else if(suggestion instanceof EmailToMyselfSuggestion) {
            bindEmailToMyselfSuggestion((EmailToMyselfSuggestion) suggestion, holder);
        }


        // Records the normalized query this data set was built for.
        holder.prefix = dataSet.potentialAccount;
        log.d("avatarLoader position = " + position);
        log.d("avatarLoader convertView = " + itemView);
        log.d("avatarLoader holder.emailView = " + holder.emailView);
        log.d("avatarLoader holder.prefix = " + holder.prefix);
        return itemView;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    /**
     * Read-only view over the live set, so later add and remove calls show through it.
     */
    @Override
    public Set<String> getExcludedEmails() {
        return Collections.unmodifiableSet(excludedEmails);
    }

    /**
     * Created once and reused; it holds the same excludedEmails instance, not a copy.
     */
    @Override
    public ArrayFilter getFilter() {
        if (filter == null) {
            filter = new ArrayFilter(excludedEmails);
        }
        return filter;
    }

    /**
     * Indexes the current dataSet; position must be below getCount().
     */
    @Override
    public Suggestion getItem(int position) {
        return dataSet.suggestions.get(position);
    }

    /**
     * Queries the app's contact provider with the type's WHERE clause and LIKE arguments. The
     * LIMIT is appended to the sort-order string, so rows come by priority descending, at most
     * limit of them. Each row goes straight into the caller's set; the local list only feeds the
     * debug log.
     */
    protected void queryContactsByType(SuggestionType suggestionType, String prefix, int limit, Set<Suggestion> suggestions) {
        Cursor c = context.getContentResolver().query(Contact.CONTENT_URI,
                new String[]{
                        "_id",
                        "email",
                        "name",
                        "lastname",
                        "display_name",
                        "priority",
                        "account"
                }, suggestionType.getWhere(),
                suggestionType.getArgs(prefix),
                "priority DESC LIMIT " + limit); //NON-NLS
        List<ContactSuggestion> result = new ArrayList<ContactSuggestion>();
        try {
            // Columns are read by index into the projection above: 1 email, 2 name, 3 lastname, 4
            // display_name, 5 priority. On an empty cursor isAfterLast is already true, so the
            // loop is skipped.
            c.moveToFirst();
            while (!c.isAfterLast()) {
                final String email = c.getString(1);
                ContactSuggestion contactSuggestion = new ContactSuggestion(
                        email,
                        Contact.getDisplayName(email, c.getString(2), c.getString(3), c.getString(4)),
                        c.getInt(5),
                        suggestionType
                );
                suggestions.add(contactSuggestion);
                result.add(contactSuggestion);
                c.moveToNext();
            }
        } finally {
            if (c != null) {
                c.close();
            }
        }
        log.d("TYPE=" + suggestionType + " count = " + result.size() + " prefix=" + prefix);
        for (ContactSuggestion contactSuggestion : result) {
            log.d(contactSuggestion.toString());
        }
    }

    /**
     * Searches the system address book in three rounds and returns once ITEM_LIMIT results are
     * held: email-word starts, then email-word contains, then a general query classified in
     * memory. The first two rounds may each add up to limit rows, so the list can exceed
     * ITEM_LIMIT after round two.
     */
    protected List<ContactSuggestion> getSuggestionsInSystem(String prefix, final int limit) {
        log.d("getSuggestionsInSystem start"); //NON-NLS
        String translit = transliterate(prefix);
        log.d("translit  = " + translit);

        List<ContactSuggestion> suggestions = new ArrayList<ContactSuggestion>();
        // Args are the raw prefix as a start pattern, e.g. "iv%" for "iv", and the transliteration
        // placed after a '.'.
        List<ContactSuggestion> suggestionsByType = querySystemContacts(
                context,
                new String[]{prefix + "%", "%." + translit + "%"},
                limit,
                SuggestionType.EMAIL_WORD_START_WITH
        );
        suggestions.addAll(suggestionsByType);
        log.d("getSuggestionsInSystem getEmailStartWithSuggestions EMAIL_WORD_START_WITH count  = " + suggestions.size());
        if (suggestions.size() >= ITEM_LIMIT) {
            log.d("getSuggestionsInSystem end 1 count  = " + suggestions.size()); //NON-NLS
            return suggestions;
        }

        suggestionsByType = querySystemContacts(
                context,
                new String[]{"%." + prefix + "%", "%@" + prefix + "%", "%" + prefix + "%", "%." + translit + "%"},
                limit,
                SuggestionType.EMAIL_WORD_CONTAIN
        );

        suggestions.addAll(suggestionsByType);
        log.d("getSuggestionsInSystem getEmailStartWithSuggestions EMAIL_WORD_CONTAIN count  = " + suggestions.size());
        if (suggestions.size() >= ITEM_LIMIT) {
            log.d("getSuggestionsInSystem end 2 count  = " + suggestions.size()); //NON-NLS
            return suggestions;
        }

        // Fetches up to ITEM_LIMIT * 2 (40) contacts for the raw prefix and up to 40 more for the
        // transliteration; a contact can appear in both lists.
        List<Contact> contacts = ContactMapper.mapSystemToLocal(SystemAddressBookManager.queryContacts(context, prefix, ITEM_LIMIT * 2));
        contacts.addAll(ContactMapper.mapSystemToLocal(SystemAddressBookManager.queryContacts(context, translit, ITEM_LIMIT * 2)));
        SuggestionType[] types = SuggestionType.getAllTypes();
        // Each contact gets only the first type, in getAllTypes order, that matchesContact
        // accepts. A contact matching no type is skipped.
        for (Contact contact : contacts) {
            for (SuggestionType type : types) {
                if (matchesContact(prefix, translit, contact, type)) {
                    suggestions.add(new ContactSuggestion(contact, type));
                    if (suggestions.size() >= ITEM_LIMIT) {
                        log.d("getSuggestionsInSystem end 3 count  = " + suggestions.size());
                        return suggestions;
                    }
                    break;
                }
            }
        }
        log.d("getSuggestionsInSystem end count  = " + suggestions.size()); //NON-NLS
        return suggestions;
    }

    /**
     * Tags every contact returned for the given args with the one suggestionType passed in, so the
     * type records which query found it, not a per-contact check.
     */
    private static List<ContactSuggestion> querySystemContacts(
            Context context, String[] args, final int suggestCountLimit, SuggestionType suggestionType) {
        List<Contact> contacts = ContactMapper.mapSystemToLocal(SystemAddressBookManager.queryContactsByEmail(
                context, args, true, true, suggestCountLimit));
        List<ContactSuggestion> result = new ArrayList<ContactSuggestion>();
        for (Contact contact : contacts) {
            result.add(new ContactSuggestion(contact, suggestionType));
        }
        return result;
    }

    /**
     * Returns the TranslitRuEn result, or the Retranslator result when that is empty; callers
     * still check the return for emptiness.
     */
    private String transliterate(String prefix) {
        String trans = TranslitRuEn.getInstance().transliterate(prefix);
        String wrongLayout = Retranslator.getInstance().retranslate(prefix);
        return TextUtils.isEmpty(trans) ? wrongLayout : trans;
    }

    /**
     * Android runs performFiltering on a worker thread and publishResults on the UI thread.
     * lastPrefix keeps the normalized text of the latest pass and goes into each
     * AddressBookDataSet.
     */
    public class ArrayFilter extends Filter {

        private final Set<String> excludedEmails;
        private String lastPrefix = "";

        private ArrayFilter(Set<String> excludedEmails) {
            this.excludedEmails = excludedEmails;
        }

        /**
         * True when any one holds: a one-character query that already found contacts; the own
         * account address containing the query or its transliteration; or the lower-cased title
         * containing it. Example: query "a" with three hits qualifies by the first rule alone.
         */
        private boolean shouldAddEmailToMyself(List<Suggestion> newFilteredSuggestions, String filterString) {
            boolean needAddBySingleLetterPrefix = filterString.length() == 1 && !newFilteredSuggestions.isEmpty();
            boolean needAddByEmailMatchingPrefix = accountForEmailToMyself != null
                    && emailMatchesSearch(accountForEmailToMyself, filterString);
            return needAddBySingleLetterPrefix || needAddByEmailMatchingPrefix || emailToMyselfMatchesFilter(filterString);
        }

        /**
         * count mirrors the list size so publishResults can tell empty from non-empty; lastPrefix
         * becomes the data set's potentialAccount.
         */
        private FilterResults buildFilterResults(List<Suggestion> newFilteredSuggestions) {
            FilterResults results = new FilterResults();
            results.values = new AddressBookDataSet(
                    newFilteredSuggestions,
                    lastPrefix);
            results.count = newFilteredSuggestions.size();
            return results;
        }

        /**
         * Takes, in input order, the first limit contact suggestions whose type is in the group,
         * then sorts only those. Items beyond limit are dropped before sorting, so sorting cannot
         * promote them.
         */
        private Collection<Suggestion> limitByTypeGroup(final List<Suggestion> allFilteredSuggestions, Set<SuggestionType> typeGroup, final int limit) {
            List<Suggestion> orderedBlock = new ArrayList<>();
            for (Suggestion suggestion : allFilteredSuggestions) {
                if(suggestion instanceof ContactSuggestion && typeGroup.contains(((ContactSuggestion) suggestion).getSuggestionType())) {
                    orderedBlock.add(suggestion);
                    if (orderedBlock.size() >= limit) {
                        break;
                    }
                }
            }
            Collections.sort(orderedBlock, comparator);
            return orderedBlock;
        }

        private boolean isValidEmail(String email) {
            return Authenticator.MailAddressValidator.isValid(email);
        }

        /**
         * Adds the entry only for a valid account address that is not excluded, and only when
         * config and query allow it. A suggestion with exactly the same address is removed first
         * so it isn't listed twice. The entry then goes to index 0 and an analytics event is sent.
         */
        private void addEmailToMyself(List<Suggestion> suggestions, String filterString) {
            if (isValidEmail(accountForEmailToMyself) && !excludedEmails.contains(accountForEmailToMyself)
                    && canAddEmailToMyself(suggestions, filterString)) {
                Suggestion suggestion = new EmailToMyselfSuggestion(accountForEmailToMyself);
                removeSuggestionForEmail(suggestions, accountForEmailToMyself);
                suggestions.add(0, suggestion);
                MailAppDependencies.analytics(context).sendEmailToMyselfDropDownSuggestAnalytics(emailToMyselfConfig.isEmailAlwaysVisible());
            }
        }

        /**
         * filterString is already lower-cased by performFiltering, so both sides compare in lower
         * case.
         */
        private boolean emailToMyselfMatchesFilter(String filterString) {
            return  emailToMyselfTitle.toLowerCase().contains(filterString);
        }

        /**
         * Case-sensitive equals; removes only the first match and stops.
         */
        private void removeSuggestionForEmail(List<Suggestion> newFilteredSuggestions, String email) {
            for (int i = 0; i < newFilteredSuggestions.size(); i++) {
                if (newFilteredSuggestions.get(i).getEmail().equals(email)) {
                    newFilteredSuggestions.remove(i);
                    return;
                }
            }
        }

        /**
         * The config switch is checked before any query rule.
         */
        private boolean canAddEmailToMyself(List<Suggestion> suggestions, String filterString) {
            return emailToMyselfConfig.isEnabled() && shouldAddEmailToMyself(suggestions, filterString);
        }

        /**
         * The excluded set is copied first so one pass sees a fixed set. A null prefix yields
         * empty results. Otherwise the text is lower-cased, stripped of char 8203 and trimmed;
         * input that trims to nothing also yields empty results. Matches are collected, excluded
         * addresses removed, and the rest appended group by group from typeGroups.
         */
        @NotNull
        @Override
        public FilterResults performFiltering(CharSequence prefix) {
            List<String> search_excludedEmails = unmodifiableCopy(this.excludedEmails);
            if (prefix == null) {
                return new FilterResults();
            } else {
                log.d("perfomingFiltering:prefix = " + prefix);
            }
            lastPrefix = prefix.toString().toLowerCase().replace(String.valueOf((char) 8203), "").trim();
            if (lastPrefix.length() != 0) {
                List<Suggestion> allFilteredSuggestions = new ArrayList<>(findSuggestions(lastPrefix));
                Iterator<Suggestion> iterator = allFilteredSuggestions.iterator();
                while (iterator.hasNext()) {
                    Suggestion suggestion = iterator.next();
                    if (search_excludedEmails.contains(suggestion.getEmail().toLowerCase())) {
                        iterator.remove();
                    }
                }
                log.d("sortByGroupOrder");
                List<Suggestion> sorted = new ArrayList<>();
                // Example: 12 group-1 and 15 group-2 matches give 12 sorted group-1 rows, then 15
                // sorted group-2 rows. At 27 the loop stops, and the sublist keeps the 12 plus the
                // top 8 of group 2.
                for (Set<SuggestionType> typeGroup : typeGroups) {
                    sorted.addAll(limitByTypeGroup(allFilteredSuggestions, typeGroup, ITEM_LIMIT));
                    if(sorted.size() >= ITEM_LIMIT) {
                        break;
                    }
                }
                log.d("sortByGroupOrder end");

                // Every contact suggestion's type lies in some group, so sorted holds at least
                // min(size, ITEM_LIMIT) items and the bound is in range. The result is a view on
                // sorted, so the insert by addEmailToMyself goes through to it.
                List<Suggestion> newFilteredSuggestions = sorted.subList(0, Math.min(allFilteredSuggestions.size(), ITEM_LIMIT));
                addEmailToMyself(newFilteredSuggestions, lastPrefix);
                log.d("perfomingFiltering finish: prefix = " + prefix);
                return buildFilterResults(newFilteredSuggestions);
            }
            return new FilterResults();
        }

        /**
         * Null results clear the set in place; otherwise dataSet is replaced, with null values
         * mapped to an empty set. An empty result, as after a blank query, calls
         * notifyDataSetInvalidated instead of notifyDataSetChanged.
         */
        @Override
        public void publishResults(CharSequence constraint, FilterResults results) {
            if (results == null) {
                dataSet.clear();
                notifyDataSetChanged();
            } else {
                dataSet = results.values == null ? new AddressBookDataSet() : (AddressBookDataSet) results.values;
                if (results.count > 0) {
                    notifyDataSetChanged();
                } else {
                    notifyDataSetInvalidated();
                }
            }
        }
    }

    /**
     * Higher priority first. Equal priorities fall back to email in reverse natural order: with
     * priority 5 on both, "b@x" sorts before "a@x".
     */
    static class SuggestionsComparator implements Comparator<Suggestion>, Serializable {
        @Override
        public int compare(Suggestion lhs, Suggestion rhs) {
            int compareByPriority = Integer.compare(rhs.getPriority(), lhs.getPriority());
            if (compareByPriority == 0) {
                return rhs.getEmail().compareTo(lhs.getEmail());
            } else {
                return compareByPriority;
            }
        }
    }

    /**
     * Cached row views, kept in the row's tag; prefix stores the query the row was last bound for.
     */
    private static final class SuggestHolder {
        TextView nameView;
        RecyclingImageView avatarView;
        TextView emailView;
        View dividerView;
        String prefix;

        /**
         * Avatar tag value telling ContactsBitmapDownloadedCallback to leave the image as set.
         */
        static final String DO_NOT_CHANGE_IMAGE = "do_not_modify_image";
    }

    /**
     * Drops a loaded avatar whose target view is tagged DO_NOT_CHANGE_IMAGE. A load started for a
     * contact therefore cannot overwrite the icon of an email-to-myself row later bound to the
     * same recycled view.
     */
    private static class ContactsBitmapDownloadedCallback extends BaseBitmapDownloadedCallback {
        ContactsBitmapDownloadedCallback(ImageView imageView) {
            super(imageView);
        }

        /**
         * The tag is read when the bitmap arrives, not when the load began.
         */
        @Override
        public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
            if(SuggestHolder.DO_NOT_CHANGE_IMAGE.equals(getView().getTag())) {
                return;
            }
            super.onResourceReady(bitmap, transition);
        }
    }

    /**
     * Pairs the suggestion list the adapter shows with the normalized query that produced it.
     */
    private static class AddressBookDataSet {

        private List<Suggestion> suggestions;
        private String potentialAccount;

        /**
         * Empty set used before any filtering and for null result values; potentialAccount stays
         * null.
         */
        private AddressBookDataSet() {
            suggestions = new ArrayList<>();
        }

        public AddressBookDataSet(List<Suggestion> newSuggestions, String currentPotentialAccount) {
            // A null list becomes empty so getCount never sees null.
            suggestions = newSuggestions == null ? new ArrayList<Suggestion>() : newSuggestions;
            potentialAccount = currentPotentialAccount;
        }

        /**
         * Used by publishResults on null results. It swaps in a new empty list rather than
         * clearing the old one, which may be a sublist view built by the filter.
         */
        public void clear() {
            suggestions = new ArrayList<>();
            potentialAccount = null;
        }
    }

    /**
     * Kinds of match, from word-start hits down to plain substring hits; each supplies the SQL
     * filter and arguments for the local query.
     */
    public enum SuggestionType {
        EMAIL_WORD_START_WITH,
        NAME_WORD_START_WITH,
        EMAIL_WORD_CONTAIN,
        NAME_WORD_CONTAIN,
        EMAIL_CONTAIN,
        NAME_CONTAIN;

        /**
         * Returns a fresh array in declaration order; findSuggestions and getSuggestionsInSystem
         * rely on it to try word-start matches before plain substring ones.
         */
        public static SuggestionType[] getAllTypes() {
            return new SuggestionType[]{
                    EMAIL_WORD_START_WITH,
                    NAME_WORD_START_WITH,
                    EMAIL_WORD_CONTAIN,
                    NAME_WORD_CONTAIN,
                    EMAIL_CONTAIN,
                    NAME_CONTAIN
            };
        }

        /**
         * Escapes '%' and '_' with '/', pairing with ESCAPE '/' in getWhere: "a_b" becomes "a/_b",
         * giving "%*a/_b%" for a START_WITH type. The second argument uses the Retranslator form
         * of the escaped text.
         */
        public String[] getArgs(String prefix) {
            String escapePrefix = prefix.replaceAll("%", "/%")
                    .replaceAll("_", "/_");
            String transPrefix = Retranslator.getInstance().retranslate(escapePrefix);
            log.d("transPrefix  = " + transPrefix);
            switch (this) {
                case EMAIL_WORD_START_WITH:
                case NAME_WORD_START_WITH:
                    return new String[]{"%*" + escapePrefix + "%", "%*" + transPrefix + "%"};
                case EMAIL_WORD_CONTAIN:
                case NAME_WORD_CONTAIN:
                case EMAIL_CONTAIN:
                case NAME_CONTAIN:
                    return new String[]{"%" + escapePrefix + "%", "%" + transPrefix + "%"};
                default:
                    return null;
            }
        }

        /**
         * Each clause has two placeholders, which take the two getArgs values in order.
         */
        public String getWhere() {
            switch (this) {
                case EMAIL_WORD_START_WITH:
                case EMAIL_WORD_CONTAIN:
                    return "email_words" + " LIKE ? ESCAPE '/' OR " //NON-NLS
                            + "email_words" + " LIKE ?";
                case NAME_WORD_START_WITH:
                case NAME_WORD_CONTAIN:
                    return "name_words" + " LIKE ? ESCAPE '/' OR " //NON-NLS
                            + "name_words" + " LIKE ?";
                case EMAIL_CONTAIN:
                    return "email" + " LIKE ? ESCAPE '/' OR " //NON-NLS
                            + "email" + " LIKE ?";
                case NAME_CONTAIN:
                    return "display_name" + " LIKE "
                            + " ? ESCAPE '/' "
                            + " OR " + "display_name" + " LIKE "
                            + " ?";
                default:
                    return null;
            }
        }
    }

}
