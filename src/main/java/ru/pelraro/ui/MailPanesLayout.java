package ru.pelraro.ui;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.my.mail.R;

import ru.pelraro.ui.fragments.view.RelativeLayoutPosition;

/**
 * The panes of the mail list screen: the list and, on wide screens, the mail beside it (the view
 * with id mail_view_fragment_container), with room over them for what covers the screen (the
 * tutorial). The mail pane shows only while a mail is selected, and takes no touches while the
 * menu is disabled (the list is in edit mode).
 */
public class MailPanesLayout extends FrameLayout implements RelativeLayoutPosition {

    private final Rect mailPaneRect = new Rect();
    private boolean menuEnabled = true;

    public MailPanesLayout(Context context) {
        super(context);
    }

    public MailPanesLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setMailSelected(boolean mailSelected) {
        View mailPane = getMailPane();
        if (mailPane != null) {
            mailPane.setVisibility(mailSelected ? VISIBLE : GONE);
        }
    }

    @Override
    public void setMenuEnabled(boolean menuEnabled) {
        this.menuEnabled = menuEnabled;
        View mailPane = getMailPane();
        if (mailPane != null) {
            mailPane.setAlpha(menuEnabled ? 1f : 0.5f);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return isOverDisabledMailPane(ev) || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches taken from a disabled mail pane end here.
        return isOverDisabledMailPane(event) || super.onTouchEvent(event);
    }

    private boolean isOverDisabledMailPane(MotionEvent event) {
        View mailPane = getMailPane();
        if (menuEnabled || mailPane == null || mailPane.getVisibility() != VISIBLE) {
            return false;
        }
        mailPane.getHitRect(mailPaneRect);
        return mailPaneRect.contains((int) event.getX(), (int) event.getY());
    }

    @Nullable
    private View getMailPane() {
        return findViewById(R.id.mail_view_fragment_container);
    }
}
