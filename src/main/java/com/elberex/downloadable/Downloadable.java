/*
 * An item the queue can fetch: an id, a URL, a size and optional nested items.
 */
package com.elberex.downloadable;

import java.io.Serializable;
import java.util.List;

public interface Downloadable extends Serializable {

	int getId();

	String getUrl();

	long getSize();

	/**
	 * May return null, as SimpleUrlDownloadable does.
	 */
	List<Downloadable> getInnerContent();

    boolean neededForSizeCalculation();
}
