/*
 * Placeholder view: it inflates the stub layout and only recolours the background of its empty
 * element.
 */
package com.elberex.results.screens.select_material;

import android.support.v4.content.ContextCompat;
import android.view.View;

import com.elberex.core.di.annotations.IsTablet;
import com.elberex.results.R;
import com.elberex.screens.android.screen.base.AndroidView;

import javax.inject.Inject;

public class SelectMaterialAndroidView extends AndroidView<SelectMaterialPresenter> {

    private final boolean isTablet;

    @Inject
    public SelectMaterialAndroidView(@IsTablet boolean isTablet) {
        this.isTablet = isTablet;
    }

    @Override
    protected void bindView(View view) {
        // The colour depends on the injected tablet flag, backgr on tablets and surface otherwise,
        // and is resolved through ContextCompat so older platform versions are handled too.
        view.findViewById(R.id.empty)
                .setBackgroundColor(ContextCompat.getColor(getContext(), isTablet ? R.color.backgr : R.color.surface));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.stub;
    }
}
