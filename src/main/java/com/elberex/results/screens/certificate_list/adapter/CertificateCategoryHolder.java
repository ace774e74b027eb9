/*
 * Binds a category header row in the certificate list: a section title chosen from the category
 * and an expand/roll-up toggle whose label follows the holder's expanded state. A tap on the
 * toggle reports the row position and current state to the presenter, which decides whether to
 * expand or collapse.
 */
package com.elberex.results.screens.certificate_list.adapter;

import android.view.View;
import android.widget.TextView;

import com.elberex.core.data.CertificateCategory;
import com.elberex.core.view.adapters.expandable.ExpandableViewHolder;
import com.elberex.results.R;
import com.elberex.results.screens.certificate_list.CertificateListPresenter;

public class CertificateCategoryHolder extends ExpandableViewHolder<CertificateListPresenter> {

    private final TextView title;
    private final TextView expand;

    public CertificateCategoryHolder(View itemView, CertificateListPresenter presenter) {
        super(itemView, presenter);
        title = itemView.findViewById(R.id.title);

        expand = itemView.findViewById(R.id.expand);
    }

    @Override
    public void refreshState(Object object) {
        // The label is updated even when the bound object is not a category.
        expand.setText(isExpanded() ? R.string.common_roll_up_button : R.string.common_expand_button);

        if (object instanceof CertificateCategory) {
            // Only TESTS and TRAININGS set a title; any other value keeps the text from an earlier
            // bind.
            switch ((CertificateCategory) object) {
                case TESTS:
                    title.setText(R.string.info_certs_evaluat_section_name_text);
                    break;
                case TRAININGS:
                    title.setText(R.string.info_certs_courses_section_name_text);
                    break;
            }

            // The position is read at click time, not bind time, so it stays right after rows
            // shift.
            expand.setOnClickListener(v -> getPresenter().onCategoryExpandClick(getAdapterPosition(), isExpanded()));
        }
    }

    @Override
    public void canExpand(boolean expandable) {
        // A category that cannot expand hides its toggle entirely instead of disabling it.
        expand.setVisibility(expandable ? View.VISIBLE : View.GONE);
        super.canExpand(expandable);
    }
}
