/*
 * Binds the shared widget views to the transparent 2x2 layout; all update logic lives in
 * WidgetViews.
 */
package com.prisario.music.model.player.widget;

import android.content.Context;

import com.prisario.music.R;

public class Widget2x2Views extends WidgetViews {
    public Widget2x2Views(Context context, int[] appWidgetIds) {
        super(context, appWidgetIds, R.layout.widget_2x2_transparent);
    }
}
