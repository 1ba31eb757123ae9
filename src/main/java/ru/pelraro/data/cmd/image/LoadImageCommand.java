/*
 * Loads an image synchronously into a BitmapDrawable on the FILE_IO executor. onExecute picks the
 * shared image loader or a per-account one from the ImageLoaderRepository found through Locator.
 * It then wraps the URL in ImageParameters, lets the chosen Downloader build the GlideModel, and
 * blocks on loadDrawableBlocking with the requested width and height. Params carries the URL,
 * account, shared flag and size, and its Builder fills in screen-size defaults from a Context.
 */
package ru.pelraro.data.cmd.image;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;

import androidx.annotation.NonNull;

import ru.pelraro.imageloader.ImageLoader;
import ru.pelraro.imageloader.ImageLoaderRepository;
import ru.pelraro.imageloader.ImageParameters;
import ru.pelraro.imageloader.downloader.CommonImageDownloader;
import ru.pelraro.imageloader.downloader.DirectUrlImageDownloader;
import ru.pelraro.imageloader.models.GlideModel;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.utils.Locator;

public class LoadImageCommand extends Command<LoadImageCommand.Params, LoadImageCommand.Result> {

    private final Downloader downloader;
    private final Context context;

    public LoadImageCommand(Context context, Downloader downloader, Params params) {
        super(params);
        this.context = context;
        this.downloader = downloader;
    }

    public LoadImageCommand(Context context, Params params) {
        // Without an explicit downloader, RESOURCE is used.
        this(context, Downloader.RESOURCE, params);
    }

    @Override
    @NonNull
    protected CommandExecutor selectCodeExecutor(ExecutorSelector executorSelector) {
        return executorSelector.getExecutor("FILE_IO");
    }

    @Override
    protected Result onExecute(ExecutorSelector executorSelector) {
        // When shared is true the account is ignored; otherwise the loader is looked up for that
        // account, so Params built with setLogin use that login's loader.
        ImageLoader imageLoader = getParams().isShared()
                ? Locator.from(context).locate(ImageLoaderRepository.class).getSharedImageLoader()
                : Locator.from(context).locate(ImageLoaderRepository.class).getImageLoader(getParams().getAccount());
        ImageParameters parameters = new ImageParameters(getParams().getImageUrl());
        // This call blocks the executor thread until loading finishes, and whatever it returns,
        // including null, is wrapped unchanged in Result.
        BitmapDrawable drawable = imageLoader.loadDrawableBlocking(downloader.createImageModel(parameters), getParams().reqWidth, getParams().reqHeight, context, null);
        return new Result(drawable);
    }

    public static class Result {
        private final BitmapDrawable bitmapDrawable;

        public Result(BitmapDrawable drawable) {
            this.bitmapDrawable = drawable;
        }

        public BitmapDrawable getDrawable() {
            return bitmapDrawable;
        }
    }

    /**
     * Chooses the downloader paired with the image parameters: RESOURCE and COMMON both build a
     * GlideModel with DirectUrlImageDownloader, while INLINE_ATTACH uses CommonImageDownloader.
     */
    public enum Downloader {
        RESOURCE {
            @Override
            public GlideModel createImageModel(ImageParameters parameters) {
                return new GlideModel(parameters, new DirectUrlImageDownloader());
            }
        },

        COMMON {
            @Override
            public GlideModel createImageModel(ImageParameters parameters) {
                return new GlideModel(parameters, new DirectUrlImageDownloader());
            }
        },

        INLINE_ATTACH {
            @Override
            public GlideModel createImageModel(ImageParameters parameters) {
                return new GlideModel(parameters, new CommonImageDownloader());
            }
        };

        public abstract GlideModel createImageModel(ImageParameters parameters);
    }

    /**
     * Immutable request description. onExecute reads reqWidth and reqHeight directly, and all five
     * fields take part in equality and hashing.
     */
    public static class Params {
        private final String imageUrl;
        private final String account;
        private final boolean shared;
        private final int reqWidth;
        private final int reqHeight;

        public Params(String imageUrl, String account, boolean shared, int reqWidth, int reqHeight) {
            this.imageUrl = imageUrl;
            this.account = account;
            this.shared = shared;
            this.reqWidth = reqWidth;
            this.reqHeight = reqHeight;
        }

        public String getAccount() {
            return account;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public boolean isShared() {
            return shared;
        }

        @Override
        public boolean equals(Object target) {
            if (this == target) {
                return true;
            }
            // Comparing getClass means only objects of exactly this class can be equal, not
            // subclasses.
            if (target == null || getClass() != target.getClass()) {
                return false;
            }

            final Params params = (Params) target;
            if (shared != params.shared) {
                return false;
            }
            if (reqWidth != params.reqWidth) {
                return false;
            }
            if (reqHeight != params.reqHeight) {
                return false;
            }
            if (imageUrl != null ? !imageUrl.equals(params.imageUrl) : params.imageUrl != null) {
                return false;
            }

            return !(account != null ? !account.equals(params.account) : params.account != null);
        }

        @Override
        public int hashCode() {
            // Combines the same five fields equals uses with the usual multiplier 31. Shared is
            // hashed as 1 or 0 and is then multiplied by 31 twice, so with all else equal a true
            // flag adds 961 to the hash compared with false.
            int result = imageUrl != null ? imageUrl.hashCode() : 0;
            result = 31 * result + (account != null ? account.hashCode() : 0);
            result = 31 * result + (shared ? 1 : 0);
            result = 31 * result + reqWidth;
            result = 31 * result + reqHeight;
            return result;
        }

        /**
         * Starts as a shared request with both sizes unset at -1; setLogin switches it to an
         * account-specific request.
         */
        public static class Builder {

            private String login = null;
            private String imageUrl = null;
            private boolean shared = false;
            private int width = -1;
            private int height = -1;


            public Builder(String url) {
                this.shared = true;
                this.imageUrl = url;
            }

            public Params build(Context context) {
                // Each dimension is checked on its own. A non-positive value, including the
                // default -1, falls back to the screen size. For example, setMaxSize(0, 200) on a
                // 1080x1920 display gives width 1080 and height 200.
                if (height <= 0) {
                    height = context.getResources().getDisplayMetrics().heightPixels;
                }

                if (width <= 0) {
                    width = context.getResources().getDisplayMetrics().widthPixels;
                }

                // Build writes the resolved sizes back into the builder's fields, so a second
                // build call reuses them instead of reading the display again.
                return new Params(imageUrl, login, shared, width, height);
            }

            /**
             * Setting a login clears shared, so onExecute will use the per-account loader for this
             * login.
             */
            public Builder setLogin(@NonNull String login) {
                this.login = login;
                this.shared = false;
                return this;
            }

            /**
             * Values of zero or below are replaced by the display size in build.
             */
            public Builder setMaxSize(int width, int height) {
                this.width = width;
                this.height = height;
                return this;
            }
        }
    }
}
