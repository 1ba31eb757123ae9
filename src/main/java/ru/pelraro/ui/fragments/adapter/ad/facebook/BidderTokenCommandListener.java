/*
 * Adapts the mailbox command callback to the Facebook bidder token flow: when a command completes,
 * it passes the token holder and completion listener captured at construction, together with the
 * finished command, to FacebookBidderTokenHolder.fetchToken.
 */
package ru.pelraro.ui.fragments.adapter.ad.facebook;

import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.OnCommandCompleted;

public final class BidderTokenCommandListener implements OnCommandCompleted {
    public final FacebookBidderTokenHolder.GetTokenCompleteListener listener;
    public final FacebookBidderTokenHolder tokenHolder;

    public BidderTokenCommandListener(FacebookBidderTokenHolder facebookBidderTokenHolder, FacebookBidderTokenHolder.GetTokenCompleteListener getTokenCompleteListener) {
        this.tokenHolder = facebookBidderTokenHolder;
        this.listener = getTokenCompleteListener;
    }

    @Override
    public final void onCommandCompleted(Command command) {
        FacebookBidderTokenHolder.fetchToken(this.tokenHolder, this.listener, command);
    }
}
