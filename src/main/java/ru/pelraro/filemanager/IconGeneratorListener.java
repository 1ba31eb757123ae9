/*
 * Paints the selected mark into a bitmap the size of the view and sets that bitmap as the view's
 * background. As a layout listener it repaints only on a change of width or height, not on a mere
 * move. A view must be laid out first, because generateIcon does nothing at zero size.
 */
package ru.pelraro.filemanager;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.my.mail.R;

/**
 * Draws the "selected" mark of a picked file as the background of a view: a round check mark in
 * the corner, over a shade of the whole view when asked for. The mark is drawn again whenever the
 * view changes size.
 */
public class IconGeneratorListener implements View.OnLayoutChangeListener {

    private final Context context;
    private final boolean shaded;

    public IconGeneratorListener(Context context, boolean shaded) {
        this.context = context;
        this.shaded = shaded;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom,
                               int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Compares sizes, not positions, so scrolling or moving the view creates no new bitmap.
        if (right - left != oldRight - oldLeft || bottom - top != oldBottom - oldTop) {
            generateIcon(v);
        }
    }

    public void generateIcon(View view) {
        int width = view.getWidth();
        int height = view.getHeight();
        // Before layout, width and height are 0 and createBitmap would throw, so nothing is drawn
        // until a later call with a real size.
        if (width <= 0 || height <= 0) {
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        if (shaded) {
            // Alpha 0x66 is 102 of 255, a 40% black shade.
            canvas.drawColor(Color.argb(0x66, 0, 0, 0));
        }
        // The circle scales with the view: for 200×160px the radius is 20, centred at (170, 30),
        // 1.5 radii in from the top and right edges.
        float radius = Math.min(width, height) / 8f;
        float cx = width - radius * 1.5f;
        float cy = radius * 1.5f;
        Paint circle = new Paint(Paint.ANTI_ALIAS_FLAG);
        circle.setColor(ContextCompat.getColor(context, R.color.link));
        canvas.drawCircle(cx, cy, radius, circle);
        Paint mark = new Paint(Paint.ANTI_ALIAS_FLAG);
        mark.setColor(Color.WHITE);
        mark.setStyle(Paint.Style.STROKE);
        // The stroke is a quarter radius, 5px for radius 20. The path runs from the left point
        // down to the lower one, then up to the right, forming the tick.
        mark.setStrokeWidth(radius / 4f);
        mark.setStrokeCap(Paint.Cap.ROUND);
        Path path = new Path();
        path.moveTo(cx - radius * 0.45f, cy);
        path.lineTo(cx - radius * 0.1f, cy + radius * 0.35f);
        path.lineTo(cx + radius * 0.45f, cy - radius * 0.3f);
        canvas.drawPath(path, mark);
        // Each call makes a new bitmap and replaces the background, so any earlier background of
        // the view is lost.
        view.setBackground(new BitmapDrawable(view.getResources(), bitmap));
    }
}
