/*
 * A colour swatch for a picker. setColor stores the colour and redraws, onDraw fills the view with
 * it, and a press is passed to the listener.
 */
package com.cyvelia.big.keyboard.keyboard;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A swatch holding one colour. It draws the colour and reports a touch to its OnSelectListener; the
 * touch itself is left to the parent, so a card around the swatch still gets the click.
 */
public class ColorPickerView extends View {

    public interface OnSelectListener {
        void onSelect(View v);
    }

    /**
     * Opaque black is shown until setColor is called.
     */
    private int color = 0xFF000000;
    private OnSelectListener selectListener;

    public ColorPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
        // invalidate schedules onDraw, so the new colour appears on the next frame.
        invalidate();
    }

    public void setOnSelectListener(OnSelectListener listener) {
        selectListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only ACTION_DOWN is reported, so one press gives one onSelect call however the finger
        // then moves or lifts.
        if (event.getAction() == MotionEvent.ACTION_DOWN && selectListener != null) selectListener.onSelect(this);
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // drawColor fills the whole canvas and ignores padding.
        canvas.drawColor(color);
    }
}
