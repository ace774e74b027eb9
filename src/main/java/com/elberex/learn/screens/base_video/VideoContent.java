package com.elberex.learn.screens.base_video;

/**
 * A video that the player shows: its address and size in standard and high definition, title and
 * duration.
 */
public interface VideoContent {
    String getContent();

    /**
     * The only setter, so the standard address can be replaced while everything else stays
     * read-only.
     */
    void setContent(String content);

    String getContentHd();

    String getTitle();

    int getDuration();

    long getSize();

    long getSizeHd();
}
