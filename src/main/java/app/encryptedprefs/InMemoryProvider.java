/*
 * Keeps settings values in a hash map keyed by dot-separated keypath and answers the provider
 * operations from it. Each operation reads the keypath from the passed Context and writes its
 * answer back as the context's result. set stores whatever value the context already carries as
 * its result. get returns the stored value, or marks the result unmodified when the key is absent.
 * Every operation returns without effect on a null context.
 */
package app.encryptedprefs;

import com.vmware.xsw.settings.Value;
import com.vmware.xsw.settings.providers.Context;

import kotlin.text.StringsKt;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class InMemoryProvider extends PassthroughProvider {
    /**
     * Flat map from full keypath to value; nesting exists only through the dots in the keys.
     */
    public final HashMap<String, Value> store = new HashMap<>();

    @Override
    public void count(Context context) {
        if (context == null) {
            return;
        }
        String path = context.getKeypath();
        List<String> parts = StringsKt.split(path, new char[]{'.'}, false, 0);
        Set<String> subpaths = new LinkedHashSet<String>();
        // If the requested path does not have a direct entry, return sub-path count.
        if (store.get(path) == null) {
            // The trailing dot keeps a sibling such as "a.bc" from matching the path "a.b".
            String container = path + ".";
            Map<String, Value> children = new LinkedHashMap<>();
            for (Map.Entry<String, Value> entry : store.entrySet()) {
                String key = entry.getKey();
                if (StringsKt.startsWith(key, container, false)
                        && StringsKt.split(StringsKt.drop(key, container.length()), new char[] {'.'}, false, 0).size() <= 2) {
                    children.put(entry.getKey(), entry.getValue());
                }
            }
            for (Map.Entry<String, Value> childPath : children.entrySet()) {
                List<String> childParts = StringsKt.split(childPath.getKey(), new char[] {'.'}, false, 0);
                // Index parts.size() is the first name below the path. For "a.b", the keys "a.b.c"
                // and "a.b.c.d" both give "c", so the set holds one name and the count is 1.
                String subPath = childParts.get(parts.size());
                subpaths.add(subPath);
            }
        }
        context.setResult(Value.createWithInt(subpaths.size()));
    }

    @Override
    public void exists(Context context) {
        if (context == null) {
            return;
        }

        String path = context.getKeypath();

        // Uses containsKey, so a key stored with a null value still counts as existing.
        context.setResult(Value.createWithBool(store.containsKey(path)));
    }

    @Override
    public void get(Context context) {
        if (context == null) {
            return;
        }

        String path = context.getKeypath();

        // Checks containsKey rather than null, so a stored null becomes the result instead of
        // being treated as missing.
        if (store.containsKey(path)) {
            context.setResult(store.get(path));
        } else {
            context.setUnmodifiedResult();
        }
    }

    @Override
    public void remove(Context context) {
        if (context == null)
        {
            return;
        }

        String path = context.getKeypath();

        // HashMap.remove returns the old value, so the result is true only when a non-null value
        // was removed. A key mapped to null is still deleted, but the result is false.
        context.setResult(Value.createWithBool(store.remove(path) != null));
    }

    @Override
    public void set(Context context) {
        if (context == null) {
            return;
        }

        String keypath = context.getKeypath();
        // The value to store is the context's current result, which is then marked unmodified.
        store.put(keypath, context.getResult());
        context.setUnmodifiedResult();
    }
}
