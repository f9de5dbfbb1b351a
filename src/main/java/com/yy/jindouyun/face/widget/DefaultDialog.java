/*
 * Wraps AlertDialog behind a private constructor, so the only way in is the Builder. The Builder
 * makes the dialog up front, applies each setter to it at once and hands that same instance back
 * from create.
 */
package com.yy.jindouyun.face.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Message dialog of the face capture screen, built through its Builder.
 */
public class DefaultDialog extends AlertDialog {

    private DefaultDialog(Context context) {
        super(context);
    }

    public static class Builder {
        /**
         * Created in the Builder's constructor, so every create call on one Builder returns this
         * same dialog.
         */
        private final DefaultDialog dialog;

        public Builder(Context context) {
            dialog = new DefaultDialog(context);
        }

        public Builder setTitle(String title) {
            dialog.setTitle(title);
            return this;
        }

        public Builder setMessage(String message) {
            dialog.setMessage(message);
            return this;
        }

        public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            dialog.setButton(BUTTON_NEGATIVE, text, listener);
            return this;
        }

        public DefaultDialog create() {
            return dialog;
        }
    }
}
