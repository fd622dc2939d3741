package com.prisario.res;

import com.prisario.music.R;

/** Attribute sets for obtainStyledAttributes(), whose ids must ascend. */
public final class Styleable {
    /** Indexes 0 to 8 as LyricView reads them. */
    public static final int[] LYRIC_VIEW = {
            R.attr.lyricTextColor, R.attr.lyricHighlightSize, R.attr.lyricScrollable,
            R.attr.lyricExtraColor, R.attr.lyricExtraSize, R.attr.lyricLineCount,
            R.attr.lyricHighlightColor, R.attr.lyricTextSize, R.attr.lyricLineSpacing
    };
}
