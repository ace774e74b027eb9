/*
 * Serializable remote file with a url, a size and an optional name, plus null-tolerant emptiness
 * checks and the url's last path segment.
 */
package com.elberex.core.data.api;

import com.elberex.core.utils.StringUtils;

import java.io.File;
import java.io.Serializable;

public class ApiFile implements Serializable {
    public String url;
    public long size;
    public String name;

    public ApiFile(String url, long size) {
        this(url, size, null);
    }

    public ApiFile(String url, long size, String name) {
        this.url = url;
        this.size = size;
        this.name = name;
    }

    public static boolean isEmpty(ApiFile file) {
        return file == null || StringUtils.isEmpty(file.url);
    }

    public boolean isEmpty() {
        return StringUtils.isEmpty(url);
    }

    public String getFileName() {
        if (url != null) {
            // Cuts after the last File.separator; with none, lastIndexOf gives -1 and the whole
            // url comes back.
            return url.substring(url.lastIndexOf(File.separator) + 1);
        } else {
            return "";
        }
    }
}
