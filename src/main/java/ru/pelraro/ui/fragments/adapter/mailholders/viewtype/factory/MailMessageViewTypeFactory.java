/*
 * Builds the four mail-row view types for the mail list: plain, avatar without snippet, avatar
 * with snippet, and snippet without avatar. Each one gets the same context, list state provider
 * and four click listeners. Every view type is an anonymous subclass that hands plate work to one
 * MailsListPlatesDelegate made in the constructor: createPlate binds a plate into the holder's
 * extra container, and clearExtraContainer unbinds it. Only the two snippet view types also
 * override getPlateStatus, asking the delegate for a message's plate state and mapping it to an
 * ExtraContainerStatus; the other two keep the base class behaviour.
 */
package ru.pelraro.ui.fragments.adapter.mailholders.viewtype.factory;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import ru.pelraro.analytics.gotoaction.GoToActionAnalyticTracker;
import ru.pelraro.logic.content.MailItemTransactionCategory;
import ru.pelraro.logic.content.MailThreadItem;
import ru.pelraro.logic.gotoaction.GoToActionInMailsListHandler;
import ru.pelraro.presenter.PresenterFactory;
import ru.pelraro.ui.fragments.adapter.ItemClickListener;
import ru.pelraro.ui.fragments.adapter.mailholders.MailHeaderViewHolder;
import ru.pelraro.ui.fragments.adapter.mailholders.MailListStateProvider;
import ru.pelraro.ui.fragments.adapter.mailholders.viewholders.MailItemViewHolderViews;
import ru.pelraro.ui.fragments.adapter.mailholders.viewtype.AvatarNotSnippetViewType;
import ru.pelraro.ui.fragments.adapter.mailholders.viewtype.AvatarSnippetViewType;
import ru.pelraro.ui.fragments.adapter.mailholders.viewtype.ItemViewType;
import ru.pelraro.ui.fragments.adapter.mailholders.viewtype.MailViewType;
import ru.pelraro.ui.fragments.adapter.mailholders.viewtype.SimpleViewType;
import ru.pelraro.ui.fragments.adapter.mailholders.viewtype.SnippetNotAvatarViewType;
import ru.pelraro.ui.fragments.mailbox.plates.PaymentPlatesPresenterFactory;
import ru.pelraro.ui.fragments.mailbox.plates.mailslist.MailsListPlatesDelegate;
import ru.pelraro.ui.fragments.mailbox.plates.mailslist.MailsListPlatesDelegateImpl;

public class MailMessageViewTypeFactory implements ViewTypeFactory {

    private final Context context;
    private final MailListStateProvider listStateProvider;
    private final View.OnClickListener checkClickListener;
    private final View.OnLongClickListener checkLongClickListener;
    private final ItemClickListener<MailHeaderViewHolder> clickListener;
    private final ItemClickListener<MailHeaderViewHolder> longClickListener;
    /**
     * The single delegate used by every view type this factory returns; all plate binding,
     * unbinding and plate-state lookups for these rows go through this one instance.
     */
    private final MailsListPlatesDelegate platesDelegate;

    public MailMessageViewTypeFactory(final Context context, final MailListStateProvider cursorProvider, final View.OnClickListener checkClickListener, final View.OnLongClickListener checkLongClickListener, final ItemClickListener<MailHeaderViewHolder> clickListener, final ItemClickListener<MailHeaderViewHolder> longClickListener, PresenterFactory presenterFactory, @Nullable PaymentPlatesPresenterFactory paymentPlatesPresenterFactory, @Nullable GoToActionInMailsListHandler goToActionInMailsListHandler, @Nullable GoToActionAnalyticTracker goToActionAnalyticTracker) {
        this.context = context;
        listStateProvider = cursorProvider;
        this.checkClickListener = checkClickListener;
        this.checkLongClickListener = checkLongClickListener;
        this.clickListener = clickListener;
        this.longClickListener = longClickListener;
        // Created once here rather than per view type. The three nullable collaborators are handed
        // on unchanged, so however the delegate behaves without them applies to all four view
        // types alike.
        platesDelegate = MailsListPlatesDelegateImpl.create(context, presenterFactory, paymentPlatesPresenterFactory, goToActionInMailsListHandler, goToActionAnalyticTracker);
    }

    /**
     * Plain row: there is no getPlateStatus override, so the plate status comes from
     * SimpleViewType itself, while plates are still bound and unbound through the shared delegate.
     */
    @Override
    public ItemViewType createSimpleViewType() {
        return new SimpleViewType(context, listStateProvider, checkClickListener, checkLongClickListener, clickListener, longClickListener) {
            @Override
            public void clearExtraContainer(MailHeaderViewHolder holder) {
                // Unbinds through the same delegate that bound the plate, passing the extra
                // container that createPlate bound into.
                platesDelegate.unbindPlate(holder.viewHolderViews.extraContainer);
            }

            @Nullable
            @Override
            protected MailsListPlatesDelegate.PlateInfo createPlate(MailHeaderViewHolder holder, MailThreadItem message, MailItemTransactionCategory.TransactionInfo transactionIconInfo) {
                // The transaction info is first passed through
                // ViewTypeFactoryUtils.resolveTransactionInfo together with the holder, and that
                // result goes to the delegate, which binds the plate into the extra container. The
                // returned PlateInfo may be null, as the annotation allows.
                return platesDelegate.bindPlate(holder.viewHolderViews.extraContainer, message, ViewTypeFactoryUtils.resolveTransactionInfo(transactionIconInfo, holder));
            }
        };
    }

    @Override
    public MailItemViewHolderViews createViewHolderViews(ViewGroup root) {
        // Rows of every view type here use the base MailItemViewHolderViews built from the row
        // root, which exposes the extraContainer that the plate methods bind into and unbind from.
        return new MailItemViewHolderViews(root);
    }

    /**
     * Same wiring as the plain row, again without a getPlateStatus override.
     */
    @Override
    public ItemViewType createAvatarNotSnippetViewType() {
        return new AvatarNotSnippetViewType(context, listStateProvider, checkClickListener, checkLongClickListener, clickListener, longClickListener) {
            @Override
            public void clearExtraContainer(MailHeaderViewHolder holder) {
                platesDelegate.unbindPlate(holder.viewHolderViews.extraContainer);
            }

            @Nullable
            @Override
            protected MailsListPlatesDelegate.PlateInfo createPlate(MailHeaderViewHolder holder, MailThreadItem message, MailItemTransactionCategory.TransactionInfo transactionIconInfo) {
                return platesDelegate.bindPlate(holder.viewHolderViews.extraContainer, message, ViewTypeFactoryUtils.resolveTransactionInfo(transactionIconInfo, holder));
            }
        };
    }

    @Override
    public ItemViewType createAvatarSnippetViewType() {
        return new AvatarSnippetViewType(context, listStateProvider, checkClickListener, checkLongClickListener, clickListener, longClickListener) {
            @Override
            public MailViewType.ExtraContainerStatus getPlateStatus(MailThreadItem message) {
                // Asks the delegate for this message's plate state and converts it with
                // ExtraContainerStatusMapper, so the status this view type uses comes from the
                // delegate rather than from the base class.
                return ExtraContainerStatusMapper.map(platesDelegate.getPlateState(message));
            }

            @Override
            public void clearExtraContainer(MailHeaderViewHolder holder) {
                platesDelegate.unbindPlate(holder.viewHolderViews.extraContainer);
            }

            @Nullable
            @Override
            protected MailsListPlatesDelegate.PlateInfo createPlate(MailHeaderViewHolder holder, MailThreadItem message, MailItemTransactionCategory.TransactionInfo transactionIconInfo) {
                return platesDelegate.bindPlate(holder.viewHolderViews.extraContainer, message, ViewTypeFactoryUtils.resolveTransactionInfo(transactionIconInfo, holder));
            }
        };
    }

    @Override
    public ItemViewType createSnippetNotAvatarViewType() {
        return new SnippetNotAvatarViewType(context, listStateProvider, checkClickListener, checkLongClickListener, clickListener, longClickListener) {
            @Override
            public MailViewType.ExtraContainerStatus getPlateStatus(MailThreadItem message) {
                // Same mapping as in the avatar-with-snippet type; these two snippet view types
                // are the only ones here that consult the delegate for plate status.
                return ExtraContainerStatusMapper.map(platesDelegate.getPlateState(message));
            }

            @Override
            public void clearExtraContainer(MailHeaderViewHolder holder) {
                platesDelegate.unbindPlate(holder.viewHolderViews.extraContainer);
            }

            @Nullable
            @Override
            protected MailsListPlatesDelegate.PlateInfo createPlate(MailHeaderViewHolder holder, MailThreadItem message, MailItemTransactionCategory.TransactionInfo transactionIconInfo) {
                // Identical binding path to the other three view types, so a change to how plates
                // are bound has to be made in all four copies.
                return platesDelegate.bindPlate(holder.viewHolderViews.extraContainer, message, ViewTypeFactoryUtils.resolveTransactionInfo(transactionIconInfo, holder));
            }
        };
    }
}
