package net.zenvalix.coil.video.player;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The player of posts and previews: thumbnail, start button, seek bar and full screen.
 */
public class JCVideoPlayerStandard extends VideoPlayer {

    public JCVideoPlayerStandard(Context context) {
        super(context);
    }

    public JCVideoPlayerStandard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
