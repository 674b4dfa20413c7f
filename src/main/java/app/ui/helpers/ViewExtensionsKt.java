package app.ui.helpers;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.lanrilor.ui.widget.HubInputField;
import com.google.android.material.snackbar.Snackbar;

import kotlin.Metadata;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

@Metadata(bv = {1, 0, 3}, d1 = {"\u00000\n\u0000\n\u0002\u0010\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0010\u000e\n\u0000\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0000\n\u0002\u0010\r\n\u0000\n\u0002\u0010\b\n\u0000\n\u0002\u0018\u0002\n\u0000\u001a \u0010\u0000\u001a\u00020\u0001*\u00020\u00022\u0012\u0010\u0000\u001a\u000e\u0012\u0004\u0012\u00020\u0004\u0012\u0004\u0012\u00020\u00010\u0003H\u0000\u001a9\u0010\u0005\u001a\u00020\u0006*\u00020\u00072\u0006\u0010\b\u001a\u00020\t2\b\b\u0002\u0010\n\u001a\u00020\u000b2\u0019\b\u0002\u0010\f\u001a\u0013\u0012\u0004\u0012\u00020\u0006\u0012\u0004\u0012\u00020\u00010\u0003\u00a2\u0006\u0002\b\rH\u0000\u001a;\u0010\u0005\u001a\u00020\u0006*\u00020\u00072\b\b\u0001\u0010\b\u001a\u00020\u000b2\b\b\u0002\u0010\n\u001a\u00020\u000b2\u0019\b\u0002\u0010\f\u001a\u0013\u0012\u0004\u0012\u00020\u0006\u0012\u0004\u0012\u00020\u00010\u0003\u00a2\u0006\u0002\b\rH\u0000\u00a8\u0006\u000e"}, d2 = {"onTextChange", "", "Lcom/lanrilor/ui/widget/HubInputField;", "Lkotlin/Function1;", "", "snackbar", "Lcom/google/android/material/snackbar/Snackbar;", "Landroid/view/View;", "text", "", "duration", "", "init", "Lkotlin/ExtensionFunctionType;", "android-for-work_release"}, k = 2, mv = {1, 1, 16})
public final class ViewExtensionsKt {

    public static final Snackbar snackbar(View view, CharSequence text, int duration, Function1<? super Snackbar, Unit> init) {
        Intrinsics.checkParameterIsNotNull(view, "$this$snackbar");
        Intrinsics.checkParameterIsNotNull(text, "text");
        Intrinsics.checkParameterIsNotNull(init, "init");
        Snackbar make = Snackbar.make(view, text, duration);
        Intrinsics.checkExpressionValueIsNotNull(make, "Snackbar.make(this, text, duration)");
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

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                onTextChange.invoke(String.valueOf(s));
            }
        });
    }

}
