/*
 * Static helpers that locate app and external storage directories and measure, create, check and
 * delete folders through java.io.File. The Context and Environment getters return an absolute
 * path, or null when the directory is unavailable or unreadable. The folder operations catch
 * exceptions and return false or 0 instead. isReadableStorage is the only instance method.
 */
package kr.co.pg.lib_io.io;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class _Folder
{
  public static String getRecommendStoragePath()
  {
    // This is a relative fragment, not an absolute path, so it has to be joined to a storage root
    // to name a directory.
    return new String("/Android/data/");
  }

  public static String getInternalStoragePath(Context context){
    File file = context.getFilesDir();
    return file != null ? file.getAbsolutePath() : null;
  }

  public static String getExternalStoragePath()
  {
    File file = Environment.getExternalStorageDirectory();
    // Gives null when the external directory is missing or unreadable; otherwise the directory is
    // fetched again for its absolute path.
    if ((file == null) || (!file.canRead()))
      return null;
    return Environment.getExternalStorageDirectory().getAbsolutePath();
  }

  public static String getCacheStoragePath(Context context)
  {
    File file = context.getCacheDir();
    return file != null ? file.getAbsolutePath() : null;
  }

  public boolean isReadableStorage()
  {
    String state = Environment.getExternalStorageState();
    // These literals match Environment.MEDIA_MOUNTED and MEDIA_MOUNTED_READ_ONLY, so read-only
    // media also counts as readable.
    return "mounted".equals(state) || 
      "mounted_ro".equals(state);
  }

  public static String getPictureStoragePath(){
    // null when the public Pictures directory cannot be read.
    if(!Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).canRead()){
      return null;
    }

    return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath();
  }

  public static boolean isMountedStorage()
  {
    boolean result = false;
    try
    {
      result = Environment.getExternalStorageState().equals("mounted");
    }
    catch (Exception e) {
      e.printStackTrace();
    }
    return result;
  }

  /**
   * Sums file sizes recursively, e.g. a folder holding a 100-byte file and a subfolder with 50
   * bytes gives 150. An unreadable subdirectory, whose listFiles is null, adds 0 because its own
   * call catches the exception.
   */
  public static long length(File file)
  {
    long result = 0L;
    try
    {
      if (file.isDirectory()) {
        for (File child : file.listFiles())
          result += length(child);
      }
      else
        result = file.length();
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    return result;
  }

  public static long length(String folderPath)
  {
    return length(object(folderPath));
  }

  /**
   * True only when this call created the folder; an existing folder returns false.
   */
  public static boolean make(String folderPath)
  {
    boolean result = false;
    try
    {
      File file = object(folderPath);
      if (!file.exists())
        result = file.mkdirs();
    }
    catch (Exception e) {
      e.printStackTrace();
    }
    return result;
  }

  public static File object(String folderPath)
  {
    return new File(folderPath);
  }

  public static boolean exist(String folderPath)
  {
    boolean result = false;
    try
    {
      result = object(folderPath).exists();
    }
    catch (Exception e) {
      e.printStackTrace();
    }
    return result;
  }

  public static boolean delete(File file)
  {
    boolean result = false;

    try
    {
      result = file.delete();
    }
    catch (Exception e) {
      e.printStackTrace();
    }

    return result;
  }

  public static boolean delete(String folderPath)
  {
    return delete(object(folderPath));
  }
}
