package ru.pelraro.data.cmd.fs;

import android.accounts.Account;
import android.content.Context;

import androidx.annotation.Nullable;

import java.util.List;

import ru.pelraro.imageloader.ImageLoader;
import ru.pelraro.imageloader.ImageLoaderRepository;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.utils.Locator;

/**
 * Loads the avatars of a mail's participants into the image disk cache, with the account's
 * authorization, so the mail shows them at once; the result is the number of avatars asked for.
 */
public class GlideSaveAvatarsCommand extends Command<GlideSaveAvatarsCommand.Params, CommandStatus<Integer>> {

    private final Context context;

    public GlideSaveAvatarsCommand(Context context, Params params) {
        super(params);
        this.context = context.getApplicationContext();
    }

    @Nullable
    @Override
    protected CommandStatus<Integer> onExecute(ExecutorSelector executorSelector) {
        ImageLoader imageLoader = Locator.locate(context, ImageLoaderRepository.class)
                .getImageLoader(getParams().account.name);
        for (String url : getParams().avatarUrls) {
            imageLoader.preloadWithAuthorization(url, true, null);
        }
        return new CommandStatus.OK<>(getParams().avatarUrls.size());
    }

    public static class Params {
        private final List<String> avatarUrls;
        private final Account account;

        public Params(List<String> avatarUrls, Account account) {
            this.avatarUrls = avatarUrls;
            this.account = account;
        }
    }
}
