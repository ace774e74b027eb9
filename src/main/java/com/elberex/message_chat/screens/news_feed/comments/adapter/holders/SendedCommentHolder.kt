/*
 * Binds a comment row without an avatar: it sets no name text, only the name's visibility, the
 * message and the time formatted by the time handler. A comment whose previous comment has the
 * same author hides the name and gets an 8 dp top margin.
 */
package com.elberex.message_chat.screens.news_feed.comments.adapter.holders

import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.elberex.core.dp
import com.elberex.core.app.BaseApp
import com.elberex.core.services.time.ElberexTimeHandler
import com.elberex.message_chat.R
import com.elberex.message_chat.screens.news_feed.comments.NewsCommentsPresenter
import com.elberex.message_chat.screens.news_feed.comments.adapter.CommentItem
import com.elberex.screens.android.screen.list.ScreenViewHolder

class SendedCommentHolder(view: View, presenter: NewsCommentsPresenter) :
        ScreenViewHolder<Any, NewsCommentsPresenter>(view, presenter) {

    /**
     * Looked up once per holder from the application assembly.
     */
    private val timeHandler: ElberexTimeHandler = BaseApp.getApplication().assembly.getInstance(ElberexTimeHandler::class.java)

    override fun refreshState(actualData: Any) {
        actualData as CommentItem

        // Visibility is set on every bind, so a reused view shows the name again for a different
        // author.
        itemView.findViewById<TextView>(R.id.user_name).visibility = if (actualData.isPreviosCommentFromSameAuthor) View.GONE else View.VISIBLE
        if (actualData.isPreviosCommentFromSameAuthor)
            (itemView.layoutParams as ViewGroup.MarginLayoutParams).topMargin = itemView.context.dp(8)

        itemView.findViewById<TextView>(R.id.comment_message).text = actualData.message

        itemView.findViewById<TextView>(R.id.time).text = timeHandler.getTime(itemView.context, actualData.time)

    }

}
