/*
 * Holds one compile-time int constant, written in hex, and no other members.
 */
package app.youtube.res;

public final class YoutubePlayerRes {
  public static final int ayp_youtube_player = 0x7f0f0000;
}
