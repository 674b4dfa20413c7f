package app.log.file;

import g.x.b.p;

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
    
    public p<String, Long, g.p> getListener() {
        return (p<String, Long, g.p>) listener;
    }
    
    public void setListener(p<? super String, ? super Long, g.p> listener) {
        this.listener = listener;
    }
    
    public p<? super String, ? super Long, g.p> listener;
    
    @Override
    public void write(char[] buffer, int offset, int count) throws IOException {
        super.write(buffer, offset, count);
        p<String, Long, g.p> listener = getListener();
        if (listener != null) {
            String filePath = getFile().getPath();
            listener.invoke(filePath, getFile().length());
        }
    }
    
    @Override
    public void write(String str, int offset, int count) throws IOException {
        super.write(str, offset, count);
        p<String, Long, g.p> listener = getListener();
        if (listener != null) {
            String filePath = getFile().getPath();
            listener.invoke(filePath, getFile().length());
        }
    }
    
    @Override
    public void write(char[] buffer) throws IOException {
        super.write(buffer);
        p<String, Long, g.p> listener = getListener();
        if (listener != null) {
            String filePath = getFile().getPath();
            listener.invoke(filePath, getFile().length());
        }
    }
    
    @Override
    public void write(String str) throws IOException {
        super.write(str);
        p<String, Long, g.p> listener = getListener();
        if (listener != null) {
            String filePath = getFile().getPath();
            listener.invoke(filePath, getFile().length());
        }
    }
}
