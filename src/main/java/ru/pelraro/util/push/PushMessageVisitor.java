package ru.pelraro.util.push;

import ru.pelraro.mailbox.cmd.ObservableFuture;

/**
 * Handles each kind of push; a push picks its method through PushMessage.accept.
 */
public interface PushMessageVisitor {

    ObservableFuture<Void> visit(RemoteCommandPush push);

    ObservableFuture<Void> visit(NewMailPush push);

    ObservableFuture<Void> visit(OrderPush push);

    ObservableFuture<Void> visit(UpdatePaymentMetaPushMessage push);
}
