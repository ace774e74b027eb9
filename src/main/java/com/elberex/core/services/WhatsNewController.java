/*
 * Shows a one-off dialog with update notes kept in the key-value store under UPDATE_TEXT. It
 * overwrites that text with an empty string when the user confirms or cancels the dialog.
 */
package com.elberex.core.services;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.elberex.core.R;
import com.elberex.core.utils.StringUtils;
import com.elberex.keyvaluestore.KeyValueStore;

public class WhatsNewController {

    private KeyValueStore store;

    public static final String UPDATE_TEXT = "UPDATE_TEXT";

    private Context context;

    public WhatsNewController(Context context,KeyValueStore store) {
        this.store = store;
        this.context = context;
    }

    private String getWhatsNewText(){
        return store.getString(UPDATE_TEXT);
    }

    private void clearWhatsNewText(){
        store.setString(UPDATE_TEXT,"");
    }

    public void showWhatsNewDialog(){

        final String text = getWhatsNewText();

        // The method can be called repeatedly; it shows the dialog only while text is stored.
        if (StringUtils.isEmpty(text)){
            return;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(R.string.common_whats_new_hint_text);

        builder.setMessage(text);

        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                clearWhatsNewText();
                dialog.dismiss();
            }
        });

        // Cancelling, for example with the back button, clears the text just as OK does.
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {

                clearWhatsNewText();

                dialog.dismiss();
            }
        });

        builder.show();
    }
}
