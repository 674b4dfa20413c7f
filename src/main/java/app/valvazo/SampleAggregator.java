/*
 * Background task that merges pending sample files into one new numbered cache file and uploads
 * the cache. In aggregate, under a static lock shared by all instances, aggregateFiles reads and
 * deletes the input files, rotateLegacyCache renames or drops an older single cache file, and the
 * numbered cache files are listed and sorted. addSample then writes the merged bytes as the next
 * number while keeping the set within 3 MiB, and uploadSamples sends the files oldest first unless
 * the static paused flag is set. The result of the upload run is kept in succeeded and
 * statusMessage.
 */
package app.valvazo;

import android.content.Context;

import androidx.annotation.VisibleForTesting;

import com.lanrilor.bizlib.AWApp;
import com.lanrilor.executor.priority.PriorityRunnableTask;

import app.command.contract.DeviceSettings;
import app.error.BizLibEventLog;
import app.util2.FileStorageUtils;
import app.util2.Logger2;
import app.util3.PreferencesStore;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FilenameFilter;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Aggregates samples from cache files
 */
public final class SampleAggregator extends PriorityRunnableTask {

    /**
     * Outcome of the last upload run, written only through setStatus; uploadSamples resets both to
     * success when it starts.
     */
    public boolean succeeded = false;
    public String statusMessage = "";
    public final Context context;
    public final DeviceSettings config;
    public final File[] cacheFiles;
    /**
     * Static, so at most one aggregate call across all instances touches the cache files at a
     * time.
     */
    public static final Lock lock = new ReentrantLock();
    /**
     * Checked after aggregation and again before each file upload, so pausing stops uploads
     * between files but still lets the new sample be written.
     */
    public static boolean paused=false;
    public static boolean isPaused(){
        return paused;
    }

    public SampleAggregator(Context context, DeviceSettings config, File[] cacheFiles) {
        super(PriorityRunnableTask.EnumPriorityRunnable.BACKGROUND_WORKER);
        this.cacheFiles = cacheFiles;
        this.context = context;
        this.config = config;
    }

    /**
     * Notifies the migration sample callback.
     */
    public final void notifyMigration() {
        MigrationSampleNotifier.getInstance().notifyCallback();
    }

    @Override
    public void run() {
        aggregate();
    }

    public void aggregate() {
        Logger2.verbose(TAG_AGGREGATOR, "Aggregator.aggregate START");
        try{
            // Any exception in the steps below is logged by the catch, and finally releases the
            // lock, including on the paused early return, which also skips the END log.
            lock.lock();
            ByteArrayOutputStream bos = aggregateFiles();
            byte[] binData = bos.toByteArray();
            // The app files directory, where getFileStreamPath resolves names, so the listing
            // includes the file addSample writes.
            File file = new File(context.getFilesDir().getPath());

            // Rotation runs before listing so that a renamed legacy file appears in the list as
            // sampleCache.1.
            rotateLegacyCache(file, binData.length);

            File[] files = file.listFiles(new SampleCacheFilter());
            // Numeric ordering puts the oldest file first, which addSample needs for both the next
            // number and the deletion order; sampleCache.2 sorts before sampleCache.10, which a
            // plain name sort would reverse.
            Arrays.sort(files, new Comparator<File>() {
                public int compare(File o1, File o2) {
                    int i = 0;
                    try {
                        // "sampleCache." is 12 characters, so substring(12) is the numeric suffix;
                        // a parse failure leaves i at 0 and treats the pair as equal.
                        int suffix1 = Integer.parseInt(o1.getName().substring(12));
                        int suffix2 = Integer.parseInt(o2.getName().substring(12));
                        if (suffix1 > suffix2)
                            i = 1;
                        else if (suffix1 < suffix2)
                            i = -1;
                    } catch (Exception e) {
                        Logger2.error(TAG_AGGREGATOR, "Invalid sample cache filename.", e);
                    }
                    return i;
                }
            });
            files = addSample(files, binData);
            if (!paused) {
                uploadSamples(files);
            } else {
                Logger2.verbose(TAG_AGGREGATOR, "Aggregator is currently paused. Sample not sent.");
                return;
            }
        } catch(Exception e) {
            Logger2.error(TAG_AGGREGATOR, "Failure getting aggregator lock", e);
        }
        finally {
            lock.unlock();
        }
        Logger2.verbose(TAG_AGGREGATOR, "Aggregator.aggregate END");
    }

    /**
     * Check if the Legacy Cache file together with the new data exceeds 3MBs. If it does then
     * delete it. If it does not exceed the 3MB limit, rename it, and delete it if the rename fails.
     *
     * @param dir The directory holding the legacy cache file
     * @param newLength The length of the new data added to the cache, if any
     */
    public void rotateLegacyCache(File dir, int newLength) {
        File legacyCache = new File(dir, "cachedAgg.dat");
        final int MAX_CACHE_SIZE = 3*1024*1024;
        if (legacyCache.exists()) {
            long oldLength = legacyCache.length();
            final long finalLength = oldLength + newLength;
            // Example: a 2,000,000-byte legacy file plus 1,500,000 new bytes gives 3,500,000, over
            // the 3,145,728 limit, so it is deleted; with 1,000,000 new bytes it totals 3,000,000
            // and is renamed.
            if (finalLength > MAX_CACHE_SIZE) {
                Logger2.verbose(TAG_AGGREGATOR, "Sample cache overflow, deleting legacy cache file of size "+oldLength);
                legacyCache.delete();
            } else {
                // Number 1 is the smallest suffix the filter accepts, so sorting places this file
                // first.
                File tempCache = new File(dir, "sampleCache.1");
                boolean ret = legacyCache.renameTo(tempCache);
                if (!ret)
                    legacyCache.delete();
            }
            
        }
    }

    /**
     * Accepts only names of the form sampleCache.N with N a positive integer; sampleCache.0 is
     * rejected, and a non-numeric suffix is logged and rejected.
     */
    public static class SampleCacheFilter implements FilenameFilter {
        public boolean accept(File dir, String name) {
            boolean i = false;
            try {
                if (name.startsWith("sampleCache.") && Integer.parseInt(name.substring(12)) > 0)
                    i = true;
            } catch(Exception e) {
                Logger2.error(TAG_AGGREGATOR, "Invalid sample cache filename.", e);
            }
        	return i;
        }      
    }
    
    /**
     * Reads the given sample files into one stream, deleting each file once read
     * or when it fails validation.
     * @return The contents of all valid files.
     */
    public final ByteArrayOutputStream aggregateFiles() {
        Logger2.verbose(TAG_AGGREGATOR, "Aggregator: Aggregate files in progress...");

        ByteArrayOutputStream bos = new ByteArrayOutputStream(4400);
        byte[] bb;

        FileCorruptionValidator validator = new FileCorruptionValidator();
        for(File cachedFile : cacheFiles) {
            try{
            	//the name of file has to be passed, class can resolve path
            	if(!context.getFileStreamPath(cachedFile.getName()).exists()) {
            		Logger2.verbose(TAG_AGGREGATOR, "Aggregator aggregate: File not found: " + cachedFile.getName());
            		continue;
            	}

                // Files failing the BIN_FILE check are deleted, so a corrupt input is not retried
                // on the next run.
                if(!validator.validateFile(context.getFileStreamPath(cachedFile.getName()), "BIN_FILE")) {
                    Logger2.verbose(TAG_AGGREGATOR, "Aggregator aggregate: validation failed for file: " + cachedFile.getName());
                    FileStorageUtils.deleteFile(context, cachedFile);
                    continue;
                }

            	// If reading throws, the catch below logs it, the file is not deleted, and the
            	// loop moves on to the next file.
            	bb = FileStorageUtils.readFile(context, cachedFile);
            	Logger2.info(TAG_AGGREGATOR, "Aggregator aggregate: file=" + cachedFile.getName() + "; length=" + bb.length);
	    	    bos.write(bb);
	    	    //delete the file.
                FileStorageUtils.deleteFile(context, cachedFile);
            } catch (FileNotFoundException e) {
    		    Logger2.error(TAG_AGGREGATOR, "Tried to Aggregate a file that does not exist.", e);
    	    } catch (IOException e) {
    		    Logger2.error(TAG_AGGREGATOR, "Error in reading or writing binary file.", e);
    	    }
        }
		return bos;
    }

    /**
     * call later if you want to get description of issue.
     *
     * NOTE:status message is to supposed to get small and it should not contain huge data.
     */
    public String getStatusMessage() {
        return statusMessage;
    }

    public boolean isSucceeded() {
        return succeeded;
    }

	public File[] addSample(File[] cachedFiles, byte[] cachedBytes) {
        //******** Handle saving the new sample to the list and ensuring the file
        // set is still within the size limit
		ArrayList<File> files = new ArrayList<>(Arrays.asList(cachedFiles));
		long totalSize = 0;
		for(File file : cachedFiles) {
			totalSize += file.length();
		}
		int count = 0;
		if(cachedFiles.length == 0) {
			count = 0;
		} else {
			// The new number is one above the suffix of the last, highest-numbered file: with
			// sampleCache.3 and sampleCache.7 it is 8; with no files it is 1.
			final int last = cachedFiles.length - 1;
			count = Integer.parseInt(cachedFiles[last].getName().substring(12));
		}

		count++;
    	// Example: files of 500,000 and 2,500,000 bytes plus a 200,000-byte sample total
    	// 3,200,000, over 3,145,728; deleting the oldest leaves 2,700,000, which fits, so the loop
    	// stops. A sample larger than the limit on its own causes every existing file to be
    	// deleted.
    	if(cachedBytes.length + totalSize > 3*1024*1024) {
    		Logger2.verbose(TAG_AGGREGATOR, "Sample cache overflow, deleting oldest sample cache files. Current size = " + totalSize);    		
    		
    		//delete the oldest file.
    		for(File file : cachedFiles) {
    			totalSize -= file.length();
                FileStorageUtils.deleteFile(context, file);
    			files.remove(file);
    			if(cachedBytes.length + totalSize <= 3*1024*1024)
    				break;
    		}
    	} 
    	// A bare name; the list entry is resolved through getFileStreamPath into the app files
    	// directory.
    	File file = new File("sampleCache." + count);
    	try {
            FileStorageUtils.writeFile(context, file, cachedBytes);
			files.add(context.getFileStreamPath(file.getPath() ));
			// On a write failure the error is logged and the new file is not added, so the result
			// holds only the remaining older files.
			totalSize = totalSize + cachedBytes.length;
		} catch (FileNotFoundException e) {
    		Logger2.error(TAG_AGGREGATOR, "Aggregator cache to be saved not found.", e);
    	} catch (IOException e) {
    		Logger2.error(TAG_AGGREGATOR, "Error in creating/writing binary file.", e);
    	} 
    	Logger2.info(TAG_AGGREGATOR, "Aggregator aggregate: " + totalSize + " bytes in " + files.size() + " file(s)");
    	return files.toArray(new File[files.size()]);
    }

    private static final String TAG_AGGREGATOR = "Aggregator";

	/**
	 * Uploads all samples in a set of cache files
	 * @param cachedFiles the cache files to upload
	 */
	public void uploadSamples(File[] cachedFiles) {
        FileCorruptionValidator validator = new FileCorruptionValidator();

        // Status starts as success; a failed send appends to the message, while an exception
        // replaces it.
        setStatus(true, "");

        for(File cachedFile : cachedFiles) {
            // Checked per file, so setPaused(true) during a run leaves the current and later files
            // on disk for another run.
            if (paused) {
                Logger2.verbose(TAG_AGGREGATOR, "Aggregator is currently paused. Sample upload paused.");
                return;
            }
            //skip 0 size file, this can be condition of corruption
            if(cachedFile.exists() && cachedFile.length() == 0 ) {
                Logger2.info(TAG_AGGREGATOR, " cachedFile:" + cachedFile.getName() + " size is 0");
                continue;
            }
            Logger2.verbose(TAG_AGGREGATOR, "Aggregator: Uploading samples...");

            File file = context.getFileStreamPath(cachedFile.getName());

            PreferencesStore store = new PreferencesStore(context);

            ValvazoClient client = new ValvazoClient();
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            try {
                if (file.exists()) {
                    if (validator.validateFile(file, "CACHE_FILE")) {
                        bos.write(FileStorageUtils.readFile(context, file));

                        // Any status other than HTTP 200 triggers one retry through
                        // runSocketInterrogation using the config's settings.
                        int responseStatus = client.sendValvazo(context, config, bos.toByteArray());
                        if (HttpURLConnection.HTTP_OK != responseStatus) {
                            Logger2.verbose(TAG_AGGREGATOR, "sendCacheFiles() : failed with status : " + responseStatus +
                                    " for file : " + cachedFile.getName() + " & number of cache files = " + cachedFiles.length);

                            // sending sample data again with the device settings
                            boolean isSucceeded = client.runSocketInterrogation(context, config.getSettings(), bos.toByteArray());
                            if (!isSucceeded) {
                                // Clearing needs all of these: the retry failed, the first status
                                // was HTTP 500, isEligibleUpgrade is true, and more than 5 files
                                // were passed in; with 6 files, all are deleted and the flag is
                                // stored, so later checks return false.
                                if (HttpURLConnection.HTTP_INTERNAL_ERROR == responseStatus && isEligibleUpgrade(store)) {
                                    Logger2.verbose(TAG_AGGREGATOR, "http internal error during 1904 upgrade");
                                    int numberOfCachedFiles = cachedFiles.length;
                                    if (numberOfCachedFiles > 5) {
                                        Logger2.verbose(TAG_AGGREGATOR, "clearing cache files...");

                                        BizLibEventLog eventLog = AWApp.getBizLibClientInfo().getEventLog();
                                        if (eventLog != null) {
                                            eventLog.logEvent("Clearing Sampling cache files on getting reponse code 500");
                                        }

                                        // Deletes every file in the array passed to this method,
                                        // not only the ones still waiting.
                                        clearCachedSamples(cachedFiles);
                                        store.edit(sharedPreferences -> sharedPreferences.putBoolean("UPGRADE_SAMPLE_CACHE_FIX", true));
                                    }
                                }
                                // The message accumulates entries such as "status:500
                                // file:sampleCache.4;"; returning leaves this file and all later
                                // ones on disk.
                                setStatus(false, "" + statusMessage + "status:" + responseStatus + " file:" + cachedFile.getName() + ";");
                                return;
                            } else {
                                notifyMigration();
                            }

                        } else {
                            notifyMigration();  //notifying the migration callback
                        }

                        // Deletion follows either successful send; failed sends have already
                        // returned and keep their file.
                        FileStorageUtils.deleteFile(context, file);
                    } else {
                        Logger2.verbose(TAG_AGGREGATOR, "Not a valid cache file. has corrupted data, so dropping the cache file" + file.getName());
                        FileStorageUtils.deleteFile(context, file);
                    } //end validate file
                }//end if file exists
            } catch(FileNotFoundException e) {
                // An I/O error marks the run failed, but the loop continues with the next file.
                setStatus(false, "Aggregator cache file not found");
                Logger2.error(TAG_AGGREGATOR, "Aggregator cache file not found.", e);
            } catch(IOException e) {
                setStatus(false,"Error in reading or writing binary file.");
                Logger2.error(TAG_AGGREGATOR, "Error in reading or writing binary file.", e);
            }
        } //end for
	}

    @VisibleForTesting
    public boolean isEligibleUpgrade(PreferencesStore store) {
        Boolean upgradeCacheHandled = store.read(sharedPreferences -> sharedPreferences.getBoolean("UPGRADE_SAMPLE_CACHE_FIX", false));
        Logger2.verbose(TAG_AGGREGATOR, "checkIfEligibleUpgrade() : flag upgradeCacheHandled = " + upgradeCacheHandled);

        int upgradeMgrVersion = config.getRetryCount();
        Logger2.verbose(TAG_AGGREGATOR, "checkIfEligibleUpgrade() : upgradeMgrVersion value = " + upgradeMgrVersion);
        // Eligible only while getRetryCount() is at most 41 and the flag is unset: 41 with no flag
        // gives true, while 42 or a stored flag gives false.
        boolean result = upgradeMgrVersion <= 41 && !upgradeCacheHandled;
        Logger2.verbose(TAG_AGGREGATOR, "checkIfEligibleUpgrade returning result = " + result);

        return result;
    }

	public final void setStatus(boolean succeeded, String statusMessage) {
		this.succeeded = succeeded;
		this.statusMessage = statusMessage;
	}

    public static void clearCachedSamples(File[] cachedFiles)
    {
        Logger2.verbose(TAG_AGGREGATOR,"Clearing cached samples");
        // Every deletion is attempted and the results are ANDed, so the success log appears only
        // if all deletions returned true; an empty array counts as success.
        boolean isClearedSuccess = true;
        for(File file: cachedFiles)
        {
            isClearedSuccess &= file.delete();
        }
        if(isClearedSuccess)
        {
            Logger2.verbose(TAG_AGGREGATOR,"All cached samples cleared");
        }
    }

    /**
     * The flag is static, so it also affects runs already in progress at their next check.
     */
    public static void setPaused(boolean isPaused) {
        paused = isPaused;
    }
}
