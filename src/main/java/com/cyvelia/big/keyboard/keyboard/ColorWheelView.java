/*
 * Draws an HSV color picker: a hue and saturation disc in the centre, a left half ring filled with
 * the current color, and a right half ring that sets brightness. All state lives in the hsv array.
 * A touch inside the disc sets hue and saturation and resets brightness to full. A touch in the
 * right half ring sets only brightness. Both kinds of touch notify colorListener and redraw, while
 * setColor changes hsv silently. onSizeChanged must run before onDraw, because it computes the
 * radii, paths, rotation matrix and wheel bitmap that drawing uses.
 */
package com.cyvelia.big.keyboard.keyboard;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ComposeShader;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.MotionEvent;
import android.view.View;

/**
* Circular ColorWheel with a slider to set the brightness.
*/
public class ColorWheelView extends View {

	private final int ringSegments = 4;
	private final int markerSteps = 5;
	private final int pointerStep = 2;
	private final int shadowSize = 10;

    private Paint indicatorPaint;
    private Paint pointerPaint;
    private Paint triangleFillPaint;
    private Paint wheelPaint;
    private Paint sweepPaint;
    private Paint colorRingPaint;

    private RectF indicatorRect;
    private RectF outerRect;
    private RectF innerRect;

    private Path colorRingPath;
    private Path brightnessRingPath;
    private Path trianglePath;

    /**
     * Hue is in degrees 0–360, saturation and value are in 0–1. The starting value is white.
     * Drawing, touch handling, getColor and saved state all read this same array.
     */
    private float[] hsv = new float[] { 0, 0, 1 };

    private Matrix rotationMatrix;
    private Bitmap wheelBitmap;

    private int wheelRadius;
    private int innerRadius;
    private int ringRadius;
    private int innerGap;
    private int ringPadding;
    private int triangleSize;
    private int margin;

    public interface OnColorChangedListener {
        void onColorChanged(int color);
    }

    OnColorChangedListener colorListener;

    public ColorWheelView(Context c) {
        super(c);

        initPaints();
    }

    /**
     * Builds a 13-stop sweep 30° apart, starting with hue 180 at the 3 o'clock position; the last
     * stop repeats the first to close the seam. A radial gradient from opaque to transparent white
     * is drawn over the sweep, so the centre is white and saturation grows outward. This reads
     * wheelRadius, so it only works after onSizeChanged has set it.
     */
    private Bitmap createHueBitmap(final int width, final int height) {
        final Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        final int[] colors = new int[1 + 12];
        float[] hsvColor = new float[] { 0, 1f, 1f };
        for (int i = 0; i < colors.length; i++) {
            hsvColor[0] = (i * 30 + 180) % 360;
            colors[i] = Color.HSVToColor(hsvColor);
        }
        colors[colors.length - 1] = colors[0];

        final int x = width / 2;
        final int y = height / 2;
        SweepGradient sweep = new SweepGradient(x, y, colors, null);

        RadialGradient inner = new RadialGradient(x, y, wheelRadius, 0xFFFFFFFF, 0x00FFFFFF, Shader.TileMode.CLAMP);
        ComposeShader shader = new ComposeShader(sweep, inner, PorterDuff.Mode.SRC_OVER);
        wheelPaint.setShader(shader);

		final Canvas canvas = new Canvas(bitmap);
        canvas.drawCircle(x, y, wheelRadius, wheelPaint);

        return bitmap;
    }

    private void drawTriangle(final Canvas canvas) {
        final int x = getWidth() / 2;
        final int y = getHeight() / 2;

        // Maps value to an angle on the right half: 0 gives -π/2 (top), 0.5 gives 0 (3 o'clock),
        // and 1 gives π/2 (bottom). This matches the mapping in onTouchEvent.
        double a = Math.PI * (hsv[2] - .5f);
		double a1 = a + Math.PI / 96;
		double a2 = a - Math.PI / 96;

        double x0 = Math.cos(a) * ringRadius;
        double y0 = Math.sin(a) * ringRadius;

        // The tip sits on the outer ring edge. The two base corners lie triangleSize further out
        // and π/96 to either side of the tip's angle, so the pointer opens away from the ring.
        double x1 = Math.cos(a1) * (ringRadius + triangleSize);
        double y1 = Math.sin(a1) * (ringRadius + triangleSize);

        double x2 = Math.cos(a2) * (ringRadius + triangleSize);
        double y2 = Math.sin(a2) * (ringRadius + triangleSize);

        trianglePath.reset();
        trianglePath.moveTo(x + (float)x0, y + (float)y0);
        trianglePath.lineTo(x + (float)x1, y + (float)y1);
        trianglePath.lineTo(x + (float)x2, y + (float)y2);
        trianglePath.lineTo(x + (float)x0, y + (float)y0);
        triangleFillPaint.setColor(Color.HSVToColor(hsv));
        triangleFillPaint.setStyle(Paint.Style.FILL);
        canvas.drawPath(trianglePath, triangleFillPaint);
        // The same paint is reused: first to fill with the current color, then to draw a black
        // outline.
        triangleFillPaint.setStyle(Paint.Style.STROKE);
        triangleFillPaint.setStrokeJoin(Paint.Join.ROUND);
        triangleFillPaint.setColor(Color.BLACK);
        canvas.drawPath(trianglePath, triangleFillPaint);
    }

    private void initPaints() {

        indicatorPaint = new Paint();
        indicatorPaint.setStyle(Paint.Style.STROKE);
        indicatorPaint.setStrokeWidth(2);
        indicatorPaint.setARGB(128, 0, 0, 0);

        pointerPaint = new Paint();
        pointerPaint.setStyle(Paint.Style.STROKE);
        pointerPaint.setStrokeWidth(2);

        triangleFillPaint = new Paint();

        wheelPaint = new Paint();
        wheelPaint.setAntiAlias(true);
        wheelPaint.setDither(true);

        sweepPaint = new Paint();
        sweepPaint.setAntiAlias(true);
        sweepPaint.setDither(true);

        colorRingPaint = new Paint();
        colorRingPaint.setAntiAlias(true);

        colorRingPath = new Path();
        brightnessRingPath = new Path();
        trianglePath = new Path();
        outerRect = new RectF();
        innerRect = new RectF();
        indicatorRect = new RectF();
    }

    /**
     * Returns the currently selected rgb color
     */
    public int getColor() {
        return Color.HSVToColor(hsv);
    }

    @Override
    public void onDraw(Canvas canvas) {
        final int x = getWidth() / 2;
        final int y = getHeight() / 2;

        // Draw the wheel
        canvas.drawBitmap(wheelBitmap, x - wheelRadius, y - wheelRadius, null);

        // draw the left half ring in the current color
        colorRingPaint.setColor(Color.HSVToColor(hsv));
        // colorRingPath covers only the left half ring; onSizeChanged builds it.
        canvas.drawPath(colorRingPath, colorRingPaint);

        // draw the secondary gradient path
        float[] hv = new float[] { hsv[0], hsv[1], 1 };
        // Shows the current hue and saturation at full value, so the brightness ring always ends
        // in a fully bright color.
        int color = Color.HSVToColor(hv);
        final int[] colors = new int[] { 0xFF000000, color, 0xFFFFFFFF };
        SweepGradient sweep = new SweepGradient(x, y, colors, null);
        // The sweep starts at 3 o'clock, so rotating it by 270° puts black at the top and the full
        // color at the bottom. Only the right half is drawn, running black to color, which matches
        // value 0 to 1 from top to bottom.
        sweep.setLocalMatrix(rotationMatrix);
        sweepPaint.setShader(sweep);
        canvas.drawPath(brightnessRingPath, sweepPaint);

        // draw the circular indicator
        double hueRadians = (float)Math.toRadians(hsv[0]);
        // Negating cos and sin undoes the +180 added in onTouchEvent. Hue 180 at saturation 1
        // lands wheelRadius to the right of centre, which is exactly where a touch sets hue 180.
        int[] markerPos = new int[] {
            (int) (-Math.cos(hueRadians) * hsv[1] * wheelRadius) + x,
            (int) (-Math.sin(hueRadians) * hsv[1] * wheelRadius) + y
        };
        float size = wheelRadius * 0.075f;
        float left = (int) (markerPos[0] - size / 2);
        float top = (int) (markerPos[1] - size / 2);
        indicatorRect.set(left, top, left + size, top + size);
        canvas.drawOval(indicatorRect, indicatorPaint);

        // draw the radial indicator
        final float vi = 1f - hsv[2];
        // The line is grey with value 1 - v, so it contrasts with the ring behind it: black near
        // the bright bottom and white near the dark top.
        pointerPaint.setColor(Color.HSVToColor(new float[] { 0, 0, vi }));
        double angle = Math.PI * (hsv[2] - .5f);
        float cosA = (float) Math.cos(angle);
        float sinA = (float) Math.sin(angle);
        float cx = innerRadius * cosA + x;
        float cy = innerRadius * sinA + y;
        float cx2 = ringRadius * cosA + x;
        float cy2 = ringRadius * sinA + y;
        canvas.drawLine(cx, cy, cx2, cy2, pointerPaint);

        // draw the triangle pointer for the brightness
        if (triangleSize > 0) {
            // triangleSize is zero until onSizeChanged runs.
            drawTriangle(canvas);
        }
    }

    @Override
    public void onMeasure(int widthSpec, int heightSpec) {
        final int w = MeasureSpec.getSize(widthSpec);
        final int h = MeasureSpec.getSize(heightSpec);
        // Always square, using the smaller of the two spec sizes whatever the spec mode.
        final int d = Math.min(w, h);
        setMeasuredDimension(d, d);
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        if (!(state instanceof Bundle)) {
            super.onRestoreInstanceState(state);
            return;
        }

        Bundle b = (Bundle) state;
        // Replaces the hsv array with the saved one; the bundle keys must match
        // onSaveInstanceState.
        hsv = b.getFloatArray("color");
        final Parcelable superState = b.getParcelable("super");
        super.onRestoreInstanceState(superState);
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        Bundle state = new Bundle();
        state.putFloatArray("color", hsv);
        state.putParcelable("super", superState);
        return state;
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        final int x = w/2;
        final int y = h/2;
        // Every size is an integer percentage of the width. For w = 480: gap 24, margin 9,
        // triangle 19, padding 48, giving ring radius 212, inner radius 164 and wheel radius 140.
        // Only w is used, which relies on onMeasure making the view square.
        innerGap = w * 5 / 100;
        margin = w * 2 / 100;
        triangleSize = w * 4 / 100;
        ringPadding = w * 10 / 100;

        ringRadius = w/2 - margin - triangleSize;
        innerRadius = ringRadius - ringPadding;
        wheelRadius = innerRadius - innerGap;

        outerRect.set(x - ringRadius, y - ringRadius, x + ringRadius, y + ringRadius);
        innerRect.set(x - innerRadius, y - innerRadius, x + innerRadius, y + innerRadius);

        // The bitmap is 2·wheelRadius on each side, and onDraw places it centred on the view.
        wheelBitmap = createHueBitmap(wheelRadius * 2, wheelRadius * 2);

        rotationMatrix = new Matrix();
        rotationMatrix.preRotate(90 * 3, x, y);

        colorRingPath.reset();
        brightnessRingPath.reset();
        // Angles run clockwise from 3 o'clock. The color path goes from top counter-clockwise
        // through the left to bottom on the outer edge, then returns along the inner edge, giving
        // the left half ring. The brightness path mirrors it on the right.
        colorRingPath.arcTo(outerRect, 270, -180);
        colorRingPath.arcTo(innerRect, 90, 180);
        brightnessRingPath.arcTo(outerRect, 270, 180);
        brightnessRingPath.arcTo(innerRect, 90, -180);
    }

    @Override
    public boolean onTouchEvent(final MotionEvent evt) {
        switch (evt.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                final int mx = (int) evt.getX();
                final int my = (int) evt.getY();

                final int cx = mx - getWidth() / 2;
                final int cy = my - getHeight() / 2;
                final double d = Math.sqrt(cx * cx + cy * cy);

                if (d <= wheelRadius) {
                    // Adding 180 maps atan2's -180..180 range to 0..360. Touching the right edge
                    // of the disc (cx = R, cy = 0) gives hue 180 and saturation 1.
                    hsv[0] = (float)(Math.toDegrees(Math.atan2(cy, cx)) + 180);
                    hsv[1] = Math.max(0.0f, Math.min(1.0f, (float)(d / wheelRadius)));
                    hsv[2] = 1;

                    if (colorListener != null) {
                        colorListener.onColorChanged(getColor());
                    }

                    invalidate();
                }
                else if (mx >= getWidth() / 2 && d >= innerRadius) {
                    // Reached only in the right half, at or beyond the inner ring edge, with no
                    // outer limit. atan2 there lies in -π/2..π/2, so r/π + 0.5 maps the top to 0
                    // and the bottom to 1. The clamp covers small rounding at the edges.
                    final double r = Math.atan2(cy, cx);
                    hsv[2] = (float)Math.max(0.0, Math.min(1.0, r / Math.PI + .5));
                    if (colorListener != null) {
                        colorListener.onColorChanged(getColor());
                    }
                    invalidate();
                }

                break;
            default:
                return super.onTouchEvent(evt);
        }
        // Down and move events are consumed even when they land in the gap or the left ring and
        // change nothing.
        return true;
    }

    public void setColor(final int rgb) {
        // Does not redraw or notify colorListener; callers invalidate the view themselves.
        Color.colorToHSV(rgb, hsv);
    }

    public void setColorListener(OnColorChangedListener l) {
        colorListener = l;
    }
}
