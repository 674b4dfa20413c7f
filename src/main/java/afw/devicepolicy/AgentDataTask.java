/*
 * Zips files for transfer, naming each entry by its bare file name and, for a file whose parent
 * folder is shared_prefs, appending a suffix from a TransferFileSuffixProvider built with format
 * version 1.
 */
package afw.devicepolicy;

import app.afw.datatransfer.piecemeal.TransferFileSuffixProvider;
import app.config.ConfigurationManager;
import app.util2.ZipCompressor;

import java.io.FileFilter;
import java.io.OutputStream;

public class AgentDataTask<O extends OutputStream> extends ZipCompressor<O> {
    public TransferFileSuffixProvider pathSuffix = new TransferFileSuffixProvider(getFormatVersion(), ConfigurationManager.getInstance());

    public AgentDataTask(FileFilter filter) {
        super(filter);
    }

    @Override
    public String zipEntryName(String filePath){
        final String[] splitPath = filePath.split("/");
        final String fileName = splitPath[splitPath.length - 1];
        if(splitPath[splitPath.length-2].equals("shared_prefs")) {
            return fileName.concat(pathSuffix.getSuffix());
        }
        return fileName;
    }
    public int getFormatVersion() {
        return 1;
    }
}
