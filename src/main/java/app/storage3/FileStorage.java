/*
 * Static helpers for named files in the app's private storage, synchronized on the class so delete
 * and read never overlap. delete removes a file only when it exists and logs a message if removal
 * fails. read deserializes one object with ObjectInputStream and returns it, returning null when
 * the file is missing or any exception occurs.
 */
package app.storage3;

import android.content.Context;

import app.util2.Logger2;
import app.util2.StreamUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.io.Serializable;

public class FileStorage
{

  public static synchronized void delete(String fileName, Context context)
  {
    File file = context.getFileStreamPath(fileName);
    if (file.exists()) {
      boolean deleted = context.deleteFile(fileName);
      if (!deleted)
      {
        String message = String.format("File %s couldnt be deleted", new Object[] { context.getFileStreamPath(fileName) });

        Logger2.info(message);
      }
    }
  }

  /**
   * Reads a serialized object from a file in the app's private storage.
   *
   * @param identifer  name of the cache file
   * @param ctx
   * @return instance of object if exists, null otherwise
   */
  public static synchronized Serializable read(String identifer, Context ctx)
  {
    FileInputStream fis = null;
    ObjectInputStream in = null;
    Serializable cached = null;

    try
    {
      // read cache from file
      if (ctx.getFileStreamPath(identifer).exists())
      {
        fis = ctx.openFileInput(identifer);
        if (fis != null)
        {
          in = new ObjectInputStream(fis);
          cached = (Serializable)in.readObject();

          // The finally block still runs after this return and closes both streams.
          return cached;
        }
      }
      else
      {
        String message = String.format("File not found; %s ", new Object[] { ctx.getFileStreamPath(identifer) });

        Logger2.info(message);
      }
    }
    catch (Exception e)
    {
      Logger2.error("Exception while persisting call capture cache", e);
    }
    finally
    {
      StreamUtils.closeQuietly(fis);
      StreamUtils.closeQuietly(in);
      // Logged on every call, including missing files and failures.
      Logger2.info(String.format("cache is live from file store: %s", new Object[] { identifer }));
    }
    return null;
  }
}
