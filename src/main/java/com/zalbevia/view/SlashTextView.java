/*
 * Draws the normal text, then a 1dp diagonal line in the black_b colour across the view.
 */
package com.zalbevia.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.zalbevia.util.DensityUtil;
import com.zalbevia.student.R;

public class SlashTextView extends AppCompatTextView {

	private Paint paint;
	private Context context;

	public SlashTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}
	
	public SlashTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }
	
	public SlashTextView(Context context) {
		super(context);
		this.context = context;
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if(this.getWidth() > 0 && this.getHeight() > 0) {
			paint = new Paint();
			paint.setColor(ContextCompat.getColor(context, R.color.black_b));
			paint.setStrokeWidth(DensityUtil.dpToPx(context, 1));
			paint.setAntiAlias(true);
			// The line runs from (20, height-3) at the lower left to (width-3, 4) at the upper
			// right in pixels; a 100x40 view gets a line from (20,37) to (97,4).
			canvas.drawLine(20, this.getHeight() - 3, this.getWidth() - 3, 4, paint);
		}
	}
	
}
