/*
 * Empties the table of every advertising entity listed in adClasses and returns the sum of the
 * counts reported by clearing each table. The dao passed to execute is not used; each class gets
 * its own dao only to reach the connection source. The command runs on the executor chosen by the
 * "DATABASE" key.
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;

import androidx.annotation.NonNull;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;
import java.util.Arrays;
import java.util.List;

import ru.pelraro.data.entities.ad.AdLocation;
import ru.pelraro.data.entities.ad.AdsCard;
import ru.pelraro.data.entities.ad.AdsCardImage;
import ru.pelraro.data.entities.ad.AdsMailCategoryEntity;
import ru.pelraro.data.entities.ad.AdsProvider;
import ru.pelraro.data.entities.ad.AdsStatistic;
import ru.pelraro.data.entities.ad.AdsWhitelistEntity;
import ru.pelraro.data.entities.ad.AdvertisingBanner;
import ru.pelraro.data.entities.ad.AdvertisingParameters;
import ru.pelraro.data.entities.ad.AdvertisingSettingsImpl;
import ru.pelraro.data.entities.ad.BannersContent;
import ru.pelraro.data.entities.ad.Interstitial;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.ExecutorSelector;

public class ClearAdsContentCommand extends DatabaseCommandBase<Class<ClearAdsContentCommand>, BannersContent, Integer> {

    /**
     * The list sets the clearing order, and only the tables listed here are cleared.
     */
    private final List<Class<?>> adClasses = Arrays.asList(
            AdvertisingParameters.class,
            AdvertisingBanner.class,
            AdvertisingSettingsImpl.class,
            AdsProvider.class,
            AdsWhitelistEntity.class,
            AdsStatistic.class,
            AdLocation.class,
            BannersContent.class,
            Interstitial.class,
            AdsMailCategoryEntity.class,
            AdsCard.class,
            AdsCardImage.class
    );

    public ClearAdsContentCommand(Context context) {
        super(context, BannersContent.class, ClearAdsContentCommand.class);
    }

    @Override
    public AsyncDbHandler.CommonResponse<BannersContent, Integer> execute(@NonNull Dao<BannersContent, Integer> dao) throws SQLException {
        int result = 0;
        for (Class<?> modelClass : adClasses) {
            //noinspection unchecked
            Dao<?, ?> adDao = getDao(modelClass);
            // Clears the whole table regardless of account or location, unlike
            // ClearBannersContentCommand, which removes content by location type.
            result += TableUtils.clearTable(adDao.getConnectionSource(), modelClass);
        }
        return new AsyncDbHandler.CommonResponse<>(result);
    }

    @Override
    @NonNull
    protected CommandExecutor selectCodeExecutor(ExecutorSelector selector) {
        return selector.getExecutor("DATABASE");
    }
}
