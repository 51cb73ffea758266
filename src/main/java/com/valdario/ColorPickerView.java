/*
 * The colour is held as four fields (hue 0 to 360, saturation and value 0 to 1, alpha 0 to 255),
 * not as an int. getColor builds the int on demand, and setColor splits one back into the fields.
 * onMeasure and onSizeChanged derive the same layout from the width, onDraw paints gradients from
 * the fields, and onTouchEvent turns a touch into a field. The part touched on ACTION_DOWN is kept
 * for the rest of the gesture, so a drag that leaves that part still moves that part's value,
 * clamped at its edge.
 */
package com.valdario;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ComposeShader;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * An HSV colour picker: a saturation/value square, a hue bar beside it and, when shown, an alpha
 * bar below. Touching any of them changes the colour and reports it to the listener.
 */
public class ColorPickerView extends View {

	public interface OnColorChangedListener {
		void onColorChanged(int newColor);
	}

	private static final int BAR_SIZE_DP = 30;
	private static final int SPACING_DP = 10;
	private static final int OFFSET_DP = 6;

	private final float mBarSize;
	private final float mSpacing;
	private final float mDrawingOffset;
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mMarkerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	private final RectF mSatValRect = new RectF();
	private final RectF mHueRect = new RectF();
	private final RectF mAlphaRect = new RectF();
	private RectF mTouchedRect;

	/**
	 * Starts as opaque black. Hue 360 puts the hue marker at the top of the bar, since hueY is
	 * mHue's distance from 360.
	 */
	private float mHue = 360f;
	private float mSat = 0f;
	private float mVal = 0f;
	private int mAlpha = 0xff;
	private boolean mShowAlphaPanel = false;

	private OnColorChangedListener mListener;

	public ColorPickerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = context.getResources().getDisplayMetrics().density;
		mBarSize = BAR_SIZE_DP * density;
		mSpacing = SPACING_DP * density;
		mDrawingOffset = OFFSET_DP * density;
		mMarkerPaint.setStyle(Paint.Style.STROKE);
		mMarkerPaint.setStrokeWidth(2 * density);
		mMarkerPaint.setColor(Color.WHITE);
	}

	public void setOnColorChangedListener(OnColorChangedListener listener) {
		mListener = listener;
	}

	public void setAlphaSliderVisible(boolean visible) {
		mShowAlphaPanel = visible;
		requestLayout();
	}

	/**
	 * The space between the view's edges and what it draws, in px.
	 */
	public float getDrawingOffset() {
		return mDrawingOffset;
	}

	public int getColor() {
		return Color.HSVToColor(mAlpha, new float[]{mHue, mSat, mVal});
	}

	/**
	 * With callback false the listener hears nothing, so a caller can set a starting colour
	 * without it being echoed back. A grey or black colour has no hue, so colorToHSV gives 0 and
	 * the hue marker moves to the bar's bottom.
	 */
	public void setColor(int color, boolean callback) {
		float[] hsv = new float[3];
		Color.colorToHSV(color, hsv);
		mHue = hsv[0];
		mSat = hsv[1];
		mVal = hsv[2];
		mAlpha = Color.alpha(color);
		invalidate();
		if (callback && mListener != null) {
			mListener.onColorChanged(getColor());
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		// The height follows from the width. At density 3 and width 1080: bar 90, spacing 30,
		// offset 18, so square = 1080 - 36 - 30 - 90 = 924. The height is 924 + 36 = 960, or 1080
		// with the alpha bar.
		float square = width - 2 * mDrawingOffset - mSpacing - mBarSize;
		float height = square + 2 * mDrawingOffset + (mShowAlphaPanel ? mSpacing + mBarSize : 0);
		setMeasuredDimension(width, Math.round(height));
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// Uses the same formula as onMeasure, so the two must change together or the square will
		// not fit the measured height.
		float square = w - 2 * mDrawingOffset - mSpacing - mBarSize;
		mSatValRect.set(mDrawingOffset, mDrawingOffset, mDrawingOffset + square, mDrawingOffset + square);
		mHueRect.set(mSatValRect.right + mSpacing, mDrawingOffset, w - mDrawingOffset, mSatValRect.bottom);
		// Laid out even when the alpha bar is hidden. onDraw and onTouchEvent check
		// mShowAlphaPanel before using it.
		mAlphaRect.set(mDrawingOffset, mSatValRect.bottom + mSpacing, w - mDrawingOffset, mSatValRect.bottom + mSpacing + mBarSize);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int hueColor = Color.HSVToColor(new float[]{mHue, 1f, 1f});
		Shader valShader = new LinearGradient(0, mSatValRect.top, 0, mSatValRect.bottom, Color.WHITE, Color.BLACK, Shader.TileMode.CLAMP);
		Shader satShader = new LinearGradient(mSatValRect.left, 0, mSatValRect.right, 0, Color.WHITE, hueColor, Shader.TileMode.CLAMP);
		// The value gradient runs white to black downward, and the saturation gradient runs white
		// to the pure hue rightward. Multiplying them gives white at top left, the pure hue at top
		// right and black along the bottom.
		mPaint.setShader(new ComposeShader(valShader, satShader, PorterDuff.Mode.MULTIPLY));
		canvas.drawRect(mSatValRect, mPaint);
		// Saturation runs along x and value runs upward. With sat 0.5 and val 0.25 on the 924 px
		// square above, the circle sits at (18 + 462, 18 + 0.75 * 924) = (480, 711).
		canvas.drawCircle(mSatValRect.left + mSat * mSatValRect.width(), mSatValRect.top + (1 - mVal) * mSatValRect.height(), mSpacing / 2, mMarkerPaint);

		// Seven evenly spaced stops from hue 360 down to 0, 60 apart, so position down the bar is
		// linear in 360 - hue, as hueY and onTouchEvent assume.
		int[] hues = new int[7];
		for (int i = 0; i < hues.length; i++) {
			hues[i] = Color.HSVToColor(new float[]{360f - i * 60f, 1f, 1f});
		}
		mPaint.setShader(new LinearGradient(0, mHueRect.top, 0, mHueRect.bottom, hues, null, Shader.TileMode.CLAMP));
		canvas.drawRect(mHueRect, mPaint);
		// Hue 90 gives (360 - 90) / 360 = 0.75, three quarters of the way down.
		float hueY = mHueRect.top + (360f - mHue) / 360f * mHueRect.height();
		canvas.drawLine(mHueRect.left, hueY, mHueRect.right, hueY, mMarkerPaint);

		if (mShowAlphaPanel) {
			// Forces full alpha, so the bar always fades from this RGB fully transparent to fully
			// opaque, whatever mAlpha is.
			int opaque = getColor() | 0xff000000;
			mPaint.setShader(new LinearGradient(mAlphaRect.left, 0, mAlphaRect.right, 0, opaque & 0x00ffffff, opaque, Shader.TileMode.CLAMP));
			canvas.drawRect(mAlphaRect, mPaint);
			// Alpha 128 puts the line about 0.502 of the way across.
			float alphaX = mAlphaRect.left + mAlpha / 255f * mAlphaRect.width();
			canvas.drawLine(alphaX, mAlphaRect.top, alphaX, mAlphaRect.bottom, mMarkerPaint);
		}
		mPaint.setShader(null);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getX();
		float y = event.getY();
		// The part is chosen only on ACTION_DOWN. Later moves reuse it, even outside every rect.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			if (mSatValRect.contains(x, y)) {
				mTouchedRect = mSatValRect;
			} else if (mHueRect.contains(x, y)) {
				mTouchedRect = mHueRect;
			} else if (mShowAlphaPanel && mAlphaRect.contains(x, y)) {
				mTouchedRect = mAlphaRect;
			} else {
				mTouchedRect = null;
			}
		}
		if (mTouchedRect == null) {
			// A false return on ACTION_DOWN means Android delivers no more events of that gesture
			// to this view.
			return false;
		}

		// Where the touch is inside the touched part, from 0 to 1 along each side.
		float fx = Math.max(0f, Math.min(1f, (x - mTouchedRect.left) / mTouchedRect.width()));
		float fy = Math.max(0f, Math.min(1f, (y - mTouchedRect.top) / mTouchedRect.height()));
		if (mTouchedRect == mSatValRect) {
			mSat = fx;
			mVal = 1f - fy;
		} else if (mTouchedRect == mHueRect) {
			// fy 0 at the top gives 360, and fy 1 at the bottom gives 0.
			mHue = 360f - fy * 360f;
		} else {
			// fx 0.5 gives round(127.5) = 128.
			mAlpha = Math.round(fx * 255);
		}
		invalidate();
		// The listener hears every event of a drag, not just its end.
		if (mListener != null) {
			mListener.onColorChanged(getColor());
		}
		return true;
	}
}
