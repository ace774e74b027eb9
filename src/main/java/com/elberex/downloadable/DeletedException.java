package com.elberex.downloadable;

/**
 * Ends a running transfer whose item was removed from the queue.
 */
public class DeletedException extends RuntimeException {
}
