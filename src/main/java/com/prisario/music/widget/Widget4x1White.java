/*
 * Provider for the 4x1 white widget layout, showing the track the player is on. On an update
 * broadcast it copies the intent and, if no widget ids were sent, adds all ids currently placed
 * for this provider, so the inherited onReceive can route it to onUpdate. onUpdate creates the
 * white-layout views for those ids and passes them, wrapped in a WidgetUpdateTask, to
 * ImageLoader.load together with the current music.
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
import com.prisario.music.model.player.widget.Widget4x1WhiteViews;
import com.prisario.music.model.player.widget.WidgetUpdateTask;

public class Widget4x1White extends AppWidgetProvider {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null && AppWidgetManager.ACTION_APPWIDGET_UPDATE.equals(intent.getAction())) {
            // The host may hand this intent to other providers too, so the ids go into a copy.
            intent = new Intent(intent);
            Bundle extras = intent.getExtras();
            if (extras != null) {
                // Ids provided by the sender take precedence and are not replaced.
                if (extras.getIntArray(AppWidgetManager.EXTRA_APPWIDGET_IDS) == null) {
                    extras.putIntArray(AppWidgetManager.EXTRA_APPWIDGET_IDS,
                            AppWidgetManager.getInstance(context).getAppWidgetIds(
                                    new ComponentName(context, Widget4x1White.class)));
                    // getExtras() returns a copy, so write it back
                    intent.putExtras(extras);
                }
            } else {
                // When the intent had no extras, this bundle holding only the looked-up ids
                // becomes its extras.
                Bundle bundle = new Bundle();
                bundle.putIntArray(AppWidgetManager.EXTRA_APPWIDGET_IDS,
                        AppWidgetManager.getInstance(context).getAppWidgetIds(
                                new ComponentName(context, Widget4x1White.class)));
                intent.putExtras(bundle);
            }
        }
        // Without ids in the extras the inherited dispatch would skip onUpdate; an empty lookup
        // result also skips it.
        super.onReceive(context, intent);
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        final PlayerController controller = PlayerController.getInstance();
        final Music music = controller.getCurrentMusic();
        // Built only for the ids this update targets.
        final Widget4x1WhiteViews views = new Widget4x1WhiteViews(context, appWidgetIds);
        ImageLoader.load(context, new WidgetUpdateTask(views, music), music);
    }
}
