/*
 * Six-box code input. The EditText still handles numeric input, limited to six characters, but its
 * own text, background and cursor are hidden. onDraw paints six outlined boxes with one typed
 * character centred in each. The text length decides how many boxes are filled and which box gets
 * the highlight while the view has focus.
 */
package com.privoza.login.ui.verifyCodeInput;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * 验证码输入框：6个方框，每框一位数字
 */
public class SplitEditTextView extends AppCompatEditText {
    private static final int BOX_COUNT = 6;
    private final Paint mBoxPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();

    public SplitEditTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInputType(InputType.TYPE_CLASS_NUMBER);
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(BOX_COUNT)});
        setCursorVisible(false);
        setBackgroundColor(Color.TRANSPARENT);
        // With transparent text and no call to super.onDraw, the only visible digits are the ones
        // onDraw paints.
        setTextColor(Color.TRANSPARENT);
        mBoxPaint.setStyle(Paint.Style.STROKE);
        mBoxPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        mTextPaint.setColor(Color.DKGRAY);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        // The digit size follows the view's text size, read once here.
        mTextPaint.setTextSize(getTextSize());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // 方框宽度按控件宽度均分，已输入位高亮，下一个待输入位用强调色
        float gap = getResources().getDisplayMetrics().density * 6;
        // Example: a width of 360 px at density 2 gives a gap of 12 and boxWidth (360 - 60) / 6 =
        // 50, so box i starts at i * 62.
        float boxWidth = (getWidth() - gap * (BOX_COUNT - 1)) / BOX_COUNT;
        CharSequence text = getText();
        int length = text == null ? 0 : text.length();
        Paint.FontMetrics fm = mTextPaint.getFontMetrics();
        // ascent is negative, so this puts the middle of the glyph height on the view's vertical
        // centre.
        float baseline = getHeight() / 2f - (fm.ascent + fm.descent) / 2f;
        for (int i = 0; i < BOX_COUNT; i++) {
            float left = i * (boxWidth + gap);
            // The 1 px inset pulls each outline in from the box edges and the view's top and
            // bottom.
            mRect.set(left + 1, 1, left + boxWidth - 1, getHeight() - 1);
            // Only the box at index length is highlighted, and only while focused, so once all six
            // digits are typed no box is highlighted.
            mBoxPaint.setColor(i == length && isFocused() ? Color.rgb(255, 153, 0) : Color.GRAY);
            canvas.drawRect(mRect, mBoxPaint);
            if (i < length) {
                canvas.drawText(String.valueOf(text.charAt(i)), mRect.centerX(), baseline, mTextPaint);
            }
        }
    }
}
