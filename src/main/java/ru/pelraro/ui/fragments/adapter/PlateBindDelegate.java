/*
 * Binds a plate's view model onto the views of a holder, and builds the holder's view for
 * subclasses that supply the layout. `bind` sets the background, then each text, button and image
 * part in turn. Every part is set visible or gone on each call, so a reused holder never keeps a
 * part from an earlier plate. Button presses reach the presenter this delegate holds: each
 * listener carries the button and the delegate, and `onButtonClick` runs the button's action with
 * that presenter. Avatar and URL pictures are loaded through the image loader found from the
 * view's context, so they appear after `bind` returns.
 */
package ru.pelraro.ui.fragments.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import androidx.recyclerview.widget.RecyclerView;

import com.my.mail.R;

import ru.pelraro.imageloader.BaseBitmapDownloadedCallback;
import ru.pelraro.imageloader.ImageLoader;
import ru.pelraro.imageloader.ImageLoaderRepository;
import ru.pelraro.imageloader.downloader.DirectUrlImageDownloader;
import ru.pelraro.ui.presentation.PlatePresenter;
import ru.pelraro.utils.Locator;

/**
 * Fills a plate's view from its view model: texts with their colors, the two buttons and the close
 * button with their colors, the background and the picture. A press on any of the buttons runs
 * that button's action on the presenter.
 */
public abstract class PlateBindDelegate {

    /**
     * The presenter is the only state of a delegate. Every button action bound by this delegate
     * runs against it.
     */
    private final PlatePresenter presenter;

    protected PlateBindDelegate(PlatePresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Makes the holder of a plate's view; a null parent means the view is shown on its own, not in
     * a list.
     */
    public abstract BasePlateHolder createHolder(@Nullable ViewGroup parent, Context context);

    /**
     * The view is never attached to the parent here (`attachToRoot` is false). A parent is only
     * used to build the view's layout params, and the caller or the list attaches the view.
     */
    protected View inflate(@LayoutRes int layoutRes, @Nullable ViewGroup parent, Context context) {
        return LayoutInflater.from(context).inflate(layoutRes, parent, false);
    }

    /**
     * It is static so a listener holding only the button and the delegate can call it. The pressed
     * view is not used; the result depends only on the button's action and the delegate's
     * presenter.
     */
    public static void onButtonClick(PlatePresenter.PlateViewModel.Button button, PlateBindDelegate delegate, View view) {
        button.getAction().execute(delegate.presenter);
    }

    /**
     * A loaded picture is shown round, at the density of the view it goes into.
     */
    public static Drawable mapBitmap(ImageView imageView, Bitmap bitmap) {
        // Taking the resources from the image view makes the drawable use that view's screen
        // density.
        RoundedBitmapDrawable drawable = RoundedBitmapDrawableFactory.create(imageView.getResources(), bitmap);
        drawable.setCircular(true);
        return drawable;
    }

    /**
     * Every part of the holder is set on each call, so the order of the steps only matters for
     * what the user sees while pictures load.
     */
    public void bind(BasePlateHolder holder, PlatePresenter.PlateViewModel plate) {
        holder.getView().setBackgroundColor(plate.getBackgroundColor());
        bindText(holder.header, plate.getHeader());
        bindText(holder.text, plate.getText());
        bindText(holder.textAccent, plate.getTextAccent());
        bindButton(holder.primaryButton, plate.getPrimaryButton());
        bindButton(holder.secondaryButton, plate.getSecondaryButton());
        bindCloseButton(holder.closeButton, plate.getCloseButton());
        bindImage(holder.image, plate);
    }

    /**
     * The formatted text is shown when the plate has one, the plain text otherwise; a part the plate
     * lacks is hidden.
     */
    private void bindText(TextView view, @Nullable PlatePresenter.PlateViewModel.TextInfo textInfo) {
        // The formatted text wins only when it is non-empty. For example, formatted "" with plain
        // "Hi" shows "Hi", and a null `textInfo` gives a null text, which hides the view.
        String text = textInfo == null ? null
                : !TextUtils.isEmpty(textInfo.getFormattedText()) ? textInfo.getFormattedText() : textInfo.getText();
        if (TextUtils.isEmpty(text)) {
            view.setVisibility(View.GONE);
            return;
        }
        view.setVisibility(View.VISIBLE);
        view.setText(text);
        // `textInfo` cannot be null here: a null `textInfo` gives a null text, and that case
        // returned above.
        view.setTextColor(textInfo.getColor());
    }

    private void bindButton(TextView view, @Nullable PlatePresenter.PlateViewModel.TextButton button) {
        if (button == null) {
            view.setVisibility(View.GONE);
            // The listener is cleared so that a hidden button in a reused holder cannot still run
            // the previous plate's action.
            view.setOnClickListener(null);
            return;
        }
        view.setVisibility(View.VISIBLE);
        view.setText(button.getTitle());
        view.setTextColor(button.getTextColor());
        // A new rectangle fill is made on each bind, so buttons never share one drawable's color.
        view.setBackground(createFill(button.getFillColor(), GradientDrawable.RECTANGLE));
        view.setOnClickListener(new PlateButtonClickListener(button, this));
    }

    private void bindCloseButton(ImageView view, @Nullable PlatePresenter.PlateViewModel.CloseButton button) {
        if (button == null) {
            view.setVisibility(View.GONE);
            view.setOnClickListener(null);
            return;
        }
        view.setVisibility(View.VISIBLE);
        view.setBackground(createFill(button.getFillColor(), GradientDrawable.OVAL));
        // SRC_IN keeps the cross image's shape and paints it all in the cross color.
        view.setColorFilter(button.getCrossColor(), PorterDuff.Mode.SRC_IN);
        view.setOnClickListener(new PlateButtonClickListener(button, this));
    }

    /**
     * `shape` is a GradientDrawable shape constant, such as RECTANGLE for buttons or OVAL for the
     * close button.
     */
    private static Drawable createFill(int color, int shape) {
        GradientDrawable fill = new GradientDrawable();
        fill.setShape(shape);
        fill.setColor(color);
        return fill;
    }

    private void bindImage(ImageView view, PlatePresenter.PlateViewModel plate) {
        PlatePresenter.ImageInfo imageInfo = plate.getImageInfo();
        // A missing image info and NONE are treated the same: the image view is hidden.
        if (imageInfo == null || imageInfo == PlatePresenter.ImageInfo.NONE) {
            view.setVisibility(View.GONE);
            return;
        }
        view.setVisibility(View.VISIBLE);
        Context context = view.getContext();
        switch (imageInfo) {
            case DRAWABLE:
                view.setImageDrawable(plate.getImage());
                break;
            case AVATAR:
                // The avatar arrives later through the callback, which is given a PlateImageMapper
                // for this view.
                getImageLoader(context).loadAvatar(plate.getAvatar(), context,
                        new BaseBitmapDownloadedCallback(view, new PlateImageMapper(view)), null);
                break;
            case URL:
                // The size requested for the loaded image is the view's layout height. No mapper
                // is passed, so the bitmap is shown as it was loaded.
                getImageLoader(context).loadImage(context, new BaseBitmapDownloadedCallback(view),
                        plate.getImageUrl(), view.getLayoutParams().height, new DirectUrlImageDownloader(), null);
                break;
            default:
                break;
        }
    }

    private static ImageLoader getImageLoader(Context context) {
        // The repository is looked up through the locator on every call, not cached.
        return Locator.from(context).locate(ImageLoaderRepository.class).getImageLoader();
    }

    /**
     * The views of a plate.
     */
    public static class BasePlateHolder extends RecyclerView.ViewHolder {
        final TextView header;
        final TextView text;
        final TextView textAccent;
        final TextView primaryButton;
        final TextView secondaryButton;
        final ImageView closeButton;
        final ImageView image;

        public BasePlateHolder(@NonNull View itemView) {
            super(itemView);
            // The inflated layout must contain all seven ids, because `bind` uses each of these
            // views without a null check.
            header = itemView.findViewById(R.id.plate_header);
            text = itemView.findViewById(R.id.plate_text);
            textAccent = itemView.findViewById(R.id.plate_text_accent);
            primaryButton = itemView.findViewById(R.id.plate_primary_button);
            secondaryButton = itemView.findViewById(R.id.plate_secondary_button);
            closeButton = itemView.findViewById(R.id.plate_close);
            image = itemView.findViewById(R.id.plate_image);
        }

        public View getView() {
            return itemView;
        }
    }
}
