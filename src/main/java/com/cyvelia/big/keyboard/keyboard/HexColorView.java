/*
 * A hex color text field, inflated from color_rgb_text_view, that reports every text change as a
 * color. Typing calls the listener with the parsed value. setColor writes six hex digits, which
 * itself fires the same watcher.
 */
package com.cyvelia.big.keyboard.keyboard;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvelia.big.keyboard.R;

public class HexColorView extends LinearLayout {

    public interface OnHexColorListener {
        void onColorChanged(int rgb);
    }

    TextView hexText;
    OnHexColorListener listener;

    public HexColorView(Context ctx) {
        super(ctx);

        inflate(ctx, R.layout.color_rgb_text_view, this);

        bindTextWatcher();
    }

    public void bindTextWatcher() {
        hexText = findViewById(R.id.textView);
        hexText.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) { }
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            public void onTextChanged(CharSequence text, int start, int before, int count) {
                if(listener!=null) {
                    String hex = text.toString();
                    String zeros = "";
                    // Left-pads to six digits, so "ff" parses as #0000ff. Text of six or more
                    // characters gets no padding.
                    for(int i=0; i<6-hex.length(); i++) zeros += "0";
                    listener.onColorChanged( Color.parseColor("#"+zeros+hex) );
                }
            }
        });
    }

    public void setCallback(OnHexColorListener l) {
        listener = l;
    }

    public void setColor(int rgb) {
        // For an opaque color, toHexString gives eight digits and substring(2) drops the alpha
        // pair: 0xFF12AB34 becomes "12ab34".
        hexText.setText( Integer.toHexString(rgb).substring(2) );
    }

}
