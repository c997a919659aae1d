/*
 * Draws a light-gray strip showing the characters in chars, wrapping to a new line near
 * KeyboardState.viewWidth. Codes below 9 are drawn as DrawableCache bitmaps picked from glifs,
 * spaces only advance the pen, and all other characters are drawn as centered black text. The text
 * cell width cw is measured on the first draw from the aspect ratio of the glifs[0] bitmap. Entry
 * selectedCh gets a red outline, and with a negative selection a caret follows the last character.
 * Callers edit the list from getChars and call show or setSelectedChar to redraw.
 */
package com.cyvelia.big.keyboard.keyboard;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

public class GlyphStripView extends RelativeLayout {
	private double				cw;
	private double				ch;
	private String[]			glifs;
	private Rect				r3 = new Rect();
	private Rect				pfrom = new Rect();
	private List<Character>		chars = new ArrayList<>();
	private Paint				p = new Paint();

	private int					selectedCh;

	/**
	 * Zeroing cw makes the next onDraw measure the cell width again.
	 */
	public void clearSelection() {
		chars.clear();
		selectedCh = -1;
		cw = 0.0;
		invalidate();
	}

	public List<Character> getChars() {
		return chars;
	}

	@Override
	public void onDraw(Canvas c) {
		p.reset();
		p.setStyle(Paint.Style.FILL);
		p.setColor(Color.LTGRAY);
		c.drawPaint(p);

		// Scales the bitmap to ch tall while keeping its aspect ratio; a 40×80 source with ch 60
		// gives cw 30.
		if (this.cw == 0) {
			DrawableCache.CachedBitmap bm = DrawableCache.instance.loadBitmap(null, glifs[0]);
			Rect r1 = bm.getSourceRect();
			this.cw = (r1.width() * this.ch) / r1.height();
		}
		// The first row starts 0.4 × ch below the top, at x 10.
		double ghy = ch * .4;

		double ghx = 10;
		for (int i = 0; i < chars.size(); i++) {
			char ch = chars.get(i);
			if (ch == ' ') {
				ghx += this.ch * 0.6;
				continue;
			}
			// Text characters advance by cw; bitmap glyphs replace this with their own scaled
			// width.
			double currCh = this.cw;
			// codes below 9 index bitmap glyphs, everything else is drawn as text
			if (ch < 9) {
				DrawableCache.CachedBitmap bm = DrawableCache.instance.loadBitmap(null, glifs[ch]);
				Rect r1 = bm.getSourceRect();
				currCh = ((r1.width() * this.ch) / r1.height()) * 1;
				pfrom.left = (int) ghx;
				pfrom.top = (int) ghy;
				pfrom.right = (int) (ghx + currCh);
				pfrom.bottom = (int) (ghy + this.ch * 1);

				DrawableCache.instance.drawCachedBitmap(c, bm, pfrom, p);
			} else {

				p.setTextAlign(Paint.Align.CENTER);
				p.setColor(Color.BLACK);
				p.setTextSize((float) this.ch);
				String text = String.valueOf(ch);
				p.getTextBounds(text, 0, text.length(), r3);
				// r3.top is negative, so the baseline sits half the text height below the row
				// middle; with ch 60 and r3.top -44 it is at ghy + 52.
				c.drawText(text, (float) (ghx + this.cw / 2), (float) (ghy + this.ch * .5 - r3.top / 2D), p);
			}

			// The outline is inset by one pixel inside the character's cell.
			if (selectedCh == i) {
				pfrom.left = (int) (ghx + 1);
				pfrom.top = (int) (ghy + 1);
				pfrom.right = (int) (ghx + currCh - 1);
				pfrom.bottom = (int) (ghy + this.ch * 1 - 1);
				p.setColor(Color.RED);
				p.setStrokeWidth(2F);
				p.setStyle(Paint.Style.STROKE);
				c.drawRect(pfrom, p);
			}

			ghx += currCh;

			// Wraps within two cells of KeyboardState.viewWidth. The next line starts at x 10,
			// 1.1 × ch lower.
			if (ghx > KeyboardState.viewWidth - this.cw * 2) {
				ghy += this.ch * 1.1;
				ghx = 10;
				continue;
			}
		}

		// With no selection, a 3-pixel-wide caret is drawn where the next character would go.
		if (selectedCh < 0) {
			pfrom.left = (int) (ghx);
			pfrom.top = (int) (ghy);
			pfrom.right = (int) (ghx + 3);
			pfrom.bottom = (int) (ghy + this.ch * 1);
			p.setColor(Color.BLACK);

			c.drawRect(pfrom, p);

		}
	}

	public void show() {
		setVisibility(VISIBLE);
		invalidate();
	}

	public void setSelectedChar(int i) {
		selectedCh = i;
		invalidate();
	}

	protected GlyphStripView() {
		super(null);
	}
}
