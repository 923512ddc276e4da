/*
 * A text view that draws its own string, taken from custom XML attributes or from setMText,
 * centered horizontally and vertically on top of whatever the superclass draws. Color and size
 * come from the mTextColor and mTextSize attributes and fall back to black and 100 px.
 */
package com.pelvivik.wwtrade.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.pelvivik.wwtrade.R;

public class MyTextView extends androidx.appcompat.widget.AppCompatTextView {

    private String mText;
    private int mTextColor;
    private int mTextSize;
    private Paint mPaint;

    public MyTextView(Context context) {
        super(context);
    }

    public MyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MyTextView);
        mText = typedArray.getString(R.styleable.MyTextView_mText);
        mTextColor = typedArray.getColor(R.styleable.MyTextView_mTextColor, Color.BLACK);
        // The dimension is truncated to whole pixels.
        mTextSize = (int) typedArray.getDimension(R.styleable.MyTextView_mTextSize, 100);
        typedArray.recycle();
    }

    public MyTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /***
     * @description: 测试代码，画一条竖直中线
     */
    private void drawCenterLineX(Canvas canvas) {
        Paint mPaint = new Paint();
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(Color.RED);
        mPaint.setStrokeWidth(3);
        canvas.drawLine(getWidth() / 2, 0, getWidth() / 2, getHeight(), mPaint);
    }

    /***
     * @description: 测试代码，画一条一半高看基线
     */
    private void drawCenterLineY(Canvas canvas) {
        Paint mPaint = new Paint();
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(Color.BLUE);
        mPaint.setStrokeWidth(3);
        canvas.drawLine(0, getHeight() / 2, getWidth(), getHeight() / 2, mPaint);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // with no text given yet there is nothing of its own to draw
        if (mText == null) {
            return;
        }
        mPaint = new Paint();
        mPaint.setTextSize(mTextSize);
        mPaint.setColor(mTextColor);
        float textLength = mPaint.measureText(mText); // 文字所占的宽度
        Paint.FontMetrics fontMetrics = mPaint.getFontMetrics();// 准备好一个尺子来测量一下字体的相关属性
        // ascent is negative, so with a height of 200, an ascent of -80 and a descent of 20, the
        // baseline is 100 - (-60)/2 = 130, which centers the glyph box vertically.
        float baseLine = getHeight() / 2 - (fontMetrics.ascent + fontMetrics.descent) / 2;// 文字基线，使文字垂直居中
        // With a width of 300 and text 100 px wide, drawing starts at x = 100.
        canvas.drawText(mText, ((getWidth() - textLength) / 2), baseLine, mPaint);
    }

    /**
     * invalidate schedules onDraw, so the new text is measured and centered again.
     */
    public void setMText(String mText) {
        this.mText = mText;
        invalidate();
    }
}
