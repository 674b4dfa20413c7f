/*
 * Writes characters to a file and, after each write, flushes and passes the file's path and
 * current on-disk length to an optional listener taking a path and a length. The listener can be
 * set or cleared at any time.
 */
package app.log.file;

import kotlin.jvm.functions.Function2;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * A file writer which has the capability to notify the interested parties of any change in the file.
 */
public class ObservableFileWriter extends FileWriter {
    
    public final File file;
    
    /**
     * Constructor
     * @param file {@link File}
     * @param append {@code true} to append the content
     */
    public ObservableFileWriter(File file, boolean append) throws IOException {
        super(file, append);
        this.file = file;
    }
    
    public File getFile() {
        return file;
    }
    
    /**
     * The cast only changes the generic type; because of erasure it adds no runtime check.
     */
    public Function2<String, Long, kotlin.Unit> getListener() {
        return (Function2<String, Long, kotlin.Unit>) listener;
    }
    
    public void setListener(Function2<? super String, ? super Long, kotlin.Unit> listener) {
        this.listener = listener;
    }
    
    public Function2<? super String, ? super Long, kotlin.Unit> listener;
    
    @Override
    public void write(char[] buffer, int offset, int count) throws IOException {
        super.write(buffer, offset, count);
        // The flush pushes buffered characters to disk so that File.length below counts them, not
        // just earlier writes.
        flush();
        Function2<String, Long, kotlin.Unit> listener = getListener();
        if (listener != null) {
            String filePath = getFile().getPath();
            // File.length reports bytes on disk, so with multi-byte encodings this can exceed the
            // character count written.
            listener.invoke(filePath, getFile().length());
        }
    }
    
    @Override
    public void write(String str, int offset, int count) throws IOException {
        super.write(str, offset, count);
        flush();
        Function2<String, Long, kotlin.Unit> listener = getListener();
        if (listener != null) {
            String filePath = getFile().getPath();
            listener.invoke(filePath, getFile().length());
        }
    }
    
    @Override
    public void write(char[] buffer) throws IOException {
        // Writer routes this call through the offset overload above, so the data is already
        // flushed and the listener has already been called once.
        super.write(buffer);
        Function2<String, Long, kotlin.Unit> listener = getListener();
        if (listener != null) {
            String filePath = getFile().getPath();
            listener.invoke(filePath, getFile().length());
        }
    }
    
    @Override
    public void write(String str) throws IOException {
        super.write(str);
        Function2<String, Long, kotlin.Unit> listener = getListener();
        if (listener != null) {
            String filePath = getFile().getPath();
            listener.invoke(filePath, getFile().length());
        }
    }
}
