/*
 * Robolectric tests that add real widget providers, change the current track through
 * PlayerController and read back each widget's rendered title, artist and cover. play() registers
 * album art under the MediaStore album-art URI before the change, then idles the main looper so
 * the update broadcast is delivered before the asserts.
 */
package com.prisario.music.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisario.music.R;
import com.prisario.music.entity.Music;
import com.prisario.music.model.player.module.PlayerController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class WidgetTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));

    @Test
    public void trackChangeRefreshesEveryWidget() throws IOException {
        // One widget for each of the four layouts, each bound to its own provider.
        int[] ids = {
                widgets.createWidget(Widget2x2Transparent.class, R.layout.widget_2x2_transparent),
                widgets.createWidget(Widget4x1Transparent.class, R.layout.widget_4x1_transparent),
                widgets.createWidget(Widget4x1White.class, R.layout.widget_4x1_white),
                widgets.createWidget(WidgetEqualizer.class, R.layout.widget_equalizer)};
        play(new Music("Song", "Singer", 7), true);

        for (int id : ids) {
            assertEquals("Song", text(id, R.id.title));
            assertEquals("Singer", text(id, R.id.artist));
        }
        // Only the 2x2 and both 4x1 widgets are checked for a bitmap cover.
        for (int i = 0; i < 3; i++) {
            assertTrue(cover(ids[i]).getDrawable() instanceof BitmapDrawable);
        }
    }

    @Test
    public void nothingPlayingOrNoArtShowsPlaceholders() throws IOException {
        int id = widgets.createWidget(Widget2x2Transparent.class, R.layout.widget_2x2_transparent);
        play(new Music("Song", "Singer", 7), true);
        // Album 8 has no registered stream, so its cover is expected to fall back to the colour
        // placeholder.
        play(new Music("Other", "Band", 8), false);
        assertEquals("Other", text(id, R.id.title));
        assertTrue(cover(id).getDrawable() instanceof ColorDrawable);

        // With no track, the title shows the nothing-playing string and the artist is empty.
        play(null, false);
        assertEquals("Nothing playing", text(id, R.id.title));
        assertEquals("", text(id, R.id.artist));
    }

    private void play(Music music, boolean withArt) throws IOException {
        if (withArt) {
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            // A real 4x4 PNG encoded on the JVM, so BitmapFactory has something to decode.
            ImageIO.write(new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "png", png);
            // The URI is ImageLoader's album-art path plus the album id; the supplier builds fresh
            // bytes for each open, so every widget can read the art.
            shadowOf(app.getContentResolver()).registerInputStreamSupplier(
                    Uri.parse("content://media/external/audio/albumart/" + music.getAlbumId()),
                    () -> new ByteArrayInputStream(png.toByteArray()));
        }
        PlayerController.getInstance().setCurrentMusic(app, music);
        // Runs the update broadcast and the work it triggers, so the widgets are current before
        // the asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String text(int id, int viewId) {
        // Reads the view Robolectric inflated and applied for that widget id.
        return ((TextView) widgets.getViewFor(id).findViewById(viewId)).getText().toString();
    }

    private ImageView cover(int id) {
        return widgets.getViewFor(id).findViewById(R.id.cover);
    }
}
