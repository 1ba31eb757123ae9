/*
 * A one-item account settings section that, for the cloud menu entry, shows either a storage bar
 * with a free-of-total message or an open button. getView relinks the row's constraints so text,
 * bar and message stack vertically, and logs an analytics event with the cloud and app state. It
 * then picks the layout according to hasValidCloudInfo. Cloud info comes in through setCloudInfo
 * and is read only when the row is next built.
 */
package ru.pelraro.ui.fragments.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.content.ContextCompat;

import com.my.mail.R;

import java.math.RoundingMode;
import java.text.NumberFormat;
import java.util.Collections;
import java.util.Locale;

import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.auth.AccountType;
import ru.pelraro.logic.content.UserMailCloudInfo;
import ru.pelraro.logic.content.impl.AppCloudInfoProvider;

public class CloudOptionSection extends AccountSettingsSection {

    @Nullable
    private UserMailCloudInfo cloudInfo;
    private final AppCloudInfoProvider cloudInfoProvider;
    /**
     * US locale gives a '.' decimal point; with one fraction digit, HALF_UP and no grouping,
     * 1536.25 formats as "1536.3".
     */
    private final NumberFormat numberFormat = NumberFormat.getInstance(Locale.US);

    public CloudOptionSection(Context context, OptionsAdapter.OptionItemInfo optionItemInfo) {
        super(context, Collections.singletonList(optionItemInfo), true, false);
        numberFormat.setMaximumFractionDigits(1);
        numberFormat.setRoundingMode(RoundingMode.HALF_UP);
        numberFormat.setGroupingUsed(false);
        cloudInfoProvider = new AppCloudInfoProvider(context);
        // The section's only item starts selected.
        setSelectedPosition(0);
    }

    /**
     * Valid only when info is present, the storage is not blocked, over quota or frozen, and the
     * account type is known.
     */
    private boolean hasValidCloudInfo(){
        return cloudInfo != null
                && !cloudInfo.isBlocked()
                && !cloudInfo.isOverQuota()
                && !cloudInfo.isFrozen()
                && cloudInfo.getAccountType() != AccountType.UNKNOWN;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View itemView = super.getView(position, convertView, parent);
        // When the section is hidden, the base view is returned without cloud changes.
        if (!isSectionShown()) {
            return itemView;
        }
        // The cloud row is found by comparing its title with the string resource, so another title
        // leaves the row unchanged.
        if (getItem(position).getTitle().equals(getContext().getString(R.string.contactlistmenu_cloud))) {
            ConstraintLayout root = itemView.findViewById(R.id.folder_list_item);
            // Clones the row's current constraints, changes four links and applies them back to
            // the same layout.
            ConstraintSet set = new ConstraintSet();
            set.clone(root);
            set.connect(R.id.progress, ConstraintSet.TOP, R.id.text, ConstraintSet.BOTTOM);
            set.connect(R.id.progress, ConstraintSet.BOTTOM, R.id.progress_message, ConstraintSet.TOP);
            set.connect(R.id.progress_message, ConstraintSet.TOP, R.id.progress, ConstraintSet.BOTTOM);
            set.connect(R.id.text, ConstraintSet.BOTTOM, R.id.progress, ConstraintSet.TOP);
            set.applyTo(root);
            ProgressBar cloudProgressBar = itemView.findViewById(R.id.progress);
            TextView progressMessageView = itemView.findViewById(R.id.progress_message);
            TextView menuButton = itemView.findViewById(R.id.menu_button);
            // The event is sent every time the row is built, including when info is missing or
            // invalid.
            MailAppDependencies.analytics(getContext()).cloudFixButton(cloudInfoProvider.getCloudState(cloudInfo), cloudInfoProvider.getAppState());
            if (hasValidCloudInfo()) {
                menuButton.setVisibility(View.GONE);
                // Bytes to gigabytes with 1024^3, e.g. 16106127360 bytes give 15.0.
                double totalCloudSize = cloudInfo.getTotalBytes() / (1024.0*1024.0*1024.0);
                double usedCloudSize = cloudInfo.getUsedBytes() / (1024.0*1024.0*1024.0);
                double freeCloudSize = totalCloudSize - usedCloudSize;

                cloudProgressBar.setProgressTintList(ColorStateList.valueOf(ContextCompat.getColor(getContext(), R.color.mail_cloud_progress_indicator)));
                // Max and progress are cut to whole gigabytes, e.g. 15.9 used of 16 shows 15 of
                // 16, and any total under 1 GB gives a max of 0.
                cloudProgressBar.setMax((int) totalCloudSize);
                cloudProgressBar.setProgress((int) usedCloudSize);
                cloudProgressBar.setVisibility(View.VISIBLE);
                progressMessageView.setVisibility(View.VISIBLE);

                String freeUnit = getContext().getString(R.string.unit_gb);
                String totalUnit = getContext().getString(R.string.unit_gb);
                // Units switch separately, e.g. a 2048 GB total shows as 2 TB while 500 GB free
                // stays in GB.
                if (totalCloudSize >= 1024) {
                    totalCloudSize = totalCloudSize / 1024;
                    totalUnit = getContext().getString(R.string.unit_tb);
                }
                if (freeCloudSize >= 1024) {
                    freeCloudSize = freeCloudSize / 1024;
                    freeUnit = getContext().getString(R.string.unit_tb);
                }

                // The format arguments are free amount, free unit, total amount and total unit, in
                // that order.
                progressMessageView.setText(getContext().getString(R.string.menu_item_cloud_progress_message, numberFormat.format(freeCloudSize), freeUnit,
                        numberFormat.format(totalCloudSize), totalUnit));
            } else {
                cloudProgressBar.setVisibility(View.GONE);
                progressMessageView.setVisibility(View.GONE);
                menuButton.setText(R.string.menu_item_cloud_open_button);
                menuButton.setVisibility(View.VISIBLE);
            }
        }
        return itemView;
    }

    @Nullable
    public UserMailCloudInfo getCloudInfo() {
        return cloudInfo;
    }

    public void setCloudInfo(@Nullable UserMailCloudInfo cloudInfo) {
        this.cloudInfo = cloudInfo;
    }
}
