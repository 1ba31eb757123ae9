/*
 * Holds a folder banner's slot id, its list position and mediationPosition, a cursor into its
 * provider list. The type, placement, event type and advertiser name all read the provider at that
 * cursor, so they change when switchToNextProvider advances it. AdInfo reads through the banner on
 * every call and follows such a switch, while Data keeps the provider that was current when
 * getData was called. Equality and the hash use only id, position and the providers, not the
 * tracking uuid, the cursor or the flags.
 */
package ru.pelraro.ads.model.data;

import java.util.List;
import java.util.Locale;
import java.util.UUID;

import androidx.annotation.Nullable;

import ru.pelraro.ads.model.AdProviderType;
import ru.pelraro.ads.model.entity.AdExtras;
import ru.pelraro.ads.model.entity.AdProviderEntity;
import ru.pelraro.ads.model.entity.AdStatisticEntity;

/**
 * A banner of the folder (mail list) at a fixed position; its providers are tried one after the
 * other (mediation), the current one is the one being shown.
 */
public class FolderBanner extends Banner {

    private final long id;
    private final int position;
    /**
     * The value is random per instance, so each banner starts with its own tracking id, and only
     * newTrackingUUID replaces it.
     */
    private UUID uuid = UUID.randomUUID();
    /**
     * This is the index into getProviders(). It starts at the first provider and only moves
     * forward, through switchToNextProvider.
     */
    private int mediationPosition;
    /**
     * This flag and loaded are set only through their setters, and nothing in this class acts on
     * them.
     */
    private boolean initialized;
    private boolean loaded;

    public FolderBanner(List<AdProviderEntity> providers, List<AdStatisticEntity> statistics, long id, int position) {
        super(providers, statistics);
        this.id = id;
        this.position = position;
    }

    public long getId() {
        return id;
    }

    public int getPosition() {
        return position;
    }

    public UUID getUuid() {
        return uuid;
    }

    /**
     * A new tracking id for the analytics of a new load of this banner.
     */
    public void newTrackingUUID() {
        uuid = UUID.randomUUID();
    }

    public boolean isEmpty() {
        return getProviders().isEmpty();
    }

    public boolean isInitialized() {
        return initialized;
    }

    public void setInitialized(boolean initialized) {
        this.initialized = initialized;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }

    public int getMediationPosition() {
        return mediationPosition;
    }

    /**
     * Moves to the next provider of the mediation; false when there is none left.
     */
    public boolean switchToNextProvider() {
        // With three providers the cursor goes 0, 1, 2. At 2 the check 2 + 1 >= 3 holds, so the
        // method returns false and stays on the last provider instead of wrapping.
        if (mediationPosition + 1 >= getProviders().size()) {
            return false;
        }
        mediationPosition++;
        return true;
    }

    public AdProviderEntity getCurrentProvider() {
        // The provider list must not be empty, because with no providers get(0) throws
        // IndexOutOfBoundsException; callers can check isEmpty first.
        return getProviders().get(mediationPosition);
    }

    public AdProviderEntity getProvider() {
        return getCurrentProvider();
    }

    public AdProviderEntity getProviderConfig() {
        return getCurrentProvider();
    }

    public AdProviderType getType() {
        return getCurrentProvider().getType();
    }

    public String getPlacementId() {
        return getCurrentProvider().getPlacementId();
    }

    public String getSlotId() {
        // The slot id is the numeric banner id as decimal text, so 42 gives "42".
        return String.valueOf(id);
    }

    public String getEventType() {
        return getType().toString().toLowerCase(Locale.ROOT);
    }

    public AdInfo getAdInfo() {
        // The returned AdInfo keeps this banner rather than its provider, so it answers for
        // whichever provider is current when it is read.
        return new AdInfo(this);
    }

    /**
     * What the screen acts on when the banner is clicked or closed: its current provider.
     */
    public Data getData() {
        return new Data(getCurrentProvider());
    }

    public AdvertiserInfo getAdvertiserInfo() {
        // This uses the enum constant's declared name, while getEventType and AdInfo use the
        // lower-cased toString.
        return new AdvertiserInfo(getType().name());
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof FolderBanner)) {
            return false;
        }
        FolderBanner that = (FolderBanner) o;
        // Two banners on different mediation positions still compare equal when their id, position
        // and providers match.
        return id == that.id && position == that.position && getProviders().equals(that.getProviders());
    }

    @Override
    public int hashCode() {
        // The long id's high and low 32 bits are folded together, as Long.hashCode does, before
        // position and providers are mixed in.
        int result = (int) (id ^ (id >>> 32));
        result = 31 * result + position;
        result = 31 * result + getProviders().hashCode();
        return result;
    }

    @Override
    public String toString() {
        return "FolderBanner(id=" + id + ", position=" + position + ", providers=" + getProviders() + ")";
    }

    /**
     * What the holders and binders read of the banner's current provider.
     */
    public static class AdInfo {
        private final FolderBanner banner;

        AdInfo(FolderBanner banner) {
            this.banner = banner;
        }

        public int position() {
            return banner.getPosition();
        }

        @Nullable
        public AdExtras getExtras() {
            return banner.getCurrentProvider().getExtras();
        }

        @Nullable
        public AdChoicesExtras getAdChoices() {
            return banner.getCurrentProvider().parseAdChoices();
        }

        public String getProviderTypeLabel() {
            return banner.getType().toString().toLowerCase(Locale.ROOT);
        }
    }

    public static class Data {
        private final AdProviderEntity provider;

        Data(AdProviderEntity provider) {
            this.provider = provider;
        }

        @Nullable
        public AdExtras getExtras() {
            return provider.getExtras();
        }

        public Long getId() {
            return provider.getId();
        }

        public AdProviderType getProviderType() {
            return provider.getType();
        }
    }

    public static class AdvertiserInfo {
        private final String name;

        AdvertiserInfo(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }
}
