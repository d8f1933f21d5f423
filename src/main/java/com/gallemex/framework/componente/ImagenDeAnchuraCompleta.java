/*
 * An ImageView that, once it has a drawable with a known width, takes the width its parent offers
 * and a height that keeps the drawable's proportions.
 */
package com.gallemex.framework.componente;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Imagen que ocupa toda la anchura y toma la altura que conserva las proporciones de la imagen.
 */
public class ImagenDeAnchuraCompleta extends ImageView {

	public ImagenDeAnchuraCompleta(final Context context) {
		super(context);
	}

	public ImagenDeAnchuraCompleta(final Context context, final AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
		final Drawable imagen = getDrawable();
		// With no drawable, or one with no intrinsic width (a colour drawable reports -1),
		// ImageView measures normally, which also avoids a division by zero.
		if (imagen == null || imagen.getIntrinsicWidth() <= 0) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			return;
		}
		final int anchura = MeasureSpec.getSize(widthMeasureSpec);
		// The multiplication comes before the integer division to keep precision: width 480 with a
		// 200×100 drawable gives 480*100/200 = 240.
		setMeasuredDimension(anchura, anchura * imagen.getIntrinsicHeight() / imagen.getIntrinsicWidth());
	}
}
