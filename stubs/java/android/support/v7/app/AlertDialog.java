// Stand-in for the Android support library's AlertDialog, written for this project.
package android.support.v7.app;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

/** The framework alert dialog; the Builder fills one in, showing item lists as its custom view. */
public class AlertDialog extends android.app.AlertDialog {
    protected AlertDialog(Context context) {
        super(context);
    }

    public static class Builder {
        private final Context context;
        private CharSequence title;
        private CharSequence message;
        private View view;
        private int viewLayoutResId;
        private final CharSequence[] buttonTexts = new CharSequence[2];
        private final DialogInterface.OnClickListener[] buttonListeners = new DialogInterface.OnClickListener[2];
        private boolean cancelable = true;
        private DialogInterface.OnCancelListener onCancelListener;
        private DialogInterface.OnDismissListener onDismissListener;
        private ListAdapter adapter;
        private CharSequence[] items;
        private int itemLayout;
        private int choiceMode = ListView.CHOICE_MODE_NONE;
        private int checkedItem = -1;
        private boolean[] checkedItems;
        private DialogInterface.OnClickListener itemListener;
        private DialogInterface.OnMultiChoiceClickListener multiChoiceListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder setTitle(int titleId) {
            return setTitle(context.getText(titleId));
        }

        public Builder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        public Builder setMessage(int messageId) {
            return setMessage(context.getText(messageId));
        }

        public Builder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
            return setButton(0, text, listener);
        }

        public Builder setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
            return setButton(0, context.getText(textId), listener);
        }

        public Builder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
            return setButton(1, text, listener);
        }

        public Builder setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
            return setButton(1, context.getText(textId), listener);
        }

        private Builder setButton(int index, CharSequence text, DialogInterface.OnClickListener listener) {
            buttonTexts[index] = text;
            buttonListeners[index] = listener;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setOnCancelListener(DialogInterface.OnCancelListener listener) {
            onCancelListener = listener;
            return this;
        }

        public Builder setOnDismissListener(DialogInterface.OnDismissListener listener) {
            onDismissListener = listener;
            return this;
        }

        public Builder setView(View view) {
            this.view = view;
            viewLayoutResId = 0;
            return this;
        }

        public Builder setView(int layoutResId) {
            view = null;
            viewLayoutResId = layoutResId;
            return this;
        }

        /** A click calls the listener, then dismisses the dialog. */
        public Builder setItems(CharSequence[] items, DialogInterface.OnClickListener listener) {
            return setList(null, items, android.R.layout.select_dialog_item, ListView.CHOICE_MODE_NONE, listener);
        }

        public Builder setAdapter(ListAdapter adapter, DialogInterface.OnClickListener listener) {
            return setList(adapter, null, 0, ListView.CHOICE_MODE_NONE, listener);
        }

        /** A click checks the row and calls the listener; the dialog stays open. */
        public Builder setSingleChoiceItems(CharSequence[] items, int checkedItem, DialogInterface.OnClickListener listener) {
            this.checkedItem = checkedItem;
            return setList(null, items, android.R.layout.select_dialog_singlechoice, ListView.CHOICE_MODE_SINGLE, listener);
        }

        /** checkedItems is updated in place as rows are toggled. */
        public Builder setMultiChoiceItems(CharSequence[] items, boolean[] checkedItems,
                DialogInterface.OnMultiChoiceClickListener listener) {
            this.checkedItems = checkedItems;
            multiChoiceListener = listener;
            return setList(null, items, android.R.layout.select_dialog_multichoice, ListView.CHOICE_MODE_MULTIPLE, null);
        }

        private Builder setList(ListAdapter adapter, CharSequence[] items, int layout, int mode,
                DialogInterface.OnClickListener listener) {
            this.adapter = adapter;
            this.items = items;
            itemLayout = layout;
            choiceMode = mode;
            itemListener = listener;
            return this;
        }

        public AlertDialog create() {
            AlertDialog dialog = new AlertDialog(context);
            Context themed = dialog.getContext();
            if (title != null) {
                dialog.setTitle(title);
            }
            if (message != null) {
                dialog.setMessage(message);
            }
            // Items or an adapter are shown as the dialog's custom view, so a view given to
            // setView is then dropped. The library puts its list in a separate area, so a custom
            // view can show alongside it.
            if (adapter != null || items != null) {
                dialog.setView(createList(dialog, themed));
            } else if (view != null) {
                dialog.setView(view);
            } else if (viewLayoutResId != 0) {
                dialog.setView(LayoutInflater.from(themed).inflate(viewLayoutResId, null));
            }
            for (int i = 0; i < buttonTexts.length; i++) {
                if (buttonTexts[i] != null) {
                    dialog.setButton(-1 - i, buttonTexts[i], buttonListeners[i]);
                }
            }
            dialog.setCancelable(cancelable);
            if (cancelable) {
                dialog.setCanceledOnTouchOutside(true);
            }
            dialog.setOnCancelListener(onCancelListener);
            dialog.setOnDismissListener(onDismissListener);
            return dialog;
        }

        public AlertDialog show() {
            AlertDialog dialog = create();
            dialog.show();
            return dialog;
        }

        private ListView createList(final AlertDialog dialog, Context themed) {
            final ListView list = new ListView(themed);
            list.setAdapter(adapter != null ? adapter : new ArrayAdapter<>(themed, itemLayout, android.R.id.text1, items));
            list.setChoiceMode(choiceMode);
            if (checkedItem >= 0) {
                list.setItemChecked(checkedItem, true);
            }
            for (int i = 0; checkedItems != null && i < checkedItems.length; i++) {
                list.setItemChecked(i, checkedItems[i]);
            }
            list.setOnItemClickListener((parent, row, position, id) -> {
                if (choiceMode == ListView.CHOICE_MODE_MULTIPLE) {
                    boolean checked = list.isItemChecked(position);
                    if (checkedItems != null && position < checkedItems.length) {
                        checkedItems[position] = checked;
                    }
                    if (multiChoiceListener != null) {
                        multiChoiceListener.onClick(dialog, position, checked);
                    }
                    return;
                }
                if (itemListener != null) {
                    itemListener.onClick(dialog, position);
                }
                if (choiceMode == ListView.CHOICE_MODE_NONE) {
                    dialog.dismiss();
                }
            });
            return list;
        }
    }
}
