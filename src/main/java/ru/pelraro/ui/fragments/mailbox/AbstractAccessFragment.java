package ru.pelraro.ui.fragments.mailbox;

import android.os.Bundle;

public abstract class AbstractAccessFragment extends AbstractAccessFragmentCore {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The base class is initialised before this fragment registers itself as the owner, so the
        // owner attaches to an already created component.
        super.onCreate(savedInstanceState);
        // здесь проставляем себя как активного в рамках живого цикла в качестве владельца
        getAccessEventOwnerHolder().attachOwner(this, savedInstanceState);
    }
}
