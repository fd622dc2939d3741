/*
 * Binds the shared widget views to the transparent 4x1 layout; the update logic is all in
 * WidgetViews.
 */
package com.prisario.music.model.player.widget;

import android.content.Context;

import com.prisario.music.R;

public class Widget4x1TransparentViews extends WidgetViews {
    public Widget4x1TransparentViews(Context context, int[] appWidgetIds) {
        super(context, appWidgetIds, R.layout.widget_4x1_transparent);
    }
}
