// Stand-in for DefaultDataSourceFactory of ExoPlayer 2 (Google), written for this project: it
// reads what the stand-in player needs to know about a media, its duration, from a file path,
// an http(s) URL (sent with the user agent) or a content URI.
package com.google.android.exoplayer2.upstream;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.net.Uri;

import java.io.IOException;
import java.util.Collections;

public class DefaultDataSourceFactory {

    private final Context context;
    private final String userAgent;

    public DefaultDataSourceFactory(Context context, String userAgent) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.userAgent = userAgent;
    }

    /** Stand-in plumbing, called off the main thread: the media's duration in milliseconds. */
    public long probeDurationMs(Uri uri) throws IOException {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            String scheme = uri.getScheme();
            if (scheme == null || "file".equals(scheme)) {
                retriever.setDataSource(uri.getPath());
            } else if ("http".equals(scheme) || "https".equals(scheme)) {
                retriever.setDataSource(uri.toString(), Collections.singletonMap("User-Agent", userAgent));
            } else {
                retriever.setDataSource(context, uri);
            }
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            if (duration == null) throw new IOException("No playable media at " + uri);
            return Long.parseLong(duration);
        } catch (RuntimeException e) {
            throw new IOException("Cannot open " + uri, e);
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
                // Nothing more to free.
            }
        }
    }
}
