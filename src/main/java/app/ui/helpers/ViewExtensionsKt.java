/*
 * Kotlin-style view helpers: one creates and shows a Snackbar after a caller-supplied block
 * configures it, and the other forwards text edits on a HubInputField to a callback as plain
 * strings.
 */
package app.ui.helpers;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.lanrilor.ui.widget.HubInputField;
import com.google.android.material.snackbar.Snackbar;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class ViewExtensionsKt {

    public static final Snackbar snackbar(View view, CharSequence text, int duration, Function1<? super Snackbar, Unit> init) {
        Intrinsics.checkParameterIsNotNull(view, "$this$snackbar");
        Intrinsics.checkParameterIsNotNull(text, "text");
        Intrinsics.checkParameterIsNotNull(init, "init");
        Snackbar make = Snackbar.make(view, text, duration);
        Intrinsics.checkExpressionValueIsNotNull(make, "Snackbar.make(this, text, duration)");
        // init runs before show(), so any action or styling it sets is in place when the Snackbar
        // appears.
        init.invoke(make);
        make.show();
        return make;
    }


    public static final void onTextChange(HubInputField hubInputField, final Function1<? super String, Unit> onTextChange) {
        Intrinsics.checkParameterIsNotNull(hubInputField, "$this$onTextChange");
        Intrinsics.checkParameterIsNotNull(onTextChange, "onTextChange");
        hubInputField.addTextWatcher(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable editable) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            // Only this callback forwards anything; String.valueOf turns each changed text into a
            // String, giving "null" for a null sequence.
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                onTextChange.invoke(String.valueOf(s));
            }
        });
    }

}
