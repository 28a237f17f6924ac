// Stand-in for VideoAllCallBack of GSYVideoPlayer (com.shuyu.gsyvideoplayer, not served by a registry): the callers only clear it.
package com.shuyu.gsyvideoplayer.listener;

/** Player events; there is no engine here, so none are sent. */
public interface VideoAllCallBack {
}
