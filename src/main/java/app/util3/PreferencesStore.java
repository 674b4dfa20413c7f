/*
 * Wraps the app's default SharedPreferences. A read block receives them and returns a value, and
 * an edit block receives an Editor whose returned Editor is saved.
 */
package app.util3;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class PreferencesStore {

	public final Context context;
	public final SharedPreferences preferences;

	public PreferencesStore(Context context) {
		Intrinsics.checkParameterIsNotNull(context, "context");
		this.context = context;
		// Resolved once at construction, so both read and edit use the same default preferences
		// file.
		this.preferences = PreferenceManager.getDefaultSharedPreferences(this.context);
	}

	public final <T> T read(Function1<? super SharedPreferences, ? extends T> block) {
		Intrinsics.checkParameterIsNotNull(block, "block");
		SharedPreferences sharedPreferences = this.preferences;
		Intrinsics.checkExpressionValueIsNotNull(sharedPreferences, "preferences");
		return (T) block.invoke(sharedPreferences);
	}

	public final void edit(Function1<? super SharedPreferences.Editor, ? extends SharedPreferences.Editor> block) {
		Intrinsics.checkParameterIsNotNull(block, "block");
		SharedPreferences.Editor edit = this.preferences.edit();
		// The block's return value is what gets applied, so it must hand back an editor carrying
		// the changes; apply() writes asynchronously.
		Intrinsics.checkExpressionValueIsNotNull(edit, "edit");
		((SharedPreferences.Editor) block.invoke(edit)).apply();
	}
}
