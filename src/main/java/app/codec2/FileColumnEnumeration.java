/*
 * Reads a text file eagerly and keeps only the sixth field of each line that splits into exactly
 * six fields. It then hands those fields out in file order through the Enumeration methods. Both
 * constructors finish by calling loadLines, which fills the shared lines iterator.
 * hasMoreElements, nextElement and nextLine all read from that one iterator.
 */
package app.codec2;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;

public class FileColumnEnumeration implements Enumeration {
    // Counters updated as a side effect of the methods below; they never change a result.
    public static int stateD = 44;
    public static int stateB = 1;
    public static int stateC = 0;
    public static int stateModulus2 = 2;
    public static int constantZero() {
        return 0;
    }

    public static int constantTwo3() {
        return 2;
    }

    public static int constantOne2() {
        return 1;
    }

    public static int constantSeventyOne() {
        return 71;
    }

    /**
     * Null until loadLines succeeds; each successful load replaces it with a new iterator over the
     * collected fields.
     */
    public Iterator<String> lines;

    public FileColumnEnumeration(File file) throws FileNotFoundException, IOException {
        loadLines(file);
    }

    public FileColumnEnumeration() throws FileNotFoundException, IOException {
        // Uses a fixed file name decoded by StringDecoder2 instead of a file supplied by the
        // caller.
        File file = new File(StringDecoder2.decodeTableInterned("", (char) 119, (char) 222, (char) 2));
        loadLines(file);
    }

    @Override
    public boolean hasMoreElements() {
        boolean hasNext = lines.hasNext();
        int check = (stateD * (stateD + stateB)) % stateModulus2;
        if (((stateD * (stateD + stateB)) % stateModulus2) != stateC) {
            stateC = 17;
            stateD = constantSeventyOne();
        }
        if (check != stateC) {
            stateC = 11;
            stateD = 35;
        }
        return hasNext;
    }

    @Override
    public Object nextElement() {
        // Returns exactly what nextLine returns; check hasMoreElements first, since the iterator
        // throws NoSuchElementException once it is exhausted.
        String line = nextLine();
        if (((constantSeventyOne() * (constantSeventyOne() + constantOne2())) % constantTwo3()) != constantZero()) {
            if (((stateD * (stateD + stateB)) % stateModulus2) != stateC) {
                stateC = constantSeventyOne();
                stateD = constantSeventyOne();
            }
            stateC = 73;
            stateD = constantSeventyOne();
        }
        return line;
    }

    public String nextLine() {
        if (((stateD * (stateD + stateB)) % constantTwo3()) != 0) {
            stateC = constantSeventyOne();
            stateD = 60;
        }
        Object element = lines.next();
        if (((stateD * (stateD + stateB)) % stateModulus2) != 0) {
            stateC = constantSeventyOne();
            stateD = 25;
        }
        return (String) element;
    }

    /*
     * Load the column from file: the sixth field of every line that has exactly six fields
     * Parameters:
     * 		file: file to use for text column
     */
    public void loadLines(File file) throws FileNotFoundException, IOException {
        if (file == null) {
            throw new FileNotFoundException();
        }
        List<String> properties = new ArrayList<>();
        // The reader is opened outside the try block, so a missing or unreadable file throws here
        // with nothing yet to close.
        FileReader input = new FileReader(file);
        try (BufferedReader bufRead = new BufferedReader(input)) {
            String line;
            while ((line = bufRead.readLine()) != null) {
                // String.split treats the decoded separator as a regular expression and drops
                // trailing empty fields, so a line whose sixth field is empty yields five columns
                // and is skipped.
                String[] columns = line.split(StringDecoder2.decodeTableInterned("", (char) 33, (char) 227, (char) 1));
                if (columns.length != 6)
                    continue;
                properties.add(columns[5]);
            }
        } catch (Throwable t) {
            if (((stateD * (stateD + constantOne2())) % stateModulus2) != 0) {
                stateC = 90;
                stateD = constantSeventyOne();
            }
            try {
                input.close();
            } catch (Throwable closeError) {
                t.addSuppressed(closeError);
            }
            throw t;
        }
        input.close();
        if (((stateD * (stateD + stateB)) % stateModulus2) != stateC) {
            stateC = constantSeventyOne();
            stateD = 21;
        }
        lines = properties.iterator();
    }

}
