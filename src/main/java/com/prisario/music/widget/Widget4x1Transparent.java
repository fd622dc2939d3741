/*
 * Widget provider for the 4x1 transparent layout that draws the currently playing track. An update
 * broadcast that lacks widget ids has them filled in with every placed instance of this provider,
 * on a copied intent, before the base AppWidgetProvider dispatches it. onUpdate then reads the
 * current music from PlayerController, wraps the views for the given ids in a WidgetUpdateTask and
 * hands both to ImageLoader.load.
 */
package com.prisario.music.widget;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.prisario.music.entity.Music;
import com.prisario.music.model.image.ImageLoader;
import com.prisario.music.model.player.module.PlayerController;
import com.prisario.music.model.player.widget.Widget4x1TransparentViews;
import com.prisario.music.model.player.widget.WidgetUpdateTask;

public class Widget4x1Transparent extends AppWidgetProvider {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null && AppWidgetManager.ACTION_APPWIDGET_UPDATE.equals(intent.getAction())) {
            // The host may hand this intent to other providers too, so the ids go into a copy.
            intent = new Intent(intent);
            Bundle extras = intent.getExtras();
            if (extras != null) {
                // An ids array the sender already included is left unchanged.
                if (extras.getIntArray(AppWidgetManager.EXTRA_APPWIDGET_IDS) == null) {
                    extras.putIntArray(AppWidgetManager.EXTRA_APPWIDGET_IDS,
                            AppWidgetManager.getInstance(context)
                                    .getAppWidgetIds(new ComponentName(context,
                                            Widget4x1Transparent.class)));
                    // getExtras() returns a copy, so write it back
                    intent.putExtras(extras);
                }
            } else {
                // No extras at all: a new bundle is created carrying only this provider's ids.
                Bundle bundle = new Bundle();
                bundle.putIntArray(AppWidgetManager.EXTRA_APPWIDGET_IDS,
                        AppWidgetManager.getInstance(context)
                                .getAppWidgetIds(new ComponentName(context,
                                        Widget4x1Transparent.class)));
                intent.putExtras(bundle);
            }
        }
        // The base class calls onUpdate only if the ids extra is present and non-empty, which is
        // why the lookup above is needed for broadcasts sent without ids.
        super.onReceive(context, intent);
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        final PlayerController controller = PlayerController.getInstance();
        final Music music = controller.getCurrentMusic();
        final Widget4x1TransparentViews views =
                new Widget4x1TransparentViews(context, appWidgetIds);
        // Views, task and music all come from this single call, so each update reflects the track
        // current at that moment.
        ImageLoader.load(context, new WidgetUpdateTask(views, music), music);
    }
}
