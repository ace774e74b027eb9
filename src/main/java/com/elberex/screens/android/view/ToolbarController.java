/*
 * Keeps a reference to the current ActionBar and lets callers show or hide its home-as-up
 * indicator, or swap that indicator to a menu, back-arrow, close or any given drawable.
 */
package com.elberex.screens.android.view;

import android.support.v7.app.ActionBar;

import com.elberex.screens.android.R;

import javax.inject.Singleton;

@Singleton
public class ToolbarController {

    /**
     * Null until setActionBar runs; every method below checks it and does nothing while it is
     * null, so calls made before a bar is attached are silently dropped.
     */
    private ActionBar actionBar;

    public void setActionBar(ActionBar actionBar) {
        this.actionBar = actionBar;
    }

    public void hideBackIcon(){
        if (actionBar != null){
            actionBar.setDisplayHomeAsUpEnabled(false);
        }
    }

    public void showBackIcon(){
        if (actionBar != null){
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    public void setBackIcon(int drawable){
        if (actionBar != null){
            actionBar.setHomeAsUpIndicator(drawable);
        }
    }

    public void setBackIconToMenu(){
        if (actionBar != null){
            actionBar.setHomeAsUpIndicator(R.drawable.ic_menu);
        }
    }

    public void setBackIconToBackArrow(){
        if (actionBar != null){
            actionBar.setHomeAsUpIndicator(R.drawable.ic_back);
        }
    }

    public void setBackIconToClose(){
        if (actionBar != null){
            actionBar.setHomeAsUpIndicator(R.drawable.ic_close);
        }
    }
}
