/*
 * A downloadable as placed in the queue, with its position plus the original item and class it
 * wraps.
 */
package com.elberex.downloadable;

public interface QueueDownloadable extends Downloadable {

    Class<? extends Downloadable> getDownloadableClass();

    int getOrder();

    Downloadable getOriginalDownloadable();
}
