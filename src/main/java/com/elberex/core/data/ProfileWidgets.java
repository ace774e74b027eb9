package com.elberex.core.data;

import com.elberex.core.data.api.ProfileBean;
import com.elberex.core.view.results_widget.Widget;

import java.util.List;

/**
 * The profile screen's data: the user's profile and the widgets shown for it.
 */
public class ProfileWidgets {
    public ProfileBean profile;
    /**
     * Both fields are public and stay null until filled.
     */
    public List<Widget> widgets;
}
