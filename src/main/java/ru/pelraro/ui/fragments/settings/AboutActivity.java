package ru.pelraro.ui.fragments.settings;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.text.Html;
import android.text.format.DateUtils;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.widget.ImageViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.my.mail.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.config.Configuration;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.config.translations.TextSetterCompat;
import ru.pelraro.kaspersky.logo.KasperskyLogoView;
import ru.pelraro.kaspersky.logo.KasperskyLogoViewModel;
import ru.pelraro.march.viewmodel.ViewModelObtainerKt;
import ru.pelraro.ui.BackgroundFromNetworkSetter;
import ru.pelraro.ui.BaseMailActivity;
import ru.pelraro.ui.CustomToolbar;
import ru.pelraro.ui.fragments.utils.FinishActivityListener;
import ru.pelraro.ui.fragments.utils.SectionedRecyclerViewAdapter;
import ru.pelraro.ui.fragments.utils.StaticViewAdapter;
import ru.pelraro.ui.fragments.view.VerticalParallaxHeaderView;
import ru.pelraro.ui.fragments.view.VerticalRecyclerView;
import ru.pelraro.ui.fragments.view.statusbar.BackgroundConsideredStatusBar;
import ru.pelraro.ui.fragments.view.statusbar.StatusBarConfigurator;
import ru.pelraro.ui.fragments.view.toolbar.base.ToolbarConfigurator;
import ru.pelraro.util.BuildVariantHelper;
import ru.pelraro.util.InsetUtils;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.utils.Insets;
import ru.pelraro.utils.Locator;
import ru.pelraro.utils.safeutils.PackageManagerUtil;

/**
 * About activity
 */
@LogConfig(logLevel = Level.D, logTag = "AboutActivity")
public class AboutActivity extends BaseMailActivity {

    /**
     * Lets the scroll listener reach the header's parallax view. createHeaderAdapter sets it, so
     * createAdapter must run before a ScrollListener is built.
     */
    private HeaderAdapter headerAdapter;

    /**
     * The order of sections is the order of rows: header first, then acknowledgements, then the
     * optional advertising row.
     */
    private SectionedRecyclerViewAdapter createAdapter() {
        SectionedRecyclerViewAdapter adapter = new SectionedRecyclerViewAdapter();
        adapter.addAdapter(createHeaderAdapter());
        adapter.addAdapter(new FooterAdapter());
        if (!BuildVariantHelper.isWithoutAds() && !BuildVariantHelper.isAdsSettingsHidden() && canDisableAds()) {
            adapter.addAdapter(new AdvertisingSettingsAdapter());
        }

        return adapter;
    }

    private HeaderAdapter createHeaderAdapter() {
        // Storing the adapter in the field is what links it to ScrollListener; calling this again
        // would point the field at a new header.
        headerAdapter = new HeaderAdapter();
        return headerAdapter;
    }

    /**
     * Single-view section for the header. It remembers the parallax view of the header it last
     * created, so scroll offsets can be applied to it.
     */
    private class HeaderAdapter extends StaticViewAdapter {

        /**
         * The initializer calls the activity's getResources(), so this adapter can only be built
         * once the activity has its context, as it is in onCreate.
         */
        private final int headerHeight = getResources().getDimensionPixelSize(R.dimen.about_header_height);

        private VerticalParallaxHeaderView parallaxHeaderView;

        @Override
        public int getItemHeight(int position) {
            return headerHeight;
        }

        @Override
        protected View createView(ViewGroup parent) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.about_header, parent, false);
            parallaxHeaderView = (VerticalParallaxHeaderView) view.findViewById(R.id.parallax_area);
            ((TextView) view.findViewById(R.id.version)).setText(getVersionLabel());
            // The background picture from the network is applied only outside the corporate build.
            if (!BuildVariantHelper.isCorpVariant()) {
                BackgroundFromNetworkSetter.create(
                        AboutActivity.this,
                        (ImageView) view.findViewById(R.id.picture_background),
                        R.color.bg_placeholder
                ).apply();
            }
            ImageView kasperskyLogo = view.findViewById(R.id.kaspersky_logo);
            // The logo view is optional in the layout, so the logo is bound only when the header
            // contains it; the view model is obtained with the activity as its owner.
            if (kasperskyLogo != null) {
                KasperskyLogoView kasperskyLogoView = new KasperskyLogoView(kasperskyLogo, "about");
                KasperskyLogoViewModel viewModel = ViewModelObtainerKt.obtainViewModel(asFragmentActivity(), KasperskyLogoViewModel.class, kasperskyLogoView);
                kasperskyLogoView.bind(viewModel);
            }
            return view;
        }

        public VerticalParallaxHeaderView getParallaxHeaderView() {
            return parallaxHeaderView;
        }

        @Override
        public void onViewRecycled(RecyclerView.ViewHolder holder) {
            // Clearing the reference makes updateHeaderScroll skip its work while no header view
            // is attached.
            parallaxHeaderView = null;
        }
    }

    /**
     * Single-row section that opens the acknowledgements screen; the intent is limited to this
     * app's package.
     */
    private class FooterAdapter extends StaticViewAdapter {

        private final int itemHeight = getResources().getDimensionPixelSize(R.dimen.list_item_height);

        @Override
        public int getItemHeight(int position) {
            return itemHeight;
        }

        @Override
        protected View createView(ViewGroup parent) {
            ViewGroup itemView = (ViewGroup) LayoutInflater.from(parent.getContext()).inflate(R.layout.text_item, parent, false);
            TextSetterCompat.setText((TextView) itemView.findViewById(R.id.settings_name), R.string.acknowlegements);
            itemView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    startActivity(new Intent(AboutActivity.this, AcknowledgementsActivity.class).setPackage(getPackageName()));
                }
            });
            return itemView;
        }
    }

    /**
     * Uses the same row layout as the footer but opens the advertising settings screen.
     */
    private class AdvertisingSettingsAdapter extends StaticViewAdapter {

        private final int itemHeight = getResources().getDimensionPixelSize(R.dimen.list_item_height);

        @Override
        public int getItemHeight(int position) {
            return itemHeight;
        }

        @Override
        protected View createView(ViewGroup parent) {
            ViewGroup itemView = (ViewGroup) LayoutInflater.from(parent.getContext()).inflate(R.layout.text_item, parent, false);
            TextSetterCompat.setText((TextView) itemView.findViewById(R.id.settings_name), R.string.advertising_title);
            itemView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    startActivity(new Intent(AboutActivity.this, AdvertisingSettingsActivity.class).setPackage(getPackageName()));
                }
            });
            return itemView;
        }
    }

    /**
     * Keeps the header's parallax in step with the list. It applies the offset once at
     * construction, once more after the next layout pass, and again on every scroll event.
     */
    private class ScrollListener extends RecyclerView.OnScrollListener {

        public ScrollListener(final VerticalRecyclerView recyclerView) {
            updateHeaderScroll(recyclerView.getVerticalOffset());
            recyclerView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {

                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop,
                        int oldRight, int oldBottom) {
                    // The listener removes itself, so only the first layout after construction
                    // causes this extra update; later positions come from onScrolled.
                    v.removeOnLayoutChangeListener(this);
                    updateHeaderScroll(recyclerView.getVerticalOffset());
                }
            });
        }

        private void updateHeaderScroll(int totalScrollY) {
            // The parallax view is null before the header is created and after it is recycled, and
            // no update is made then.
            if (headerAdapter.getParallaxHeaderView() != null) {
                headerAdapter.getParallaxHeaderView().updateParallax(totalScrollY);
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // Uses the list's absolute vertical offset instead of summing dy, so each update
            // depends only on the current position.
            updateHeaderScroll(((VerticalRecyclerView) recyclerView).getVerticalOffset());
        }
    }

    private void bindCopyright() {
        TextView copyrightView = (TextView) findViewById(R.id.copyright);
        if (copyrightView != null) {
            String staticCopyright = getCopyrightText();
            copyrightView.setText(staticCopyright);
            copyrightView.append(Html.fromHtml("<br><b>Patched by:&nbsp;</b><font color=\"#FF9300\"><a href=https://forum.example/memberlist.php?mode=viewprofile&u=1000>sample_user</a></font> \ud83d\udc7b"));
            copyrightView.setMovementMethod(LinkMovementMethod.getInstance());
            copyrightView.setGravity(Gravity.CENTER_HORIZONTAL);
            InsetUtils.applyInsets(copyrightView, Insets.BOTTOM);
        }
    }

    /**
     * The inscription view may be missing from the layout. When it is present, it is shown and
     * tinted in the corporate build and hidden in all others.
     */
    private void bindCorpInscription() {
        ImageView corpInscription = (ImageView) findViewById(R.id.corp_inscription);
        if (corpInscription != null) {
            if (BuildVariantHelper.isCorpVariant()) {
                corpInscription.setVisibility(View.VISIBLE);
                ImageViewCompat.setImageTintList(corpInscription,
                        ColorStateList.valueOf(ContextCompat.getColor(this, R.color.corp_inscription_logo)));
            } else {
                corpInscription.setVisibility(View.GONE);
            }
        }
    }

    private void configureStatusBar() {
        StatusBarConfigurator.configure(
                this,
                new BackgroundConsideredStatusBar(ContextCompat.getColor(this, R.color.bg_placeholder))
        );
    }

    /**
     * Needs a toolbar in the layout. The navigation button finishes the activity, and the
     * corporate build gets the mail screen toolbar style while the others get the style for
     * screens with a header.
     */
    private void setupToolbar() {
        CustomToolbar toolbar = (CustomToolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(new FinishActivityListener(this));
        toolbar.setTitle(R.string.mapp_set_other_about);
        InsetUtils.applyInsets(toolbar, Insets.TOP);
        if (BuildVariantHelper.isCorpVariant()) {
            new ToolbarConfigurator().configureMailScreenToolbar(this, toolbar);
        } else {
            new ToolbarConfigurator().configureScreenWithHeaderToolbar(this, toolbar);
        }
    }

    /**
     * True only when the configuration's ads management value is CAN_DISABLE.
     */
    private boolean canDisableAds() {
        Locator locator = Locator.from(getApplicationContext());
        Configuration configuration = locator.locate(ConfigurationRepository.class).getConfiguration();
        return configuration.getAdsManagement() == Configuration.AdsManagement.CAN_DISABLE;
    }

    @SuppressLint("StringFormatMatches")
    public String getCopyrightText() {
        int copyrightYear = ConfigurationRepository.getRepository(this).getConfiguration().getCopyrightYear();
        return getString(R.string.copyright, copyrightYear, getString(R.string.copyright_app_name));
    }

    public String getAppVersionName() {
        // If the package lookup fails, the default of null is used and the version name becomes an
        // empty string.
        PackageInfo packageInfo = (PackageInfo) PackageManagerUtil.from(this).getPackageInfo(getPackageName(), 0)
                .withDefault(null)
                .get();
        return packageInfo != null ? packageInfo.versionName : "";
    }

    public String getVersionLabel() {
        return getString(R.string.mapp_vers, getAppVersionName(), getBuildDate());
    }

    /**
     * Parses the build_date resource as day.month.year and reformats it for the device's locale
     * with the year shown. If the text does not match that pattern, the raw resource text is
     * returned instead.
     */
    private String getBuildDate() {
        try {
            SimpleDateFormat formatter = new SimpleDateFormat("dd.MM.yyyy");
            Date date = formatter.parse(getString(R.string.build_date));
            return DateUtils.formatDateTime(this, date.getTime(), DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_YEAR);
        } catch (ParseException e) {
            return getString(R.string.build_date);
        }
    }

    /**
     * Order matters: the content view must be set before any findViewById, and createAdapter must
     * run before ScrollListener is built because the listener's constructor reads headerAdapter.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about);
        setupToolbar();
        BackgroundFromNetworkSetter.applyLeelooBackgroundToWindow(this);
        configureStatusBar();
        bindCorpInscription();
        bindCopyright();
        VerticalRecyclerView recyclerView = (VerticalRecyclerView) findViewById(R.id.legal_information);
        recyclerView.setAdapter(createAdapter());
        recyclerView.setOnScrollListener(new ScrollListener(recyclerView));
        MailAppDependencies.analytics(this).settingsAbout();
    }
}
