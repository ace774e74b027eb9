package com.elberex.downloadable.download;

import com.elberex.downloadable.Downloadable;

/**
 * Asked between chunks whether a transfer of the given root item should go on.
 */
public interface DownloadLifecycleController {

    /**
     * False stops the transfer as paused; an implementation may also throw to stop it.
     */
    boolean isDownloadableActual(Downloadable downloadable);

    /**
     * For one-off downloads that are never paused or removed.
     */
    class AlwaysActual implements DownloadLifecycleController {
        @Override
        public boolean isDownloadableActual(Downloadable downloadable) {
            // This never returns false, so a transfer that uses this controller ends only when it
            // completes or fails on its own.
            return true;
        }
    }
}
