/*
 * Shows the admin channel as a RecyclerView list of mixed items. String entries become date
 * headers and every other entry becomes a message row. getItemViewType picks the kind,
 * getItemLayoutIdForType the layout, and onCreateViewHolder the matching holder. The list is held
 * by reference from set and refreshed either in full or by an insert at the top.
 */
package com.elberex.message_chat.screens.admin_channel;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elberex.core.utils.DeepLinkHandler;
import com.elberex.message_chat.R;
import com.elberex.screens.android.screen.list.ListAdapter;
import com.elberex.screens.android.screen.list.ScreenViewHolder;

import java.util.List;

public class AdminChannelAdapter extends ListAdapter<AdminChannelPresenter, Object,  ScreenViewHolder<Object, AdminChannelPresenter>>{
    private List<Object> messages;
    private final static int VIEW_TYPE_DATE = 0;
    private final static int VIEW_TYPE_MESSAGE = 1;
    private final DeepLinkHandler deepLinkHandler;

    AdminChannelAdapter(AdminChannelPresenter presenter,DeepLinkHandler deepLinkHandler) {
        super(presenter);
        this.deepLinkHandler = deepLinkHandler;
    }

    @Override
    protected ScreenViewHolder<Object, AdminChannelPresenter>
    onCreateViewHolder(ViewGroup parent, int viewType, AdminChannelPresenter presenter) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View itemView = inflater.inflate(getItemLayoutIdForType(viewType), parent, false);
        if (viewType == VIEW_TYPE_DATE) {
            return new AdminChannelDateHolder(itemView, getPresenter());
        } else {
            return new AdminChannelMessageHolder(itemView, getPresenter(),deepLinkHandler);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The type is decided by runtime class alone, so every non-String item is later cast to
        // AdminChannelBean by the message holder.
        if (getItem(position) instanceof String) {
            return VIEW_TYPE_DATE;
        } else {
            return VIEW_TYPE_MESSAGE;
        }
    }

    private int getItemLayoutIdForType(int viewType){
        // Stays -1 for any view type other than the two constants, but getItemViewType only ever
        // produces those two.
        int layoutId = -1;
        switch (viewType) {
            case VIEW_TYPE_DATE: {
                layoutId = R.layout.item_message_service;
                break;
            }
            case VIEW_TYPE_MESSAGE: {
                layoutId = R.layout.item_message_in;
                break;
            }
        }
        return layoutId;
    }

    @Override
    protected Object getItem(int position) {
        return messages.get(position);
    }

    @Override
    public int getItemCount() {
        // A null list, before set is first called, counts as empty, so getItem is never reached
        // with it.
        return messages == null ? 0 : messages.size();
    }

    void set(List<Object> messages) {
        this.messages = messages;
        notifyDataSetChanged();
    }

    /**
     * Only announces position 0, so the caller must already have put the new item at the front of
     * the list given to set.
     */
    public void notifyInserted() {
        notifyItemInserted(0);
    }
}
