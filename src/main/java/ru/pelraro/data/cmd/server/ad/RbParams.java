package ru.pelraro.data.cmd.server.ad;

import android.content.Context;

import androidx.preference.PreferenceManager;

import java.util.Objects;

import ru.pelraro.network.Param;
import ru.pelraro.serverapi.ServerCommandBaseParams;

/**
 * Params of a request to the ad server: the ad slot, the last segment of the request's path.
 */
public class RbParams extends ServerCommandBaseParams {

    @Param(name = "slot")
    private final String slot;

    public RbParams(String slot) {
        this.slot = slot;
    }

    public String getSlot() {
        return slot;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        if (!super.equals(o)) return false;
        return Objects.equals(slot, ((RbParams) o).slot);
    }

    @Override
    public int hashCode() {
        return 31 * super.hashCode() + Objects.hashCode(slot);
    }

    /**
     * The slot chosen in the settings ("ad_rb_slot"), 34314 while none is chosen.
     */
    public static class Default extends RbParams {
        static final String SLOT_PREFERENCE = "ad_rb_slot";
        static final String DEFAULT_SLOT = "34314";

        private Default(String slot) {
            super(slot);
        }

        public static RbParams from(Context context) {
            return new Default(PreferenceManager.getDefaultSharedPreferences(context)
                    .getString(SLOT_PREFERENCE, DEFAULT_SLOT));
        }
    }
}
