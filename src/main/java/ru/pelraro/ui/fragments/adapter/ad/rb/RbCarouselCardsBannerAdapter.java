/*
 * Lists a carousel's ad cards in a RecyclerView, one inflated card view per item. After the base
 * class binds a position, the card's image is loaded through the app image loader at the adapter's
 * configured size.
 */
package ru.pelraro.ui.fragments.adapter.ad.rb;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.my.mail.R;

import ru.pelraro.data.entities.ad.AdsCard;
import ru.pelraro.imageloader.BaseBitmapDownloadedCallback;
import ru.pelraro.imageloader.ImageLoaderRepository;
import ru.pelraro.logic.content.ad.AdsCardImageSize;
import ru.pelraro.ui.fragments.adapter.ad.AbstractBannerAdapter;
import ru.pelraro.utils.Locator;

public class RbCarouselCardsBannerAdapter extends AbstractBannerAdapter<RbCarouselCardsBannerAdapter.RbCarouselCardHolder, AdsCard> {

    /**
     * A card fills the carousel's width, so its large image is fetched.
     */
    private AdsCardImageSize imageSize = AdsCardImageSize.LARGE;

    @Override
    protected void bindItem(RbCarouselCardHolder holder, int position) {
        super.bindItem(holder, position);
        // The image is requested after the base binding has run for the same position.
        holder.loadImage(getItem(position));
    }

    @Override
    public RbCarouselCardHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rb_carousel_card_item, parent, false);
        return new RbCarouselCardHolder(view, imageSize);
    }

    @Override
    public long getItemId(int position) {
        // Item ids come from the card's own id rather than its position.
        return getItem(position).getId();
    }

    static class RbCarouselCardHolder extends RecyclerView.ViewHolder {
        final ImageView cardImage;
        final AdsCardImageSize cardImageSize;

        RbCarouselCardHolder(View itemView, AdsCardImageSize cardImageSize) {
            super(itemView);
            cardImage = itemView.findViewById(R.id.card_image);
            this.cardImageSize = cardImageSize;
        }

        void loadImage(AdsCard item) {
            Context context = itemView.getContext();
            // The size picks which card image URL to use. The view's current width and height are
            // passed as the target size; before layout both are 0.
            Locator.from(context).locate(ImageLoaderRepository.class).getImageLoader().loadBitmap(cardImageSize.getImageUrl(item.getCardImages()),
                    new BaseBitmapDownloadedCallback(cardImage), cardImage.getWidth(), cardImage.getHeight(), cardImage.getContext(), null);
        }
    }

}
