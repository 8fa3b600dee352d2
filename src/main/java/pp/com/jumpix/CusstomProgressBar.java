/*
 * Custom view that draws one fixed cyan outline arc inside its drawing area on every draw; it has
 * no progress value, so every redraw shows the same shape.
 */
package pp.com.jumpix;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class CusstomProgressBar extends View {
    private Context mContext;
    private Path mClippingPath;
    private Bitmap mBitmap;
    private float mPivotY;
    private float mPivotX;

    public CusstomProgressBar(Context context) {
        super(context);
        this.mContext = context;
        invalidate();
    }
    public CusstomProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        invalidate();
    }
    @Override
    protected void onDraw(Canvas canvas) {
        Paint paint = new Paint();
        paint.setColor(Color.CYAN);
        paint.setStrokeWidth(10);
        paint.setStyle(Paint.Style.STROKE);
        RectF rectF = new RectF();
        // The 5-pixel inset is half the 10-pixel stroke width, so the stroke, which is centred on
        // the oval's edge, stays inside the clip bounds.
        rectF.set(canvas.getClipBounds().left + 5, canvas.getClipBounds().top + 5, canvas.getClipBounds().right - 5, canvas.getClipBounds().bottom - 5);
        // Angles run clockwise from the 3 o'clock direction, so the arc starts at 150 degrees
        // (lower left) and sweeps 230 degrees to 380, that is 20 degrees (lower right), leaving a
        // 130-degree gap at the bottom.
        canvas.drawArc(rectF, 150, 230, false, paint);
    }
}
