/*
 * Names the sources of a delay value. DEFAULT reads it from the settings through
 * BaseSettingsActivity, and SMART_REPLY_CHOICE reads it from the smart-reply part of the current
 * configuration.
 */
package ru.pelraro.logic.cmd;

import android.content.Context;

import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.ui.fragments.settings.BaseSettingsActivity;

public enum DelayResolver {
    DEFAULT {
        @Override
        public long resolve(Context context) {
            return BaseSettingsActivity.getDelay(context);
        }
    },
    SMART_REPLY_CHOICE {
        @Override
        public long resolve(Context context){
            return ConfigurationRepository.getRepository(context).getConfiguration().getSmartReplyConfig().getDelay();
        }
    };

    /**
     * Each constant supplies its own body, so callers choose the source by choosing the constant.
     */
    public abstract long resolve(Context context);
}
