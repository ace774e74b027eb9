package com.elberex.myteam.screens.answers.adapter;

import android.view.View;

import com.elberex.screens.android.screen.list.ScreenViewHolder;
import com.elberex.screens.types.base.presenter.Presenter;

/**
 * The first row of a list under a team header: it only keeps the header's room free.
 */
public class StubHeader<P extends Presenter> extends ScreenViewHolder<Object, P> {

    public StubHeader(View itemView, P presenter) {
        super(itemView, presenter);
    }

    /**
     * Binds nothing; the row only takes up the header's space.
     */
    @Override
    public void refreshState(Object o) {
    }
}
