/*
 * Player listener that cues a single YouTube video once the player becomes ready.
 */
package app.base.modules.mainscreen.scanresult.moreabout.list;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener;

public final class VideoCuePlayer extends AbstractYouTubePlayerListener {
    public final String videoId;

    @Override
    public void onReady(YouTubePlayer youTubePlayer) {
        super.onReady(youTubePlayer);
        // Cueing at 0 seconds loads the video from its start without playing it.
        youTubePlayer.cueVideo(this.videoId, 0.0F);
    }

    public VideoCuePlayer(String videoId) {
        this.videoId = videoId;
    }
}
