/*
 * Fills an ImageView with the app background, which is either a picture or a gradient. A resource
 * flag picks between them. For the picture, a copy already loaded in MailResources is scaled to
 * the screen and shown at once. Otherwise an asynchronous load is started, and its observer fades
 * the picture in from a solid color when it arrives and then unregisters itself. The view is held
 * only weakly, so a pending load does nothing if the view is gone.
 */
package ru.pelraro.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.util.DisplayMetrics;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import java.lang.ref.WeakReference;

import ru.pelraro.MailApplication;
import ru.pelraro.data.cache.MailResources;
import ru.pelraro.ui.auth.universal.authDesign.LeelooScreenBackground;
import ru.pelraro.ui.fragments.view.ScalableBackgroundDrawable;
import ru.pelraro.uikit.drawable.GradientBackground;

public class BackgroundFromNetworkSetter {

    private final int backgroundColorId;
    private final MailResources resources;
    private final Context context;
    /**
     * Weak, so a slow load does not keep the view, and with it its activity, in memory.
     */
    private final WeakReference<ImageView> imageViewRef;

    private BackgroundFromNetworkSetter(Context context, ImageView imageView, int backgroundColorResId) {
        this.backgroundColorId = backgroundColorResId;
        this.imageViewRef = new WeakReference<>(imageView);
        // The cast depends on create always passing the application context.
        this.resources = ((MailApplication) context).getResources();
        this.context = context;
    }

    private Drawable scaleToScreen(Bitmap bitmap) {
        // The bitmap is limited to the display size, with height passed before width.
        final DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        return ScalableBackgroundDrawable.create(context, bitmap)
                .fitToMaxSize(displayMetrics.heightPixels, displayMetrics.widthPixels);
    }

    private boolean applyCachedPicture() {
        BitmapDrawable background = resources.getLoadedDrawable(com.my.mail.R.drawable.picture_background);
        if (background != null) {
            // A cached picture is shown without animation, because it is available right away.
            setBackground(scaleToScreen(background.getBitmap()), false);
            return true;
        } else {
            return false;
        }
    }

    public static BackgroundFromNetworkSetter create(Context context, ImageView imageView, int backgroundColorResId) {
        // The application context outlives any single activity, so the listener and the setter
        // never hold an activity context.
        return new BackgroundFromNetworkSetter(context.getApplicationContext(), imageView, backgroundColorResId);
    }

    private static boolean isPictureOnBackground(Context context) {
        return context.getResources().getBoolean(com.my.mail.R.bool.is_picture_on_background);
    }

    public static void applyLeelooBackground(Activity activity) {
        LeelooScreenBackground.setBackground(activity);
    }

    public static void applyLeelooBackgroundToWindow(Activity activity) {
        LeelooScreenBackground.setWindowBackground(activity.getWindow(), activity);
    }

    /**
     * Runs when the asynchronous load finishes. It removes itself after the first delivery, so
     * later loads of the same drawable do not redraw this view.
     */
    private class BackgroundLoadingObserver implements MailResources.DrawableLoadingObserver {
        @Override
        public void onDrawableLoaded(BitmapDrawable drawable) {
            Drawable scaledDrawable = scaleToScreen(drawable.getBitmap());
            setBackground(scaledDrawable, true);
            resources.removeObserver(com.my.mail.R.drawable.picture_background, this);
        }
    }

    private void setBackground(Drawable drawable, boolean animate) {
        ImageView imageView = imageViewRef.get();
        if (imageView != null) {
            if (animate) {
                // The fade runs from the solid background color to the picture over 500 ms, which
                // hides the jump from an empty view.
                TransitionDrawable transition = new TransitionDrawable(new Drawable[] {new ColorDrawable(ContextCompat.getColor(context, backgroundColorId)), drawable});
                imageView.setImageDrawable(transition);
                transition.startTransition(500);
            } else {
                imageView.setImageDrawable(drawable);
            }
        }
    }

    public void apply() {
        if (isPictureOnBackground(context)) {
            // When resources are null, nothing is set, not even the gradient.
            if (resources != null) {
                if (!applyCachedPicture()) {
                    resources.loadDrawable(com.my.mail.R.drawable.picture_background, new BackgroundLoadingObserver());
                }
            }
        } else {
            setBackground(new GradientBackground(context).createDrawable(), false);
        }
    }
}
