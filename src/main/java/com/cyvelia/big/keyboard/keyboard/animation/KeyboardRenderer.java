/*
 * Lays out keys in a staggered grid from KeyboardState and animates them sliding left into their
 * slots, one step per drawn frame. layoutKeys must run first: it builds keyItems, the sizes,
 * colors and iconScale that the drawing methods read. For each key in each frame, drawKeys calls
 * animateKey to move it, buildKeyPath to write its outline into the shared keyPath, drawOutline to
 * fill and stroke that path, and drawKey for the label or icon. All stages share one Paint that
 * setupPaint reconfigures per stage. When the key with slot index columns*2-1 settles,
 * endAnimation clears animating and stores the startup flags.
 */
package com.cyvelia.big.keyboard.keyboard.animation;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.CornerPathEffect;
import android.graphics.LightingColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.preference.PreferenceManager;

import androidx.core.content.ContextCompat;

import com.cyvelia.big.keyboard.R;
import com.cyvelia.big.keyboard.keyboard.DrawableCache;
import com.cyvelia.big.keyboard.keyboard.DrawableCache.CachedBitmap;
import com.cyvelia.big.keyboard.keyboard.InputController;
import com.cyvelia.big.keyboard.keyboard.KeyInfo;
import com.cyvelia.big.keyboard.keyboard.KeyInfo.KeyType;
import com.cyvelia.big.keyboard.keyboard.KeyboardLayout;
import com.cyvelia.big.keyboard.keyboard.KeyboardSettings;
import com.cyvelia.big.keyboard.keyboard.KeyboardState;
import com.cyvelia.big.keyboard.keyboard.SoftKeyboard;
import com.cyvelia.big.keyboard.keyboard.render.FullEditText;
import com.cyvelia.big.keyboard.keyboard.render.KeyboardKeyDrawer;

import java.util.ArrayList;
import java.util.List;

public class KeyboardRenderer {
    /**
     * Position and slot of one key during the animation; once settle is called, move no longer
     * changes it, though animateKey still writes x directly to snap it.
     */
    public class KeyItem {
        public int index;
        public boolean settled = false;
        private KeyInfo key;
        public double x;
        private double y;
 
        public KeyItem(double xVal, double yVal, KeyInfo keyVal, int indexVal) {
            x = xVal;
            y = yVal;
            key = keyVal;
            index = indexVal;
        }
 
        public KeyInfo getKey() {
            return key;
        }
 
        public double getX() {
            return x;
        }
 
        public double getY() {
            return y;
        }
 
        public void settle() {
            settled = true;
        }
 
        public void move(double dx, double dy) {
            if (!settled) {
                x = x + dx;
                y = y + dy;
            }
        }
    }

	private KeyboardState layout;
	private Context context;
	private Paint paint;
	private List<KeyItem> keyItems;

	/**
	 * Fixed radius 10 used for the rectangular shape 2; shape 0 builds its own effect from
	 * KeyboardSettings.radiusCorners.
	 */
	private CornerPathEffect cornerEffect = new CornerPathEffect(10);
	private Path keyPath;
	private int[] colors;
	/**
	 * Static, so the label bounds measured by drawLabel are shared by every renderer instance.
	 */
	private static Rect textBounds = new Rect();
	private int columns, rows;
	private double keyHeight;
	private double keyWidth;
	private double halfKeyWidth;
	/**
	 * Vertical step per frame of the diagonal part of the slide, 0.66 of keyHeight.
	 */
	private double slideOffset;
	
	public boolean animating;
	
	/**
	 * Only sets up the Paint and its asset font; colors stays null until layoutKeys runs, so
	 * drawing before that fails in setupPaint.
	 */
	public KeyboardRenderer(KeyboardState layoutVal, Context contextVal) {
		keyPath = new Path();
		context = contextVal;
		layout = layoutVal;
		animating = true;
		keyItems = new ArrayList<KeyItem>();
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setSubpixelText(true);
		paint.setDither(true);
		paint.setFilterBitmap(true);
		paint.setTypeface(Typeface.createFromAsset(contextVal.getAssets(), "fonts/Roboto-Regular.ttf"));
	}
	
	/**
	 * Writes the same two flags to KeyboardSettings and to the default SharedPreferences, each
	 * with a synchronous commit.
	 */
	public void markStartupDone() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        KeyboardSettings.startAnimation = false;
        KeyboardSettings.firstStartAnimation = true;
        editor.putBoolean("prefFisrtStartAnimation", true).commit();
        editor.putBoolean("prefStartAnimation", false).commit();
	}

	/**
	 * animateKey runs before buildKeyPath so the path uses this frame's position, and the path
	 * must be built before drawOutline because keyPath is shared by all keys; i is the position in
	 * keyItems, which holds keys in reverse order.
	 */
	public void drawKeys(Canvas canvas) {
		for(int i = 0; i < keyItems.size(); i++) {
			KeyItem keyItem = keyItems.get(i);
			animateKey(keyItem, i);
			buildKeyPath(keyItem);
			drawOutline(canvas);
			drawKey(keyItem, canvas);
		}
	}
	public void drawKey(KeyItem keyItem, Canvas canvas) {
		// This local keyHeight shadows the field and comes from getKeyTextSize. Every label's baseline
		// sits 0.4 of it below the key centre, whatever the text size.
		double keyHeight = layout.getKeyTextSize();
		KeyInfo key = keyItem.getKey();
		String keyLabel;
		
		// Character keys draw their uppercased character; '.' and ',' get 3 and 2.5 times the text
		// size, so with a text size of 40 a period is drawn at 120.
		if (key.getBaseType() == KeyType.Char) {
			setupPaint(2);
			keyLabel = Character.toString(keyItem.getKey().getCharFor(KeyboardState.getKeyboardType())).toUpperCase();
			char changeKeyChar = keyItem.getKey().getCharFor(KeyboardState.getKeyboardType());
			if(changeKeyChar == '.'){
				paint.setTextSize((float)(keyHeight*3));
				canvas.drawText(keyLabel, (int)keyItem.getX(), (int)(keyItem.getY()+keyHeight*0.4f), paint);
			}else if(changeKeyChar == ','){
				paint.setTextSize((float)(keyHeight*2.5));
				canvas.drawText(keyLabel, (int)keyItem.getX(), (int)(keyItem.getY()+keyHeight*0.4f), paint);
			}else{
				paint.setTextSize((float)keyHeight);
				canvas.drawText(keyLabel, (int)keyItem.getX(), (int)(keyItem.getY()+keyHeight*0.4f), paint);
			}
		} else {
			double iconBoundsFactor = 1.5;
			setupPaint(3);
			// Old graphics look up an asset path; key types without one draw nothing, except
			// TypeAbc123, which gets a "123" text label.
			if (!KeyboardSettings.newGraphics) {
				String imagePath = getIconPath(keyItem.getKey().getBaseType());
				if (imagePath == null) {
					if (keyItem.getKey().getBaseType() == KeyType.TypeAbc123) {
						keyLabel = "123";
						drawLabel(canvas, keyItem, keyLabel);
					}
					return;
				}
				CachedBitmap cachedBMP = DrawableCache.instance.loadBitmap(null, imagePath);
				if (cachedBMP == null) {
					return;
				}
				// For SpaceDouble the width becomes source width × 1.5 × 0.75 × iconScale, and the
				// centre moves right by one layout key height, the middle of the double path that
				// spans x−h to x+3h.
				double factor = iconScale;
				KeyType keyType = keyItem.getKey().getBaseType();
	 
	        	if (keyType == KeyType.SpaceDouble) {
	        		factor *= 0.75;
	        	}
				double iconWidth = factor * cachedBMP.getSourceRect().width();
				double iconHeight = factor * cachedBMP.getSourceRect().height();
				double iconFactorX = 1, iconFactorY = 1, iconFactorW = 1, iconFactorH = 1;
				double iconPositionX = keyItem.getX();
				double iconPositionY = keyItem.getY();
	 
	        	if (keyType == KeyType.SpaceDouble) {
	        		iconWidth = cachedBMP.getSourceRect().width() * iconBoundsFactor * factor;
	        		iconPositionX += layout.getKeyHeight();
	        	}
	 
	    		// The rectangle is centred on the position because every iconFactor is 1: centre
	    		// (100, 50) with size 40×20 gives left 80, top 40, right 120, bottom 60.
	    		iconRect.left = (int) (iconPositionX - (iconWidth * 0.5 * iconFactorX));
	    		iconRect.top = (int) (iconPositionY - (iconHeight * 0.5 * iconFactorY));
	    		iconRect.right = (int) (iconPositionX + (iconWidth * 0.5 * iconFactorW));
	    		iconRect.bottom = (int) (iconPositionY + (iconHeight * 0.5 * iconFactorH));
	        	DrawableCache.instance.drawCachedBitmap(canvas, cachedBMP, iconRect, paint);
			} else {
		    	// New graphics build a fresh bitmap on each call, so every frame rescales the
		    	// drawable; a double space ends up 2.25 × 0.9 × iconScale times the bitmap width,
		    	// since the 1.5 is applied to factor and again to the width.
		    	Bitmap icon = getIconBitmap(keyItem.getKey().getBaseType());
		        if (icon != null) {
		        	double iconBoundsFactor2 = 0.9;
		            double factor = iconBoundsFactor2*this.iconScale;
		            double iconWidth, iconHeight;
		            double iconPositionX, iconPositionY;
		            double iconFactorX = 1, iconFactorY = 1, iconFactorW = 1, iconFactorH = 1;
		 
		        	KeyType keyType = keyItem.getKey().getBaseType();
		 
		        	if (keyType == KeyType.SpaceDouble)
		        		factor *= 1.5;
		 
		        	iconWidth = icon.getWidth() * factor;
		        	iconHeight = icon.getHeight() * factor;
		        	iconPositionX = keyItem.getX();
		        	iconPositionY = keyItem.getY();
		 
		        	if (keyType == KeyType.SpaceDouble) {
		        		iconWidth = icon.getWidth() * 1.5 * factor;
		        		iconPositionX += layout.getKeyHeight();
		        	}
		 
					iconRect.left = (int) (iconPositionX - (iconWidth * 0.5 * iconFactorX));
		    		iconRect.top = (int) (iconPositionY - (iconHeight * 0.5 * iconFactorY));
		    		iconRect.right = (int) (iconPositionX + (iconWidth * 0.5 * iconFactorW));
		    		iconRect.bottom = (int) (iconPositionY + (iconHeight * 0.5 * iconFactorH));
		        	// The source rectangle is the whole bitmap, scaled into iconRect.
		        	canvas.drawBitmap(icon, new Rect(0, 0, icon.getWidth(), icon.getHeight()), iconRect, paint);
		    	} else {
		    		/*
		    		 * Draw text label as fall back
		    		 */
					if (keyItem.getKey().getBaseType() == KeyType.TypeAbc123) {
						keyLabel = "123";
						drawLabel(canvas, keyItem, keyLabel);
					}
		    	}
			}
		}
	}
	
    /**
     * Reused by drawKey for every icon instead of allocating a Rect per key.
     */
    protected Rect iconRect = new Rect();
    /**
     * Set by computeIconScale at the end of layoutKeys; 0 until then, which makes icons
     * zero-sized.
     */
    private double iconScale;
	
	/**
	 * setupPaint(1) does not touch the path effect, so the outline keeps the corner rounding that
	 * setupPaint(0) chose for the fill.
	 */
	public void drawOutline(Canvas canvas) {
		/*
		 * Fill the key path
		 */
		setupPaint(0);
		canvas.drawPath(keyPath, paint);
		/*
		 * Draw the outline of the key path
		 */
		setupPaint(1);
		canvas.drawPath(keyPath, paint);
	}
	
	/**
	 * The colour filter set by setupPaint(3) is cleared so the text keeps sysBackColor; placing
	 * the baseline half the text height below the key centre centres the label vertically.
	 */
	public void drawLabel(Canvas canvas, KeyItem keyItem, String label) {
		/*
		 * Draw text label - only used as fall back
		 */
		paint.setColorFilter(null);
		paint.setTextSize((float)(layout.getKeyTextSize()*0.8));
		paint.getTextBounds(label, 0, label.length(), textBounds);
		paint.setColor(KeyboardSettings.sysBackColor);
    	canvas.drawText(label, (int)keyItem.getX(), (int)(textBounds.height() * 0.5 + keyItem.getY()), paint);
	}
	
	/*
	 * Key layout methods
	 */
	public int mapKeyIndex(int keyIndex) {
		int rowIndex = keyIndex % (columns * 2);
    	if (keyIndex >= columns * (rows - 1)) {
    		return rowIndex;
    	}
    	if (rowIndex < columns) {
    		rowIndex *= 2;
    	} else {
    		rowIndex = 1 + (rowIndex - columns)*2;
    	}
    	return rowIndex;
	}
	public void layoutKeys() {
		keyItems.clear();
		columns = layout.getColumns();
		rows = layout.getRows();
		
		double c = (Math.sqrt(3) / 2.0);

		// keyWidth is taken from this first quotient before keyHeight is reassigned, so the two
		// statements cannot be swapped. With columns 5 and viewWidth 1000: 1000 / 9.526 ≈ 105,
		// so keyWidth ≈ 91.
		keyHeight = KeyboardState.viewWidth/(c + 2.0 * columns * c);
		keyWidth = 0.5 * Math.sqrt(3) * keyHeight;
		// keyHeight now comes from the view height: with 4 rows and viewHeight 650, 650 / 6.5 =
		// 100.
		keyHeight = KeyboardState.viewHeight/(1.5*rows + 0.5);
		int keyListLength = layout.getCurrentKeys().size();
    	// Walking backwards leaves keyItems in reverse order, so the last key is drawn first and
    	// is item 0 for animateKey.
    	for (int i = keyListLength-1; i >= 0; i--) {
    		KeyInfo key = (KeyInfo) layout.getCurrentKeys().get(i);
    		double x, y;

    		int index = mapKeyIndex(i);
    		// Starting x lies four key widths right of the slot spacing so the animation can slide
    		// keys left; with keyWidth 90 and slot 3, x = 360 + 540 = 900.
    		x = 4*keyWidth + 2*index * keyWidth;
    		// Integer division picks the row pair, three key heights apart: with columns 5, i = 12
    		// gives 12/10 = 1, so y = h + 3h.
    		y = keyHeight + (i/(2*columns)) * keyHeight * 3;

    		keyItems.add(new KeyItem(x, y, key, index));
    	}
    	// Horizontal distance each unsettled key moves per frame.
    	halfKeyWidth = keyWidth/2.0;
    	slideOffset = keyHeight * 0.66;
		paint.setTextSize((float)layout.getKeyTextSize());
		// Outline, fill and label colours, as the live keys draw them.
		colors = new int[] {KeyboardSettings.backgroundColor, KeyboardSettings.backColor, KeyboardSettings.keyColor};
		computeIconScale();
	}
	/*
	 * Drawing methods
	 */
	public void setupPaint(int paintType) {
		paint.setAntiAlias(true);
		paint.setDither(true);
		paint.setFilterBitmap(true);
		paint.setColorFilter(null);
		if(paintType == 0) {
	        paint.setStrokeWidth(3);
			paint.setStyle(Paint.Style.FILL_AND_STROKE);
			paint.setColor(colors[1]);
			int shape = KeyboardSettings.keyShape;
            if (shape == 0) {
            	paint.setPathEffect(new CornerPathEffect(KeyboardSettings.radiusCorners));
            } else if (shape == 2) {
                paint.setPathEffect(cornerEffect);
            }
		} else if (paintType == 1) {
			paint.setColor(colors[0]);
	        paint.setStyle(Paint.Style.STROKE);
	        paint.setStrokeWidth(4);
		} else if (paintType == 2) {
			paint.setPathEffect(null);
			paint.setColor(colors[2]);
	        paint.setStyle(Paint.Style.FILL);
			paint.setTextAlign(Paint.Align.CENTER);
		} else if (paintType == 3) {
			paint.setPathEffect(null);
	        paint.setStyle(Paint.Style.FILL);
			paint.setColorFilter(new LightingColorFilter(KeyboardSettings.sysBackColor, 0));
		}
	}
	
	/**
	 * Horizontal extents are multiples of layout.getKeyHeight() and vertical ones of
	 * layout.getKeyboardWidth(), not the renderer's fields. A single key spans x−h to x+h, and a
	 * double key reaches x+3h. loweredTop moves the top edge of a double key down when key hints
	 * are hidden. A shape outside 0–2 leaves the path empty.
	 */
	public void buildKeyPath(KeyItem keyItem) {
		double keyHeight = layout.getKeyHeight();
		double keyBoardWidth = layout.getKeyboardWidth();
		double x = keyItem.getX();
		double y = keyItem.getY();
		
		boolean isDoubleKey = KeyboardLayout.isDoubleSpaceKey(keyItem.getKey().getIndex());
		boolean loweredTop = isDoubleKey && KeyboardLayout.hidesKeyHints();
		
		keyPath.reset();
		
		int shape = KeyboardSettings.keyShape;
        if (shape == 2) {
        	// Shape 2 is a plain rectangle, later rounded by cornerEffect.
        	keyPath.moveTo((float) (x + (isDoubleKey ? 3 : 1) * keyHeight), (float) (keyBoardWidth*0.75 + y));
        	keyPath.lineTo((float) (x + (isDoubleKey ? 3 : 1) * keyHeight), (float) (y - keyBoardWidth*0.75));
        	keyPath.lineTo((float) (x - 1 * keyHeight), (float) (y - keyBoardWidth*0.75));
        	keyPath.lineTo((float) (x - 1 * keyHeight), (float) (y + keyBoardWidth*0.75));
        } else if(shape == 0 && isDoubleKey) {
        	// Shape 0 double keys are two half-ellipses: the left one sweeps 180° from the bottom,
        	// and the right one continues from the top.
        	keyPath.moveTo((float) (x), (float) (y + keyBoardWidth*0.85));
        	keyPath.arcTo(new RectF((float) (x - keyHeight), (float) (y - keyBoardWidth*0.85 + (loweredTop ? keyBoardWidth*0.21 : 0)), (float) (x + keyHeight), (float) (y + keyBoardWidth*0.85)), 90, 180, false);
        	keyPath.arcTo(new RectF((float) (x + keyHeight), (float) (y - keyBoardWidth*0.85 + (loweredTop ? keyBoardWidth*0.21 : 0)), (float) (x + 3 * keyHeight), (float) (y + keyBoardWidth*0.85)), 270, 180, false);
        } else if(shape == 0 || shape == 1 && !isDoubleKey) {
        	// A pointy-topped hexagon centred on (x, y); for shape 0 the corner effect from
        	// setupPaint(0) rounds it.
        	keyPath.moveTo((float) (x + (isDoubleKey ? 1 : 0) * keyHeight), (float) (y + keyBoardWidth*1.0));
        	keyPath.lineTo((float) (x + (isDoubleKey ? 3 : 1) * keyHeight), (float) (y + keyBoardWidth*0.5 + (loweredTop ? keyBoardWidth*0.12f : 0)));
        	keyPath.lineTo((float) (x + (isDoubleKey ? 3 : 1) * keyHeight), (float) (y - keyBoardWidth*0.5 + (loweredTop ? keyBoardWidth*0.12f : 0)));
        	keyPath.lineTo((float) (x + (isDoubleKey ? 1 : 0) * keyHeight), (float) (y - keyBoardWidth*1.0 +(loweredTop ? keyBoardWidth*0.36f : 0)));
        	keyPath.lineTo((float) (x - 1 * keyHeight), (float) (y - keyBoardWidth*0.5f +(loweredTop ? keyBoardWidth*0.12f : 0)));
        	keyPath.lineTo((float) (x - 1 * keyHeight), (float) (y + keyBoardWidth*0.5 +(loweredTop ? keyBoardWidth*0.12f : 0)));
        	keyPath.lineTo((float) (x + (isDoubleKey ? 1 : 0) * keyHeight), (float) (y + keyBoardWidth*1.0));
        } else if (shape == 1 && isDoubleKey) {
        	// Shape 1 double keys are two hexagons joined, with a notch at x+h on the top and
        	// bottom edges.
        	keyPath.moveTo((float) (x), (float) (y + keyBoardWidth*1.0));
        	keyPath.lineTo((float) (x + 1 * keyHeight), (float) (y + keyBoardWidth*0.5));
        	keyPath.lineTo((float) (x + 2 * keyHeight), (float) (y + keyBoardWidth*1.0));
        	keyPath.lineTo((float) (x + 3 * keyHeight), (float) (y + keyBoardWidth*0.5));
        	keyPath.lineTo((float) (x + 3 * keyHeight), (float) (y - keyBoardWidth*0.5));
        	keyPath.lineTo((float) (x + 2 * keyHeight), (float) (y - keyBoardWidth*1.0));
        	keyPath.lineTo((float) (x + 1 * keyHeight), (float) (y - keyBoardWidth*0.5));
        	keyPath.lineTo((float) (x), (float) (y - keyBoardWidth*1.0));
        	keyPath.lineTo((float) (x - keyHeight), (float) (y - keyBoardWidth*0.5));
        	keyPath.lineTo((float) (x - keyHeight), (float) (y + keyBoardWidth*0.5));
        	keyPath.lineTo((float) (x), (float) (y + keyBoardWidth*1.0));
        }
		keyPath.close();
	}
	
	/**
	 * iconScale is the smaller of the two ratios, key width over icon width and origin Y over icon
	 * height: a 60×40 icon with key width 120 and origin 120 gives min(2, 3) = 2.
	 */
	public void computeIconScale() {
		/*
		 * Scale icons so that the delete key icon fits into the key bounds
		 */
		Bitmap deleteIcon;
		if (KeyboardSettings.newGraphics) {
			deleteIcon = KeyboardKeyDrawer.scaledBitmap(ContextCompat.getDrawable(context, R.drawable.backspace), 2.0f);
		} else {
			deleteIcon = DrawableCache.instance.loadBitmap(context, "Images/sys_keyboard_delete0.png").bitmap;
		}
		float widthFactor = layout.getKeyWidth() / deleteIcon.getWidth();
		float heightFactor = layout.getOriginY() / deleteIcon.getHeight();
		double fittingFactor = widthFactor > heightFactor ? heightFactor : widthFactor;
		iconScale = fittingFactor;
	}
	
	/**
	 * Returns null for every other type, such as Speech and TypeAbc123, which makes drawKey skip
	 * the icon.
	 */
	public String getIconPath(KeyType keyType) {
		String imagePath = null;
		if (keyType == KeyType.ChangeToSmile) {
			imagePath = "Images/changeSmile.png";
		} else if (keyType == KeyType.SpaceDouble) {
			imagePath = "Images/sys_keyboard_space0.png";
		} else if (keyType == KeyType.Delete) {
			imagePath = "Images/sys_keyboard_delete0.png";
		} else if (keyType == KeyType.Cap) {
			imagePath = "Images/1.png";
		} else if (keyType == KeyType.Send) {
			imagePath = "Images/sys_keyboard_enter0.png";
		}
		return imagePath;
	}
	
	/**
	 * Each call creates a new bitmap at 2× scale; Send prefers KeyboardKeyDrawer.getSendIcon and
	 * falls back to the return drawable. TypeAbc123 and unlisted types return null, which makes
	 * drawKey draw "123" for TypeAbc123.
	 */
	public Bitmap getIconBitmap(KeyType keyType) {
		Bitmap icon = null;
		if (keyType == KeyType.ChangeToSmile) {
			icon = KeyboardKeyDrawer.scaledBitmap(ContextCompat.getDrawable(context, R.drawable.emoticon), 2.0f);
		} else if (keyType == KeyType.SpaceDouble) {
			icon = KeyboardKeyDrawer.scaledBitmap(ContextCompat.getDrawable(context, R.drawable.space), 2.0f);
		} else if (keyType == KeyType.Speech) {
			icon = KeyboardKeyDrawer.scaledBitmap(ContextCompat.getDrawable(context, R.drawable.microphone), 2.0f);
		} else if (keyType == KeyType.TypeAbc123) {
			icon = null;
		} else if (keyType == KeyType.Delete) {
			icon = KeyboardKeyDrawer.scaledBitmap(ContextCompat.getDrawable(context, R.drawable.backspace), 2.0f);
		} else if (keyType == KeyType.Cap) {
			icon = KeyboardKeyDrawer.scaledBitmap(ContextCompat.getDrawable(context, R.drawable.shift2), 2.0f);
		} else if (keyType == KeyType.Send) {
			icon = KeyboardKeyDrawer.getSendIcon();
			if (icon == null) {
				icon = KeyboardKeyDrawer.scaledBitmap(ContextCompat.getDrawable(context, R.drawable.keyboard_return), 2.0f);
			}
		}
		return icon;
	}
	
	/**
	 * Does anything only when the soft keyboard, its view and its controller all exist; layoutKeys
	 * then rebuilds every KeyItem at its start position, which restarts the slide.
	 */
	public void refreshKeyboard() {
		SoftKeyboard inputMethod = SoftKeyboard.getInstance();
		if (inputMethod != null) {
			FullEditText view = inputMethod.keyboardView;
			if (view != null) {
				InputController controller = view.mainKeyboard;
				if (controller != null) {
					controller.scheduleRedraw(4000, 0.05);
					layoutKeys();
				}
			}
		}
	}
	
    /**
     * markStartupDone runs only while firstStartAnimation is false; it sets that flag to true, so
     * the startup flags are written once.
     */
    public void endAnimation() {
    	animating = false;
    	if (!KeyboardSettings.firstStartAnimation) {
    		markStartupDone();
    	}
    }
	
	/**
	 * Each call advances one unsettled key by one frame; a settled key is left alone. i is the
	 * key's position in the reversed keyItems list, not its key index.
	 */
	public void animateKey(KeyItem keyItem, int i) {
		double multiplier = 2.0;
		if (keyItem.index % 2 != 0 && i >= columns) {
			/*
			 * Odd keys outside the first row slide left, then diagonally into their slot
			 */
			if (!keyItem.settled && keyItem.getX() > (keyItem.index / 2 + 1) * keyWidth * 2.0 + keyWidth) {
				keyItem.move(-halfKeyWidth, 0.0);
				return;
			}
			if (!keyItem.settled && keyItem.getX() > (keyItem.index / 2 + 1) * keyWidth * 2.0) {
				keyItem.move(-halfKeyWidth, slideOffset);
				return;
			}
			if (!keyItem.settled) {
				keyItem.x = (keyItem.index / 2 + 1) * keyWidth * 2.0;
				// The animation ends when the key in slot columns×2−1 settles, whether or not the
				// other keys have.
				if (keyItem.index == columns * 2 - 1) {
					endAnimation();
				}
				keyItem.settle();
			}
		} else {
			/*
			 * Keys of the first row use single spacing
			 */
			if (i >= columns) {
				multiplier = 1.0;
			}
			// The target is index × keyWidth × multiplier + keyWidth: slot 4 with multiplier 2 and
			// keyWidth 90 gives 810. From 1080 the key takes six 45-pixel steps, then snaps and
			// settles.
			if (!keyItem.settled && keyItem.getX() > keyItem.index * keyWidth * multiplier + keyWidth) {
				keyItem.move(-halfKeyWidth, 0.0);
				return;
			}
			if (!keyItem.settled && keyItem.getX() <= keyItem.index * keyWidth * multiplier + keyWidth) {
				keyItem.x = keyItem.index * keyWidth * multiplier + keyWidth;
				if (keyItem.index == columns * 2 - 1) {
					endAnimation();
				}
				keyItem.settle();
			}
		}
	}
}
