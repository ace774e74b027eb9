/*
 * Provides the two row holders for the material details list on top of the shared
 * header-expandable adapter. The header row is a StubHeader inflated from header_view, and each
 * employee row is a UserItemHolder inflated from user_layout. The int material type goes to the
 * base adapter unchanged.
 */
package com.elberex.myteam.screens.material_details.adapter;

import android.view.ViewGroup;

import com.elberex.core.view.adapters.header_expandable.BaseHeaderExpandableAdapter;
import com.elberex.myteam.R;
import com.elberex.myteam.data.beans.MaterialDetailEmployeeBean;
import com.elberex.myteam.screens.answers.adapter.StubHeader;
import com.elberex.myteam.screens.material_details.MaterialDetailsPresenter;
import com.elberex.screens.android.screen.list.ScreenViewHolder;

public class MaterialDetailsAdapter extends BaseHeaderExpandableAdapter<Object, MaterialDetailsPresenter, MaterialDetailEmployeeBean> {

    public MaterialDetailsAdapter(MaterialDetailsPresenter presenter, int materialType) {
        super(presenter, materialType);
    }

    @Override
    protected ScreenViewHolder<Object, MaterialDetailsPresenter> headerHolder(ViewGroup parent, MaterialDetailsPresenter presenter) {
        return new StubHeader<>(inflateView(parent, R.layout.header_view), presenter);
    }

    @Override
    protected ScreenViewHolder<Object, MaterialDetailsPresenter> itemHolder(ViewGroup parent, MaterialDetailsPresenter presenter) {
        return new UserItemHolder(inflateView(parent, R.layout.user_layout), presenter);
    }
}
