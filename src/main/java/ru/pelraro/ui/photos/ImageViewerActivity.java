/*
 * Opens a full-screen pager of images from a list of addresses passed in the intent. The companion
 * builds the intent, copying the list into an ArrayList extra, and onCreate reads it back,
 * finishing at once when it is missing or empty. Each page is a plain ImageView made in code, and
 * Glide loads that position's address into it when the pager binds the page.
 */
package ru.pelraro.ui.photos;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows images by their addresses full screen, one page each, swiped through in the given order.
 */
public class ImageViewerActivity extends AppCompatActivity {

    /**
     * The single shared instance; its private constructor lets no other be made.
     */
    public static final Companion Companion = new Companion();

    private static final String EXTRA_URLS = "extra_image_urls";

    public static final class Companion {
        private Companion() {
        }

        @NonNull
        public Intent createIntent(@NonNull Context context, @NonNull List<String> urls) {
            // The extra needs an ArrayList, so any List the caller passes is copied into one.
            return new Intent(context, ImageViewerActivity.class)
                    .putStringArrayListExtra(EXTRA_URLS, new ArrayList<>(urls));
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        List<String> urls = getIntent().getStringArrayListExtra(EXTRA_URLS);
        // Null covers an intent started without the extra; with no images there is no page to
        // show, so the activity closes instead of showing an empty pager.
        if (urls == null || urls.isEmpty()) {
            finish();
            return;
        }
        // The pager is the whole content view; no layout file is inflated.
        ViewPager2 pager = new ViewPager2(this);
        pager.setAdapter(new ImagesAdapter(urls));
        setContentView(pager);
    }

    private static final class ImagesAdapter extends RecyclerView.Adapter<ImagesAdapter.ImageHolder> {

        private final List<String> urls;

        ImagesAdapter(List<String> urls) {
            this.urls = urls;
        }

        @NonNull
        @Override
        public ImageHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            ImageView image = new ImageView(parent.getContext());
            // ViewPager2 requires its pages to fill it (match_parent both ways) and throws when a
            // page does not.
            image.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            image.setScaleType(ImageView.ScaleType.FIT_CENTER);
            return new ImageHolder(image);
        }

        @Override
        public void onBindViewHolder(@NonNull ImageHolder holder, int position) {
            // Loading into a recycled holder's view replaces that view's earlier Glide load, so a
            // reused page shows its new address rather than the old image.
            Glide.with(holder.image).load(urls.get(position)).into(holder.image);
        }

        @Override
        public int getItemCount() {
            return urls.size();
        }

        static final class ImageHolder extends RecyclerView.ViewHolder {
            final ImageView image;

            ImageHolder(@NonNull ImageView image) {
                super(image);
                this.image = image;
            }
        }
    }
}
