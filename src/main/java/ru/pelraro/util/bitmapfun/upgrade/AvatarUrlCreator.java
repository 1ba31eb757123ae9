/*
 * Builds avatar image URLs. Email and sender name are URL-encoded into a query, and the requested
 * size is rounded up to one of four fixed sizes. The result goes under the path pic of a host
 * taken from preferences, with width, height and theme parameters. With neither an email nor a
 * name, no URL is made and null is returned.
 */
package ru.pelraro.util.bitmapfun.upgrade;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.my.mail.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import ru.pelraro.network.HostProvider;
import ru.pelraro.network.PreferenceHostProvider;

public class AvatarUrlCreator {
    private final HostProvider hostProvider;
    private final String theme;

    private AvatarUrlCreator(Builder builder) {
        hostProvider = builder.hostProvider;
        theme = builder.theme;
    }

    public static String getAvatarUrl(Context context, String email, String senderName, int size) {
        return new AvatarUrlCreator.Builder(
                new PreferenceHostProvider(context, "avatar", R.string.avatar_default_scheme, R.string.avatar_default_host)
        ).build().buildUrl(email, senderName, size);
    }

    /**
     * Rounds up to the smallest fixed size that fits: 40 gives 45 and 91 gives 180. Anything at or
     * below 32, including zero and negatives, gives 32, and anything above 90 gives 180.
     */
    public static int getImageSize(int requestedSize) {
        if (requestedSize <= AvatarSize.IMAGE_SIZE_32x32.getSize()) {
            return AvatarSize.IMAGE_SIZE_32x32.getSize();
        } else if (requestedSize <= AvatarSize.IMAGE_SIZE_45x45.getSize()) {
            return AvatarSize.IMAGE_SIZE_45x45.getSize();
        } else if (requestedSize <= AvatarSize.IMAGE_SIZE_90x90.getSize()) {
            return AvatarSize.IMAGE_SIZE_90x90.getSize();
        } else {
            return AvatarSize.IMAGE_SIZE_180x180.getSize();
        }
    }

    private static String buildQuery(String email, String senderName) {
        StringBuilder builder = new StringBuilder();
        // Email and name are percent-encoded here, which is why buildUrl later sets them with
        // encodedQuery so they are not encoded twice.
        if (!TextUtils.isEmpty(email)) {
            try {
                builder.append("email=")
                        .append(URLEncoder.encode(email, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                return null;
            }
        }

        if (!TextUtils.isEmpty(senderName)) {
            try {
                builder.append("&name=")
                        .append(URLEncoder.encode(senderName, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        return builder.toString();
    }

    public String buildUrl(String email, String senderName, int requestedSize) {
        String query = buildQuery(email, senderName);
        if (TextUtils.isEmpty(query)) {
            return null;
        } else {
            int imageSize = getImageSize(requestedSize);

            // appendQueryParameter adds to the query already set, so for a requested size of 40
            // the example query continues with &width=45&height=45.
            Uri.Builder uriBuilder = hostProvider.getUrlBuilder()
                    .appendPath("pic")
                    .encodedQuery(query)
                    .appendQueryParameter("width", String.valueOf(imageSize))
                    .appendQueryParameter("height", String.valueOf(imageSize));

            // The Builder always sets theme to a non-empty value and offers no setter, so the
            // theme parameter is always added.
            if (!TextUtils.isEmpty(theme)) {
                uriBuilder = uriBuilder.appendQueryParameter("theme", "shan01");
            }

            return uriBuilder.build().toString();
        }
    }

    public static class Builder {
        private final HostProvider hostProvider;
        private String theme;

        public Builder(HostProvider hostProvider) {
            this.theme = "shan01";
            this.hostProvider = hostProvider;
        }

        public AvatarUrlCreator build() {
            return new AvatarUrlCreator(this);
        }
    }

    public enum AvatarSize {
        IMAGE_SIZE_32x32(32),
        IMAGE_SIZE_45x45(45),
        IMAGE_SIZE_90x90(90),
        IMAGE_SIZE_180x180(180);

        private final int size;

        AvatarSize(int size) {
            this.size = size;
        }

        public int getSize() {
            return size;
        }
    }
}
