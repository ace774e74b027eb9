/*
 * Immutable inputs for the PDF screen: the title and file later given to the share screen, whether
 * the training is downloaded (which decides if back deletes the file), and an optional watched
 * callback.
 */
package com.elberex.learn.screens.pdfscreen;

import com.elberex.core.data.api.ApiFile;
import com.elberex.learn.screens.sections.MaterialWatchedCallback;
import com.elberex.screens.ScreenArguments;

/**
 * Pdf screen arguments.
 */

public class PdfArguments implements ScreenArguments {
    public final String title;
    public final ApiFile pdf;
    public final boolean isTrainingDownloaded;
    /**
     * May be null; PdfPresenter checks before calling pdfWatched.
     */
    public final MaterialWatchedCallback callback;

    public PdfArguments(String title, ApiFile pdf, boolean isTrainingDownloaded, MaterialWatchedCallback callback) {
        this.title = title;
        this.pdf = pdf;
        this.isTrainingDownloaded = isTrainingDownloaded;
        this.callback = callback;
    }
}
