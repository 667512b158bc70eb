package app.base.modules.mainscreen.scanresult.moreabout.list;

import c.b.a.a.b.f_2;

/**
 * Sends the stored video id to the player with a start of 0.0 after the base call.
 */
public final class VideoCuePlayer extends c.b.a.a.b.h.a {
    public final String videoId;

    @Override
    public void a(f_2 youTubePlayer) {
        super.a(youTubePlayer);
        youTubePlayer.a(this.videoId, 0.0F);
    }

    public VideoCuePlayer(String videoId) {
        this.videoId = videoId;
    }
}
