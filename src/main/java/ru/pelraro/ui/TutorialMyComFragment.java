/*
 * Shows a paged tutorial: a ViewPager of pages with a horizontal indicator, and a next button that
 * moves forward one page or, on the last page, leaves the tutorial and asks the host to open the
 * login screen. The host must implement AuthMessageCallback, since onAttach casts the context to
 * it.
 */
package ru.pelraro.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.viewpager.widget.ViewPager;

import com.my.mail.R;

import ru.pelraro.auth.AuthMessageCallback;
import ru.pelraro.auth.EmailServiceResources;
import ru.pelraro.auth.Message;
import ru.pelraro.ui.fragments.adapter.TutorialAdapter;
import ru.pelraro.ui.fragments.view.TutorialIndicatorView;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.V, logTag = "TutorialMyComFragment")
public class TutorialMyComFragment extends Fragment{
    private ViewPager viewPager;
    private TutorialAdapter adapter;
    private AuthMessageCallback authCallback;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement the callback makes this cast throw ClassCastException.
        authCallback = (AuthMessageCallback) context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View writeLts = inflater.inflate(R.layout.tutorial_activity, container, false);
        viewPager = (ViewPager) writeLts.findViewById(R.id.view_pager);
        // Pages come from the child fragment manager, so they live and are restored with this
        // fragment.
        adapter = new TutorialAdapter(getChildFragmentManager());
        viewPager.setAdapter(adapter);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        TutorialIndicatorView indicator = (TutorialIndicatorView) writeLts.findViewById(R.id.view_pager_indicator);
        indicator.setLayoutManager(linearLayoutManager);
        indicator.setViewPager(viewPager);
        // The indicator listens to page changes, so it follows swipes as well as button presses.
        viewPager.setOnPageChangeListener(indicator);
        writeLts.findViewById(R.id.next).setOnClickListener(clickListener);
        return writeLts;
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // With 3 pages, index 2 is the last: the tutorial is popped off the back stack and the
            // start-login-screen message is sent; on pages 0 and 1 the pager just advances by one.
            if (viewPager.getCurrentItem() == adapter.getCount() - 1) {
                getFragmentManager().popBackStack();
                authCallback.onMessageHandle(new Message(Message.Id.START_LOGIN_SCREEN, null, EmailServiceResources.MailServiceResources.MYCOM));
            } else {
                viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
            }
        }
    };
}
