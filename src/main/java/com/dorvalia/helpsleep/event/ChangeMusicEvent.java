package com.dorvalia.helpsleep.event;

/**
 * Posted on EventBus when a track is picked from the music list.
 */
public class ChangeMusicEvent {

    public Integer trackId;

    public ChangeMusicEvent(Integer trackId) {
        this.trackId = trackId;
    }
}
