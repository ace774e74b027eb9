package com.elberex.downloadable;

/**
 * Ends a running transfer because downloads were paused.
 */
public class PausedException extends RuntimeException {
}
