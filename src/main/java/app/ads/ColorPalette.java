/*
 * Holds ten drawable resource ids, color1 to color10 in order, in a per-instance array indexed 0
 * to 9.
 */
package app.ads;

import com.cyvelia.big.keyboard.R;

public class ColorPalette {

    public int[] colors = new int[]{R.drawable.drawable_color1, R.drawable.drawable_color2,
            R.drawable.drawable_color3, R.drawable.drawable_color4,
            R.drawable.drawable_color5, R.drawable.drawable_color6,
            R.drawable.drawable_color7, R.drawable.drawable_color8,
            R.drawable.drawable_color9, R.drawable.drawable_color10,
    };

}
