/*
 * Shows a list under a header card that slides up as the list scrolls, but never further than the
 * card's own maximum offset. bindView finds the header, hides it, and hooks scroll and
 * item-removal callbacks that keep a running scrollOffset. updateHeaderPosition turns that offset
 * into a negative top margin. setHeaderData fills the card's title, image or center part, side
 * parts and date, and subclasses supply the left and right part contents. The empty and not-empty
 * callbacks and setData keep the header's visibility and position in step with the list.
 */
package com.elberex.myteam.screens.scrollable_header;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.elberex.core.screens.ElberexListView;
import com.elberex.core.view.adapters.header_expandable.HeaderableAdapter;
import com.elberex.myteam.R;
import com.elberex.myteam.data.HeaderData;
import com.elberex.myteam.data.ImageAttr;
import com.elberex.myteam.screens.ScrollableHeaderViewInterface;
import com.elberex.myteam.widgets.PartDescription;
import com.elberex.myteam.widgets.TeamDetailsView;
import com.elberex.screens.android.screen.list.ListAdapter;
import com.elberex.screens.android.screen.list.ListPresenter;

import java.util.List;
import java.util.Map;

public abstract class ScrollableHeaderView<HEADER_DATA, ADAPTER extends ListAdapter & HeaderableAdapter<HEADER_DATA, CATEGORY, ITEM>, PRESENTER extends ListPresenter, CATEGORY, ITEM>
        extends ElberexListView<PRESENTER, ADAPTER>
        implements ScrollableHeaderViewInterface<PRESENTER, CATEGORY, ITEM> {

    private TeamDetailsView headerView;
    /**
     * Running vertical scroll distance in pixels, summed from scroll deltas. It is reset to 0 on
     * new data and re-read from the RecyclerView after removals.
     */
    private int scrollOffset;

    @Override
    protected void bindView(View view) {
        super.bindView(view);
        headerView = view.findViewById(R.id.scrollable_header);
        // The header starts hidden and appears only when the list becomes non-empty or header data
        // is set.
        headerView.setVisibility(View.GONE);
        getRecyclerView().addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Deltas accumulate. A scroll of 120 followed by -30 leaves 90, so the header is
                // pulled up by at most 90 pixels.
                scrollOffset += dy;
                updateHeaderPosition();
            }
        });
        getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                super.onItemRangeRemoved(positionStart, itemCount);
                // Removing items shifts the real scroll position without matching scroll deltas,
                // so the summed offset can drift. After the platform's long animation time plus 50
                // ms, the offset is re-read from the RecyclerView itself.
                getRoot().postDelayed(() -> {
                    scrollOffset = getRecyclerView().computeVerticalScrollOffset();
                    updateHeaderPosition();
                }, getContext().getResources().getInteger(android.R.integer.config_longAnimTime) + 50);
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.screen_scrollable_header;
    }

    @Override
    public void onEmpty() {
        super.onEmpty();
        headerView.setVisibility(View.GONE);
    }

    @Override
    public void onNotEmpty() {
        super.onNotEmpty();
        headerView.setVisibility(View.VISIBLE);
    }

    @Override
    public void setHeaderData(HeaderData headerData) {
        // A null header hides the card and leaves its earlier contents in place.
        if (headerData == null) {
            headerView
                    .setVisibility(
                            View.GONE
                    );
            return;
        }

        ImageAttr imageAttr = headerData.getAttr();
        if (imageAttr == null) {
            headerView.hideImage();
        } else {
            headerView.showImage();
            headerView.setIconAttr(
                    imageAttr.getErrorBg(),
                    imageAttr.getRadiusDp(),
                    imageAttr.getErrorDrawableId()
            );
        }

        // When an image is shown, the center part is not set here and keeps whatever it held
        // before.
        if(headerData.isShowingImage()){
            headerView.setIcon(headerData.getImage());
        }else {
            headerView.setPart(
                    TeamDetailsView.Part.CENTER,
                    centerPartDescription(
                            headerData
                    )
            );
        }

        headerView.setPart(
                TeamDetailsView.Part.RIGHT,
                rightPartDescription(
                        headerData
                )
        );
        headerView.setPart(
                TeamDetailsView.Part.LEFT,
                leftPartDescription(
                        headerData
                )
        );
        headerView.setTitle(headerData.getName());

        // The date row is hidden explicitly, so a date left over from earlier data does not stay
        // on screen.
        if (headerData.getDate() != null) {
            headerView.showDate(headerData.getDate());
        } else {
            headerView.hideDate();
        }

        headerView.setVisibility(View.VISIBLE);
    }

    @Override
    public void setData(Map<CATEGORY, List<ITEM>> data) {
        // No header is passed to the adapter. Jumping to the top and zeroing the offset makes the
        // next margin 0, so the header is fully shown again.
        getAdapter().setData(null, data);
        getRecyclerView().scrollToPosition(0);
        scrollOffset = 0;
        updateHeaderPosition();
    }

    /**
     * Default center content is the header's center value with a time label. Subclasses may
     * override it.
     */
    protected PartDescription centerPartDescription(HeaderData headerData) {
        return new PartDescription(
                headerData.getCenter(),
                getContext().getString(R.string.myteam_time_text),
                0
        );
    }

    protected abstract PartDescription leftPartDescription(HeaderData headerData);

    protected abstract PartDescription rightPartDescription(HeaderData headerData);

    public void hideAttepmts() {
        headerView.hideRight();
    }

    public void hideScores() {
        headerView.hideLeft();
    }

    public void showMaterialDate(String materialDate) {
        headerView.showMaterialDate(materialDate);
    }

    private void updateHeaderPosition() {
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) headerView.getLayoutParams();
        int maxOffset = headerView.getMaximumScrollOffset();
        // Negative offsets are clamped to 0, so the header never moves below its resting place.
        if (scrollOffset < 0) {
            scrollOffset = 0;
        }
        // Example: with maxOffset 200 and scrollOffset 350 the top margin is -200. The header
        // stops once it has slid its maximum distance, while the list keeps scrolling.
        layoutParams.topMargin = -Math.min(scrollOffset, maxOffset);
        headerView.setLayoutParams(layoutParams);
    }

    @Override
    protected boolean useFixedSize() {
        return true;
    }
}
