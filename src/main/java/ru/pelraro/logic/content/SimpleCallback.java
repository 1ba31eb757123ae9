package ru.pelraro.logic.content;

/**
 * A DataManager callback that answers every call with a listener made for it.
 */
public abstract class SimpleCallback<T> implements DataManager.Callback<T> {

    protected abstract T createListener();

    @Override
    public void handle(DataManager.Call<T> call) {
        call.call(createListener());
    }
}
