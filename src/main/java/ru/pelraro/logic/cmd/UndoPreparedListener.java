package ru.pelraro.logic.cmd;

import android.content.Context;

import androidx.annotation.NonNull;

import java.io.Serializable;

/**
 * Hears the stages of an {@link Undoable}. Serializable, as screens keep it in their arguments.
 */
public interface UndoPreparedListener extends Serializable {

	void onUndoPrepared();

	void onUndoRun(@NonNull Context context);

	void onUndoCancelled();
}
