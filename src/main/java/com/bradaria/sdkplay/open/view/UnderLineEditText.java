/*
 * Text field that draws exactly as EditText does, with onDraw only calling the superclass. The
 * three-argument constructor routes through the two-argument one, so defStyle never reaches
 * EditText.
 */
package com.bradaria.sdkplay.open.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.EditText;

import com.bradaria.sdkplay.utils.CommonUtils;

public class UnderLineEditText extends EditText {

	public UnderLineEditText(Context context) {
		super(context);
	}

	public UnderLineEditText(Context context, AttributeSet set) {
		super(context, set);

		Paint paint = new Paint();
		paint.setStyle(Paint.Style.STROKE);
		// The colour is looked up by resource name, so an underline_color entry must exist in the
		// app's colour resources.
		paint.setColor(context.getResources().getColor(CommonUtils.getResourceByColor(context, "underline_color")));
	}

	public UnderLineEditText(Context context, AttributeSet attrs, int defStyle) {
		this(context, attrs);
	}

	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	}
}
