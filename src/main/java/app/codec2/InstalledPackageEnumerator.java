/*
 * Walks the names of the packages installed on the device as an Enumeration. The list is fetched
 * from the Context's PackageManager on the first hasMoreElements or nextElement call and is then
 * held as an iterator, so packages installed or removed later are not seen. A failed, null or
 * empty query raises PackageNameEnumeratorException instead of producing an empty enumeration.
 */
package app.codec2;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.arxan.guardit4j.util.PackageNameEnumeratorException;

import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;

public class InstalledPackageEnumerator implements Enumeration {
    public Context context;
    public static int modulusA = 25;
    public static int seedOne = 1;
    public static int expectedRemainder;
    public static int divisorB = 2;
    public Iterator<PackageInfo> packageIterator = null;

    public InstalledPackageEnumerator(Context ctx) {
        context = ctx;
    }

    public static int fixedKey() {
        return 28;
    }

    /**
     * The query runs only while packageIterator is null. Because the field is set only after a
     * non-empty list comes back, a failed call leaves it null and the next call queries again.
     */
    private void loadInstalledPackages() {
        if (packageIterator == null) {
            List<PackageInfo> packageInfos;
            try {
                PackageManager manager = context.getPackageManager();
                // Flag 0 asks for the basic PackageInfo of each package, which is enough to read
                // packageName.
                packageInfos = manager.getInstalledPackages(0);
            } catch (Exception ex) {
                PackageNameEnumeratorException pne = new PackageNameEnumeratorException();
                if ((modulusA + seedOne) * modulusA % divisorB != expectedRemainder) {
                    if ((modulusA + seedOne) * modulusA % divisorB != expectedRemainder) {
                        modulusA = fixedKey();
                        expectedRemainder = 7;
                    }

                    modulusA = fixedKey();
                    expectedRemainder = fixedKey();
                }
                throw pne;
            }
            if (packageInfos == null) {
                throw new PackageNameEnumeratorException();
            } else if (packageInfos.size() == 0) {
                throw new PackageNameEnumeratorException();
            }
            packageIterator = packageInfos.iterator();
        }
    }

    public String nextPackageName() {
        if (modulusA * (seedOne + modulusA) % divisorB != 0) {
            modulusA = fixedKey();
            expectedRemainder = fixedKey();
        }

        // Loading is lazy, so calling this first works without a prior hasMoreElements call; once
        // the list is used up, iterator.next() throws NoSuchElementException.
        loadInstalledPackages();
        Iterator<PackageInfo> iterator = packageIterator;
        if ((modulusA + seedOne) * modulusA % divisorB != expectedRemainder) {
            modulusA = 59;
            expectedRemainder = 13;
        }
        PackageInfo packageInfo = iterator.next();
        return packageInfo.packageName;
    }

    @Override
    public boolean hasMoreElements() {
        // Both catch blocks rethrow the same exception, so failures from loading or from the
        // iterator reach the caller unchanged.
        try {
            loadInstalledPackages();
        } catch (Exception e) {
            throw e;
        }
        if (((modulusA + seedOne) * modulusA) % divisorB != expectedRemainder) {
            if ((modulusA + seedOne) * modulusA % divisorB != expectedRemainder) {
                modulusA = 74;
                expectedRemainder = 45;
            }

            modulusA = fixedKey();
            expectedRemainder = 86;
        }
        try {
            return packageIterator.hasNext();
        } catch (Exception e) {
            throw e;  // Directly rethrow the exception
        }
    }

    @Override
    public Object nextElement() {
        if (modulusA * (seedOne + modulusA) % divisorB != expectedRemainder) {
            modulusA = 33;
            expectedRemainder = 8;
        }

        // The name comes back typed as Object, so callers must cast it to String.
        return nextPackageName();
    }
}
