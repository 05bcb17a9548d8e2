/*
 * Keeps the comment bar's buttons in step with the typed text: any text shows send in place of the
 * add button, and send is highlighted while there is text or at least one picture.
 */
package com.veldania.souyue.circle.view;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.veldania.souyue.R;

final class CommentTextWatcher implements TextWatcher {
    final CommentDialog dialog;

    CommentTextWatcher(CommentDialog commentDialog) {
        this.dialog = commentDialog;
    }

    /**
     * Only the text counts here, so clearing it hides send even when pictures are attached.
     */
    public final void onTextChanged(CharSequence sequence, int start, int before, int count) {
        if (sequence != null && sequence.length() > 0) {
            this.dialog.sendButton.setVisibility(View.VISIBLE);
            this.dialog.addButton.setVisibility(View.GONE);
            return;
        }
        this.dialog.sendButton.setVisibility(View.GONE);
        this.dialog.addButton.setVisibility(View.VISIBLE);
    }

    public final void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
    }

    /**
     * Uses the same text-or-picture rule as the dialog's updateSendButton, so typing and picture
     * changes agree on the highlight.
     */
    public final void afterTextChanged(Editable s) {
        if (s.toString().length() > 0 || this.dialog.getPicCount() > 0) {
            this.dialog.sendButton.setBackgroundResource(R.drawable.circle_follow_btn_send_down);
            this.dialog.sendButton.setTextColor(-1);
        } else {
            this.dialog.sendButton.setBackgroundResource(R.drawable.circle_follow_btn_send);
            this.dialog.sendButton.setTextColor(-16777216);
        }
    }
}
