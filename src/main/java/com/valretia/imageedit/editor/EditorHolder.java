package com.valretia.imageedit.editor;

import android.widget.TextView;

/**
 * A text style row's preview TextView. The row picked in the text style screen is kept in
 * StickerUtils.editorHolder, and text stickers render their text through it.
 */
public class EditorHolder {
    public TextView textView;
}
