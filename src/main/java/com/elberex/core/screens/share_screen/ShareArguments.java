/*
 * Carries the title and PDF file the share screen acts on, and both fields are public and can be
 * reassigned.
 */
package com.elberex.core.screens.share_screen;

import com.elberex.core.data.api.ApiFile;
import com.elberex.screens.ScreenArguments;

public class ShareArguments implements ScreenArguments {

    public ShareArguments(String title, ApiFile pdf) {
        this.title = title;
        this.pdf = pdf;
    }

    public String title;
    public ApiFile pdf;
}
