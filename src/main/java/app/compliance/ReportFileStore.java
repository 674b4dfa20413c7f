/*
 * Keeps a rolling text log of report lines in two files, currentReport.txt and archive.txt, under
 * a compliance_reports folder in the app's files directory. writeReport appends one non-blank
 * payload per call to the current file; once that file already holds 29 lines, it first renames
 * the current file over the archive so a fresh file starts. readReport returns the current lines
 * and, when the current file is short, the later lines of the archive after them. hasReport and
 * clearReports check and empty the same folder, and every method works through the context read
 * once at construction.
 */
package app.compliance;

import android.content.Context;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.io.CloseableKt;
import kotlin.io.FilesKt;
import kotlin.io.TextStreamsKt;
import kotlin.sequences.Sequence;
import kotlin.sequences.SequencesKt;
import kotlin.text.Charsets;
import kotlin.text.StringsKt;

public final class ReportFileStore {
    public final Context context;

    /**
     * The context must already be set on ComplianceManager; when it is null the constructor throws
     * NullPointerException, so no instance exists without a context.
     */
    public ReportFileStore() {
        Context mComplianceContext = ComplianceManager.INSTANCE.getContext();
        if (mComplianceContext != null) {
            this.context = mComplianceContext;
            return;
        }
        throw new NullPointerException();
    }

    /**
     * Blank input (empty or only whitespace) returns before any file is touched. Trace: a current
     * file of 28 lines counts 28, is kept, and the append makes 29; the next call counts 29,
     * renames it to the archive and appends to a new file, which then holds 1 line. The current
     * file therefore stays between 1 and 29 lines after each write.
     */
    public final void writeReport(final String payload) {
        try {
            if (StringsKt.isBlank(payload)) {
                return;
            }
            File reportDir = new File(this.context.getFilesDir(), "compliance_reports");
            if (!reportDir.exists()) {
                reportDir.mkdirs();
            }
            File currentFile = new File(reportDir, "currentReport.txt");
            // Creating the file first keeps the FileInputStream below from failing on the very
            // first write; if the file already exists this call changes nothing.
            currentFile.createNewFile();
            Charset charset = Charsets.UTF_8;
            FileInputStream fileInputStream = new FileInputStream(currentFile);
            InputStreamReader inputStreamReader = new InputStreamReader(fileInputStream, charset);
            BufferedReader buffered = new BufferedReader(inputStreamReader, 8192);
            try {
                // Move the current report to the archive once it holds 29 lines or more
                if (SequencesKt.count(TextStreamsKt.lineSequence(buffered)) >= 29) {
                    File archiveFile = new File(reportDir, "archive.txt");
                    boolean archiveExists = archiveFile.exists();
                    if (archiveExists) {
                        // The old archive is deleted before the rename so the 29-line file can
                        // take its name; only one archive generation is kept.
                        archiveFile.delete();
                    }
                    currentFile.renameTo(archiveFile);
                }
            } catch (Throwable e) {
                try {
                    throw e;
                } finally {
                    // closeFinally closes the reader and attaches any close failure to e, so the
                    // original error is the one that propagates.
                    CloseableKt.closeFinally(buffered, e);
                }
            }
            // Normal path: the reader is closed here, before the append, so the count pass never
            // holds the file open while it is written.
            CloseableKt.closeFinally(buffered, null);
            ComplianceLogger.INSTANCE.info("ReportFileUtils", "write result to file", null);
            // When the file was just renamed away, appending to the same path creates a new, empty
            // current file first.
            FilesKt.appendText(currentFile, payload + "\n", Charsets.UTF_8);
        } catch (Throwable thrown) {
            // Any failure, checked IOException included, leaves the method unchanged through
            // rethrow even though no throws clause is declared.
            throw rethrow(thrown);
        }
    }

    /**
     * Returns an empty list when the folder or the current file is missing, even if an archive
     * exists. FileNotFoundException can still arise if a file vanishes between the exists check
     * and the open.
     */
    public final List<String> readReport() throws FileNotFoundException {
        List<String> result = new ArrayList<>();
        File reportDir = new File(this.context.getFilesDir(), "compliance_reports");
        File reportFile = new File(reportDir, "currentReport.txt");
        if (reportDir.exists() && reportFile.exists()) {
            Charset charset = Charsets.UTF_8;
            FileInputStream fileInputStream = new FileInputStream(reportFile);
            InputStreamReader inputStreamReader = new InputStreamReader(fileInputStream, charset);
            BufferedReader buffered = new BufferedReader(inputStreamReader, 8192);
            int linesCounter;
            try {
                Sequence<String> lineSequence = TextStreamsKt.lineSequence(buffered);
                ComplianceLogger.INSTANCE.info("ReportFileUtils", "uses lines", null);
                // Starts at 1, so after the loop it is one more than the number of current lines
                // read.
                linesCounter = 1;
                Iterator<String> it = lineSequence.iterator();
                while (it.hasNext()) {
                    result.add(it.next());
                    linesCounter++;
                }
            } catch (Throwable e) {
                try {
                    throw e;
                } finally {
                    CloseableKt.closeFinally(buffered, e);
                }
            }
            CloseableKt.closeFinally(buffered, null);
            // A short current report is supplemented with lines from the archive
            if (linesCounter < 29) {
                File archiveFile = new File(reportDir, "archive.txt");
                boolean archiveExists = archiveFile.exists();
                if (archiveExists) {
                    Charset charset2 = Charsets.UTF_8;
                    FileInputStream fileInputStream2 = new FileInputStream(archiveFile);
                    InputStreamReader inputStreamReader2 = new InputStreamReader(fileInputStream2, charset2);
                    BufferedReader buffered2 = new BufferedReader(inputStreamReader2, 8192);
                    try {
                        Sequence<String> lineSequence2 = TextStreamsKt.lineSequence(buffered2);
                        // This equals the count of current lines, which is how many archive lines
                        // are skipped so the result keeps only the archive's later lines.
                        int reportsToRead = linesCounter - 1;
                        Iterator it2 = SequencesKt.drop(lineSequence2, reportsToRead).iterator();
                        while (it2.hasNext()) {
                            result.add((String) it2.next());
                        }
                    } catch (Throwable e) {
                        try {
                            throw e;
                        } finally {
                            CloseableKt.closeFinally(buffered2, e);
                        }
                    }
                    CloseableKt.closeFinally(buffered2, null);
                }
            }
        }
        return result;
    }

    /**
     * Deletes the files directly inside the folder, current and archive alike, and then the folder
     * itself. The final delete also runs when the folder is absent, where it simply has no effect.
     */
    public final void clearReports() {
        File reportFolder = new File(this.context.getFilesDir(), "compliance_reports");
        boolean folderExists = reportFolder.exists();
        if (folderExists) {
            ComplianceLogger.INSTANCE.warn("ReportFileUtils", "Report folder exists", null);
            File[] listFiles = reportFolder.listFiles();
            for (File file : listFiles) {
                file.delete();
            }
        }
        reportFolder.delete();
    }

    /**
     * Only the current file counts; an archive alone gives false, which matches readReport
     * returning an empty list in that case.
     */
    public final boolean hasReport() {
        File reportDir = new File(this.context.getFilesDir(), "compliance_reports");
        boolean dirExists = reportDir.exists();
        if (dirExists) {
            File reportFile = new File(reportDir, "currentReport.txt");
            boolean fileExists = reportFile.exists();
            if (fileExists) {
                return true;
            }
        }
        return false;
    }

    // Lets a checked exception pass without being declared
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
