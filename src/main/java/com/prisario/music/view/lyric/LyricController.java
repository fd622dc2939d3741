/*
 * Parses LRC text into time-sorted lines and draws a window of them around a vertical centre,
 * highlighting the line for the current playback time. A single pixel offset ties the parts
 * together: setCurrentTime shifts it so the old line keeps its place, a drag adds to it, and
 * scrollBack animates it to 0 through the Scroller, whose values computeScroll copies back each
 * frame. draw reads offset and current to choose which lines to draw and where. attachView must
 * come before animated scrolling and before drawing an empty lyric, since both use the view.
 */
package com.prisario.music.view.lyric;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import com.prisario.music.R;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Draws an LRC lyric for a LyricView: the line playing is highlighted at the vertical centre.
 */
public class LyricController {
    /** [mm:ss.xx], the fraction optional. */
    private static final Pattern TIME_TAG = Pattern.compile("\\[(\\d+):(\\d+)(?:\\.(\\d+))?]");

    /**
     * Sorted by time after construction; a lyric line with several tags appears once per tag.
     */
    private final List<Line> lines = new ArrayList<>();
    private final Paint textPaint = newPaint();
    private final Paint highlightPaint = newPaint();
    private final Paint extraPaint = newPaint();
    private final Rect bounds = new Rect();
    private float lineSpacing;
    /**
     * How many lines draw shows; 0 or less shows them all.
     */
    private int lineCount;
    private boolean scrollable;
    /** Index of the line playing now, -1 before the first. */
    private int current = -1;
    /** Pixels from the centre to the current line, which a scroll brings back to 0. */
    private int offset;
    private float lastTouchY;
    private View view;
    private Scroller scroller;

    /**
     * Each time tag that starts a line gives the rest of it at that time; lines without one are
     * skipped.
     */
    public LyricController(String lrc) {
        for (String text : lrc.split("\r?\n")) {
            Matcher matcher = TIME_TAG.matcher(text);
            List<Long> times = new ArrayList<>();
            int end = 0;
            // Tags are read only back to back from the line start; each pass restarts the match
            // after the last tag, so end finishes at the first character of the text.
            while (matcher.region(end, text.length()).lookingAt()) {
                String fraction = matcher.group(3);
                // The fraction is read as a decimal, so [00:03.5] gives (0*60+3)*1000 +
                // round(0.5*1000) = 3500 ms, and .05 would give 50 ms.
                times.add((Long.parseLong(matcher.group(1)) * 60 + Long.parseLong(matcher.group(2)))
                        * 1000 + (fraction == null ? 0
                        : Math.round(Double.parseDouble("0." + fraction) * 1000)));
                end = matcher.end();
            }
            // A line with no tag adds nothing, so metadata such as [ti:Song] is dropped because
            // its fields are not digits.
            for (long time : times) {
                lines.add(new Line(time, text.substring(end).trim()));
            }
        }
        // List.sort is stable, so lines sharing a time keep their file order.
        lines.sort(Comparator.comparingLong(Line::time));
    }

    public void setTextColor(int color) {
        textPaint.setColor(color);
    }

    public void setHighlightColor(int color) {
        highlightPaint.setColor(color);
    }

    public void setExtraColor(int color) {
        extraPaint.setColor(color);
    }

    public void setTextSize(float size) {
        textPaint.setTextSize(size);
    }

    public void setHighlightSize(float size) {
        highlightPaint.setTextSize(size);
    }

    public void setExtraSize(float size) {
        extraPaint.setTextSize(size);
    }

    public void setLineSpacing(float spacing) {
        lineSpacing = spacing;
    }

    public void setLineCount(int count) {
        lineCount = count;
    }

    public void setScrollable(boolean scrollable) {
        this.scrollable = scrollable;
    }

    public void setBounds(int left, int top, int right, int bottom) {
        bounds.set(left, top, right, bottom);
    }

    public void attachView(View view) {
        this.view = view;
        scroller = new Scroller(view.getContext());
    }

    public void release() {
        if (scroller != null) {
            scroller.forceFinished(true);
        }
        scroller = null;
        view = null;
    }

    public void setCurrentTime(long time) {
        int index = -1;
        // Linear scan for the last line whose time is at or before the given time; index stays -1
        // before the first line.
        while (index + 1 < lines.size() && lines.get(index + 1).time() <= time) {
            index++;
        }
        if (index != current) {
            offset += Math.round((Math.max(index, 0) - Math.max(current, 0)) * lineHeight());
            current = index;
            scrollBack();
        }
    }

    public void computeScroll() {
        if (scroller != null && scroller.computeScrollOffset()) {
            // Copies the animated value into offset and asks for another frame until the scroll
            // ends.
            offset = scroller.getCurrY();
            view.postInvalidateOnAnimation();
        }
    }

    public void draw(Canvas canvas) {
        canvas.save();
        canvas.clipRect(bounds);
        if (lines.isEmpty()) {
            // With no timed lines, the no-lyrics text is centred in the bounds in the extra paint.
            canvas.drawText(view.getContext().getString(R.string.no_lyrics), bounds.exactCenterX(),
                    baseline(extraPaint, bounds.exactCenterY()), extraPaint);
        } else {
            float lineHeight = lineHeight();
            int first = 0;
            int last = lines.size() - 1;
            if (lineCount > 0) {
                first = Math.max(first, Math.round(Math.max(current, 0) - offset / lineHeight)
                        - (lineCount - 1) / 2);
                last = Math.min(last, first + lineCount - 1);
            }
            for (int i = first; i <= last; i++) {
                Paint paint = i == current ? highlightPaint : textPaint;
                // Each line sits a whole number of line heights from the current one, shifted by
                // offset.
                canvas.drawText(lines.get(i).text(), bounds.exactCenterX(), baseline(paint,
                        bounds.exactCenterY() + offset + (i - Math.max(current, 0)) * lineHeight),
                        paint);
            }
        }
        canvas.restore();
    }

    /** A drag moves a scrollable lyric, which then goes back to the current line. */
    public boolean handleTouch(View view, MotionEvent event) {
        // Returning false leaves the gesture unhandled for a non-scrollable lyric.
        if (!scrollable) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Stops a running scroll back so the finger takes over from the present offset.
                scroller.forceFinished(true);
                break;
            case MotionEvent.ACTION_MOVE:
                // Moves by the distance since the previous event, as lastTouchY is updated after
                // every action.
                offset += Math.round(event.getY() - lastTouchY);
                view.postInvalidateOnAnimation();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                scrollBack();
                break;
        }
        lastTouchY = event.getY();
        return true;
    }

    private float lineHeight() {
        // Every line is spaced by the highlight size plus spacing, whichever paint draws it.
        return highlightPaint.getTextSize() + lineSpacing;
    }

    private void scrollBack() {
        // Without an attached view there is nothing to animate, so the offset snaps to 0.
        if (scroller == null) {
            offset = 0;
        } else {
            scroller.startScroll(0, offset, 0, -offset);
            view.postInvalidateOnAnimation();
        }
    }

    private static float baseline(Paint paint, float y) {
        // Moves the baseline so the text's ascent-to-descent box is centred on y; ascent is
        // negative.
        return y - (paint.ascent() + paint.descent()) / 2;
    }

    private static Paint newPaint() {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Centre alignment makes the x given to drawText the middle of the line.
        paint.setTextAlign(Paint.Align.CENTER);
        return paint;
    }

    /**
     * Time in milliseconds from the start, and the text after the tags, trimmed.
     */
    private record Line(long time, String text) {
    }
}
