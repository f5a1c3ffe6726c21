// Stand-in for the CircleProgressView library: a small working replacement. It draws a grey
// ring, a coloured arc for value/100 (a fixed quarter arc while spinning) and, in the centre,
// the text (TextMode.TEXT) or the rounded value with its unit (PERCENT, VALUE).
package at.grabner.circleprogress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class CircleProgressView extends View {
    private final Paint ring = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint bar = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint label = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private float value;
    private String unit = "";
    private String text = "";
    private TextMode textMode = TextMode.PERCENT;
    private boolean spinning;
    private boolean showTextWhileSpinning;

    public CircleProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ring.setStyle(Paint.Style.STROKE);
        ring.setColor(Color.LTGRAY);
        bar.setStyle(Paint.Style.STROKE);
        bar.setStrokeCap(Paint.Cap.ROUND);
        bar.setColor(Color.rgb(0x1E, 0x88, 0xE5));
        label.setColor(Color.DKGRAY);
        label.setTextAlign(Paint.Align.CENTER);
    }

    public void spin() {
        spinning = true;
        invalidate();
    }

    public void stopSpinning() {
        spinning = false;
        invalidate();
    }

    public void setShowTextWhileSpinning(boolean showTextWhileSpinning) {
        this.showTextWhileSpinning = showTextWhileSpinning;
        invalidate();
    }

    public void setUnit(String unit) {
        this.unit = unit;
        invalidate();
    }

    public void setTextMode(TextMode textMode) {
        this.textMode = textMode;
        invalidate();
    }

    /**
     * animationDuration is ignored and the value is set at once in this stub, unlike the library,
     * which animates the arc towards the new value.
     */
    public void setValueAnimated(float value, long animationDuration) {
        this.value = value;
        invalidate();
    }

    public void setText(String text) {
        this.text = text;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = Math.min(getWidth(), getHeight());
        float stroke = size / 12;
        ring.setStrokeWidth(stroke);
        bar.setStrokeWidth(stroke);
        bounds.set(stroke, stroke, size - stroke, size - stroke);
        bounds.offset((getWidth() - size) / 2, (getHeight() - size) / 2);
        canvas.drawOval(bounds, ring);
        canvas.drawArc(bounds, -90, spinning ? 90 : 360 * value / 100, false, bar);
        if (!spinning || showTextWhileSpinning) {
            String shown = textMode == TextMode.TEXT ? text : Math.round(value) + unit;
            label.setTextSize(size / 5);
            canvas.drawText(shown == null ? "" : shown, getWidth() / 2f,
                    getHeight() / 2f - (label.ascent() + label.descent()) / 2, label);
        }
    }
}
