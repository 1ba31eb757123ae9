/*
 * Mail view for a sent message, where the header shows the recipients instead of the sender. It
 * overrides hooks of the base fragment: the To slot gets its own label view and the attach block
 * as its header view, showFromAddress loads the To address, and both header layouts are the sent
 * variants.
 */
package ru.pelraro.ui.fragments.mailbox;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.my.mail.R;

import ru.pelraro.logic.header.HeaderInfo;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logTag = "MailViewSentFragment", logLevel = Level.D)
public class MailViewSentFragment extends MailViewFragment {

	private View createToLabelView(int stringResId) {
		final LayoutInflater inflater = LayoutInflater.from(getActivity());
		final View v = inflater.inflate(R.layout.mailview_header_to_label, null);
		((TextView) v.findViewById(R.id.label)).setText(stringResId);
		return v;
	}

	@Nullable
	@Override
	protected View createLetterView(@NonNull LetterViewType type) {
		// Only the To type is replaced; every other type falls back to the base view.
		if (type.equals(LetterViewType.TO)) {
			return createToLabelView(R.string.to_is_empty);
		}
		return super.createLetterView(type);
	}

	@Override
	@Nullable
	protected View getLetterHeaderView(@NonNull LetterViewType type) {
		// Any type other than To gets no header view.
		if (type.equals(LetterViewType.TO)) {
			return getAttachBlock();
		}
		return null;
	}

	@Override
	protected boolean setHiddenBlockGone(boolean isGone) {
		// The header's details flag follows the hidden block only when the base call reports a
		// change; the flag is true when the block is shown.
		if (super.setHiddenBlockGone(isGone)) {
			getHeaderView().setDetailsShown(!isGone);
			getHeaderView().invalidate();
			return true;
		}
		return false;
	}

	@Override
	protected void bindAddressBlocks() {
		// The blocks are set up before any letters are loaded into them.
		initToView();
		initFromAddressBlock();
		initCcAddressBlock();
		if (getHeaderInfo() != null) {
			loadLetter(LetterViewType.FROM, getHeaderInfo().getFrom());
			loadLetter(LetterViewType.CC, getHeaderInfo().getCc());
			initCcAddressDivider();
			// The CC block is gone when the CC field is empty, and the letter view is likewise
			// hidden when To is empty.
			getCcAddressBlock().setVisibility(TextUtils.isEmpty(getHeaderInfo().getCc()) ? View.GONE : View.VISIBLE);
			findToAddrTopDivider();
			getLetterView().setVisibility(TextUtils.isEmpty(getHeaderInfo().getTo()) ? View.GONE : View.VISIBLE);
		}
	}

	@Override
	protected void showFromAddress(HeaderInfo info) {
		loadLetter(LetterViewType.TO, info.getTo());
	}

	@Override
	protected int getFromToHeaderLayout() {
		return R.layout.mailview_header_from_to_sent;
	}

	@Override
	protected int getHiddenFromToLayout() {
		return R.layout.hidden_block_from_to_sent;
	}
}
