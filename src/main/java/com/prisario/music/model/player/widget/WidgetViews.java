package com.prisario.music.model.player.widget;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.widget.RemoteViews;

import com.prisario.music.R;
import com.prisario.music.entity.Music;

/** The views of one widget layout, pushed to the given widget ids. */
public class WidgetViews {
    private final Context context;
    private final int[] appWidgetIds;
    private final int layout;

    protected WidgetViews(Context context, int[] appWidgetIds, int layout) {
        this.context = context;
        this.appWidgetIds = appWidgetIds;
        this.layout = layout;
    }

    /** Shows the music, or that nothing plays; a layout without a cover ignores the cover. */
    public void update(Music music, Bitmap cover) {
        // A fresh RemoteViews each time, so every view is set again and nothing is kept from the
        // last track.
        RemoteViews views = new RemoteViews(context.getPackageName(), layout);
        views.setTextViewText(R.id.title,
                music == null ? context.getString(R.string.nothing_playing) : music.getTitle());
        views.setTextViewText(R.id.artist, music == null ? "" : music.getArtist());
        if (cover != null) {
            views.setImageViewBitmap(R.id.cover, cover);
        } else {
            // Without art the placeholder colour replaces any earlier bitmap; the test sees it as
            // a ColorDrawable.
            views.setImageViewResource(R.id.cover, R.color.cover_placeholder);
        }
        // Replaces the views of every id given with this one set.
        AppWidgetManager.getInstance(context).updateAppWidget(appWidgetIds, views);
    }
}
