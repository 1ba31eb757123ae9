/*
 * Serializable description of a custom plate's content: texts, images, colors, theme, type and
 * analytics id, buttons and location. It also holds nested types for text, buttons and their
 * payloads. Most fields are stored by a plain setter and read back unchanged, with no validation,
 * and any of them may stay null. CustomPlate reads these values to fill its texts, images and
 * actions.
 */
package ru.pelraro.logic.plates;

import androidx.annotation.Nullable;

import java.io.Serializable;
import java.util.Map;

import ru.pelraro.ui.presentation.Plate;

public class CustomPlateInfo implements Serializable {

    /**
     * Fixed so that stored instances keep deserializing. Changing this value makes previously
     * serialized objects fail to load.
     */
    private static final long serialVersionUID = 6558381405624196947L;
    /**
     * Header, body and accent texts, each holding a plain and a formatted form.
     */
    private TextInfo mHeader;
    private TextInfo mText;
    private TextInfo mTextAccent;
    /**
     * Colors and image references are kept as strings, and nothing here parses or checks them.
     */
    private String mBackgroundImage;
    private String mBackgroundColor;
    private String mAvatar;
    private String mImageUrl;
    /**
     * CustomPlate uses the type as the analytics suffix and label. A non-empty mAnalyticsId
     * replaces it, but only in the analytics name.
     */
    private String mType;
    private String mAnalyticsId;
    /**
     * Theme choice among Auto, Light and Dark, nullable when not set.
     */
    private PlateTheme mTheme;
    /**
     * The primary and secondary buttons carry a title and a fill color, while the close button
     * carries only a payload.
     */
    private StyledButton mPrimaryButton;
    private StyledButton mSecondaryButton;
    private Button mCloseButton;
    private Plate.Location mLocation;

    public String getAnalyticsId() {
        return mAnalyticsId;
    }

    public String getAvatar() {
        return mAvatar;
    }

    public String getBackgroundColor() {
        return mBackgroundColor;
    }

    public String getBackgroundImage() {
        return mBackgroundImage;
    }

    @Nullable
    public Button getCloseButton() {
        return mCloseButton;
    }

    @Nullable
    public TextInfo getHeader() {
        return mHeader;
    }

    public String getImageUrl() {
        return mImageUrl;
    }

    public Plate.Location getLocation() {
        return Plate.Location.MESSAGE_LIST_HEADER;
    }

    @Nullable
    public StyledButton getPrimaryButton() {
        return mPrimaryButton;
    }

    @Nullable
    public StyledButton getSecondaryButton() {
        return mSecondaryButton;
    }

    @Nullable
    public TextInfo getText() {
        return mText;
    }

    @Nullable
    public TextInfo getTextAccent() {
        return mTextAccent;
    }

    public PlateTheme getTheme() {
        return mTheme;
    }

    public String getType() {
        return mType;
    }

    public boolean isVisibleCloseButton() {
        // The close button counts as visible exactly when one is set, whatever its payload holds.
        return mCloseButton != null;
    }

    public void setAnalyticsId(String analyticsId) {
        mAnalyticsId = analyticsId;
    }

    public void setAvatar(String avatar) {
        mAvatar = avatar;
    }

    public void setBackgroundColor(String backgroundColor) {
        mBackgroundColor = backgroundColor;
    }

    public void setBackgroundImage(String backgroundImage) {
        mBackgroundImage = backgroundImage;
    }

    public void setCloseButton(Button closeButton) {
        mCloseButton = closeButton;
    }

    public void setHeader(TextInfo header) {
        mHeader = header;
    }

    public void setImageUrl(String imageUrl) {
        mImageUrl = imageUrl;
    }

    public void setLocation(Plate.Location location) {
        mLocation = location;
    }

    public void setPrimaryButton(StyledButton primaryButton) {
        mPrimaryButton = primaryButton;
    }

    public void setSecondaryButton(StyledButton secondaryButton) {
        mSecondaryButton = secondaryButton;
    }

    public void setText(TextInfo text) {
        mText = text;
    }

    public void setTextAccent(TextInfo textAccent) {
        mTextAccent = textAccent;
    }

    public void setTheme(PlateTheme theme) {
        mTheme = theme;
    }

    public void setType(final String type) {
        mType = type;
    }

    @Override
    public String toString() {
        // Prints only the primary button, text, image URL, type and analytics id. The other texts,
        // colors, images and buttons are left out.
        return "CustomPlateInfo{" +
                "mPrimaryButton=" + mPrimaryButton +
                ", mText=" + mText +
                ", mImageUrl='" + mImageUrl + '\'' +
                ", mType='" + mType + '\'' +
                ", mAnalyticsId='" + mAnalyticsId + '\'' +
                '}';
    }

    /**
     * Enum constants serialize by name, so renaming one stops stored values from loading.
     */
    public enum PlateTheme {
        Auto, Light, Dark
    }

    /**
     * Pairs a plain text with a formatted form, and either may be null independently of the other.
     */
    public static class TextInfo implements Serializable {

        /**
         * Each nested serializable class carries its own id, since it is serialized as a separate
         * class.
         */
        private static final long serialVersionUID = 2727003392961382579L;
        private String mFormattedText;
        private String mText;

        public String getFormattedText() {
            return mFormattedText;
        }

        public String getText() {
            return mText;
        }

        public void setFormattedText(String formattedText) {
            mFormattedText = formattedText;
        }

        public void setText(String text) {
            mText = text;
        }

        @Override
        public String toString() {
            // Prints the plain text first and then the formatted one.
            return "TextInfo{" +
                    "mText='" + mText + '\'' +
                    ", mFormattedText='" + mFormattedText + '\'' +
                    '}';
        }
    }

    /**
     * Adds a fill color and a title to a Button. The payload is inherited, so styled and plain
     * buttons carry actions the same way.
     */
    public static class StyledButton extends Button {
        private static final long serialVersionUID = 3540609729742071291L;
        private String mFillColor;
        private String mTitle;

        public String getFillColor() {
            return mFillColor;
        }

        public String getTitle() {
            return mTitle;
        }

        public void setFillColor(String fillColor) {
            mFillColor = fillColor;
        }

        public void setTitle(String title) {
            mTitle = title;
        }
    }

    /**
     * The base button holds only an optional payload. The field is protected so subclasses can
     * reach it directly.
     */
    public static class Button implements Serializable {

        private static final long serialVersionUID = 3073081815417302296L;
        /**
         * Stays null when the button has nothing attached.
         */
        protected ButtonPayload mPayload;

        @Nullable
        public ButtonPayload getPayload() {
            return mPayload;
        }

        public void setPayload(ButtonPayload payload) {
            mPayload = payload;
        }

    }

    /**
     * Describes what a button leads to: an action, intent details or a link. Each is nullable and
     * set independently, and nothing here requires exactly one of them.
     */
    public static class ButtonPayload implements Serializable {

        private static final long serialVersionUID = 337036562968499597L;
        @Nullable
        private CustomPlateButtonAction mAction;
        @Nullable
        private IntentInfo mIntentInfo;
        @Nullable
        private Link mLink;

        @Nullable
        public CustomPlateButtonAction getAction() {
            return mAction;
        }

        @Nullable
        public IntentInfo getIntentInfo() {
            return mIntentInfo;
        }

        @Nullable
        public Link getLink() {
            return mLink;
        }

        public void setAction(@Nullable CustomPlateButtonAction action) {
            mAction = action;
        }

        public void setIntentInfo(@Nullable IntentInfo intentInfo) {
            mIntentInfo = intentInfo;
        }

        public void setLink(@Nullable Link link) {
            mLink = link;
        }

        /**
         * Holds intent parts as plain strings and a string map, so the payload remains
         * serializable without platform types.
         */
        public static class IntentInfo implements Serializable {

            private static final long serialVersionUID = -456443248913506315L;
            private String mAction;
            private String mUri;
            /**
             * Serializing needs the actual map object to be serializable, such as a HashMap.
             * Otherwise writing the object throws NotSerializableException.
             */
            private Map<String, String> mExtras;
            private String mComponentPackage;
            private String mComponentClassName;
            private String mCategory;
            private String mType;

            public String getAction() {
                return mAction;
            }

            public String getCategory() {
                return mCategory;
            }

            public String getComponentClassName() {
                return mComponentClassName;
            }

            public String getComponentPackage() {
                return mComponentPackage;
            }

            public Map<String, String> getExtras() {
                return mExtras;
            }

            public String getType() {
                return mType;
            }

            public String getUri() {
                return mUri;
            }

            public void setAction(String action) {
                mAction = action;
            }

            public void setCategory(String category) {
                mCategory = category;
            }

            public void setComponentClassName(String componentClassName) {
                mComponentClassName = componentClassName;
            }

            public void setComponentPackage(String componentPackage) {
                mComponentPackage = componentPackage;
            }

            public void setExtras(Map<String, String> extras) {
                mExtras = extras;
            }

            public void setType(String type) {
                mType = type;
            }

            public void setUri(String uri) {
                mUri = uri;
            }

            @Override
            public String toString() {
                // Prints only the action, URI and extras. The component, category and type are
                // omitted.
                return "IntentInfo{" +
                        "mAction='" + mAction + '\'' +
                        ", mUri='" + mUri + '\'' +
                        ", mExtras=" + mExtras +
                        '}';
            }
        }

        /**
         * A link target made of a URL and a flag named appendGet.
         */
        public static class Link implements Serializable {

            private static final long serialVersionUID = -7110426209116202540L;
            private String mUrl;
            /**
             * A boxed Boolean, so null (not set) stays distinct from false. Unboxing a null value
             * into a boolean throws NullPointerException.
             */
            private Boolean mAppendGet;

            public Boolean getAppendGet() {
                return mAppendGet;
            }

            public String getUrl() {
                return mUrl;
            }

            public void setAppendGet(Boolean appendGet) {
                mAppendGet = appendGet;
            }

            public void setUrl(String url) {
                mUrl = url;
            }
        }
    }
}
