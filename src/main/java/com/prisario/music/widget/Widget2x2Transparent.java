/*
 * Home-screen widget provider that shows the current track in the 2x2 transparent layout.
 * onReceive ensures an update broadcast carries this provider's widget ids, looking them up from
 * AppWidgetManager when absent, so the base class's dispatch reaches onUpdate. onUpdate builds the
 * views for those ids and passes them, with the current music, to ImageLoader through a
 * WidgetUpdateTask.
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
import com.prisario.music.model.player.widget.Widget2x2Views;
import com.prisario.music.model.player.widget.WidgetUpdateTask;

public class Widget2x2Transparent extends AppWidgetProvider {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null && AppWidgetManager.ACTION_APPWIDGET_UPDATE.equals(intent.getAction())) {
            // The host may hand this intent to other providers too, so the ids go into a copy.
            intent = new Intent(intent);
            Bundle extras = intent.getExtras();
            if (extras != null) {
                // Ids already supplied by the sender are kept; only a missing array is filled in.
                if (extras.getIntArray(AppWidgetManager.EXTRA_APPWIDGET_IDS) == null) {
                    extras.putIntArray(AppWidgetManager.EXTRA_APPWIDGET_IDS,
                            AppWidgetManager.getInstance(context)
                                    .getAppWidgetIds(new ComponentName(context,
                                            Widget2x2Transparent.class)));
                    // getExtras() returns a copy, so write it back
                    intent.putExtras(extras);
                }
            } else {
                // With no extras at all, a fresh bundle holding just the looked-up ids is
                // attached.
                Bundle bundle = new Bundle();
                bundle.putIntArray(AppWidgetManager.EXTRA_APPWIDGET_IDS,
                        AppWidgetManager.getInstance(context)
                                .getAppWidgetIds(new ComponentName(context,
                                        Widget2x2Transparent.class)));
                intent.putExtras(bundle);
            }
        }
        // AppWidgetProvider.onReceive forwards an update to onUpdate only when the ids extra is
        // non-null and non-empty, so when none of these widgets is placed the lookup yields an
        // empty array and nothing is redrawn.
        super.onReceive(context, intent);
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        final PlayerController controller = PlayerController.getInstance();
        final Music music = controller.getCurrentMusic();
        final Widget2x2Views views = new Widget2x2Views(context, appWidgetIds);
        // The track is read from the player singleton at the moment of the update, and the views
        // object is tied to exactly the ids passed in.
        ImageLoader.load(context, new WidgetUpdateTask(views, music), music);
    }
}
