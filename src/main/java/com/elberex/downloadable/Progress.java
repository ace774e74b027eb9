/*
 * Immutable holder for a single read count.
 */
package com.elberex.downloadable;

public class Progress {
	public final long read;

	public Progress(long read) {
		this.read = read;
	}
}
