/*
 * Binds the shared widget views to the equalizer layout; the update logic is all in WidgetViews.
 */
package com.prisario.music.model.player.widget;

import android.content.Context;

import com.prisario.music.R;

public class WidgetEqualizerViews extends WidgetViews {
    public WidgetEqualizerViews(Context context, int[] appWidgetIds) {
        super(context, appWidgetIds, R.layout.widget_equalizer);
    }
}
