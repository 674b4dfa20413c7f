/*
 * Clipboard manager that wraps the system clipboard and routes reads and writes through
 * ClipboardHelper, which applies paste and copy restrictions derived from a SettingsProvider.
 * Listener registration, clip descriptions and hasText go straight to the delegate. One shared
 * instance is kept by getOrCreate and read back by getInstance.
 */
package clipboard;

import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.Context;

import app.sdk.clipboard.ClipboardHelper;
import lib.core.clipboard.ClipboardProvider;
import app.sdk.settings.SettingsProvider;

public class ManagedClipboard extends ClipboardManager {
    public static ManagedClipboard instance = null;
    public ClipboardManager delegate;
    public Context context;
    public SettingsProvider policy;

    public ManagedClipboard(Context context, ClipboardManager delegate, SettingsProvider policy) {
        this.delegate = delegate;
        this.context = context;
        this.policy = policy;
    }

    /**
     * The first call's context, clipboard and policy are kept; later calls return that same
     * instance and ignore their arguments.
     */
    public static synchronized ManagedClipboard getOrCreate(Context context, ClipboardManager systemClipboard, SettingsProvider policy) {
        if (instance == null) {
            instance = new ManagedClipboard(context, systemClipboard, policy);
        }
        return instance;
    }

    @Override
    public boolean hasPrimaryClip() {
        // Reports true regardless of what the delegate holds.
        return true;
    }

    @Override
    public void addPrimaryClipChangedListener(OnPrimaryClipChangedListener what) {
        delegate.addPrimaryClipChangedListener(what);
    }

    @Override
    public ClipData getPrimaryClip() {
        return ClipboardHelper.readClip(context, delegate, ClipboardHelper.getPasteRestriction(policy));
    }

    @Override
    public ClipDescription getPrimaryClipDescription() {
        return this.delegate.getPrimaryClipDescription();
    }

    @Override
    public void setPrimaryClip(ClipData clip) {
        // Only the first item's text is written; other items and content that is not text are
        // dropped.
        if (clip.getItemAt(0) == null) return;
        // The context must implement ClipboardProvider, or this cast throws ClassCastException.
        ClipboardHelper.writeText(context, clip.getItemAt(0).getText(), delegate,
                ClipboardHelper.getCopyRestriction(policy, ((ClipboardProvider) context).getClipboardConfig()));
    }

    @Override
    public void removePrimaryClipChangedListener(OnPrimaryClipChangedListener what) {
        delegate.removePrimaryClipChangedListener(what);
    }

    @Override
    public CharSequence getText() {
        ClipData clip = getPrimaryClip();
        if (clip == null || clip.getItemCount() == 0) return null;
        // coerceToText also turns URI or intent items into text.
        return clip.getItemAt(0).coerceToText(context);
    }

    @Override
    public void setText(CharSequence text) {
        ClipboardHelper.writeText(context, text, delegate,
                ClipboardHelper.getCopyRestriction(policy, ((ClipboardProvider) context).getClipboardConfig()));
    }

    @Override
    public boolean hasText() {
        return this.delegate.hasText();
    }

    /**
     * Returns null until getOrCreate has run once.
     */
    public static synchronized ManagedClipboard getInstance() {
        return instance;
    }
}
