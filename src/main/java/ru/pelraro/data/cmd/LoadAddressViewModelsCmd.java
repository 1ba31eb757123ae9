package ru.pelraro.data.cmd;

import android.text.util.Rfc822Token;
import android.text.util.Rfc822Tokenizer;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.ui.fragments.view.AddressViewModel;

/**
 * Makes the address bubbles of an address line ("Name <a@b>, c@d"): one per address with an
 * email, with the name it came with. Whether an address is a known contact or muted is for later
 * steps to tell; here none is.
 */
public class LoadAddressViewModelsCmd extends Command<LoadAddressViewModelsCmd.Params, List<AddressViewModel>> {

    public LoadAddressViewModelsCmd(Params params) {
        super(params);
    }

    @Override
    protected List<AddressViewModel> onExecute(ExecutorSelector selector) {
        List<AddressViewModel> addresses = new ArrayList<>();
        String term = getParams().term;
        if (term == null) {
            return addresses;
        }
        for (Rfc822Token token : Rfc822Tokenizer.tokenize(term)) {
            String email = token.getAddress();
            if (email != null && !email.isEmpty()) {
                addresses.add(new AddressViewModel(email, token.getName(), false, false, false));
            }
        }
        return addresses;
    }

    public static class Params {
        private final String term;

        public Params(String term) {
            this.term = term;
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof Params && Objects.equals(term, ((Params) o).term);
        }

        @Override
        public int hashCode() {
            return Objects.hashCode(term);
        }
    }
}
