// Stand-in for the myTarget SDK (com.my.target, not served by Maven Central): a web banner view; loads report "no ad" to its listener.
package com.my.target.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import com.my.target.common.BaseAd;
import com.my.target.common.CustomParams;

/**
 * The slot id and custom params are only stored here, while the myTarget SDK sends them with its
 * ad request; a load followed by destroy reports nothing.
 */
public class MyTargetView extends FrameLayout {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final CustomParams customParams = new CustomParams();
    private MyTargetViewListener listener;
    private int slotId;
    private boolean destroyed;

    public MyTargetView(Context context) {
        super(context);
    }

    public interface MyTargetViewListener {
        void onLoad(MyTargetView view);
        void onNoAd(String reason, MyTargetView view);
        void onShow(MyTargetView view);
        void onClick(MyTargetView view);
    }

    public void setSlotId(int slotId) { this.slotId = slotId; }
    public int getSlotId() { return slotId; }
    public CustomParams getCustomParams() { return customParams; }
    public void setListener(MyTargetViewListener listener) { this.listener = listener; }
    public MyTargetViewListener getListener() { return listener; }

    public void load() {
        MAIN.post(() -> {
            if (listener != null && !destroyed) {
                listener.onNoAd(BaseAd.NO_AD, this);
            }
        });
    }

    public void destroy() {
        destroyed = true;
        listener = null;
    }
}
