/*
 * Provider for the equalizer widget, which refreshes its views straight from the current track.
 * Update broadcasts without widget ids get this provider's placed ids added to a copied intent so
 * that the inherited onReceive passes them on to onUpdate. Unlike the other widget providers,
 * onUpdate loads no image; it updates the views directly.
 */
package com.prisario.music.widget;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.prisario.music.entity.Music;
import com.prisario.music.model.player.module.PlayerController;
import com.prisario.music.model.player.widget.WidgetEqualizerViews;

public class WidgetEqualizer extends AppWidgetProvider {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null && AppWidgetManager.ACTION_APPWIDGET_UPDATE.equals(intent.getAction())) {
            // The host may hand this intent to other providers too, so the ids go into a copy.
            intent = new Intent(intent);
            Bundle extras = intent.getExtras();
            if (extras != null) {
                // A sender-supplied ids array is kept as it is.
                if (extras.getIntArray(AppWidgetManager.EXTRA_APPWIDGET_IDS) == null) {
                    extras.putIntArray(AppWidgetManager.EXTRA_APPWIDGET_IDS,
                            AppWidgetManager.getInstance(context)
                                    .getAppWidgetIds(new ComponentName(context,
                                            WidgetEqualizer.class)));
                    // getExtras() returns a copy, so write it back
                    intent.putExtras(extras);
                }
            } else {
                // No extras at all, so a new bundle with only the looked-up ids is attached.
                Bundle bundle = new Bundle();
                bundle.putIntArray(AppWidgetManager.EXTRA_APPWIDGET_IDS,
                        AppWidgetManager.getInstance(context)
                                .getAppWidgetIds(new ComponentName(context, WidgetEqualizer.class)));
                intent.putExtras(bundle);
            }
        }
        // The base class calls onUpdate only when the ids extra is non-null and non-empty.
        super.onReceive(context, intent);
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        final PlayerController controller = PlayerController.getInstance();
        final Music music = controller.getCurrentMusic();
        // The views are updated at once with the current music and null as the second argument,
        // without going through ImageLoader.
        new WidgetEqualizerViews(context, appWidgetIds).update(music, null);
    }
}
