/*
 * Handles the paste menu action itself by inserting the clipboard's first item as text at the
 * cursor. All other menu actions, and a paste when the clipboard has no clip, fall through to the
 * default EditText handling.
 */
package com.cn.jalnevel.view;

import android.content.ClipboardManager;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

public class PasteEditTextView extends EditText {

    public PasteEditTextView(Context context) {
        super(context);
    }

    public PasteEditTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PasteEditTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /* Pastes the clipboard text as-is at the cursor. */
    @Override
    public boolean onTextContextMenuItem(int id) {
        if (id == android.R.id.paste) {
            ClipboardManager clipman = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
            if (clipman.getPrimaryClip() != null) {
                // coerceToText turns any clip item, including a URI or an intent, into text. Only
                // item 0 is used.
                CharSequence text = clipman.getPrimaryClip().getItemAt(0).coerceToText(getContext());
                int selectionStart = getSelectionStart();
                // The text is inserted at the selection start, and any selected range is left in
                // place after the inserted text.
                getEditableText().insert(selectionStart, text);
                return true;
            }
        }
        return super.onTextContextMenuItem(id);
    }

}
