/*
 * Draws short-lived highlight marks at touched key positions. The add methods append a TrailPoint
 * that carries a 500 ms size ramp from 1 to 2 and an alpha ramp from 255 to 0. Each drawTrails
 * call advances every point by the time since its last update. It then draws the point as fading
 * text, as a stroked outline shaped like the key, or as the tinted shape image, and removes points
 * whose size ramp has finished. Adding, clearing and drawing all lock the trail list. keyMetrics
 * must be set through setKeyMetrics or setKeyMetricsMode before any non-text trail is drawn, and
 * setSizeAndImage supplies the unit size used for text trails.
 */
package com.cyvelia.big.keyboard.keyboard;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.CornerPathEffect;
import android.graphics.LightingColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.List;

public class KeyTrailRenderer {
	/**
	 * Used only by addTrailWithFlag, which sets it on each call; addTrail and addTrailWithIndex
	 * cap the list at 3 directly. The field is static, so every renderer shares it.
	 */
	private static int maxTrails = 3;
	/**
	 * Shared by all renderers; recycleShapeBitmap recycles it and clears it. Shape images
	 * themselves are drawn through DrawableCache by path.
	 */
	private static Bitmap shapeBitmap;
	private List<TrailPoint> trails;
	private Context context;
	private Path trailPath;
	private Paint strokePaint;
	/**
	 * Supplies the key width, key height, origin and keyboard width for shape and stroke trails;
	 * it stays null until one of the setKeyMetrics methods runs.
	 */
	protected KeyboardState keyMetrics;
	/**
	 * When true, stroke outlines are drawn even on a grid that is not hexagonal (see updateTrail).
	 */
	protected boolean fixedMode = false;
	private double unitSize;
	private double keyHeight;
	private String shapeImagePath = "";
	private int trailLimit;
	
	private EmptyPlaceholder overlay;
	private int color;

	private Rect bounds = new Rect();
	private ColorFilter colorFilter;

    class TrailPoint {
        public double x, y;
        public ValueRamp sizeAnimation;
        public ValueRamp alphaAnimation;
        /**
         * Reset after every advance, so it holds the time of the last update, not the time the
         * point was created.
         */
        public long startTime;
        public String text;
        private boolean fixed;
        public int index;
        TrailPoint(double x, double y) {
            this.x = x;
            this.y = y;
            startTime = System.currentTimeMillis();

            // Over the same 500 ms the size grows from 1x to 2x and the alpha fades from 255 to 0.
            sizeAnimation = ValueRamp.create(1, 2, 500);
            alphaAnimation = ValueRamp.create(255, 0, 500);
        }

        /**
         * drawStrokeTrail compares index with the space key index to decide whether to draw the
         * wider span outline.
         */
        TrailPoint(KeyTrailRenderer renderer, double x, double y, int index) {
            this(x, y);
            this.index = index;
        }

        TrailPoint(KeyTrailRenderer renderer, double x, double y, boolean fixed) {
            this(x, y);
            this.fixed = fixed;
        }
    }

    /**
     * A fixed 10-pixel corner rounding used for square keys (keyShape 2).
     */
    CornerPathEffect cornerEffect = new CornerPathEffect(10);

    public KeyTrailRenderer(Context context){
        this.trails = new ArrayList<TrailPoint>();
        this.context = context;
        this.trailPath = new Path();
        this.strokePaint = new Paint();

        strokePaint.setAntiAlias(true);
        strokePaint.setFilterBitmap(true);
        strokePaint.setDither(true);
        color = KeyboardSettings.blinkColor;
        // LightingColorFilter(color, 0) multiplies each channel of the shape image by the matching
        // channel of color, which tints the image.
        colorFilter = new LightingColorFilter(color, 0);
        strokePaint.setColorFilter(colorFilter);
       String newImagePath  = "Images" + "/" + "shape" + "/" + "keyboard_" + KeyboardSettings.bitmapShape + ".png";
        if (newImagePath.length() > 0) {
            // Evicting before preloading throws away any bitmap already decoded for this path, so
            // the image is read from assets again.
            DrawableCache.instance.evictBitmap(context, newImagePath);
            shapeImagePath = newImagePath;
            DrawableCache.instance.preload(context, newImagePath);
        }
    }

    /**
     * Changes the color, alpha, size and alignment of the shared ThemePaints text paint in place.
     * The baseline is y + 0.2*unitSize - 0.25*unitSize*scale, so the text rises as it grows. For
     * unitSize 100, scale 1 puts the baseline at y-5 and scale 2 puts it at y-30.
     */
    private void drawTextTrail(TrailPoint trailPoint, Canvas canvas) {
        Paint textPaint = ThemePaints.getInstance().getTextPaintCurrent();
        textPaint.setColor(color);
        textPaint.setAlpha((int) trailPoint.alphaAnimation.getValue());
        textPaint.setTextSize((float) (unitSize * 0.2));
        textPaint.setTextAlign(Paint.Align.CENTER);
        double scale = trailPoint.sizeAnimation.getValue();

        canvas.drawText(trailPoint.text, (int)trailPoint.x,(int) ((trailPoint.y - (unitSize * scale * 0.25)) + unitSize * 0.2), textPaint);
    }

    public static void recycleShapeBitmap() {
        if (shapeBitmap != null) {
            shapeBitmap.recycle();
        }
        shapeBitmap = null;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void drawTrails(Canvas canvas) {
        // While highlightKey is off, points are neither drawn nor expired; they stay in the list.
        if(KeyboardSettings.highlightKey) {
            synchronized (trails) {
                for(int i = 0; i < trails.size(); i++) {
                    if(updateTrail(trails.get(i), canvas)) {
                        trails.remove(i);
                        // After a removal the list shifts left, so stepping i back keeps the next
                        // element from being skipped.
                        i--;
                    }
                }
            }

            if(overlay != null) {
                throw null;
            }
        }
    }

    /**
     * Returns true when the trail should be removed. Because startTime is reset after each
     * advance, the ramps follow real elapsed time even when frames are uneven. For example, draws
     * 16 ms apart advance each ramp by 16 ms, and the size ramp finishes after about 500 ms in
     * total.
     */
    public boolean updateTrail(TrailPoint trail, Canvas canvas){
        // A trail that has already finished, or has no size ramp, is removed without being drawn.
        if(trail.sizeAnimation == null || trail.sizeAnimation.isFinished()) {
            return true;
        }

        long now = System.currentTimeMillis();
        int deltaTimeMs = (int)(now - trail.startTime);
        trail.sizeAnimation.advance(deltaTimeMs);
        trail.alphaAnimation.advance(deltaTimeMs);
        trail.startTime = System.currentTimeMillis();

        // A trail that finishes during this advance is removed without a last draw.
        if(trail.sizeAnimation.isFinished()) {
            return true;
        }

        // Text trails take priority. Otherwise hexagonal keys (and the preview's fixed ones) with
        // roundedCornersValue below 4 draw an outline, and the rest draw the shape image.
        if(trail.text != null) {
            drawTextTrail(trail, canvas);
        } else if(KeyboardSettings.roundedCornersValue  < 4 && (fixedMode || KeyboardState.isHexGrid())){
            drawStrokeTrail(trail, canvas);
        } else {
            drawShapeTrail(trail, canvas);
        }

        return false;
    }

    /**
     * The image box is centred on the touch point with half width keyWidth*size*0.5, so it spans
     * one key width at size 1 and two at size 2. The half height uses getOriginY in the same way.
     * The tint is rebuilt from the current color on every draw, so a setColor call takes effect on
     * the next frame.
     */
    public void drawShapeTrail(TrailPoint trail, Canvas canvas) {
        double trailSize = trail.sizeAnimation.getValue();
        if (this.shapeImagePath != null) {
            double halfWidth = keyMetrics.getKeyWidth() * trailSize * 0.5;
            double halfHeight = keyMetrics.getOriginY()* trailSize * 0.5;
            bounds.left = (int)(trail.x - halfWidth);
            bounds.top = (int)(trail.y - halfHeight);
            bounds.right = (int)(trail.x + halfWidth);
            bounds.bottom = (int)(trail.y + halfHeight);
            strokePaint.setColorFilter(new LightingColorFilter(color, 0));
            strokePaint.setAlpha((int)trail.alphaAnimation.getValue());
            DrawableCache.drawImage(canvas, this.shapeImagePath, bounds, strokePaint, this.context);
        }
    }

	/**
	 * Builds a closed outline around the touch point whose shape follows
	 * KeyboardSettings.keyShape: a rectangle for 2, a pointy-top hexagon for 0 and 1, a capsule of
	 * two arcs for a rounded span trail, and two joined hexagons for a keyShape 1 span trail.
	 */
	public void drawStrokeTrail(TrailPoint trail, Canvas canvas) {
		double trailSize = trail.sizeAnimation.getValue();
		// horizontalUnit holds the key height and sets the horizontal extent; verticalUnit is
		// the keyboard width times trailSize and sets the vertical extent.
		double horizontalUnit = keyMetrics.getKeyHeight();
        int keyShape = KeyboardSettings.keyShape;
		double verticalUnit = keyMetrics.getKeyboardWidth() * trailSize;

		double x = trail.x;
		double y = trail.y;
		// A span trail belongs to the key just before spaceKeyIndex in a layout that needs the
		// full form, and it extends further to the right than other trails.
		boolean isSpan = trail.index == (KeyboardLayout.spaceKeyIndex - 1) && KeyboardLayout.needsFullLayout;
		// isIndent takes effect only for rounded span trails, where it lowers the top edge by a
		// fraction of verticalUnit.
		boolean isIndent = isSpan && keyShape == 0 &&
				(KeyboardLayout.isSpecialField ||
						!KeyboardSettings.hasIndentKeyboard ||
						(KeyboardSettings.fullKeyboard &&  KeyboardSettings.isNotFullScreen()));
		trailPath.reset();
        if (keyShape == 2) {
            // The right edge is x + trailSize*h, or x + (trailSize+2)*h for a span trail; the left
            // edge is x - trailSize*h; the top and bottom are y ∓ 0.75*verticalUnit. With
            // trailSize 1 and h 50, a span trail runs from x-50 to x+150.
            this.trailPath.moveTo((float)(x + (isSpan ? trailSize + 2 : trailSize) * horizontalUnit), (float)(y + verticalUnit * 0.75));
            this.trailPath.lineTo((float)((x + (isSpan ? trailSize + 2 : trailSize) * horizontalUnit)), (float)(y - (verticalUnit * 0.75)));
            this.trailPath.lineTo((float)(x - (trailSize * horizontalUnit)), (float)(y - (verticalUnit * 0.75)));
            this.trailPath.lineTo((float)(x - (trailSize * horizontalUnit)), (float)(y + verticalUnit *0.75));
        } else if (keyShape == 0 && isSpan) {
            // arcTo with a 180° sweep starting at 90° traces the left half of the first oval from
            // bottom to top, and the second arc traces the right half from top to bottom. Since
            // forceMoveTo is false, arcTo joins each arc to the current point with a line.
            this.trailPath.moveTo((float)x, (float)(y + 0.85*verticalUnit));
            this.trailPath.arcTo(new RectF((float)(x - (horizontalUnit * trailSize)),(float)(y - ( 0.85 * verticalUnit) + (isIndent ? 0.22f* verticalUnit : 0)),(float)(x + (horizontalUnit * trailSize)), (float)(y + 0.85 * verticalUnit)), 90, 180,false);
            this.trailPath.arcTo(new RectF((float)(x - ((trailSize * 0.5-1) * horizontalUnit *0.5)),(float)(y - (0.85 * verticalUnit) + (isIndent ? 0.22f*verticalUnit : 0)),(float)(x + (trailSize +2) * horizontalUnit), (float)(y + 0.85 * verticalUnit)), 270, 180,false);

        } else if (keyShape == 0 || (keyShape == 1 && !isSpan)){
            this.trailPath.moveTo((float)(x + (isSpan ? 1 : 0) * horizontalUnit), (float)((y + verticalUnit)));

            // draw right pair of parallel lines from the bottom of the key
            this.trailPath.lineTo((float)(x + (isSpan ? trailSize + 2 : trailSize) * horizontalUnit), (float)((y + (isIndent ? 0.12f* verticalUnit : 0) + (verticalUnit * 0.5))));
            this.trailPath.lineTo((float)(x + (isSpan ? trailSize + 2 : trailSize) * horizontalUnit), (float)((y - (verticalUnit * 0.5)) + (isIndent ? 0.12f* verticalUnit : 0)));

            // draw the "up" line
            this.trailPath.lineTo((float)(x + (isSpan ? 1 : 0) * horizontalUnit), (float)((y - verticalUnit) + (isIndent ? 0.36f* verticalUnit : 0)));

            // draw left pair of parallel lines up from the top of the key
            this.trailPath.lineTo((float)(x - (trailSize * horizontalUnit)), (float)((y - (verticalUnit * 0.5)) + (isIndent ? 0.12f* verticalUnit : 0)));
            this.trailPath.lineTo((float)(x - (trailSize * horizontalUnit)), (float)((y + (isIndent ? 0.12f* verticalUnit : 0) + (verticalUnit * 0.5))));

            // draw final line, from left back to the bottom
            this.trailPath.lineTo((float)(x + (isSpan ? 1 : 0) * horizontalUnit), (float)((y + verticalUnit)));
        } else if (keyShape == 1) {
            // draw the wide trail of the span key
            this.trailPath.moveTo((float)(x - (0.5*(trailSize-1)*horizontalUnit)), (float)(y + verticalUnit));
            this.trailPath.lineTo((float)(x + 1 * horizontalUnit), (float)(y + verticalUnit * 0.5));
            this.trailPath.lineTo((float)(x + (1.5+ 0.5 * trailSize) *horizontalUnit), (float)(y + verticalUnit));
            this.trailPath.lineTo((float)(x + (trailSize + 2) *horizontalUnit), (float)(y + verticalUnit * 0.5));
            this.trailPath.lineTo((float)(x + (trailSize + 2) *horizontalUnit), (float)(y - verticalUnit * 0.5));
            this.trailPath.lineTo((float)(x + (1.5+ 0.5 * trailSize) *horizontalUnit), (float)(y - verticalUnit));
            this.trailPath.lineTo((float)(x + 1 * horizontalUnit), (float)(y - verticalUnit * 0.5));
            this.trailPath.lineTo((float)(x - (0.5*(trailSize - 1)*horizontalUnit)), (float)(y - verticalUnit));
            this.trailPath.lineTo((float)(x - (trailSize * horizontalUnit)), (float)(y - verticalUnit * 0.5));
            this.trailPath.lineTo((float)(x - (trailSize * horizontalUnit)), (float)(y + verticalUnit * 0.5));
            this.trailPath.lineTo((float)(x - (0.5*(trailSize-1)*horizontalUnit)), (float)(y + verticalUnit));
        }

		// Closing the path joins the last point to the first, so the corner effect also rounds the
		// start point.
		this.trailPath.close();
		//set corner for rounded and spaceKey
        if (keyShape == 0 && !isSpan) {
            this.strokePaint.setPathEffect(new CornerPathEffect(KeyboardSettings.radiusCorners));
		} else if (keyShape == 0 && isSpan) {
            this.strokePaint.setPathEffect(new CornerPathEffect(200));
		} else if (keyShape == 2) {
			this.strokePaint.setPathEffect(cornerEffect);
		} else {
			// use a sharp corner trail for other key types
			this.strokePaint.setPathEffect(null);
		}

		// strokePaint is shared with drawShapeTrail, so the tint filter left by the add methods is
		// cleared here, and drawShapeTrail sets its own filter again before drawing.
		this.strokePaint.setColorFilter(null);
		this.strokePaint.setColor(this.color);
		this.strokePaint.setAlpha((int)trail.alphaAnimation.getValue());
		this.strokePaint.setStyle(Paint.Style.STROKE);
		this.strokePaint.setStrokeWidth(10);
		canvas.drawPath(trailPath,strokePaint);
	}

	/**
	 * Returns true if at least one trail's size ramp is unfinished; an empty list returns false.
	 */
	public boolean hasActiveTrails() {
		for(int i = 0; i < trails.size(); i++) {
			if(!trails.get(i).sizeAnimation.isFinished()) {
				return true;
			}
		}

		return false;
	}

	/**
	 * The color is always set, but the limit is taken only when exactly one extra argument is
	 * passed; otherwise trailLimit keeps its value.
	 */
	public void setColorAndLimit(int color, int... limit){
		this.color = color;
        if(limit.length == 1){
			this.trailLimit = limit[0];
		}
	}

	public void setKeyMetrics(KeyboardState keyboardMetrics) {
		this.keyMetrics = keyboardMetrics;
	}

	public void setKeyMetricsMode(KeyboardState keyboardMetrics, boolean fixedMode){
		this.keyMetrics = keyboardMetrics;
		this.fixedMode = fixedMode;
	}

    /**
     * Passing a new path recycles the static shapeBitmap, while passing the current path leaves it
     * alone; shapeImagePath must be non-null because equals is called on it.
     */
    public void setSizeAndImage(double unitSize, double keyHeight, Context context, String shapeImagePath){
        this.unitSize = unitSize;
        this.keyHeight = keyHeight;
        if (!shapeImagePath.equals(this.shapeImagePath)) {
            recycleShapeBitmap();
            this.shapeImagePath = shapeImagePath;
        }
    }

	public void addTrail(double x, double y) {
		// Rebuilding the filter here means the next image trail is tinted with whatever color was
		// last set.
		this.colorFilter = new LightingColorFilter(color, 0);
		strokePaint.setColorFilter(colorFilter);
		synchronized (trails) {
			this.trails.add(new TrailPoint(x, y));

			// When the list grows beyond three, the oldest point at index 0 is dropped.
			if (this.trails.size() > 3) {
				this.trails.remove(0);
			}
		}
	}

	public void addTrailWithIndex(double x, double y, int index) {
		this.colorFilter = new LightingColorFilter(color, 0);
		strokePaint.setColorFilter(colorFilter);
		synchronized (trails) {
			this.trails.add(new TrailPoint(this, x, y, index));

			if (this.trails.size() > 3) {
				this.trails.remove(0);
			}
		}
	}

	/**
	 * For example, with roundedCornersValue 4 or more, the cap is 4 and a fifth point evicts the
	 * oldest.
	 */
	public void addTrailWithFlag(double x, double y, boolean fixed) {
		this.colorFilter = new LightingColorFilter(color, 0);
		// shape trails keep one more entry than stroke trails
		maxTrails = ((KeyboardSettings.roundedCornersValue  < 4) ? 3 : 4);
		strokePaint.setColorFilter(colorFilter);
		synchronized (trails) {
			this.trails.add(new TrailPoint(this, x, y, fixed));

			if (this.trails.size() > maxTrails) {
				this.trails.remove(0);
			}
		}
	}

	public void clearTrails() {
		synchronized(trails) {
			this.trails.clear();
		}
	}
}
