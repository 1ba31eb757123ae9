/*
 * Lists mailbox profiles for the user to choose an account, marking each row enabled or disabled.
 * Profiles come from CommonDataManager and are reloaded whenever its account content changes,
 * passing through filterProfiles on the way in. A row is enabled only when its login's domain fits
 * the optional pattern, the optional feature is on for it, and the VisibilityController allows it.
 * Rows show an avatar, the login and an optional second line.
 */
package ru.pelraro.ui.fragments.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.my.mail.R;

import java.util.List;
import java.util.regex.Pattern;

import ru.pelraro.auth.AccountManagerWrapper;
import ru.pelraro.auth.Authenticator;
import ru.pelraro.auth.util.DomainUtils;
import ru.pelraro.data.dao.ResourceObserver;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.imageloader.ImageLoaderRepository;
import ru.pelraro.logic.content.MailFeature;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.ui.settings.VisibilityController;
import ru.pelraro.utils.Locator;

public class AccountChooserAdapter extends AbstractAccountsAdapter {

    private final CommonDataManager dataManager;
    private final LayoutInflater inflater;
    @Nullable
    private Pattern domainPattern;
    /**
     * Null until setProfiles runs, directly or from the observer; getCount and the other lookups
     * need it set first.
     */
    private List<MailboxProfile> profiles;
    private final VisibilityController visibilityController;
    private final ImageLoaderRepository imageLoaderRepository;
    private final MailFeature mailFeature;
    private final Context context;

    /**
     * Change and invalidation both reload the full profile list; the data manager keeps this
     * observer until unregisterAccountsObserver is called, so owners must call it when done.
     */
    private final ResourceObserver accountsObserver = new ResourceObserver("vnd.android.cursor.item/vnd.com.my.mailbox.content.accounts",
            "vnd.android.cursor.dir/vnd.com.my.mailbox.content.accounts") {

        @Override
        public void onChanged() {
            setProfiles(dataManager.getMailboxProfiles());
        }

        @Override
        public void onInvalidated() {
            onChanged();
        }
    };

    public AccountChooserAdapter(Context context, VisibilityController visibilityController, MailFeature mailFeature, @Nullable Pattern domainPattern) {
        super(context);
        inflater = LayoutInflater.from(context);
        dataManager = CommonDataManager.getInstance(context);
        this.domainPattern = domainPattern;
        dataManager.registerObserver(accountsObserver);
        this.visibilityController = visibilityController;
        imageLoaderRepository = Locator.from(context).locate(ImageLoaderRepository.class);
        this.context = context;
        this.mailFeature = mailFeature;
    }

    /**
     * The second line shows whatever getAuthToken returns for the login.
     */
    private String getAccountName(String login) {
        return dataManager.getAuthToken(login);
    }

    private void bindViewHolder(int position, ViewHolder viewholder) {
        MailboxProfile profile = profiles.get(position);
        String email = profile.getLogin();
        // The avatar loader is chosen per login and given the full name from the account's user
        // data.
        imageLoaderRepository.getImageLoader(email).loadAvatar(viewholder.avatarView, getFullName(email), context, null);
        viewholder.emailView.setText(email);
        // Both text views follow isEnabled, so disabled accounts look disabled.
        viewholder.emailView.setEnabled(isEnabled(position));

        String name = getAccountName(email);
        // An empty value hides the line with GONE, letting the layout close the gap.
        if (TextUtils.isEmpty(name)) {
            viewholder.nameView.setVisibility(View.GONE);
        } else {
            viewholder.nameView.setText(name);
            viewholder.nameView.setVisibility(View.VISIBLE);
        }
        viewholder.nameView.setEnabled(isEnabled(position));
    }

    @Override
    public MailboxProfile getItem(int i) {
        return profiles.get(i);
    }

    /**
     * Runs the filter hook before storing, then notifies the list to redraw.
     */
    public void setProfiles(List<MailboxProfile> profiles) {
        this.profiles = filterProfiles(profiles);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return profiles.size();
    }

    @Override
    public long getItemId(int position) {
        return (long) position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows keep their ViewHolder in the view tag, so findViewById runs only for fresh
        // rows.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.account_chooser_list_item, null);
            ViewHolder viewHolder = new ViewHolder();
            viewHolder.emailView = (TextView) convertView.findViewById(R.id.account_email);
            viewHolder.nameView = (TextView) convertView.findViewById(R.id.account_name);
            viewHolder.avatarView = (ImageView) convertView.findViewById(R.id.avatar);
            convertView.setTag(viewHolder);
        }

        bindViewHolder(position, (ViewHolder) convertView.getTag());

        return convertView;
    }

    /**
     * Identity here; subclasses may drop profiles.
     */
    protected List<MailboxProfile> filterProfiles(List<MailboxProfile> newAccounts) {
        return newAccounts;
    }

    @Override
    public boolean isEnabled(int position) {
        AccountManagerWrapper wrapper = Authenticator.getAccountManagerWrapper(context.getApplicationContext());
        MailboxProfile mailboxProfile = profiles.get(position);
        // matches() needs the whole domain to fit: pattern a\.b accepts domain a.b but not x.a.b.
        boolean enabledByDomain = domainPattern == null ||
                domainPattern.matcher(DomainUtils.getDomain(mailboxProfile.getLogin())).matches();
        // A null feature skips the feature check.
        boolean enabledByFeature = mailFeature == null ||
                dataManager.isFeatureEnabledFor(mailboxProfile.getLogin(), mailFeature, context);
        return enabledByFeature && enabledByDomain &&
                visibilityController.isEnabled(wrapper, mailboxProfile.getLogin());
    }

    public void unregisterAccountsObserver() {
        dataManager.unregisterObserver(accountsObserver);
    }

    private static class ViewHolder {
        private ImageView avatarView;
        private TextView emailView;
        private TextView nameView;
    }
}
