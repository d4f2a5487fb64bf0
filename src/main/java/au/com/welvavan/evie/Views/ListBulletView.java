/*
 * TextView that also paints a list marker in its left padding. The marker is the text given to
 * setListText when that text is non-empty, and a small filled dot otherwise. It is centred
 * horizontally in the padding, recalculated on each size change, and drawn in bold in the settings
 * colour at the view's own text size.
 */
package au.com.welvavan.evie.Views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.widget.TextView;

import au.com.welvavan.evie.Models.AppSettings;
import au.com.welvavan.evie.Models.AppUtils;

public class ListBulletView extends TextView {

    Paint paint;

    String text;

    float centerX;
    float centerY;
    float radius;

    public ListBulletView(Context c) {
        super(c);
        initPaint(c);
    }

    private void initPaint(Context c) {
        paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(getTextSize());
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setAntiAlias(true);
		paint.setTypeface(Typeface.create("", Typeface.BOLD));
		paint.setColor(AppSettings.getInstance(c).getColor(11));

        // The dot has a 3dp radius and its centre sits 11dp below the top, whatever the text size.
        radius = AppUtils.dpToPx(3, c);
        centerY = AppUtils.dpToPx(11, c);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (text != null && text.length() > 0) {
            // The baseline sits at 96% of the line height; with a 40px line, the marker text is
            // drawn at y 38.4.
            float textY = getLineHeight() * 0.96f;
            canvas.drawText(text, centerX, textY, paint);
        } else {
            canvas.drawCircle(centerX, centerY, radius, paint);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // Integer division: 25px of left padding puts the centre at x 12.
        centerX = getPaddingLeft() / 2;
    }

    public void setListText(String t) {
        text = t;
    }

    @Override
    public void setTextSize(float size) {
        super.setTextSize(size);
        // Keeps the marker text the same size as the body text; initPaint only copied the size at
        // construction.
        paint.setTextSize(getTextSize());
    }
}
