/* Stand-in for the outside helper library, which no registry serves: dp to pixels. */
package com.lb.library;

import android.content.Context;
import android.util.TypedValue;

public final class DimensionUtil {

    public static float toPixels(Context context, float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics());
    }

    public static int toPixelSize(Context context, float dp) {
        return Math.round(toPixels(context, dp));
    }
}
