/*
 * Builds material-dialogs pickers bound to a given EditText; each callback writes its result
 * straight into that field, so the field's text is the only output and the dialogs keep no other
 * state.
 */
package com.brasabex.clovia.shop.view.util;

import android.app.Activity;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;

import com.afollestad.materialdialogs.MaterialDialog;

import java.util.List;

/**
 * Pickers that fill a form field: the chosen (or typed) value becomes the EditText's text.
 */
public class DialogMaterialUtil {

    /** A plain list; tapping an entry puts it in the field. */
    public static void showDefaultDialog(Activity activity, final EditText editText, List<String> items, String title) {
        new MaterialDialog.Builder(activity)
                .title(title)
                .items(items)
                .itemsCallback(new MaterialDialog.ListCallback() {
                    @Override
                    public void onSelection(MaterialDialog dialog, View itemView, int position, CharSequence text) {
                        // The tapped item's text replaces the field's text.
                        editText.setText(text);
                    }
                })
                .show();
    }

    /** A single-choice list with the field's current card type preselected. */
    public static void showCreditCardDialog(Activity activity, final EditText editText, List<String> items, String title) {
        new MaterialDialog.Builder(activity)
                .title(title)
                .items(items)
                .itemsCallbackSingleChoice(items.indexOf(editText.getText().toString()), new MaterialDialog.ListCallbackSingleChoice() {
                    @Override
                    public boolean onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                        editText.setText(text);
                        // Returning true accepts the choice, letting the checked row change.
                        return true;
                    }
                })
                .positiveText(android.R.string.ok)
                .negativeText(android.R.string.cancel)
                .show();
    }

    /** Asks for the city name, starting from the field's current text. */
    public static void showDialogCity(Activity activity, final EditText editText) {
        new MaterialDialog.Builder(activity)
                .title("City")
                .inputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS)
                .input("Enter your city", editText.getText().toString(), false, new MaterialDialog.InputCallback() {
                    @Override
                    public void onInput(MaterialDialog dialog, CharSequence input) {
                        // Surrounding spaces are trimmed before the city is put into the field.
                        editText.setText(input.toString().trim());
                    }
                })
                .negativeText(android.R.string.cancel)
                .show();
    }
}
