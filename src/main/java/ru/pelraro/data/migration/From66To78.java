package ru.pelraro.data.migration;

import android.content.Context;

import java.util.Arrays;

/**
 * The shortcut edge from 66 to 78: the one-step migrations of that run, in order, so that both
 * paths findPath may pick leave the same schema.
 */
public class From66To78 extends MigrationComposite {

    public From66To78(Context context) {
        super(Arrays.<Migration>asList(
                new From66To67(context),
                new From67To68(context),
                new From68To69(context),
                new From69To70(context),
                new From70To71(context),
                new From71To72(context),
                new From72To73(context),
                new From73To74(context),
                new From74To75(context),
                new From75to76(),
                new From76To77(context),
                new From77To78()));
    }
}
