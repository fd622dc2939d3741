package com.prisario.music.model.player.module;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;

import com.prisario.music.entity.Music;

/** Keeps the current track and tells the home-screen widgets when it changes. */
public class PlayerController {
    private static final PlayerController INSTANCE = new PlayerController();
    private Music currentMusic;

    public static PlayerController getInstance() {
        return INSTANCE;
    }

    /** The track playing now, or null. */
    public Music getCurrentMusic() {
        return currentMusic;
    }

    /** Sends a bare update to this app's widget providers, each of which fills in its ids. */
    public void setCurrentMusic(Context context, Music music) {
        // Stored before the broadcast, so anything that reads getCurrentMusic on receipt sees the
        // new track.
        currentMusic = music;
        // setPackage keeps the broadcast inside this app; the intent carries no widget ids.
        context.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
                .setPackage(context.getPackageName()));
    }
}
