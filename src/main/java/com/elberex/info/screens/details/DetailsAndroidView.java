/*
 * Shows one info material: its title, image, HTML description, favorite toggle, and PDF button
 * with a new badge, or an empty stub in place of all of it. bindView caches the widgets once from
 * the inflated layout. After that, the presenter drives every state through the public show, hide
 * and set methods. Clicks on the favorite row and the PDF button go straight back to the
 * presenter's toggleFavorite and startPdfScreen. Messages are shown through Notifier against the
 * root view.
 */
package com.elberex.info.screens.details;

import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v4.text.HtmlCompat;
import android.text.Spanned;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elberex.core.data.api.Image;
import com.elberex.core.screens.details.BaseDetailsView;
import com.elberex.core.services.Notifier;
import com.elberex.core.utils.CustomTagHandler;
import com.elberex.core.utils.DeepLinkHandler;
import com.elberex.core.view.BadgeView;
import com.elberex.core.view.image.ElberexImageView;
import com.elberex.info.R;

import javax.inject.Inject;

public class DetailsAndroidView extends BaseDetailsView<DetailsPresenter> {

    private TextView titleTextView;
    private ElberexImageView imageView;
    private ImageView favoriteImageView;
    private TextView favoriteTextView;
    private TextView descriptionWebView;
    private View pdfButton;
    private View pdfLayout;
    private View emptyView;
    private View contentView;
    private BadgeView isNewBadge;
    /**
     * Attached to the PDF button only when pdfButtonVisible runs, so the button does nothing until
     * an attachment has been shown.
     */
    private View.OnClickListener onPdfClickListener = v -> getPresenter().startPdfScreen();
    private View.OnClickListener onFavoriteClickListener = v -> getPresenter().toggleFavorite();
    private final DeepLinkHandler deepLinkHandler;

    @Inject
    public DetailsAndroidView(DeepLinkHandler deepLinkHandler) {
        this.deepLinkHandler = deepLinkHandler;
    }

    @Override
    protected void bindView(View root) {
        hideKeyboard(root);
        root.findViewById(R.id.details_root).setLayerType(View.LAYER_TYPE_HARDWARE, null);
        // The whole favorite row takes the click, not just the icon or the label inside it.
        root.findViewById(R.id.favorite_linear).setOnClickListener(onFavoriteClickListener);
        imageView = root.findViewById(R.id.material_image);
        favoriteImageView = root.findViewById(R.id.image_material_favorite);
        favoriteTextView = root.findViewById(R.id.text_material_favorite);
        titleTextView = root.findViewById(R.id.material_title);
        pdfButton = root.findViewById(R.id.material_button_pdf);
        pdfLayout = root.findViewById(R.id.pdf_layout);
        isNewBadge = root.findViewById(R.id.is_new);
        descriptionWebView = root.findViewById(R.id.material_description_web_view);
        emptyView = root.findViewById(R.id.details_empty);
        contentView = root.findViewById(R.id.details_content);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.screen_info_details;
    }

    public void titleVisible(String title) {
        titleTextView.setVisibility(View.VISIBLE);
        titleTextView.setText(title);
    }

    public void titleInvisible() {
        titleTextView.setVisibility(View.GONE);
    }

    /**
     * The favorite look is carried by several things that must change together: the icon's
     * selected state, its tint, and the hint text with its color. setUnfavorite undoes each one
     * that setFavorite applies.
     */
    public void setUnfavorite() {
        favoriteImageView.setSelected(false);
        favoriteImageView.clearColorFilter();
        favoriteTextView.setText(R.string.info_to_favorite_hint_text);
        favoriteTextView.setTextColor(getContext().getResources().getColor(R.color.highEmphasisLight));
    }

    public void setFavorite() {
        favoriteImageView.setSelected(true);
        favoriteImageView.setColorFilter(ContextCompat.getColor(getContext(), R.color.secondary));
        favoriteTextView.setText(R.string.info_in_favorite_hint_text);
        favoriteTextView.setTextColor(getContext().getResources().getColor(R.color.secondary));
    }

    @Override
    public void showNoNetworkToast() {
        Notifier.notify(getRoot(), R.string.common_info_doc_downld_error_alert_text, Notifier.Length.LONG);
    }

    public void pdfButtonInvisible() {
        pdfLayout.setVisibility(View.GONE);
    }

    /**
     * Parses the description as HTML; below Android N a CustomTagHandler is also supplied to the
     * parse. The parsed text reaches the TextView only through the deep link handler, since
     * nothing here sets it directly.
     */
    public void descriptionVisible(String description) {
        descriptionWebView.setVisibility(View.VISIBLE);
        Spanned htmlText;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            htmlText = HtmlCompat.fromHtml(description, 0);
        } else {
            htmlText = HtmlCompat.fromHtml(description, 0, null, new CustomTagHandler());
        }
        deepLinkHandler.handle(descriptionWebView, htmlText, null);
    }

    public void descriptionInvisible() {
        descriptionWebView.setVisibility(View.GONE);
    }

    public void setImageUrl(Image image) {
        imageView.setImage(image);
    }

    /**
     * Shows the whole PDF layout, which pdfButtonInvisible hides again, and only at this point
     * wires the button's click to the presenter.
     */
    public void pdfButtonVisible() {
        pdfLayout.setVisibility(View.VISIBLE);
        pdfButton.setOnClickListener(onPdfClickListener);
    }

    /**
     * The empty stub and the content are kept mutually exclusive: showEmptyStub and showContent
     * each show one and hide the other.
     */
    public void showEmptyStub() {
        emptyView.setVisibility(View.VISIBLE);
        contentView.setVisibility(View.GONE);
    }

    public void showContent() {
        emptyView.setVisibility(View.GONE);
        contentView.setVisibility(View.VISIBLE);
    }

    public void showNoFreeSpaceToast() {
        Notifier.notify(getRoot(), R.string.common_no_free_space, Notifier.Length.LONG);
    }

    public void showIsNewBadge() {
        isNewBadge.setVisibility(View.VISIBLE);
    }

    public void hideIsNewBadge() {
        isNewBadge.setVisibility(View.GONE);
    }

}
