/*
 * Turns an AdvertisingContentInfo into the database command that selects its ads. visitContent
 * builds a banner query narrowed by location type and, when given, by senders and mail categories.
 * It then adds filters on parallax image size, sender address and folder. visitLocation selects
 * interstitials by location type alone.
 */
package ru.pelraro.logic.content.ad;

import android.content.Context;

import java.util.Collection;

import ru.pelraro.data.cmd.database.AdLocationTypeQueryFilter;
import ru.pelraro.data.cmd.database.AdvertisingContentInfo;
import ru.pelraro.data.cmd.database.CompositeAdsQueryFilter;
import ru.pelraro.data.cmd.database.CompositeCollectionFilter;
import ru.pelraro.data.cmd.database.MailCategoryAdsQueryFilter;
import ru.pelraro.data.cmd.database.ParticipantsAdsQueryFilter;
import ru.pelraro.data.cmd.database.SelectBannersContent;
import ru.pelraro.data.cmd.database.SelectInterstitial;
import ru.pelraro.data.entities.ad.AdLocation;
import ru.pelraro.data.entities.ad.BannersContent;
import ru.pelraro.data.entities.ad.Interstitial;
import ru.pelraro.logic.content.MailItemTransactionCategory;
import ru.pelraro.logic.content.ad.impl.filter.AdLocationFolderCollectionFilter;
import ru.pelraro.logic.content.ad.impl.filter.AdSenderFilter;
import ru.pelraro.logic.content.ad.impl.filter.ParallaxImagesFilter;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logTag = "SelectAdvertisingCommandVisitor")
public class SelectAdvertisingCommandVisitor implements AdvertisingContentInfo.Visitor<Command<?, ?>> {

    private final Context context;

    public SelectAdvertisingCommandVisitor(Context context) {
        this.context = context;
    }

    @Override
    public Command<?, ?> visitContent(AdLocation location, Collection<String> senders, Collection<MailItemTransactionCategory> categories, String fromAddress, Advertising.MailListSize size) {

        CompositeAdsQueryFilter filter = new CompositeAdsQueryFilter(new AdLocationTypeQueryFilter<>(location.getType(), BannersContent.class));
        // A null collection skips its filter entirely, while an empty one is still added as a
        // filter.
        if (senders != null) {
            filter.addFilter(new ParticipantsAdsQueryFilter(senders));
        }
        if (categories != null) {
            filter.addFilter(new MailCategoryAdsQueryFilter(categories));
        }

        // The size, the sender address and the location's folder id each go to their own filter,
        // and the three are combined into one. The query filter built above is passed separately.
        return new SelectBannersContent(context, filter, CompositeCollectionFilter.create(
                new ParallaxImagesFilter(size, false),
                new AdSenderFilter(fromAddress),
                new AdLocationFolderCollectionFilter(location.getFolderId())));
    }

    @Override
    public Command<?, ?> visitLocation(AdLocation location) {
        // Interstitials ignore senders, categories and size; only the location type narrows them.
        return new SelectInterstitial(context, new AdLocationTypeQueryFilter<>(location.getType(), Interstitial.class));
    }
}
