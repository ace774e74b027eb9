/*
 * Groups one training's files for a single video quality into a video list and a list shared
 * across qualities, and exposes them as inner content instead of a URL of its own. The public
 * constructor sums the positive item sizes once: videoSize holds the video total, and size adds
 * the shared total to it. getInnerContent builds a fresh list on each call, with video items first
 * and shared items after them.
 */
package com.elberex.core.data.beans.downloadable;

import com.elberex.core.data.api.Image;
import com.elberex.downloadable.Downloadable;

import java.util.ArrayList;
import java.util.List;

public class TrainingDownloadable implements Downloadable {

    public int id;

    public String title;
    public Image image;
    public boolean hd;

    public List<Downloadable> videoContent;
    public List<Downloadable> sharedContent;

    public long size;
    public long videoSize;

    /**
     * Takes both sizes as given and does no summing.
     */
    private TrainingDownloadable(int id, String title, long size, long videoSize, Image image, List<Downloadable> videoContent, List<Downloadable> sharedContent, boolean hd) {
        this.id = id;
        this.title = title;
        this.size = size;
        this.videoSize = videoSize;
        this.image = image;
        this.videoContent = videoContent;
        this.sharedContent = sharedContent;
        this.hd=hd;
    }

    @Override
    public int getId() {
        return id;
    }

    @Override
    public String getUrl() {
        return null;
    }

    @Override
    public long getSize() {
        return size;
    }

    @Override
    public boolean neededForSizeCalculation() {
        return false;
    }

    @Override
    public List<Downloadable> getInnerContent() {
        // A new list is built on each call, so callers can change it without touching the fields.
        List<Downloadable> downloadables = new ArrayList<>();

        // When videoContent is null the result is empty, even if sharedContent has items.
        if (null != videoContent) {
            downloadables.addAll(videoContent);
            downloadables.addAll(sharedContent);
        }
        return downloadables;
    }



    public TrainingDownloadable(int id, String title, Image image, List<Downloadable> videoContent, List<Downloadable> sharedContent, boolean hd) {
        this.id = id;
        this.title = title;
        this.image = image;
        this.videoContent = videoContent;
        this.sharedContent = sharedContent;
        this.hd=hd;

        long videoSize = 0;
        // Both lists must be non-null here. Items with size 0 or below are skipped, so sizes 100,
        // -1 and 50 give 150.
        for (Downloadable downloadable : videoContent) {
            long size = downloadable.getSize();
            if (size > 0)
                videoSize += size;
        }
        this.videoSize = videoSize;


        // The long accumulator keeps totals above about 2 GB without wrapping around.
        long size = 0;
        for (Downloadable downloadable : sharedContent) {
            long s = downloadable.getSize();
            if (s > 0 )
                size += s;
        }
        // The shared total is added to the video total, so 30 and 150 give 180.
        this.size = size + videoSize;
    }
}
