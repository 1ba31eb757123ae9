/*
 * Feeds a pager with one tutorial page per Tutorial constant, in declaration order. Each page is a
 * new TutorialPageFragment whose arguments carry a string and a drawable resource id under the
 * keys param_string and param_drawable.
 */
package ru.pelraro.ui.fragments.adapter;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.my.mail.R;

import ru.pelraro.ui.fragments.tutorial.TutorialPageFragment;

public class TutorialAdapter extends FragmentPagerAdapter {

    /**
     * The order of the constants is the page order, and adding a constant adds a page. Note that
     * the constructor takes the string id first and the drawable id second.
     */
    private enum Tutorial {
        SECURITY(R.string.tutorial_security, R.drawable.tutorial_security),
        BIG_SIZE(R.string.tutorial_big_size, R.drawable.tutorial_big_size),
        MOBILE_ONLY(R.string.tutorial_mobile_only, R.drawable.tutorial_mobile_only);

        private final int mDrawableResId;
        private final int mStringResId;

        Tutorial(int stringResId, int drawableResId) {
            mStringResId = stringResId;
            mDrawableResId = drawableResId;
        }
    }

    public TutorialAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public int getCount() {
        // Three pages at present, one for each enum constant.
        return Tutorial.values().length;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = new TutorialPageFragment();
        // A position outside 0..getCount()-1 throws ArrayIndexOutOfBoundsException; the pager only
        // asks for positions within the count.
        Tutorial tutorial = Tutorial.values()[position];
        Bundle args = new Bundle();
        args.putInt("param_string", tutorial.mStringResId);
        args.putInt("param_drawable", tutorial.mDrawableResId);
        fragment.setArguments(args);
        return fragment;
    }
}
