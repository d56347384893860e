/*
 * Draws a ring chart of app launch shares. The total launch count and a caption go in the middle,
 * then up to five coloured arcs run clockwise from the top, each sized by the degrees
 * UsageStats.getUsageRates returns. White wedge-shaped separators are painted over the ring at the
 * boundaries between arcs. onMeasure sets the arc bounds, and onDraw recomputes the ring radii
 * from the current width on every frame before it places the separators.
 */
package com.network.social.chat.media.out.statistic;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.Path.FillType;
import android.graphics.RectF;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.network.social.chat.media.R;

import static java.lang.Math.asin;
import static java.lang.Math.cos;
import static java.lang.Math.sin;
import static java.lang.Math.toRadians;

public class Chart extends View {
    private Paint arcPaint;
    private Paint textPaint;
    private Context context;
    private Paint fillPaint;
    private RectF arcBounds;
    private float strokeWidth;
    /**
     * Radial extent of the separator wedges, set in computeGeometry to 5 px beyond each edge of
     * the stroked ring.
     */
    float outerRadius;
    float innerRadius;

    private float halfWidth;
    private float arcRadius;
    /**
     * Half the angular width of each separator wedge at its outer radius, in degrees.
     */
    private float separatorAngle = 2;
    private Path slicePath;
    /**
     * Sweep angles in degrees, one per app, reloaded on each frame that has apps.
     */
    private float[] sweepValues;
    /**
     * Centre angle of the separator being built, in degrees in the sin/cos frame described where
     * onDraw first sets it; onDraw steps it from one boundary to the next.
     */
    private float angle;
    /**
     * Extra angle in radians, since it comes from asin, added on each side of a wedge at its inner
     * radius.
     */
    private float edgeAngle;
    private float centerX;
    private float centerY;
    /**
     * Corner points of the current separator wedge, overwritten for each separator.
     */
    private float innerStartX;
    private float innerStartY;
    private float innerEndX;
    private float innerEndY;
    private float outerStartX;
    private float outerStartY;
    private float outerEndX;
    private float outerEndY;



    public Chart(Context context) {
        super(context);
    }

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        sweepValues = new float[0];
        // 28 dp converted to pixels; it is the ring's thickness and the inset used by onMeasure
        // and computeGeometry.
        strokeWidth = DimensionUtils.dpToPx(getResources(), 28);
        textPaint = new Paint();
        arcPaint = new Paint();
        arcPaint.setColor(ContextCompat.getColor(context, R.color.colorPrimary));
        arcPaint.setStyle(Style.STROKE);
        arcPaint.setStrokeWidth(strokeWidth);
        arcBounds = new RectF();
    }

    public Chart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Derives the ring radii from the current width. The stroke spans halfWidth - strokeWidth to
     * halfWidth, because onMeasure insets the arc bounds by half a stroke. Example: width 400 px
     * and stroke 56 px give halfWidth 200, arcRadius 144 (the stroke's inner edge), outerRadius
     * 205 and innerRadius 139, so each separator reaches 5 px past the ring on both sides.
     */
    private void computeGeometry() {
        halfWidth = getWidth() / 2.0F;
        arcRadius = halfWidth - strokeWidth;
        outerRadius = halfWidth + 5;
        innerRadius = arcRadius - 5;
        centerX = getWidth() / 2.0F;
        // centerY copies centerX, so the centre is in the middle only for a square view. edgeAngle
        // below reduces to asin(sin 2° × strokeWidth / arcRadius); with the numbers above that is
        // asin(0.0349 × 56 / 144) ≈ 0.0136 rad, about 0.78°.
        centerY = centerX;
        // Extra angle that widens the separators towards the inner radius
        edgeAngle = (float) asin(((float) (sin(toRadians(separatorAngle)) * halfWidth) - (float) (sin(toRadians(separatorAngle)) * arcRadius)) / arcRadius);
    }

    /**
     * Writes the total launch count centred on (width/2, width/2), at 24 sp when there are
     * launches and 30 sp when the total is 0, with a 14 sp "Use Rate" caption beneath it.
     */
    private void drawCenterText(Canvas canvas) {
        if (UsageStats.getTotalUsage(context) > 0) {
            textPaint.setTextSize(DimensionUtils.spToPx(getResources(), 24));
        } else {
            textPaint.setTextSize(DimensionUtils.spToPx(getResources(), 30));
        }
        textPaint.setColor(ContextCompat.getColor(context, R.color.dark_gray_text));
        // ascent is negative and descent positive, so subtracting half their sum moves the
        // baseline down until the glyphs are centred vertically on width/2.
        float baseY = getWidth() / 2.0F - (textPaint.descent() + textPaint.ascent()) / 2;
        String value = Integer.toString(UsageStats.getTotalUsage(getContext()));
        canvas.drawText(value, (getWidth() - textPaint.measureText(value)) / 2.0F, baseY, textPaint);
        textPaint.setColor(ContextCompat.getColor(context, R.color.gray_text));
        textPaint.setTextSize(DimensionUtils.spToPx(getResources(), 14));
        // Subtracting (descent + ascent) of the 14 sp paint lowers the caption's baseline by about
        // one caption line height below the number, and the 8 dp adds a gap.
        canvas.drawText("Use Rate", (getWidth() - textPaint.measureText("Use Rate")) / 2.0F, baseY - (textPaint.descent() + textPaint.ascent()) + DimensionUtils.dpToPx(getResources(), 8), textPaint);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        drawCenterText(canvas);
        // Geometry is redone on every frame because it depends on getWidth(), which is only known
        // after layout.
        computeGeometry();
        if (UsageStats.getAppCount(context) > 0) {
            // Only the first five sweeps are drawn; any further entries are ignored.
            sweepValues = UsageStats.getUsageRates(context);
            arcPaint.setColor(ContextCompat.getColor(context, R.color.colorPrimary));
            // Canvas angles start at 3 o'clock and grow clockwise, so -91 starts the first arc 1°
            // before 12 o'clock; each later arc starts where the previous one ended.
            canvas.drawArc(arcBounds, -91, sweepValues[0], false, arcPaint);
            float firstAngle = -91 + sweepValues[0];
            // These locals hold the running end angle; when a slice is missing, the end angle
            // carries over unchanged.
            float secondAngle = firstAngle;
            if (sweepValues.length > 1) {
                arcPaint.setColor(ContextCompat.getColor(context, android.R.color.holo_red_dark));
                canvas.drawArc(arcBounds, secondAngle, sweepValues[1], false, arcPaint);
                secondAngle += sweepValues[1];
            }
            float thirdAngle = secondAngle;
            if (sweepValues.length > 2) {
                arcPaint.setColor(ContextCompat.getColor(context, android.R.color.holo_green_light));
                canvas.drawArc(arcBounds, secondAngle, sweepValues[2], false, arcPaint);
                thirdAngle = secondAngle + sweepValues[2];
            }
            float fourthAngle = thirdAngle;
            if (sweepValues.length > 3) {
                arcPaint.setColor(ContextCompat.getColor(context, R.color.blue_bg));
                canvas.drawArc(arcBounds, thirdAngle, sweepValues[3], false, arcPaint);
                fourthAngle = thirdAngle + sweepValues[3];
            }
            if (sweepValues.length > 4) {
                // The fifth slice reuses the second slice's colour.
                arcPaint.setColor(ContextCompat.getColor(context, android.R.color.holo_red_dark));
                canvas.drawArc(arcBounds, fourthAngle, sweepValues[4], false, arcPaint);
            }
            // n slices need n separators, one at the top plus one at each later boundary, so with
            // a single app none is drawn and the ring stays whole.
            if (sweepValues.length > 1) {
                // First division
                if (fillPaint == null) {
                    fillPaint = new Paint();
                    fillPaint.setColor(Color.WHITE);
                    fillPaint.setStyle(Style.FILL);
                }
                if (slicePath == null) {
                    slicePath = new Path();
                    slicePath.setFillType(FillType.EVEN_ODD);
                }
                // Each frame starts empty, so wedges from earlier frames don't cancel these.
                slicePath.reset();
                // Separators use x = cx + r·sin(a), y = cy + r·cos(a) with y pointing down, so a =
                // -180° is 12 o'clock and decreasing a moves clockwise, matching the arcs. Because
                // the arcs begin at -91° on the canvas, each separator centre sits 1° clockwise of
                // its colour boundary, still inside the ±2° wedge.
                angle = -180;
                outerStartX = (float) (centerX + outerRadius * sin(toRadians(angle - separatorAngle)));
                outerStartY = (float) (centerY + outerRadius * cos(toRadians(angle - separatorAngle)));
                outerEndX = (float) (centerX + outerRadius * sin(toRadians(angle + separatorAngle)));
                outerEndY = (float) (centerY + outerRadius * cos(toRadians(angle + separatorAngle)));
                // Inner corners spread by edgeAngle more than the outer ones. With the numbers
                // from computeGeometry the outer half-width is about 205 × sin 2° ≈ 7.2 px and the
                // inner about 139 × sin 2.78° ≈ 6.7 px, so the wedge's sides stay nearly parallel
                // instead of narrowing to about 4.9 px.
                innerStartX = (float) (centerX + innerRadius * sin(toRadians(angle - separatorAngle) - edgeAngle));
                innerStartY = (float) (centerY + innerRadius * cos(toRadians(angle - separatorAngle) - edgeAngle));
                innerEndX = (float) (centerX + innerRadius * sin(toRadians(angle + separatorAngle) + edgeAngle));
                innerEndY = (float) (centerY + innerRadius * cos(toRadians(angle + separatorAngle) + edgeAngle));
                // Outer start, outer end, inner end, inner start: the corners go round the
                // quadrilateral in order, so the closed contour doesn't cross itself.
                slicePath.moveTo(outerStartX, outerStartY);
                slicePath.lineTo(outerEndX, outerEndY);
                slicePath.lineTo(innerEndX, innerEndY);
                slicePath.lineTo(innerStartX, innerStartY);
                slicePath.close();
                canvas.drawPath(slicePath, fillPaint);
                // Second division
                angle -= sweepValues[0];
                outerStartX = (float) (centerX + outerRadius * sin(toRadians(angle - separatorAngle)));
                outerStartY = (float) (centerY + outerRadius * cos(toRadians(angle - separatorAngle)));
                outerEndX = (float) (centerX + outerRadius * sin(toRadians(angle + separatorAngle)));
                outerEndY = (float) (centerY + outerRadius * cos(toRadians(angle + separatorAngle)));
                innerStartX = (float) (centerX + innerRadius * sin(toRadians(angle - separatorAngle) - edgeAngle));
                innerStartY = (float) (centerY + innerRadius * cos(toRadians(angle - separatorAngle) - edgeAngle));
                innerEndX = (float) (centerX + innerRadius * sin(toRadians(angle + separatorAngle) + edgeAngle));
                innerEndY = (float) (centerY + innerRadius * cos(toRadians(angle + separatorAngle) + edgeAngle));
                // The new contour is appended to the same path, so each drawPath repaints this
                // frame's earlier wedges too; with EVEN_ODD fill, wedges that don't overlap all
                // stay filled.
                slicePath.moveTo(outerStartX, outerStartY);
                slicePath.lineTo(outerEndX, outerEndY);
                slicePath.lineTo(innerEndX, innerEndY);
                slicePath.lineTo(innerStartX, innerStartY);
                slicePath.close();
                canvas.drawPath(slicePath, fillPaint);
            }
            if (sweepValues.length > 2) {
                // Third division
                angle -= sweepValues[1];
                outerStartX = (float) (centerX + outerRadius * sin(toRadians(angle - separatorAngle)));
                outerStartY = (float) (centerY + outerRadius * cos(toRadians(angle - separatorAngle)));
                outerEndX = (float) (centerX + outerRadius * sin(toRadians(angle + separatorAngle)));
                outerEndY = (float) (centerY + outerRadius * cos(toRadians(angle + separatorAngle)));
                innerStartX = (float) (centerX + innerRadius * sin(toRadians(angle - separatorAngle) - edgeAngle));
                innerStartY = (float) (centerY + innerRadius * cos(toRadians(angle - separatorAngle) - edgeAngle));
                innerEndX = (float) (centerX + innerRadius * sin(toRadians(angle + separatorAngle) + edgeAngle));
                innerEndY = (float) (centerY + innerRadius * cos(toRadians(angle + separatorAngle) + edgeAngle));
                slicePath.moveTo(outerStartX, outerStartY);
                slicePath.lineTo(outerEndX, outerEndY);
                slicePath.lineTo(innerEndX, innerEndY);
                slicePath.lineTo(innerStartX, innerStartY);
                slicePath.close();
                canvas.drawPath(slicePath, fillPaint);
            }
            if (sweepValues.length > 3) {
                // Fourth division
                angle -= sweepValues[2];
                outerStartX = (float) (centerX + outerRadius * sin(toRadians(angle - separatorAngle)));
                outerStartY = (float) (centerY + outerRadius * cos(toRadians(angle - separatorAngle)));
                outerEndX = (float) (centerX + outerRadius * sin(toRadians(angle + separatorAngle)));
                outerEndY = (float) (centerY + outerRadius * cos(toRadians(angle + separatorAngle)));
                innerStartX = (float) (centerX + innerRadius * sin(toRadians(angle - separatorAngle) - edgeAngle));
                innerStartY = (float) (centerY + innerRadius * cos(toRadians(angle - separatorAngle) - edgeAngle));
                innerEndX = (float) (centerX + innerRadius * sin(toRadians(angle + separatorAngle) + edgeAngle));
                innerEndY = (float) (centerY + innerRadius * cos(toRadians(angle + separatorAngle) + edgeAngle));
                slicePath.moveTo(outerStartX, outerStartY);
                slicePath.lineTo(outerEndX, outerEndY);
                slicePath.lineTo(innerEndX, innerEndY);
                slicePath.lineTo(innerStartX, innerStartY);
                slicePath.close();
                canvas.drawPath(slicePath, fillPaint);
            }
            if (sweepValues.length > 4) {
                // Fifth division
                angle -= sweepValues[3];
                outerStartX = (float) (centerX + outerRadius * sin(toRadians(angle - separatorAngle)));
                outerStartY = (float) (centerY + outerRadius * cos(toRadians(angle - separatorAngle)));
                outerEndX = (float) (centerX + outerRadius * sin(toRadians(angle + separatorAngle)));
                outerEndY = (float) (centerY + outerRadius * cos(toRadians(angle + separatorAngle)));
                innerStartX = (float) (centerX + innerRadius * sin(toRadians(angle - separatorAngle) - edgeAngle));
                innerStartY = (float) (centerY + innerRadius * cos(toRadians(angle - separatorAngle) - edgeAngle));
                innerEndX = (float) (centerX + innerRadius * sin(toRadians(angle + separatorAngle) + edgeAngle));
                innerEndY = (float) (centerY + innerRadius * cos(toRadians(angle + separatorAngle) + edgeAngle));
                slicePath.moveTo(outerStartX, outerStartY);
                slicePath.lineTo(outerEndX, outerEndY);
                slicePath.lineTo(innerEndX, innerEndY);
                slicePath.lineTo(innerStartX, innerStartY);
                slicePath.close();
                canvas.drawPath(slicePath, fillPaint);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
        // Insets the oval by half the stroke so the stroke's outer edge touches the measured
        // edges: a 400 px square with a 56 px stroke gives bounds 28 to 372 on each axis.
        arcBounds.set(strokeWidth / 2.0f, strokeWidth / 2.0f, MeasureSpec.getSize(widthMeasureSpec) - (strokeWidth / 2.0f), MeasureSpec.getSize(heightMeasureSpec) - (strokeWidth / 2.0f));
    }
}
