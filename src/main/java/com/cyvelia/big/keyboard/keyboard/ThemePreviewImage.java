/*
 * Draws a small preview of a keyboard theme: a background, then seven keys in a two-row zigzag
 * with their labels, styled by the colors, shape mode and type mode set on the view. The key sizes
 * come from the measured view size, which a one-time pre-draw listener reads, so any drawing
 * before that uses zero sizes. onDraw calls applyPaintStyle to switch one shared Paint to the next
 * element's style before each draw, and buildKeyPaths refills the shared fill and stroke paths for
 * each key. While a trail renderer exists and has active trails, onDraw schedules another redraw
 * 20 ms later.
 */
package com.cyvelia.big.keyboard.keyboard;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.CornerPathEffect;
import android.graphics.LightingColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;

import androidx.appcompat.widget.AppCompatImageView;

public class ThemePreviewImage extends AppCompatImageView {

    /**
     * Measured view size in pixels, read once by the pre-draw listener.
     */
    int height;
    int width;
    /**
     * Half-extents of a key: a key centred at x spans x - keyWidth to x + keyWidth, so a key's
     * full width is 2 * keyWidth.
     */
    int keyHeight;
    int keyWidth;

    /**
     * onDraw reads one character per key index 0 to 6, so this must hold at least seven
     * characters.
     */
    String keyLabels = "QWERTYU";
    String sampleText = "Text";
    protected String shapePath;

    Context context;
    DrawableCache.CachedBitmap deleteImage;

    protected KeyTrailRenderer trailRenderer;

    /**
     * Shape 2 draws rectangles, other values below 3 draw hexagons, 3 draws no key body, and
     * values above 3 draw the image at shapePath; type 1 shows a delete icon, 2 shows trails, 3
     * shows sample text, 4 adds numbers.
     */
    int shapeMode;
    int typeMode;


    Paint paint;
    CornerPathEffect cornerEffect=new CornerPathEffect(10f);
    protected Rect keyBounds = new Rect();

    /**
     * Indices read here are 0 to 3, 5 and 6, so the array needs at least seven entries.
     */
    int[] colors;
    private Handler handler = new Handler();

    Path fillPath=new Path();
    Path strokePath=new Path();
    public ThemePreviewImage(Context context) {
        super(context);
        initView(context);
    }

    public ThemePreviewImage(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void redraw(){
        invalidate();

    }

    public void drawShapeKey(Canvas canvas, int x, int y){
        // The image fills the key's full box, e.g. x = 100 and keyWidth = 50 gives left 50 and
        // right 150.
        keyBounds.left =x - keyWidth;
        keyBounds.top =y - keyHeight;
        keyBounds.right =x + keyWidth;
        keyBounds.bottom =y + keyHeight;
        DrawableCache.drawImage(canvas, shapePath, keyBounds, paint, context);

    }
    public void drawDeleteIcon(Canvas canvas, int x, int y){
        // The icon covers 70% of the key box: keyWidth 100 gives 70 px on each side, 140 px wide.
        keyBounds.left =x - (int)(keyWidth *.7f);
        keyBounds.top =y - (int)(keyHeight *.7f);
        keyBounds.right =x + (int)(keyWidth *.7f);
        keyBounds.bottom =y + (int)(keyHeight *.7f);
        DrawableCache.instance.drawCachedBitmap(canvas, deleteImage,keyBounds,paint);

    }

    public void applyPaintStyle(int element){
        // Text size and color filter are reset on every call because the one Paint carries over
        // the state of the previous element, e.g. the smaller text size set by element 7.
        paint.setTextSize(keyHeight *.8f);
        paint.setColorFilter(null);
        if(element==0){
            paint.setStyle(Paint.Style.FILL_AND_STROKE);
            paint.setColor(colors[1]);
            if (shapeMode==0)
                paint.setPathEffect(new CornerPathEffect(KeyboardSettings.radiusCorners));
            else if (shapeMode==2)paint.setPathEffect(cornerEffect);
        } else if(element==1){
            paint.setColor(colors[0]);
            // The path effect from element 0 is not cleared, so the outline is rounded the same
            // way as the fill.
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(4f);

        } else if(element==2){
            paint.setPathEffect(null);
            paint.setColor(colors[2]);
            paint.setStyle(Paint.Style.FILL);
            paint.setTextAlign(Paint.Align.CENTER);

        }else if(element==3){
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(colors[0]);

        }else if(element==4){
            // Elements 4 and 5 only change the filter, which multiplies image pixels by the color
            // to tint bitmap keys and the delete icon.
            paint.setColorFilter(new LightingColorFilter(colors[1], 0));
        }else if(element== 5){
            paint.setColorFilter(new LightingColorFilter(colors[3], 0));
        } else if(element== 6){
            paint.setTextAlign(Paint.Align.LEFT);

            paint.setPathEffect(null);
            paint.setColor(colors[5]);
            paint.setStyle(Paint.Style.FILL);

        } else if(element==7){
            paint.setPathEffect(null);
            paint.setColor(colors[6]);
            paint.setStyle(Paint.Style.FILL);
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setTextSize(keyHeight *.4f);

        }
    }

    // Shape 2 is a rectangle, other shapes are hexagons
    public void buildKeyPaths(int x, int y){
        fillPath.reset();
        if(shapeMode==2){
            // The fill rectangle spans about ±keyWidth across and ±0.75 keyHeight down, inset 2 px
            // inside the stroke: with x = 100 and keyWidth = 100, the stroke runs from 1.5 to
            // 201.5 and the fill from 3.5 to 199.5.
            fillPath.moveTo(x+keyWidth*1+1.5f-2f, (float)(y+keyHeight*.75+2-2));
            fillPath.lineTo(x+keyWidth*1+1.5f-2f, (float)(y-keyHeight*.75+2+2));
            fillPath.lineTo(x-keyWidth*1+1.5f+2f, (float)(y-keyHeight*.75+2+2));
            fillPath.lineTo(x-keyWidth*1+1.5f+2f, (float)(y+keyHeight*.75+2-2));
        }else {
            // The hexagon has points at (x, y ± keyHeight) and vertical sides at x ± keyWidth
            // between y ± 0.5 keyHeight; the fill again sits 2 px inside the stroke.
            fillPath.moveTo(x+keyWidth*0+1.5f, y+keyHeight+2-2);
            fillPath.lineTo(x+keyWidth*1+1.5f-2f, (float)(y+keyHeight*.5+2-2));
            fillPath.lineTo(x+keyWidth*1+1.5f-2f, (float)(y-keyHeight*.5+2+2));
            fillPath.lineTo(x+keyWidth*0+1.5f, y-keyHeight+2+2);
            fillPath.lineTo(x-keyWidth*1+1.5f+2f, (float)(y-keyHeight*.5+2+2));
            fillPath.lineTo(x-keyWidth*1+1.5f+2f, (float)(y+keyHeight*.5+2-2));
            fillPath.lineTo(x+keyWidth*0+1.5f, y+keyHeight+2-2);
        }
        fillPath.close();

        // The outline traces the same shape without the 2 px inset.
        strokePath.reset();
        if(shapeMode==2){
            strokePath.moveTo(x+keyWidth*1+1.5f, (float)(y+keyHeight*.75+2));
            strokePath.lineTo(x+keyWidth*1+1.5f, (float)(y-keyHeight*.75+2));
            strokePath.lineTo(x-keyWidth*1+1.5f, (float)(y-keyHeight*.75+2));
            strokePath.lineTo(x-keyWidth*1+1.5f, (float)(y+keyHeight*.75+2));
        }else {
            strokePath.moveTo(x+keyWidth*0+1.5f, y+keyHeight+2);
            strokePath.lineTo(x+keyWidth*1+1.5f, (float)(y+keyHeight*.5+2));
            strokePath.lineTo(x+keyWidth*1+1.5f, (float)(y-keyHeight*.5+2));
            strokePath.lineTo(x+keyWidth*0+1.5f, y-keyHeight+2);
            strokePath.lineTo(x-keyWidth*1+1.5f, (float)(y-keyHeight*.5+2));
            strokePath.lineTo(x-keyWidth*1+1.5f, (float)(y+keyHeight*.5+2));
            strokePath.lineTo(x+keyWidth*0+1.5f, y+keyHeight+2);
        }
        strokePath.close();
    }

    public void initView(Context context) {
        this.context = context;
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setFilterBitmap(true);





        setTheme(0);

        final ViewTreeObserver viewTreeObserver = getViewTreeObserver();
        viewTreeObserver.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // The listener removes itself, so later size changes never update the key sizes.
                getViewTreeObserver().removeOnPreDrawListener(this);
                height = getMeasuredHeight();
                width = getMeasuredWidth();
                // Keys are centred at keyWidth * 1 to 7, so their outer edges span 0 to 8 *
                // keyWidth, the full width; rows sit at keyHeight and 2.5 * keyHeight, so the
                // lower hexagons end at 3.5 * keyHeight, the full height.
                keyWidth = width/8;
                keyHeight = (int)(height/3.5);
                paint.setTextSize(keyHeight * .8f);



                return true;
            }
        });
        // If loading fails, deleteImage stays null and the error is only printed.
        try {
            deleteImage = DrawableCache.instance.loadBitmap(context, "Images/sys_keyboard_delete0.png");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

	/**
	 * Index -1 updates only the renderer. The trail is added at (4 * keyWidth, 2.5 * keyHeight),
	 * close to the centre of key 3, and key sizes are doubled when roundedCornersValue is 4 or
	 * more.
	 */
	public void updateKeyColor(int index, int color){
        if(index>-1)colors[index]=color;
        if(trailRenderer!=null) {
            KeyboardState ks = new KeyboardState();
            int sizeFactor = KeyboardSettings.roundedCornersValue >= 4 ? 2 : 1;
            ks.setKeySize(keyHeight * sizeFactor, keyWidth * sizeFactor);
            trailRenderer.setKeyMetricsMode(ks, true);
            trailRenderer.setColorAndLimit(color, colors);
            trailRenderer.setColor(color);
            trailRenderer.addTrailWithFlag(keyWidth * 4, keyHeight * 2.5, false);

       }
    }
    public void createTrailRenderer(){
        trailRenderer = new KeyTrailRenderer(context);

    }
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Style 3 fills the whole view with colors[0] as the background.
        applyPaintStyle(3);
        canvas.drawRect(new Rect(0,0, width, height), paint);


        // Type 3 shows sample text in place of key bodies, but the key labels are still drawn.
        if(typeMode ==3){
            applyPaintStyle(6);
            canvas.drawText(sampleText,10, keyHeight *2, paint);

        }
        for (int i=0; i<7; i++){
            int x = keyWidth *(i+1);
            // Even keys go in the upper row at y = keyHeight and odd keys in the lower row at 2.5
            // * keyHeight + 2, e.g. 40 and 102 when keyHeight is 40.
            int y = (int)(keyHeight *(1+1.5*(i%2) )) + (i%2 ==0? 0:2);
            if(typeMode !=3){
                if(shapeMode <3){
                    buildKeyPaths(x, y);
                    applyPaintStyle(0);
                    canvas.drawPath(fillPath, paint);
                    applyPaintStyle(1);
                    canvas.drawPath(strokePath, paint);
                }else if(shapeMode >3){
                    applyPaintStyle(4);
                    drawShapeKey(canvas,x,y);
                }
            }


            if(typeMode ==4){
                applyPaintStyle(7);
                // Even keys are numbered 1 to 4 (i = 0, 2, 4, 6) and odd keys 5 to 7 (i = 1, 3,
                // 5).
                String number = ""+((i%2 ==0)? i/2 +1 : i/2 +5);
                canvas.drawText(number,(int)(x+keyWidth*.4),(int)(y-keyHeight*.3),paint);

            }

            // In type 1, key 5 shows the delete icon in place of its letter.
            if(i ==5 && typeMode ==1){
                applyPaintStyle(5);
                drawDeleteIcon(canvas, x, (int)(y+keyHeight*.05));
            }else {
                applyPaintStyle(2);
                String keyText = Character.toString(keyLabels.charAt(i));
                canvas.drawText(keyText,x,(int)(y+keyHeight*.3),paint);
            }
        }
        if(typeMode ==2){
            // Needs createTrailRenderer to have been called first. Key 3's label is drawn again
            // after the trails so that it stays on top of them.
            trailRenderer.drawTrails(canvas);
            applyPaintStyle(2);
            String keyText = Character.toString(keyLabels.charAt(3));
            canvas.drawText(keyText, (keyWidth*4), (int)(keyHeight*2.8 +1f),paint);

        }
        if(trailRenderer!=null&&trailRenderer.hasActiveTrails()){
            // This repeats about every 20 ms until the renderer has no active trails.
            handler.postDelayed(() -> redraw(), 20);
        }
    }

    public void setShapeKeys(int shape){
        // Shapes above 3 are drawn from images
        if (shape >3){
            // For example, shape 5 selects "Images/shape/keyboard_2.png"; shapes of 3 or less keep
            // the previous path.
            shapePath ="Images/shape/keyboard_"+(shape-3)+".png";
        }
        shapeMode =shape;

        invalidate();
    }
	public void setTheme(int index){
        // This replaces any shape chosen through setShapeKeys with the stored rounded-corner
        // setting, and it replaces the whole colors array.
        shapeMode = KeyboardSettings.roundedCornersValue;
        ThemeManager.getInstance();
        colors = ThemeManager.getThemeColorsSafe(index);
        invalidate();
    }
	public void setTypeKeys(int type){
        // There is no invalidate here, so the new type appears only at the next draw.
        typeMode = type;
    }
}
