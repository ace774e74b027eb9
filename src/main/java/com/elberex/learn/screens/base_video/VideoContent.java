package com.elberex.learn.screens.base_video;

/**
 * Something a video screen plays: its title and duration, and the SD and HD files with their sizes.
 */
public interface VideoContent {

    String getContent();

    void setContent(String content);

    String getContentHd();

    int getDuration();

    String getTitle();

    long getSize();

    long getSizeHd();
}
