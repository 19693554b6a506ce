/*
 * Text view that paints a circle behind its text, with the shape type choosing an extra layer.
 * Type 1 renders a rounded-rect shadow bitmap as the view background, type 2 draws a translucent
 * ring-colored disc under the fill circle, and any other value drops the border. Attributes are
 * read only through the two-argument constructor. setBackgroundColor changes the circle's fill,
 * not the view background.
 */
package com.eldatia.open.presentation.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.TextView;

import com.eldatia.open.R;

public class OPCircleTextView extends TextView {

	private static final int DEFAULT_STYLE = 0;
	private float radius;
	private int circleColor;
	private float borderWidth;
	/**
	 * Ring opacity from 0 to 1, scaled to 0–255 when drawing; it defaults to 1.
	 */
	private float alpha;
	private int ringColor;
	private int shapeType;
	private int rotationDegrees;
	private float cornerRadius = 360.0f;
	private float shadowDx = 0.0f;
	private float shadowDy = 0.0f;

	public OPCircleTextView(Context context) {
		super(context);
	}

	public OPCircleTextView(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);
		readAttributes(context, attributeSet);
	}

	@Override
	public void setBackgroundColor(int color) {
		this.circleColor = color;
		// Stores the color for the fill circle instead of passing it to the base class, so the
		// real view background is left unchanged.
		requestLayout();
	}

	private void readAttributes(Context context, AttributeSet attributeSet) {
		final TypedArray attr = context.obtainStyledAttributes(attributeSet,
				R.styleable.circleTextView);
		circleColor = attr.getColor(R.styleable.circleTextView_circleColor,
				Color.WHITE);
		ringColor = attr.getColor(R.styleable.circleTextView_ringColor,
				Color.TRANSPARENT);
		borderWidth = attr.getDimension(
				R.styleable.circleTextView_circleBorderWidth, DEFAULT_STYLE);
		alpha = attr
				.getFloat(R.styleable.circleTextView_circleAlpha, DEFAULT_STYLE + 1);
		shapeType = attr.getInt(R.styleable.circleTextView_shapeType,
				DEFAULT_STYLE);

		rotationDegrees = attr.getInt(
				R.styleable.circleTextView_rotation, DEFAULT_STYLE);
		attr.recycle();

	}

	@Override
	protected void onDraw(Canvas canvas) {
		Paint paint = new Paint();

		// Half the shorter side, using integer division; e.g. an 81x101 view gives 40.
		radius = Math.min(getHeight(), getWidth()) / 2;
		if (shapeType == 1) {
			// This replaces the view background with a freshly rendered bitmap on every draw.
			applyBackgroundDrawable(getWidth(), getHeight());
		} else if (shapeType == 2) {
			paint.setColor(ringColor);
			paint.setAntiAlias(true);
			// setAlpha comes after setColor so it overrides the ring color's own alpha; e.g. alpha
			// 0.5 gives 127.
			paint.setAlpha((int) (alpha * 255));
			canvas.drawCircle(getWidth() / 2, getHeight() / 2, radius, paint);
		} else {
			// A plain circle gets no border, so the fill uses the full radius. This also
			// overwrites the attribute value for later draws.
			borderWidth = 0;
		}

		paint.setColor(circleColor);
		paint.setAntiAlias(true);
		// For type 2 the fill is inset by borderWidth, so the disc drawn first shows as a band of
		// that width around it.
		canvas.drawCircle(getWidth() / 2, getHeight() / 2, radius-borderWidth, paint);
		// The rotation is applied after the circles are drawn, so only the text drawn by
		// super.onDraw turns around the view center.
		canvas.rotate(rotationDegrees, getWidth() / 2.0f, getHeight() / 2.0f);

		super.onDraw(canvas);
	}

	private void applyBackgroundDrawable(int width, int height) {
		Bitmap bitmap = renderBitmap(width, height, cornerRadius,
				borderWidth + 5.0f, shadowDx, shadowDy, ringColor);
		BitmapDrawable drawable = new BitmapDrawable(getResources(), bitmap);

		if (Build.VERSION.SDK_INT <= 16) {
			setBackgroundDrawable(drawable);
		} else {
			setBackground(drawable);
		}
	}

	/**
	 * Draws a filled rounded rect, inset by the padding on every side, into an alpha-only bitmap,
	 * so only coverage is kept and not color. The shadow blur radius equals the padding, and each
	 * nonzero shadow offset shrinks the rect by its size on both opposite sides. E.g. 200x100 with
	 * padding 5 and no offsets gives the rect (5,5,195,95).
	 */
	private Bitmap renderBitmap(int width, int height, float radius, float padding,
			float shadowDx, float shadowDy, int shadowColor) {
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ALPHA_8);
		Canvas canvas = new Canvas(bitmap);
		RectF rect = new RectF(padding, padding, width - padding, height - padding);

		if (shadowDy > 0.0f) {
			rect.top += shadowDy;
			rect.bottom -= shadowDy;
		} else if (shadowDy < 0.0f){
			rect.top += Math.abs(shadowDy);
			rect.bottom -= Math.abs(shadowDy);
		}

		if (shadowDx > 0.0f) {
			rect.left += shadowDx;
			rect.right -= shadowDx;
		} else if (shadowDx < 0.0f){
			rect.left += Math.abs(shadowDx);
			rect.right -= Math.abs(shadowDx);
		}

		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setColor(shadowColor);
		paint.setStyle(Paint.Style.FILL);
		// Shadow layers are skipped in the layout editor preview.
		if (!isInEditMode()) {
			paint.setShadowLayer(padding, shadowDx, shadowDy,
					shadowColor);
		}
		canvas.drawRoundRect(rect, radius, radius, paint);

		return bitmap;
	}
}
