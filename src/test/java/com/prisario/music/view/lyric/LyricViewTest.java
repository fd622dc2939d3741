/*
 * Robolectric tests that drive a LyricView with a four-line LRC and check, from the canvas's text
 * history, which lines are drawn, where their baselines fall and which one uses the red highlight
 * paint. Lines are 30 px apart, 20 px highlight size plus 10 px spacing, around a centre at 150.
 */
package com.prisario.music.view.lyric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.MotionEvent;

import com.prisario.music.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class LyricViewTest {
    /** one at 1 s, two at 2 s, three at 3.5 s and 9 s. */
    private static final String LRC = "[ti:Song]\n\n[00:01.00]one\n[00:03.5][00:09]three\n[00:02]two";

    @Test
    public void highlightsTheLinePlayingAtTheCentre() {
        LyricView view = view(LRC, false);
        view.setCurrentTime(3499);
        // 3 lines 20 px high and 10 px apart, in a view 300 px high
        assertEquals(List.of("one@120", "*two@150", "three@180"), drawn(view));
    }

    @Test
    public void followsTimeTagsAndLineCount() {
        LyricView view = view(LRC, false);
        // At 9000 the second three is current and last; the three-line window starts one line
        // above it, leaving only two lines.
        view.setCurrentTime(9000);
        assertEquals(List.of("three@120", "*three@150"), drawn(view));
        view.setCurrentTime(999);
        assertEquals(List.of("one@150", "two@180", "three@210"), drawn(view));
        // Metadata alone yields no timed lines.
        assertEquals(List.of("No lyrics@150"), drawn(view("[ar:Band]\n", false)));
    }

    @Test
    public void dragMovesOnlyAScrollableLyric() {
        assertFalse(view(LRC, false).onTouchEvent(touch(MotionEvent.ACTION_DOWN, 150)));

        LyricView view = view(LRC, true);
        view.setCurrentTime(2000);
        // Settles the scroll from the time change so the drag starts from offset 0.
        drawn(view);
        view.onTouchEvent(touch(MotionEvent.ACTION_DOWN, 150));
        view.onTouchEvent(touch(MotionEvent.ACTION_MOVE, 90));
        assertEquals(List.of("three@120", "three@150"), drawn(view));
        // Release animates the offset back to 0.
        view.onTouchEvent(touch(MotionEvent.ACTION_UP, 90));
        assertEquals(List.of("one@120", "*two@150", "three@180"), drawn(view));
    }

    private static LyricView view(String lrc, boolean scrollable) {
        LyricView view = new LyricView(RuntimeEnvironment.getApplication(),
                Robolectric.buildAttributeSet()
                        .addAttribute(R.attr.lyricHighlightColor, "#ffff0000")
                        .addAttribute(R.attr.lyricHighlightSize, "20px")
                        .addAttribute(R.attr.lyricLineSpacing, "10px")
                        .addAttribute(R.attr.lyricLineCount, "3")
                        .addAttribute(R.attr.lyricScrollable, String.valueOf(scrollable))
                        .build());
        view.setController(new LyricController(lrc));
        view.layout(0, 0, 200, 300);
        return view;
    }

    /** The texts drawn once the scroll settles, with their baselines; the highlighted one starred. */
    private static List<String> drawn(LyricView view) {
        // Advancing the clock a second lets any scroll animation reach its end; computeScroll then
        // copies its final value.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        view.computeScroll();
        Canvas canvas = new Canvas(Bitmap.createBitmap(200, 300, Bitmap.Config.ARGB_8888));
        view.draw(canvas);
        ShadowCanvas shadow = shadowOf(canvas);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < shadow.getTextHistoryCount(); i++) {
            ShadowCanvas.TextHistoryEvent event = shadow.getDrawnTextEvent(i);
            // Red is the highlight colour set in view(), so it marks the current line.
            texts.add((event.paint.getColor() == Color.RED ? "*" : "") + event.text + "@"
                    + Math.round(event.y));
        }
        return texts;
    }

    private static MotionEvent touch(int action, float y) {
        // Down time and event time 0, x 100, no meta state.
        return MotionEvent.obtain(0, 0, action, 100, y, 0);
    }
}
