package c.f.a.a.e;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Rect;

import androidx.annotation.NonNull;

import com.scwang.smart.drawable.PaintDrawable;

public class a extends PaintDrawable {
    public int b = 0;
    public int c = 0;
    public Path d = new Path();

    @Override
    public void draw(@NonNull Canvas canvas) {
        Rect bounds = getBounds();
        int width = bounds.width();
        int height = bounds.height();

        // Rebuild the arrow outline only when the bounds have changed
        if (b != width || c != height) {
            int thickness = width * 30 / 225;
            d.reset();
            double v = thickness * Math.sin(Math.PI / 4);
            float offX = (float)v;
            float offY = (float)(thickness / Math.sin(Math.PI / 4));
            d.moveTo(width / 2, height);
            d.lineTo(0, height / 2);
            d.lineTo(offX, height / 2 - offX);
            d.lineTo(width / 2 - thickness / 2, height - offY - thickness / 2);
            d.lineTo(width / 2 - thickness / 2, 0);
            d.lineTo(width / 2 + thickness / 2, 0);
            d.lineTo(width / 2 + thickness / 2, height - offY - thickness / 2);
            d.lineTo(width - offX, height / 2 - offX);
            d.lineTo(width, height / 2);
            d.close();

            b = width;
            c = height;
        }

        canvas.drawPath(d, mPaint);
    }
}
