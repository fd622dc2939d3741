package com.prisario.music.model.player.widget;

import android.graphics.Bitmap;

import com.prisario.music.entity.Music;

/**
 * Pushes a track to a widget's views once its cover is loaded.
 */
public class WidgetUpdateTask {
    private final WidgetViews views;
    private final Music music;

    public WidgetUpdateTask(WidgetViews views, Music music) {
        this.views = views;
        this.music = music;
    }

    /**
     * Music may be null, which shows nothing playing; a null cover shows the placeholder.
     */
    public void onImageLoaded(Bitmap cover) {
        views.update(music, cover);
    }
}
