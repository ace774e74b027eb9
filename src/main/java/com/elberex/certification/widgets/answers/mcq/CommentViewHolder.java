/*
 * Row holder for a free-text comment answer. While answers are enabled it shows an editable field;
 * typed text is written into the bound CommentAnswer and reported to the listener. Otherwise it
 * shows the stored admin comment and the user's trimmed answer as read-only text. The answer's
 * expanded flag hides the title and makes the field taller.
 */
package com.elberex.certification.widgets.answers.mcq;

import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.elberex.certification.R;
import com.elberex.certification.data.answers.CommentAnswer;
import com.elberex.certification.data.answers.Item;
import com.elberex.certification.widgets.answers.AnswersViewHolder;
import com.elberex.certification.widgets.answers.SelectionListener;
import com.elberex.core.utils.StringUtils;

public class CommentViewHolder extends AnswersViewHolder<Item> {

    private final TextView title;
    private final EditText comment;
    private final TextView adminComment;
    private final TextView userComment;
    private final View userCommentLayout;
    private final View adminCommentLayout;



    public CommentViewHolder(final View view, final SelectionListener<Item> selectionListener) {
        super(view);
        title = view.findViewById(R.id.title);
        comment = view.findViewById(R.id.comment);
        adminComment = view.findViewById(R.id.admin_comment);
        userComment = view.findViewById(R.id.user_comment);
        userCommentLayout = view.findViewById(R.id.user_comment_layout);
        adminCommentLayout = view.findViewById(R.id.admin_comment_layout);
        comment.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //Обновление состояния чекбокса при вводе текста, можно ввести только при вводе с клавиатуры
                Activity activity = (Activity)view.getContext();
                // Only edits made while this field has focus are handled, so setText from update
                // does not echo back into the model or the listener when the field is not focused.
                if (activity.getCurrentFocus() == comment) {
                    CommentAnswer commentAnswer = (CommentAnswer) getActualItem();
                    commentAnswer.setUserAnswer(s.toString());
                    String text = comment.getText().toString();
                    // Reports selected only when the text is not blank and the answer is expanded;
                    // for example, typing only spaces into an expanded comment reports false.
                    selectionListener.onSelect(commentAnswer, getAdapterPosition(), !StringUtils.isBlank(text) && commentAnswer.isExpanded());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void update(Item item) {
        if (item instanceof CommentAnswer) {
            CommentAnswer commentAnswer = (CommentAnswer) item;
            title.setText(commentAnswer.getTitle());
            // Copies the adapter's selection flag into the model so the answer object mirrors the
            // row state.
            commentAnswer.setSelected(isSelected());
            title.setVisibility(commentAnswer.isExpanded() ? View.GONE : View.VISIBLE);
            if (isEnabled()) {
                comment.setVisibility(View.VISIBLE);
                comment.setText(commentAnswer.getUserAnswer());
                // Puts the cursor after the restored text.
                comment.setSelection(comment.length());
                comment.setHint(commentAnswer.getHint());
                comment.setEnabled(!isShowAnswers());
                comment.setMinLines(commentAnswer.isExpanded() ? 10 : 3);
                adminCommentLayout.setVisibility(View.GONE);
                userCommentLayout.setVisibility(View.GONE);
            } else {
                // Read-only mode: the admin block appears only when an admin comment exists, while
                // the user block always appears.
                adminCommentLayout.setVisibility(StringUtils.isEmpty(commentAnswer.getAdminComment()) ? View.GONE : View.VISIBLE);
                userCommentLayout.setVisibility(View.VISIBLE);

                comment.setVisibility(View.GONE);
                comment.setVisibility(View.GONE);

                adminComment.setText(commentAnswer.getAdminComment());
                String text = commentAnswer.getUserAnswerTrimmed();
                // An empty trimmed answer is shown as a dash rather than blank text.
                if (StringUtils.isEmpty(text)) {
                    userComment.setText("—");
                } else {
                    userComment.setText(text);
                }
            }
        }
    }
}
