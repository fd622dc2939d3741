package com.prisario.music.model.image;

import android.content.ContentUris;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.prisario.music.entity.Music;
import com.prisario.music.model.player.widget.WidgetUpdateTask;

import java.io.IOException;
import java.io.InputStream;

/** Loads a track's cover from the MediaStore's album art. */
public final class ImageLoader {
    private static final Uri ALBUM_ART = Uri.parse("content://media/external/audio/albumart");

    /** Hands the task the cover, or null with no music or no art. */
    public static void load(Context context, WidgetUpdateTask task, Music music) {
        Bitmap cover = null;
        if (music != null) {
            // The album id becomes the last path segment, the same URI the widget test registers
            // art under.
            Uri uri = ContentUris.withAppendedId(ALBUM_ART, music.getAlbumId());
            try (InputStream in = context.getContentResolver().openInputStream(uri)) {
                // decodeStream gives null for data it cannot decode, which also leads to the
                // placeholder.
                cover = BitmapFactory.decodeStream(in);
            } catch (IOException | SecurityException e) {
                // no art for this album, or no permission to read it
            }
        }
        // Reached on every path and on the caller's thread, so the widget updates even with no
        // music or art.
        task.onImageLoaded(cover);
    }
}
