/*
 * Runs logcat once in dump mode and gathers its output into a StringBuilder, one CRLF-ended line
 * per logcat line. Any failure is logged and whatever was read up to that point is returned.
 */
package app.log;

import app.util2.Logger2;
import app.util2.StreamUtils;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class LogcatReader {
    /**
     * Logcat filter specs: the first tag at verbose level and all other tags at warning and above.
     */
    public static final String[] defaultFilters = {"LanriLor:V", "*:W"};
    
    // Dumps the current logcat buffer ("logcat -d -v time" plus the default filters).
    public static StringBuilder getSystemLog() {
        // Initial capacity only; longer output grows the builder.
        StringBuilder builder = new StringBuilder(50000);
        Process process = null;
        BufferedReader reader = null;
        try {
            ArrayList<String> command = new ArrayList<>();
            command.add("logcat");
            command.add("-d");
            command.add("-v");
            command.add("time");
            ArrayList<String> filters = new ArrayList<>();
            if (defaultFilters != null) {
                for (String filter : defaultFilters) {
                    filters.add(filter);
                }
            }
            if (filters.size() > 0) {
                command.addAll(filters);
            }
            // Passing an argument array starts logcat directly, with no shell to split or expand
            // the words.
            process = Runtime.getRuntime().exec(command.toArray(new String[0]));
            reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            while (true) {
                String line = reader.readLine();
                if (line == null) {
                    break;
                }
                builder.append(line);
                // Each line ends in CRLF whatever the line ending of the device output.
                builder.append("\r\n");
            }
        } catch (Exception e) {
            Logger2.error("getSystemLog failed: ", e);
        } finally {
            if (process != null) {
                // Stops the process even when reading ended early through an exception.
                process.destroy();
            }
            StreamUtils.closeQuietly(reader);
        }
        return builder;
    }
}
