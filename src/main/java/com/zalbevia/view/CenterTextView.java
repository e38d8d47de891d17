/*
 * Draws its text through its own StaticLayout, with every line centred horizontally and 2dp added
 * between lines, instead of the TextView's normal drawing. The layout is first built in
 * onSizeChanged because it needs the view width, and it is rebuilt on each later text change.
 * onDraw only draws that layout.
 */
package com.zalbevia.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatTextView;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;

import com.zalbevia.util.DensityUtil;

public class CenterTextView extends AppCompatTextView{

    private StaticLayout layout;
    private TextPaint textPaint;
    private Context context;

    public CenterTextView(Context context,AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The layout captures text, size, color and width at this point; onTextChanged renews it.
        initLayout();
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // Before the first size change there is no layout yet to renew.
        if (layout != null)
            initLayout();
    }


    private void initLayout(){
        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(getTextSize());
        textPaint.setColor(getCurrentTextColor());
        // Line width is the full view width with no padding removed; the spacing multiplier is 1,
        // so lines are only spread by the added 2dp.
        layout = new StaticLayout(getText(), textPaint, getWidth(), Layout.Alignment.ALIGN_CENTER, 1f, DensityUtil.dpToPx(context, 2), false);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Replaces super.onDraw entirely, so TextView's own text drawing never runs.
        layout.draw(canvas);
    }
}
