package com.lzx.starrysky;

/**
 * Stand-in for the player library's song: an id and the audio URL to play.
 */
public class SongInfo {
    private final String songId;
    private final String songUrl;

    public SongInfo(String songId, String songUrl) {
        this.songId = songId;
        this.songUrl = songUrl;
    }

    public String getSongId() {
        return songId;
    }

    public String getSongUrl() {
        return songUrl;
    }
}
