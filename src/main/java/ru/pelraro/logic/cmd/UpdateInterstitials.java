/*
 * Writes a downloaded interstitial configuration into the database through the save and update
 * hooks of UpdatePubNativeResultCommand. Location and timeout are set on the interstitial row. Its
 * statistics and providers, each provider with its own statistics, are rebuilt as new rows copied
 * from the incoming object and linked to the stored interstitial. On update, the old statistic and
 * provider rows are deleted first, so the stored set matches the incoming one.
 */
package ru.pelraro.logic.cmd;

import android.content.Context;

import androidx.annotation.NonNull;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import ru.pelraro.data.cmd.database.UpdatePubNativeResultCommand;
import ru.pelraro.data.entities.ad.AdLocation;
import ru.pelraro.data.entities.ad.AdsProvider;
import ru.pelraro.data.entities.ad.AdsStatistic;
import ru.pelraro.data.entities.ad.Interstitial;

public class UpdateInterstitials extends UpdatePubNativeResultCommand<Interstitial> {

    public UpdateInterstitials(Context context, @NonNull Interstitial advertising) {
        super(context, advertising);
    }

    /**
     * createOrUpdate inserts the location or updates the row that already has its id.
     */
    private void saveLocation(AdLocation location) throws SQLException {
        getDao(AdLocation.class).createOrUpdate(location);
    }

    /**
     * One new statistic row per incoming statistic, linked to the interstitial. The interstitial's
     * collection is then replaced with the written copies; an empty list gives an empty
     * collection.
     */
    private void saveStatistics(Interstitial newInstance) throws SQLException {
        Collection<AdsStatistic> statistics = new ArrayList<>(getParams().getStatistics().size());
        for (AdsStatistic each : getParams().getStatistics()) {
            AdsStatistic stat = new AdsStatistic();
            statistics.add(stat);
            saveStatistic(newInstance, each, stat);
        }
        newInstance.setStatistics(statistics);
    }

    private void saveStatistic(Interstitial newInstance, AdsStatistic oldStat, AdsStatistic stat) throws SQLException {
        stat.setInterstitial(newInstance);
        stat.mapFrom(oldStat, stat);
        getDao(AdsStatistic.class).createOrUpdate(stat);
    }

    /**
     * Each provider copy is written before its statistics, which then link to it. Example: two
     * providers with three statistics each write two provider rows and six statistic rows.
     */
    private void saveProviders(Interstitial newInstance) throws SQLException {
        Collection<AdsProvider> newProviders = new ArrayList<>(getParams().getProviders().size());

        for (AdsProvider each : getParams().getProviders()) {
            AdsProvider provider = new AdsProvider();
            provider.mapFrom(each, provider);
            provider.setInterstitial(newInstance);
            newProviders.add(provider);
            getDao(AdsProvider.class).createOrUpdate(provider);

            Collection<AdsStatistic> providerStats = new ArrayList<>();
            for (AdsStatistic stat : each.getStatistics()) {
                AdsStatistic copy = new AdsStatistic();
                copy.mapFrom(stat, copy);
                // Here the link is set on the copy and the copy is written, and the same
                // copy is what the provider keeps in memory.
                copy.setAdsProvider(provider);
                providerStats.add(copy);
                getDao(AdsStatistic.class).createOrUpdate(copy);
            }
            provider.setStatistics(providerStats);
        }
        newInstance.setProviders(newProviders);
    }

    @Override
    protected void saveEntity(Dao<Interstitial, Long> contentDao, Interstitial newInstance) throws SQLException {
        Interstitial params = getParams();
        newInstance.setLocation(params.getLocation());
        newInstance.setTimeout(params.getTimeout());
        saveLocation(newInstance.getLocation());
        super.saveEntity(contentDao, newInstance);
        saveStatistics(newInstance);
        saveProviders(newInstance);
    }

    @Override
    protected Interstitial newContent() {
        return new Interstitial();
    }

    @Override
    protected void updateEntity(Dao<Interstitial, Long> contentDao, Interstitial to) throws SQLException {
        Interstitial params = getParams();
        to.setLocation(params.getLocation());
        to.setTimeout(params.getTimeout());
        saveLocation(to.getLocation());
        super.updateEntity(contentDao, to);

        // old providers are removed, so their statistics are removed too
        List<AdsStatistic> statisticsToDelete = new ArrayList<>(to.getStatistics());
        ArrayList<AdsProvider> providersToDelete = new ArrayList<>(to.getProviders());
        for (AdsProvider provider : to.getProviders()) {
            statisticsToDelete.addAll(provider.getStatistics());
        }
        // Both delete lists are built before any delete and before the save calls replace the
        // collections on to, so they hold only the old rows.
        getDao(AdsStatistic.class).delete(statisticsToDelete);
        getDao(AdsProvider.class).delete(providersToDelete);

        // Rebuilding after the deletes leaves only rows copied from the incoming data.
        saveStatistics(to);
        saveProviders(to);
    }

}
