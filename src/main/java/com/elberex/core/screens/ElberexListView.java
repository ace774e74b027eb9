/*
 * List view base that ties its RecyclerView to the activity's ElberexToolbar so the toolbar can
 * react to list scrolling. The toolbar is looked up once in bindView; showed attaches the list and
 * enables scrolling, and hided detaches it. Every toolbar call is skipped when no view with that
 * id was found.
 */
package com.elberex.core.screens;

import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.elberex.core.R;
import com.elberex.core.view.ElberexToolbar;
import com.elberex.screens.android.screen.list.AndroidListView;
import com.elberex.screens.android.screen.list.ListPresenter;

public abstract class ElberexListView<PRESENTER extends ListPresenter, ADAPTER extends RecyclerView.Adapter> extends AndroidListView<PRESENTER, ADAPTER> {
    private ElberexToolbar toolbar;

    @Override
    protected void bindView(View view) {
        super.bindView(view);
        // The activity must be an AppCompatActivity, or this cast throws.
        toolbar = ((AppCompatActivity) getActivity()).findViewById(R.id.toolbar);
    }

    @Override
    public void showed() {
        super.showed();
        if(toolbar!=null)
        {
            this.toolbar.setRecyclerView(getRecyclerView());
            toolbar.setScrollEnabled(true);
        }
    }

    @Override
    public void hided() {
        super.hided();
        removeRecyclerFromToolbar();
    }

    /**
     * Does nothing when no toolbar was found.
     */
    public void setScrolableEnable(boolean enable){
        if(toolbar!=null)
            toolbar.setScrollEnabled(enable);

    }


    private void removeRecyclerFromToolbar(){
        if(toolbar!=null)
            toolbar.removeRecyclerView(getRecyclerView());

    }
}
