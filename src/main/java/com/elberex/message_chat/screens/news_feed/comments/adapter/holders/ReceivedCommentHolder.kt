/*
 * Binds a comment row with an avatar: refreshState casts the item to CommentItem, then fills
 * avatar, author name, message and formatted time from it. When the previous comment has the same
 * author, the name is hidden and the row gets an 8 dp top margin, grouping consecutive comments.
 */
package com.elberex.message_chat.screens.news_feed.comments.adapter.holders

import android.view.ViewGroup
import android.widget.TextView

import com.elberex.core.dp
import com.elberex.core.app.BaseApp
import com.elberex.core.services.time.ElberexTimeHandler
import com.elberex.core.view.image.ElberexImageView
import com.elberex.message_chat.R
import com.elberex.message_chat.screens.news_feed.comments.NewsCommentsPresenter
import com.elberex.message_chat.screens.news_feed.comments.adapter.CommentItem
import com.elberex.screens.android.screen.list.ScreenViewHolder
import android.view.View

class ReceivedCommentHolder(view: View, presenter: NewsCommentsPresenter) :
        ScreenViewHolder<Any, NewsCommentsPresenter>(view, presenter) {

    /**
     * Resolved once per holder from the application assembly and reused on every bind.
     */
    private val timeHandler: ElberexTimeHandler = BaseApp.getApplication().assembly.getInstance(ElberexTimeHandler::class.java)

    override fun refreshState(actualData: Any) {
        // Throws ClassCastException for any other item type; the smart cast lets later lines read
        // CommentItem fields directly.
        actualData as CommentItem

        itemView.findViewById<ElberexImageView>(R.id.avatar_image).setImage(actualData.author.avatar)
        itemView.findViewById<TextView>(R.id.user_name).text = actualData.author.name
        itemView.findViewById<TextView>(R.id.user_name).visibility = if (actualData.isPreviosCommentFromSameAuthor) View.GONE else View.VISIBLE
        if (actualData.isPreviosCommentFromSameAuthor)
            (itemView.layoutParams as ViewGroup.MarginLayoutParams).topMargin = itemView.context.dp( 8)

        itemView.findViewById<TextView>(R.id.comment_message).text = actualData.message

        itemView.findViewById<TextView>(R.id.time).text = timeHandler.getTime(itemView.context, actualData.time)

    }

}
