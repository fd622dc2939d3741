/*
 * Renders lyrics by handing drawing, scrolling, touch handling and layout bounds to a pluggable
 * LyricController, while the view itself keeps only styling values and the playback time. Styling
 * comes from XML attributes in the constructor or from setters, and each setter stores its value
 * in a field and pushes it to the controller when one is attached. setController replays every
 * stored field into a newly supplied controller, so values set before attachment are not lost.
 * onMeasure sizes the view from the line count and text metrics when the parent allows an AT_MOST
 * height.
 */
package com.prisario.music.view.lyric;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.prisario.music.R;
import com.lb.library.DimensionUtil;

public class LyricView extends View {
    private int highlightColor = -1;
    private int textColor = -1;
    private int extraColor = -1;
    private int lineCount = -1;
    private float textSize = 28;
    private float highlightSize = 32;
    private float extraSize = 28;
    /**
     * Stays -1 unless the lyricLineSpacing attribute is present or setTextSize derives it.
     */
    private float lineSpacing = -1;
    private boolean scrollable;
    private long currentTime;
    private LyricController controller;

    public LyricView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.LyricView);
            textSize = a.getDimensionPixelSize(R.styleable.LyricView_lyricTextSize,
                    DimensionUtil.toPixelSize(context, 15f));
            highlightSize = a.getDimensionPixelSize(R.styleable.LyricView_lyricHighlightSize,
                    DimensionUtil.toPixelSize(context, 17f));
            extraSize = a.getDimensionPixelSize(R.styleable.LyricView_lyricExtraSize,
                    DimensionUtil.toPixelSize(context, 16f));
            lineSpacing = a.getDimensionPixelSize(R.styleable.LyricView_lyricLineSpacing, -1);
            highlightColor = a.getColor(R.styleable.LyricView_lyricHighlightColor, highlightColor);
            textColor = a.getColor(R.styleable.LyricView_lyricTextColor, textColor);
            extraColor = a.getColor(R.styleable.LyricView_lyricExtraColor, extraColor);
            lineCount = a.getInt(R.styleable.LyricView_lyricLineCount, lineCount);
            scrollable = a.getBoolean(R.styleable.LyricView_lyricScrollable, false);
            a.recycle();
        }
    }

    public final void setTextSize(int textSize) {
        // Normal and highlighted lines get the same size here, and the spacing becomes that size
        // plus a fixed gap of 2 passed through DimensionUtil.toPixels.
        highlightSize = this.textSize = DimensionUtil.toPixels(getContext(), textSize);
        lineSpacing = highlightSize + DimensionUtil.toPixels(getContext(), 2f);
        if (controller != null) {
            controller.setHighlightSize(highlightSize);
            controller.setTextSize(this.textSize);
            controller.setLineSpacing(lineSpacing);
            postInvalidate();
        }
    }

    public final void setTextColor(int color) {
        textColor = color;
        if (controller != null) {
            controller.setTextColor(textColor);
            postInvalidate();
        }
    }

    public final void setCurrentTime(long time) {
        // Stored even without a controller so setController can hand it over later; nothing is
        // invalidated here, so redrawing after a time change is left to the controller.
        currentTime = time;
        if (controller != null) {
            controller.setCurrentTime(time);
        }
    }

    public final void setController(LyricController controller) {
        // The outgoing controller is released before the new one is configured.
        if (this.controller != null) {
            this.controller.release();
        }
        controller.setTextColor(textColor);
        controller.setHighlightColor(highlightColor);
        controller.setTextSize(this.textSize);
        controller.setHighlightSize(highlightSize);
        controller.setExtraColor(extraColor);
        controller.setExtraSize(extraSize);
        controller.setLineSpacing(lineSpacing);
        controller.setLineCount(lineCount);
        controller.setScrollable(scrollable);
        controller.setCurrentTime(currentTime);
        this.controller = controller;
        postInvalidate();
        // Replays the current size so the controller gets bounds at once; before the first layout,
        // width and height are 0 and onSizeChanged skips setBounds, leaving that to the real
        // layout pass.
        onSizeChanged(getWidth(), getHeight(), getWidth(), getHeight());

        // Attached only after every style value, the time and the bounds have been set.
        controller.attachView(this);
    }

    @Override
    public void computeScroll() {
        if (controller != null) {
            // The framework calls computeScroll while drawing, which lets the controller advance a
            // scroll animation frame by frame.
            controller.computeScroll();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (controller != null) {
            controller.draw(canvas);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 高度规则
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        if (heightMode == MeasureSpec.AT_MOST) {
            int heightSize = MeasureSpec.getSize(heightMeasureSpec);
            // falls back to 6 lines when no line count is configured
            int line = lineCount > 0 ? lineCount : 6;
            // Example: 6 lines with highlightSize 32 and lineSpacing 10 give 6*32 + 6*10 = 252 px,
            // which drops to 200 if the parent offers at most 200.
            int height = (int) (line * highlightSize + line * lineSpacing);
            if (heightSize > 0) {
                height = Math.min(height, heightSize);
            }
            // Making the spec EXACTLY forces super.onMeasure to use the computed height instead of
            // the parent's maximum.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        if (controller == null) {
            return;
        }
        // Bounds are the padded content rectangle and are sent only for a non-empty size.
        if (w > 0 && h > 0) {
            controller.setBounds(getPaddingLeft(), getPaddingTop(), w - getPaddingRight(),
                    h - getPaddingBottom());
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The controller gets the first chance at each touch event; events it does not consume
        // fall back to the default View handling.
        if (controller != null && controller.handleTouch(this, event)) {
            return true;
        }
        return super.onTouchEvent(event);
    }
}
