/*
 * Turns a Plate into a PlatePresenter.PlateViewModel for display. Each concrete mapper overrides
 * createViewModel: LegacyPlateMapper and its subclasses fill a model from the plate's own
 * resources with the Auto theme, CustomPlateViewModelMapper copies fields from the plate's
 * CustomPlateInfo, and Stub yields null. Both paths share the base helpers that build text parts,
 * buttons and the close button. Those helpers take default colors from PlateColorResolver by
 * theme, or parse explicit color strings when given. The nested model and its parts are filled
 * through inner Builder objects that write straight into the instance that build later returns,
 * and each button carries an action that calls back into the PlatePresenter.
 */
package ru.pelraro.ui.presentation;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.my.mail.R;

import java.util.Set;

import org.jetbrains.annotations.NotNull;

import ru.pelraro.config.PlateColorResolver;
import ru.pelraro.logic.plates.CustomPlateInfo;
import ru.pelraro.ui.fragments.adapter.PlateShowRuleProvider;

/**
 * Subclasses decide where a plate's content comes from, while the public helpers below keep the
 * color and button rules in one place for every mapper.
 */
public abstract class ViewModelMapper {

    /**
     * Implementations may return null, as Stub does, so callers must be ready for a missing model.
     */
    public abstract PlatePresenter.PlateViewModel createViewModel(Plate plate, Context context);

    /**
     * Mutable model read by the presenter through the interface getters; it is only populated
     * through the Builder returned by builder(), which writes the fields directly.
     */
    static class PlateViewModel implements PlatePresenter.PlateViewModel {
        @Nullable private PlateViewModel.CloseButton closeButton;
        @Nullable private PlateViewModel.TextInfo header;
        @Nullable private PlateViewModel.TextInfo text;
        @Nullable private PlateViewModel.TextInfo textAccent;
        @Nullable private Drawable image;
        @Nullable private String imageUrl;
        /**
         * Both mappers set this to the name() of the plate's type constant.
         */
        @NonNull private String type;
        @Nullable private PlateViewModel.TextButton primaryButton;
        @Nullable private PlateViewModel.TextButton secondaryButton;
        @Nullable private String avatar;
        /**
         * Set only by CustomPlateViewModelMapper; on the legacy path it stays null.
         */
        @Nullable private String backgroundImage;
        /**
         * Boxed so the builder can take the Integer returned by resolveBackgroundColor;
         * getBackgroundColor unboxes it to an int.
         */
        private Integer backgroundColor;
        /**
         * Stored only by CustomPlateViewModelMapper; LegacyPlateMapper uses its Auto theme just
         * for color lookups and never sets this field.
         */
        @NonNull private CustomPlateInfo.PlateTheme theme;

        @Override
        public String getType() {
            return type;
        }

        @Nullable
        @Override
        public PlateViewModel.CloseButton getCloseButton() {
            return closeButton;
        }

        @Nullable
        @Override
        public PlateViewModel.TextInfo getHeader() {
            return header;
        }

        @Nullable
        @Override
        public PlateViewModel.TextInfo getText() {
            return text;
        }

        @Nullable
        @Override
        public PlateViewModel.TextInfo getTextAccent() {
            return textAccent;
        }

        @Nullable
        @Override
        public PlateViewModel.TextButton getPrimaryButton() {
            return primaryButton;
        }

        @Nullable
        @Override
        public PlateViewModel.TextButton getSecondaryButton() {
            return secondaryButton;
        }

        /**
         * Returns true exactly when getImageInfo finds no avatar, no image URL and no drawable.
         */
        @Override
        public boolean isImagePresentation() {
            return PlatePresenter.ImageInfo.NONE == getImageInfo();
        }

        @NotNull
        @Override
        public PlatePresenter.ImageInfo getImageInfo() {
            // Sources are checked in a fixed priority, and TextUtils.isEmpty treats null and ""
            // alike. For example, with a non-empty avatar and an image URL both set, the result is
            // AVATAR. A null avatar with an empty URL and a drawable gives DRAWABLE.
            if (!TextUtils.isEmpty(avatar)) {
                return PlatePresenter.ImageInfo.AVATAR;
            } else if (!TextUtils.isEmpty(imageUrl)) {
                return PlatePresenter.ImageInfo.URL;
            } else if (image != null) {
                return PlatePresenter.ImageInfo.DRAWABLE;
            } else {
                return PlatePresenter.ImageInfo.NONE;
            }
        }

        @Nullable
        @Override
        public Drawable getImage() {
            return image;
        }

        @Nullable
        @Override
        public String getImageUrl() {
            return imageUrl;
        }

        @Nullable
        @Override
        public String getAvatar() {
            return avatar;
        }

        @Override
        public int getBackgroundColor() {
            return backgroundColor;
        }

        /**
         * Creates a fresh model and returns an inner Builder bound to it, so each builder() call
         * starts an independent model.
         */
        public static Builder builder() {
            return new PlateViewModel().new Builder();
        }

        /**
         * Close control with fill and cross colors plus the action run on tap; it is built the
         * same way as the enclosing model.
         */
        static class CloseButton implements PlatePresenter.PlateViewModel.CloseButton {
            private int fillColor;
            private PlatePresenter.PlateViewModel.Button.ButtonAction action;
            private int crossColor;

            public static Builder builder() {
                return new PlateViewModel.CloseButton().new Builder();
            }

            @Override
            public int getFillColor() {
                return fillColor;
            }

            @Override
            public int getCrossColor() {
                return crossColor;
            }

            @Override
            public PlatePresenter.PlateViewModel.Button.ButtonAction getAction() {
                return action;
            }

            /**
             * Setters write into the enclosing CloseButton and return the builder for chaining;
             * build hands back that same instance, not a copy.
             */
            class Builder {

                public Builder setFillColor(final int fillColor) {
                    PlateViewModel.CloseButton.this.fillColor = fillColor;
                    return this;
                }

                public Builder setCrossColor(final int crossColor) {
                    PlateViewModel.CloseButton.this.crossColor = crossColor;
                    return this;
                }

                public Builder setAction(final PlatePresenter.PlateViewModel.Button.ButtonAction action) {
                    PlateViewModel.CloseButton.this.action = action;
                    return this;
                }

                public PlateViewModel.CloseButton build() {
                    return PlateViewModel.CloseButton.this;
                }

            }
        }

        /**
         * Plain and formatted variants of a text plus its color; the fields stay null or 0 when
         * createTextInfo receives no source.
         */
        static class TextInfo implements PlatePresenter.PlateViewModel.TextInfo {
            private int color;
            private String text;
            private String formattedText;

            public static Builder builder() {
                return new PlateViewModel.TextInfo().new Builder();
            }

            @Override
            public int getColor() {
                return color;
            }

            @Override
            public String getText() {
                return text;
            }

            @Nullable
            @Override
            public String getFormattedText() {
                return formattedText;
            }

            /**
             * As with the other builders, every setter mutates the TextInfo created by builder(),
             * and build returns it unchanged.
             */
            class Builder {

                public Builder setFormattedText(final String formattedText) {
                    PlateViewModel.TextInfo.this.formattedText = formattedText;
                    return this;
                }

                public Builder setText(final String text) {
                    PlateViewModel.TextInfo.this.text = text;
                    return this;
                }

                public Builder setColor(final int color) {
                    PlateViewModel.TextInfo.this.color = color;
                    return this;
                }

                PlateViewModel.TextInfo build() {
                    return PlateViewModel.TextInfo.this;
                }

            }
        }

        /**
         * Filled button with its own fill and text colors, a title, and the action run when it is
         * pressed.
         */
        static class TextButton implements PlatePresenter.PlateViewModel.TextButton {
            private int fillColor;
            private int textColor;
            private PlatePresenter.PlateViewModel.Button.ButtonAction action;
            private String title;

            public static Builder builder() {
                return new PlateViewModel.TextButton().new Builder();
            }

            @Override
            public int getFillColor() {
                return fillColor;
            }

            @Override
            public int getTextColor() {
                return textColor;
            }

            @Override
            public String getTitle() {
                return title;
            }

            @Override
            public PlatePresenter.PlateViewModel.Button.ButtonAction getAction() {
                return action;
            }

            class Builder {

                /**
                 * createButton passes an int, which is boxed for this parameter and unboxed again
                 * into the int field.
                 */
                public Builder setFillColor(final Integer fillColor) {
                    PlateViewModel.TextButton.this.fillColor = fillColor;
                    return this;
                }

                public Builder setTextColor(final Integer textColor) {
                    PlateViewModel.TextButton.this.textColor = textColor;
                    return this;
                }

                public Builder setTitle(final String title) {
                    PlateViewModel.TextButton.this.title = title;
                    return this;
                }

                public Builder setAction(final PlatePresenter.PlateViewModel.Button.ButtonAction action) {
                    PlateViewModel.TextButton.this.action = action;
                    return this;
                }

                public PlateViewModel.TextButton build() {
                    return PlateViewModel.TextButton.this;
                }

            }
        }

        /**
         * Every setter mutates the model captured by builder(). Calling a setter after build still
         * changes the returned model, because both refer to one object.
         */
        class Builder {

            public Builder setImage(Drawable image) {
                PlateViewModel.this.image = image;
                return this;
            }

            public Builder setImageUrl(String imageUrl) {
                PlateViewModel.this.imageUrl = imageUrl;
                return this;
            }

            public Builder setType(String type) {
                PlateViewModel.this.type = type;
                return this;
            }

            public Builder setCloseButton(PlateViewModel.CloseButton closeButton) {
                PlateViewModel.this.closeButton = closeButton;
                return this;
            }

            public Builder setHeader(PlateViewModel.TextInfo header) {
                PlateViewModel.this.header = header;
                return this;
            }

            public Builder setText(PlateViewModel.TextInfo text) {
                PlateViewModel.this.text = text;
                return this;
            }

            public Builder setTextAccent(PlateViewModel.TextInfo textAccent) {
                PlateViewModel.this.textAccent = textAccent;
                return this;
            }

            public Builder setPrimaryButton(PlateViewModel.TextButton primaryButton) {
                PlateViewModel.this.primaryButton = primaryButton;
                return this;
            }

            public Builder setSecondaryButton(PlateViewModel.TextButton secondaryButton) {
                PlateViewModel.this.secondaryButton = secondaryButton;
                return this;
            }

            public Builder setAvatar(String avatar) {
                PlateViewModel.this.avatar = avatar;
                return this;
            }

            public Builder setBackgroundImage(String backgroundImage) {
                PlateViewModel.this.backgroundImage = backgroundImage;
                return this;
            }

            public Builder setBackgroundColor(Integer backgroundColor) {
                PlateViewModel.this.backgroundColor = backgroundColor;
                return this;
            }

            public Builder setTheme(CustomPlateInfo.PlateTheme theme) {
                PlateViewModel.this.theme = theme;
                return this;
            }

            /**
             * Package-private, so only code in this package can finish a model; it returns the
             * same object the setters filled.
             */
            PlateViewModel build() {
                return PlateViewModel.this;
            }

        }
    }

    /**
     * Attached to the primary button by both mappers; running it calls onConfirmed on the
     * presenter.
     */
    private static class AgreeAction implements PlatePresenter.PlateViewModel.Button.ButtonAction {
        @Override
        public void execute(PlatePresenter platePresenter) {
            platePresenter.onConfirmed();
        }
    }

    /**
     * Attached to the secondary button; running it calls onPostponed.
     */
    private static class CancelAction implements PlatePresenter.PlateViewModel.Button.ButtonAction {
        @Override
        public void execute(PlatePresenter platePresenter) {
            platePresenter.onPostponed();
        }
    }

    /**
     * Attached to the close button; running it calls onAbandoned.
     */
    private static class CloseAction implements PlatePresenter.PlateViewModel.Button.ButtonAction {
        @Override
        public void execute(PlatePresenter platePresenter) {
            platePresenter.onAbandoned();
        }
    }

    /**
     * Yields no model for any plate, so createViewModel callers receive null.
     */
    public static class Stub extends ViewModelMapper {

        @Override
        public PlatePresenter.PlateViewModel createViewModel(Plate plate, Context context) {
            return null;
        }
    }

    public static class LegacyPlateMapper extends ViewModelMapper {

        @Override
        public PlatePresenter.PlateViewModel createViewModel(Plate plate, Context context) {
            // Only titles are set here: the primary title comes from the plate's confirm string
            // resource and the secondary from its action text. Both buttons then go through
            // create, where the fill color is resolved.
            CustomPlateInfo.StyledButton primaryButton = new CustomPlateInfo.StyledButton();
            primaryButton.setTitle(context.getString(plate.getConfirmTextRes()));
            CustomPlateInfo.StyledButton secondaryButton = new CustomPlateInfo.StyledButton();
            secondaryButton.setTitle(plate.getActionText(context));
            return create(plate, context, primaryButton, secondaryButton);
        }

        /**
         * Hook that subclasses override to change the body text; by default it is the plate's
         * subtitle.
         */
        protected String getPlateText(Plate plate, Context context) {
            return plate.getSubtitle(context);
        }

        public PlatePresenter.PlateViewModel create(Plate plate, Context context, CustomPlateInfo.StyledButton primaryButton, CustomPlateInfo.StyledButton secondaryButton) {
            PlateViewModel.Builder builder = PlateViewModel.builder();
            // The Auto theme is passed to every color lookup below, so legacy plates never carry a
            // theme of their own.
            final CustomPlateInfo.PlateTheme theme = CustomPlateInfo.PlateTheme.Auto;
            CustomPlateInfo.TextInfo textInfo = new CustomPlateInfo.TextInfo();

            String text = getPlateText(plate, context);
            textInfo.setText(text);

            // The background color argument is null, so resolveBackgroundColor always takes the
            // theme default here. The avatar comes from the plate description and, when non-empty,
            // outranks the URL and drawable in getImageInfo. Header and accent text are never set,
            // and the close button is always present.
            builder.setType(plate.getType().name())
                    .setText(createTextInfo(context, textInfo, theme))
                    .setImage(context.getResources().getDrawable(plate.getIconRes()))
                    .setImageUrl(plate.getImageUrl())
                    .setBackgroundColor(resolveBackgroundColor(context, null, theme))
                    .setAvatar(plate.getDescription())
                    .setPrimaryButton(createPrimaryButton(context, primaryButton, new AgreeAction(), theme))
                    .setSecondaryButton(createSecondaryButton(context, secondaryButton, new CancelAction(), theme))
                    .setCloseButton(createCloseButton(context, new CloseAction(), theme));
            return builder.build();
        }

    }

    public static class AddGoogleMailboxMapper extends LegacyPlateMapper {

        @Override
        protected String getPlateText(Plate plate, Context context) {
            // The text depends on how many addresses PlateShowRuleProvider returns. With exactly
            // one, the single-address string is formatted with that address. An empty set, or one
            // with two or more entries, gives the multiple-address string without arguments.
            Set<String> removedAddresses = PlateShowRuleProvider.getFreeGoogleAccounts(context);
            String message;
            if (removedAddresses.size() == 1) {
                message = context.getString(R.string.add_google_plate_text_single, removedAddresses.iterator().next());
            } else {
                message = context.getString(R.string.add_google_plate_text_multiple);
            }
            return message;
        }

    }

    public static class RateAppPlateMapper extends LegacyPlateMapper {
        @Override
        protected String getPlateText(Plate plate, Context context) {
            // Formats the plate's dismiss string resource with the app label string as its
            // argument, so the body text includes the application name.
            String appLabel = context.getString(R.string.app_label_mail);
            String text = context.getString(plate.getDismissTextRes(), appLabel);
            return text;
        }

        @Override
        public PlatePresenter.PlateViewModel createViewModel(Plate plate, Context context) {
            // Builds the same two titled buttons as LegacyPlateMapper before delegating to create,
            // whose text comes from the overridden getPlateText.
            CustomPlateInfo.StyledButton primaryButton = new CustomPlateInfo.StyledButton();
            primaryButton.setTitle(context.getString(plate.getConfirmTextRes()));

            CustomPlateInfo.StyledButton secondaryButton = new CustomPlateInfo.StyledButton();
            secondaryButton.setTitle(plate.getActionText(context));
            return create(plate, context, primaryButton, secondaryButton);
        }
    }

    public static class CustomPlateViewModelMapper extends ViewModelMapper {

        @Override
        public PlatePresenter.PlateViewModel createViewModel(Plate plate, Context context) {
            // The custom info is dereferenced without a check, so it must be non-null for any
            // plate routed to this mapper.
            CustomPlateInfo customPlateInfo = plate.getCustomInfo();
            // Unlike the legacy path, header, text and accent text are all filled and the theme is
            // stored on the model. createTextInfo returns an empty TextInfo rather than null for
            // an absent part, while a missing styled button leaves that button null.
            PlateViewModel.Builder viewModelBuilder = PlateViewModel.builder()
                    .setType(plate.getType().name())
                    .setTheme(customPlateInfo.getTheme())
                    .setImageUrl(customPlateInfo.getImageUrl())
                    .setAvatar(customPlateInfo.getAvatar())
                    .setBackgroundImage(customPlateInfo.getBackgroundImage())
                    .setBackgroundColor(resolveBackgroundColor(context, customPlateInfo.getBackgroundColor(), customPlateInfo.getTheme()))
                    .setPrimaryButton(createPrimaryButton(context, customPlateInfo.getPrimaryButton(), new AgreeAction(), customPlateInfo.getTheme()))
                    .setSecondaryButton(createSecondaryButton(context, customPlateInfo.getSecondaryButton(), new CancelAction(), customPlateInfo.getTheme()))
                    .setHeader(createTextInfo(context, customPlateInfo.getHeader(), customPlateInfo.getTheme()))
                    .setText(createTextInfo(context, customPlateInfo.getText(), customPlateInfo.getTheme()))
                    .setTextAccent(createTextInfo(context, customPlateInfo.getTextAccent(), customPlateInfo.getTheme()));

            // A close button is added only when the custom info asks for it; otherwise
            // getCloseButton returns null.
            if (customPlateInfo.isVisibleCloseButton()) {
                viewModelBuilder.setCloseButton(createCloseButton(context, new CloseAction(), customPlateInfo.getTheme()));
            }
            return viewModelBuilder.build();
        }

    }

    /**
     * Primary and secondary buttons differ only in the light and dark color resources handed to
     * PlateColorResolver for the default fill.
     */
    public PlateViewModel.TextButton createPrimaryButton(Context context, @Nullable CustomPlateInfo.StyledButton primaryButton, PlatePresenter.PlateViewModel.Button.ButtonAction action, CustomPlateInfo.PlateTheme theme) {
        PlateColorResolver defaultButtonBackgroundStyle = new PlateColorResolver(theme, R.color.leeloo_plate_btn_primary_light, R.color.leeloo_plate_btn_primary_dark);
        return createButton(context, primaryButton, action, defaultButtonBackgroundStyle);
    }

    public PlateViewModel.TextButton createSecondaryButton(Context context, @Nullable CustomPlateInfo.StyledButton secondaryButton, PlatePresenter.PlateViewModel.Button.ButtonAction action, CustomPlateInfo.PlateTheme theme) {
        PlateColorResolver defaultButtonBackgroundStyle = new PlateColorResolver(theme, R.color.leeloo_plate_btn_secondary_light, R.color.leeloo_plate_btn_secondary_dark);
        return createButton(context, secondaryButton, action, defaultButtonBackgroundStyle);
    }

    public PlateViewModel.TextButton createButton(Context context, @Nullable CustomPlateInfo.StyledButton button, PlatePresenter.PlateViewModel.Button.ButtonAction action, PlateColorResolver defaultButtonBackgroundStyle) {
        // A null styled button produces no button at all, and the model keeps a null for that
        // slot.
        if (button != null) {
            PlateViewModel.TextButton.Builder buttonBuilder = PlateViewModel.TextButton.builder();
            // A non-empty fill string is parsed by Color.parseColor, for example "#FF0000" gives
            // 0xFFFF0000, and an unparseable string makes it throw IllegalArgumentException. A
            // null or empty string falls back to the theme default.
            int fillColor = !TextUtils.isEmpty(button.getFillColor()) ? Color.parseColor(button.getFillColor()) : defaultButtonBackgroundStyle.resolve(context);
            buttonBuilder.setFillColor(fillColor);
            // The text color is picked from the final fill, so explicit and default fills both get
            // a contrasting text color.
            buttonBuilder.setTextColor(pickTextColor(context, fillColor));
            buttonBuilder.setTitle(button.getTitle());
            buttonBuilder.setAction(action);
            return buttonBuilder.build();
        }
        return null;
    }

    /**
     * Always returns a TextInfo. For null input it has null text and formatted text and color 0,
     * so callers never see a null text part.
     */
    public PlateViewModel.TextInfo createTextInfo(Context context, @Nullable CustomPlateInfo.TextInfo textInfo, CustomPlateInfo.PlateTheme theme) {
        PlateViewModel.TextInfo.Builder builder = PlateViewModel.TextInfo.builder();
        if (textInfo != null) {
            // The text color comes only from the theme's text resources; the source TextInfo
            // supplies just the strings.
            PlateColorResolver colorResolver = new PlateColorResolver(theme, R.color.leeloo_plate_text_light, R.color.leeloo_plate_text_dark);
            builder.setText(textInfo.getText())
                    .setFormattedText(textInfo.getFormattedText())
                    .setColor(colorResolver.resolve(context));
        }
        return builder.build();
    }

    /**
     * Passes the background and the white and black text color resources to
     * RelativeLuminanceHelper.chooseContrastColor, which decides which of the two to use on this
     * fill.
     */
    private int pickTextColor(Context context, int background) {
        return RelativeLuminanceHelper.chooseContrastColor(background, ContextCompat.getColor(context, R.color.leeloo_plate_btn_text_white), ContextCompat.getColor(context, R.color.leeloo_plate_btn_text_black));
    }

    public Integer resolveBackgroundColor(Context context, String backgroundColor, CustomPlateInfo.PlateTheme theme) {
        // An explicit color string wins: for example, "#FFFFFF" parses to 0xFFFFFFFF. A null or
        // empty string falls back to the theme's background resources, and LegacyPlateMapper
        // always passes null.
        Integer fillColor = !TextUtils.isEmpty(backgroundColor) ? Color.parseColor(backgroundColor) : new PlateColorResolver(theme, R.color.leeloo_plate_background_light, R.color.leeloo_plate_background_dark).resolve(context);
        return fillColor;
    }

    public PlateViewModel.CloseButton createCloseButton(Context context, PlatePresenter.PlateViewModel.Button.ButtonAction action, CustomPlateInfo.PlateTheme theme) {
        PlateViewModel.CloseButton.Builder builder = PlateViewModel.CloseButton.builder();
        builder.setAction(action);
        PlateColorResolver colorResolver = new PlateColorResolver(theme, R.color.leeloo_plate_btn_close_cross_light, R.color.leeloo_plate_btn_close_cross_dark);
        // The fill is always transparent, so only the cross color varies with the theme.
        builder.setFillColor(ContextCompat.getColor(context, android.R.color.transparent));
        builder.setCrossColor(colorResolver.resolve(context));
        return builder.build();
    }

}
