/*
 * Renders the rows of an option section whose folder item can be shown or hidden, with an optional
 * 200 ms fade. getView reuses or inflates the row and applies the section's shadow and placeholder
 * visibility. It then picks one of four paths from the section's visible and animated flags, and
 * every path ends in bindItem, which fills the icon and title from the OptionItemInfo at that
 * position. The animated flag is cleared when a fade finishes, so later redraws take the immediate
 * paths.
 */
package ru.pelraro.ui.fragments.adapter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.AttrRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.my.mail.R;
import com.vk.core.extensions.ContextExtKt;

import java.util.List;

import ru.pelraro.util.BuildVariantHelper;

public class FolderListSection extends OptionSection<OptionsAdapter.OptionItemInfo> {

    /**
     * @param context                      Context создающий OptionSection
     * @param items                        OptionItemInfo список для элементов опции
     */
    public FolderListSection(Context context,
                             List<OptionsAdapter.OptionItemInfo> items) {
        super(context, items);
    }

    /**
     * @param context                      Context создающий OptionSection
     * @param items                        OptionItemInfo список для элементов опции
     * @param topSectionDividerVisibility  отображение верхнего сепаратора
     * @param visibility                   - флаг видимости контента
     */
    public FolderListSection(Context context,
                             List<OptionsAdapter.OptionItemInfo> items,
                             boolean topSectionDividerVisibility, boolean visibility) {
        super(context, items, topSectionDividerVisibility);
        // Only this constructor sets the visibility flag; the two-argument one keeps the
        // superclass value.
        visible = visibility;
    }

    /**
     * A zero attribute leaves the view as it is. Otherwise the icon is centred. Unless the build
     * variant disables icon backgrounds, it also gets a mutated copy of
     * ic_account_item_background, tinted with the colour resolved from the attribute, so the
     * drawable shared from resources stays untinted.
     */
    private void applyIconBackground(@NonNull ImageView view, @AttrRes int backgroundTint) {
        if (backgroundTint != 0) {
            view.setScaleType(ImageView.ScaleType.CENTER);
            if (!BuildVariantHelper.isIconBackgroundDisabled()) {
                int colorInt = ContextExtKt.resolveColor(view.getContext(), backgroundTint);
                Drawable bg = DrawableCompat.wrap(ContextCompat.getDrawable(view.getContext(), R.drawable.ic_account_item_background)).mutate();
                bg.setTint(colorInt);
                view.setBackground(bg);
            }
        }
    }

    /**
     * Resolves the attribute to a colour in the given context's theme and tints a mutated wrapper
     * of the drawable; zero means no tint is applied.
     */
    private void applyIconTint(@NonNull Context context, @NonNull Drawable drawable, @AttrRes int iconTint) {
        if (iconTint != 0) {
            int colorInt = ContextExtKt.resolveColor(context, iconTint);
            drawable = DrawableCompat.wrap(drawable).mutate();
            drawable.setTint(colorInt);
        }
    }

    @Override
    public View getView(final int position, View rootView, final ViewGroup parent) {
        if (rootView == null) {
            rootView = getInflater().inflate(getItemLayoutRes(), parent, false);
        }
        // The row layout must contain every id looked up here and in bindItem, including layouts
        // supplied by subclasses through getItemLayoutRes.
        rootView.findViewById(R.id.top_shadow_divider).setVisibility(isTopShadowVisibilityEnabled() ? View.VISIBLE : View.GONE);
        final View topPlaceholder = rootView.findViewById(R.id.top_placeholder);
        final View bottomPlaceholder = rootView.findViewById(R.id.bottom_placeholder);
        topPlaceholder.setVisibility(getTopPlaceholderVisibility());
        bottomPlaceholder.setVisibility(getBottomPlaceholderVisibility());
        final View folderListItem = rootView.findViewById(R.id.folder_list_item);

        if (!isVisible()) {
            // Fades out only when animation is requested and the item is not already gone. The
            // item is hidden and rebound in the end callback, after alpha reaches 0.
            if (isAnimated() && folderListItem.getVisibility() != View.GONE) {
                final View itemView = rootView;
                folderListItem.animate().setDuration(200).alpha(0f).setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        setAnimated(false);
                        folderListItem.setVisibility(View.GONE);
                        bindItem(itemView, position);
                    }
                });
            } else {
                // With no fade, the item is hidden and bound at once.
                rootView.findViewById(R.id.folder_list_item).setVisibility(View.GONE);
                bindItem(rootView, position);
            }
        } else {
            // The fade-in starts at alpha 0 with the item already visible and bound, so its
            // content appears as alpha rises to 1.
            if (isAnimated() && folderListItem.getVisibility() != View.VISIBLE) {
                folderListItem.setAlpha(0f);
                folderListItem.setVisibility(View.VISIBLE);
                bindItem(rootView, position);
                folderListItem.animate().setDuration(200).alpha(1.f).setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        setAnimated(false);
                    }
                });
            } else {
                // Cancelling first stops any fade still running on this recycled view. The
                // visibility and full alpha set next then win over whatever that fade or its end
                // callback leaves behind.
                folderListItem.animate().cancel();
                rootView.findViewById(R.id.folder_list_item).setVisibility(View.VISIBLE);
                folderListItem.setAlpha(1f);
                bindItem(rootView, position);
            }
        }
        return rootView;
    }

    @LayoutRes
    protected int getItemLayoutRes(){
        return R.layout.folder_list_item;
    }

    /**
     * Tints the icon before setting it on the image view, and shows the end icon to the right of
     * the title. An end icon id of 0 shows no end drawable.
     */
    protected void bindItem(View v, int position) {
        ImageView leftImage = (ImageView) v.findViewById(R.id.left_icon);
        Drawable drawable = ContextExtKt.getDrawableCompat(leftImage.getContext(), getItem(position).getIconRes());
        applyIconTint(leftImage.getContext(), drawable, getItem(position).getIconTint());
        applyIconBackground(leftImage, getItem(position).getBackgroundTint());
        leftImage.setImageDrawable(drawable);
        int imageId = getItem(position).getEndIconRes();
        TextView folderName = (TextView) v.findViewById(R.id.text);
        folderName.setText(getItem(position).getTitle());
        folderName.setCompoundDrawablesWithIntrinsicBounds(0, 0, imageId, 0);
    }

}
