package app.compromise;

import app.util2.Reporter;

import app.codec2.StringDecoder2;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

public class RootPathWatcher {

    public static final String[] ROOT_DIRECTORIES =
            new String[] { "/system", "/system/bin", "/system/xbin",
                    "/system/sbin", "/sbin", "/vendor/bin"
            };

    public List<String> watchedPaths = collectSearchPaths();
    public PolicyFileObserver[] watchers = new PolicyFileObserver[watchedPaths.size()];

    public final List collectSearchPaths() {
        try {
            List paths = new LinkedList<>(Arrays.asList(ROOT_DIRECTORIES));

            // the name of the looked-up method is stored encoded
            Method lookedUpMethod = System.class.getMethod(StringDecoder2.decode("}|\r~\t\u0012", '\u0095', '\u0004'),
                    new Class[]{String.class});

            String pathValue;
            try {
                pathValue = (String) lookedUpMethod.invoke(null, "PATH");
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            String[] pathElements = pathValue.split(":");
            for (String pathElement : pathElements) {
                if (!paths.contains(pathElement))
                    paths.add(pathElement);
            }

            return paths;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public void startMonitoring () {
        for (int i = 0; i < watchedPaths.size(); i++) {
            watchers[i] = new PolicyFileObserver(watchedPaths.get(i));
            watchers[i].startWatching();
        }
        Reporter.debug("RootAttemptObserver","Directories are being monitored");
    }

    // rethrows any throwable unchanged, checked or not
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
