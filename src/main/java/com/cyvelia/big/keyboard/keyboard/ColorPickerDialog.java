/*
 * A color picker dialog that stacks, top to bottom, a keyboard preview, a color wheel and a hex
 * text field. A change in the wheel is pushed into the hex field and the preview. An edit in the
 * hex field reaches onColorChanged, which pushes it into the wheel and the preview. OK reports the
 * wheel's current color to resultListener, and Cancel only dismisses. The slot and theme colors
 * must be set before updatePreview runs, because it reads themeColors.
 */
package com.cyvelia.big.keyboard.keyboard;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

public class ColorPickerDialog extends AlertDialog implements HexColorView.OnHexColorListener {

	public interface OnColorSelectedListener {
        void onColorSelected(int color);
    }

	
    public ColorWheelView colorWheel;
    HexColorView hexInput;
    ThemePreviewImage preview;
    
    public final OnColorSelectedListener resultListener;
    public boolean applyImmediately;

    public ColorPickerDialog(Context ctx, int initialColor, int colorSlot, int[] themeColors, OnColorSelectedListener callback) {
        super(ctx);
        
        this.resultListener = callback;

        LinearLayout parent = new LinearLayout(ctx);
        parent.setOrientation(LinearLayout.VERTICAL);
        parent.setLayoutParams(new RelativeLayout.LayoutParams(toPixels(240), ViewGroup.LayoutParams.MATCH_PARENT));

        // Must run before updatePreview below. The field initializer for colorSlot has already run
        // by this point, so it does not overwrite the value set here.
        setKeyboardConfig( colorSlot, themeColors );

        LinearLayout.LayoutParams params;
        
        // keyboard preview
        preview = new ThemePreviewImage(ctx);
        updatePreview();
        params = new LinearLayout.LayoutParams(toPixels(240), toPixels(120));
        params.gravity = Gravity.CENTER;
        preview.setLayoutParams(params);
        parent.addView(preview);
        
        // the color wheel
        RelativeLayout wheelContainer = new RelativeLayout(ctx);
        RelativeLayout.LayoutParams parentParams = new RelativeLayout.LayoutParams(toPixels(240), toPixels(240));
        parentParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        colorWheel = new ColorWheelView(ctx);
        colorWheel.setColor(initialColor);
        // colorChangeListener is a field initializer and is already assigned when the constructor
        // body runs, so the listener passed here is never null.
        colorWheel.setColorListener(colorChangeListener);
        wheelContainer.addView(colorWheel, parentParams);
        parent.addView(wheelContainer);
        
        
        // text input view
        hexInput = new HexColorView(getContext());
        // Set before setCallback so the initial text does not call back into the dialog.
        hexInput.setColor(initialColor);
        hexInput.setCallback(this);
        parent.addView(hexInput);

        setButton(BUTTON_POSITIVE, "OK ", buttonListener);
        setButton(BUTTON_NEGATIVE, "CANCEL", buttonListener);

        setView(parent);
    }
    
    public static int toPixels(int dp) {
        // Uses the system display density rather than the dialog context's, so 240 dp at density
        // 2.0 becomes 480 px.
        return (int)(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    @Override
    public void onColorChanged(int rgb) {
        // ColorWheelView.setColor does not notify its own listener, so this does not bounce back
        // into the hex field. The explicit invalidate is needed because setColor does not redraw.
        colorWheel.setColor(rgb);
        colorWheel.invalidate();

        preview.updateKeyColor(colorSlot, rgb);
        preview.invalidate();
    }
    
    int colorSlot = 0;
    int[] themeColors;
    
    public void updatePreview() {
    	// Expects themeColors to hold at least seven entries; each one is copied into the matching
    	// preview key slot.
    	for(int i=0; i<7; i++) {
    		preview.updateKeyColor(i, themeColors[i]);
    	}    	
        preview.setShapeKeys( KeyboardSettings.roundedCornersValue );
        preview.setTypeKeys( colorSlot - 2 );
        if(colorSlot==4) preview.createTrailRenderer();
        preview.invalidate();
    }
    
    public void setKeyboardConfig(int slot, int[] colors) {
    	colorSlot = slot;
    	themeColors = colors; 
    }
    
    ColorWheelView.OnColorChangedListener colorChangeListener = new ColorWheelView.OnColorChangedListener() {
        @Override
        public void onColorChanged(int rgb) {
            // Setting the hex text fires the hex field's watcher, which calls onColorChanged and
            // writes the same color back into the wheel. The chain stops there because the wheel's
            // setColor is silent.
            hexInput.setColor(rgb);
            preview.updateKeyColor(colorSlot, rgb);
            preview.invalidate();
        }
    };
    
    private DialogInterface.OnClickListener buttonListener = new DialogInterface.OnClickListener() {
    	@Override
    	public void onClick(DialogInterface dialog, int which) {
    		switch(which) {
    			case BUTTON_POSITIVE:
    				// Both branches pass the wheel's color, so OK reports the same result whatever
    				// applyImmediately holds.
    				if(applyImmediately) resultListener.onColorSelected(colorWheel.getColor());
    				else resultListener.onColorSelected( colorWheel.getColor() );
    				break;
    			case BUTTON_NEGATIVE:
    				if(applyImmediately) dialog.dismiss();
    				else dialog.dismiss();
    				break;
    				
    		}
    	}
    };

}
