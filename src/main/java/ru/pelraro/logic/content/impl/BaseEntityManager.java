/*
 * Holds the shared data manager for entity managers and defines their loader hierarchy. Every
 * loader extends ActionBuilderImpl through BaseLoader, and the self-type parameter makes fluent
 * calls return the concrete loader. Async loaders receive their command through onLoad, refresh
 * loaders also have an onResult hook, and cache loaders produce an observable future of a list.
 */
package ru.pelraro.logic.content.impl;

import java.util.List;

import ru.pelraro.logic.cmd.LoadMailsParams;
import ru.pelraro.logic.content.EntityManager;
import ru.pelraro.logic.content.MailListItem;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.ObservableFuture;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.D, logTag = "BaseEntityManager")
public abstract class BaseEntityManager<T extends MailListItem<?>, ID> implements EntityManager<T, ID> {
    private static final Log log = Log.getLog(BaseEntityManager.class);

    private final CommonDataManager dataManager;

    BaseEntityManager(CommonDataManager dataManager) {
        this.dataManager = dataManager;
    }

    CommonDataManager getDataManager() {
        return dataManager;
    }

    abstract static class GetMoreLoader<ID, T> extends AsyncLoader<ID, T, GetMoreLoader<ID, T>> {
    }

    abstract static class RefreshLoader<ID, T> extends AsyncLoader<ID, T, RefreshLoader<ID, T>> implements EntityLoader<Void, RefreshLoader<ID, T>> {
        <V> void onResult(LoadMailsParams<ID> params, V result) {
        }
    }

    abstract static class AsyncLoader<ID, T, B extends AsyncLoader<ID, T, ?>> extends BaseLoader<ID, Void, B> {
        abstract void onLoad(LoadMailsParams<ID> params, Command<?, ?> command);
    }

    abstract static class FromCacheLoader<ID, R, T extends FromCacheLoader<ID, R, ?>> extends BaseLoader<ID, ObservableFuture<List<R>>, T> {
    }

    public static abstract class BaseLoader<ID, R, T extends BaseLoader<ID, R, ?>> extends ActionBuilderImpl<T> implements EntityManager.BaseEntityLoader<R, T> {
        protected BaseLoader() {
            super(null, null);
        }
    }
}
