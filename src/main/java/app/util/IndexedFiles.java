/*
 * Hands out numbered file paths in a directory under the app's files dir, where each file name
 * starts with a decimal index, optionally followed by an underscore and more text. listSortedFiles
 * orders the directory numerically and nextIndex takes the highest index plus one. nextFilePath
 * adds an in-memory record per directory, so paths issued before their files exist are not handed
 * out again.
 */
package app.util;

import android.content.Context;

import java.io.File;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

public class IndexedFiles {

  /**
   * Highest index returned by nextFilePath, keyed by absolute directory path; nothing shown
   * removes entries.
   */
  private static final Map<String, Long> lastIssuedIndex = new HashMap<>();

  public static synchronized File[] listSortedFiles(Context context, String pathPrefix) {
    File fileDir = new File(context.getFilesDir(), pathPrefix);
    if (!fileDir.exists()) {
      return new File[0];
    }

    File[] fileList = fileDir.listFiles();
    if (fileList == null) {
      return new File[0];
    }

    Arrays.sort(fileList, new IndexedFileComparator());

    return fileList;
  }

  public static long nextIndex(Context context, String pathPrefix) {

    long id;
    File[] files = listSortedFiles(context, pathPrefix);

    if (files.length == 0) {
      id = 0;
    } else {
      // Example: names 0, 1 and 7_tmp give 7 + 1 = 8; a name whose part before the first
      // underscore is not a long makes parseLong throw.
      id = Long.parseLong(files[files.length - 1].getName().split("_")[0]) + 1;
    }

    return id;
  }

  public static synchronized String nextFilePath(Context context, String pathPrefix) {
    File fileDir = new File(context.getFilesDir(), pathPrefix);

    if (!fileDir.exists()) {
      fileDir.mkdir();
    }

    // Indexes already handed out are remembered, so concurrent callers receive distinct paths.
    long index = nextIndex(context, pathPrefix);
    Long last = lastIssuedIndex.get(fileDir.getAbsolutePath());
    // Example: disk holds 0 and 1 so nextIndex is 2, but 2 was already issued and not yet written,
    // so 3 is returned.
    if (last != null && last >= index) {
      index = last + 1;
    }
    lastIssuedIndex.put(fileDir.getAbsolutePath(), index);
    return new File(fileDir, String.valueOf(index)).getAbsolutePath();

  }

  public static class IndexedFileComparator implements Comparator<File> {

    @Override
    public int compare(File o1, File o2) {
      // Compares numerically, so 10 sorts after 9 rather than before it as plain text would.
      return Long.valueOf(Long.parseLong(o1.getName().split("_")[0]))
          .compareTo(Long.parseLong(o2.getName().split("_")[0]));
    }
  }

}
