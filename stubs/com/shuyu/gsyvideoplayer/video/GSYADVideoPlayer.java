// Stand-in for GSYADVideoPlayer of GSYVideoPlayer (com.shuyu.gsyvideoplayer, not served by a registry): the plain player view.
package com.shuyu.gsyvideoplayer.video;

import android.content.Context;
import android.util.AttributeSet;

public class GSYADVideoPlayer extends StandardGSYVideoPlayer {

    public GSYADVideoPlayer(Context context) {
        super(context);
    }

    public GSYADVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
