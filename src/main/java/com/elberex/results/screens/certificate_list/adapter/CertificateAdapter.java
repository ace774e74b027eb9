package com.elberex.results.screens.certificate_list.adapter;

import android.view.ViewGroup;

import com.elberex.core.data.Certificate;
import com.elberex.core.data.CertificateCategory;
import com.elberex.core.view.adapters.expandable.ExpandableListAdapter;
import com.elberex.core.view.adapters.expandable.ExpandableViewHolder;
import com.elberex.results.R;
import com.elberex.results.screens.certificate_list.CertificateListPresenter;

/**
 * Certificate categories, each followed by its certificates; a collapsed category shows the
 * configured number of them.
 */
public class CertificateAdapter extends ExpandableListAdapter<CertificateListPresenter, CertificateCategory, Certificate> {

    /**
     * View types of the two row kinds; any item that is not a category is drawn as a certificate.
     */
    private static final int CERTIFICATE = 1;
    private static final int CATEGORY = 2;

    public CertificateAdapter(CertificateListPresenter presenter, int minimalVisibleItems) {
        super(presenter);
        // How many certificates a collapsed category shows; with 3, a category of 10 shows its
        // first 3.
        setMinimalVisibleItems(minimalVisibleItems);
        // A category without certificates is left out, so no certificates at all show the empty state.
        setRemoveEmptyGroups(true);
    }

    @Override
    public int getItemViewType(int position) {
        // Decided by the item's class, so a new row kind needs a type here and a holder in
        // onCreateViewHolder.
        return getItem(position) instanceof CertificateCategory ? CATEGORY : CERTIFICATE;
    }

    @Override
    protected ExpandableViewHolder<CertificateListPresenter> onCreateViewHolder(ViewGroup parent, int viewType, CertificateListPresenter presenter) {
        if (viewType == CATEGORY) {
            return new CertificateCategoryHolder(inflateView(parent, R.layout.item_certificate_category), presenter);
        }
        return new CertificateHolder(inflateView(parent, R.layout.item_certificate), presenter);
    }
}
