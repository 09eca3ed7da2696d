/*
 * Receives a debug broadcast whose "command" string extra selects an action by prefix; the
 * argument follows the prefix after one separator character. Commands copy a database or a file to
 * the root of external storage, run one SQL statement against pape.db, or write to the debug log
 * the database names, file names, a recursive listing of the app's data directory, or the
 * attributes of one path. Every command catches its own exceptions, showing a short error toast
 * and printing the stack trace, so a failure ends only that command.
 */
package apps.android.pape.localpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import apps.android.common.util.LocalFileUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;

// デバッグ用のコマンドを受け付けるレシーバ
public class DebugReceiver extends BroadcastReceiver {
    @Override
    public final void onReceive(Context context, Intent intent)
    {
        if (intent.getStringExtra("command").startsWith("copydb"))
        {
			// Skips "copydb" plus one separator: "copydb pape.db" gives "pape.db", copied from the
			// app's database directory to the same name on external storage.
			String dbfile = intent.getStringExtra("command").substring(7);
			File extDir = Environment.getExternalStorageDirectory();

			try
			{
				LocalFileUtil.copyFile(context.getDatabasePath(dbfile).getAbsolutePath(), extDir.getAbsolutePath() + "/" + dbfile);
	        	Log.d("debug", "copying is finished");
			}
			catch (Exception e)
			{
	        	Toast.makeText(context, "ERROR! can not copy db!", Toast.LENGTH_SHORT).show();
	            e.printStackTrace();
			}
        }
        else if (intent.getStringExtra("command").startsWith("copyfile"))
        {
			// Skips "copyfile" plus one separator; the destination keeps only the name after the
			// last slash, so "/data/x/a.txt" becomes "a.txt", and a name without a slash
			// (lastIndexOf -1) is kept whole.
			String filename = intent.getStringExtra("command").substring(9);
			File extDir = Environment.getExternalStorageDirectory();
			int pos = filename.lastIndexOf("/");

			try
			{
				LocalFileUtil.copyFile(filename, extDir.getAbsolutePath() + "/" + filename.substring(pos + 1));
	        	Log.d("debug", "copying is finished");
			}
			catch (Exception e)
			{
	        	Toast.makeText(context, "ERROR! can not copy file!", Toast.LENGTH_SHORT).show();
	            e.printStackTrace();
			}
        }
        else if (intent.getStringExtra("command").startsWith("runsql"))
        {
        	try
        	{
        		String query = intent.getStringExtra("command").substring(7);
        		// Flags 0 opens pape.db for reading and writing, with no cursor factory.
        		SQLiteDatabase db = SQLiteDatabase.openDatabase(context.getDatabasePath("pape.db").getAbsolutePath(), null, 0);

        		try
        		{
        			// execSQL runs a single statement and returns no rows, so only its success is
        			// logged.
        			db.execSQL(query);
        		}
        		finally
        		{
        			db.close();
        		}

	        	Log.d("debug", "sql is executed");
        	}
        	catch (Exception e)
        	{
	        	Toast.makeText(context, "ERROR! can not runSql!", Toast.LENGTH_SHORT).show();
        		e.printStackTrace();
        	}
        }
        else if (intent.getStringExtra("command").startsWith("dbtologcat"))
        {
        	try
        	{
            	// Lists only the names of databases in the app's private database directory, one
            	// log line each.
            	String[] databases = context.databaseList();

                if (databases == null)
                	Toast.makeText(context, "no database files!", Toast.LENGTH_SHORT).show();
                else
                {
	                for (int i = 0; i < databases.length; i++)
	                    Log.d("debug", databases[i]);

			        	Log.d("debug", "all db files is listed");
                }
        	}
        	catch (Exception e)
        	{
	        	Toast.makeText(context, "ERROR! can not list db files!", Toast.LENGTH_SHORT).show();
        		e.printStackTrace();
        	}
        }
        else if (intent.getStringExtra("command").startsWith("filestologcat"))
        {
        	try
        	{
            	String[] files = context.fileList();

                if (files == null)
                	Toast.makeText(context, "no files!", Toast.LENGTH_SHORT).show();
                else
                {
	                for (int i = 0; i < files.length; i++)
	                    Log.d("debug", files[i]);

			        	Log.d("debug", "files is listed");
                }
        	}
        	catch (Exception e)
        	{
	        	Toast.makeText(context, "ERROR! can not list files!", Toast.LENGTH_SHORT).show();
        		e.printStackTrace();
        	}
        }
        else if (intent.getStringExtra("command").startsWith("allfilestologcat"))
        {
        	try
        	{
        		Log.d("debug", "getPackageCodePath = " + context.getPackageCodePath());
        		Log.d("debug", "getPackageResourcePath = " + context.getPackageResourcePath());
        		Log.d("debug", "getCacheDir = " + context.getCacheDir().getAbsolutePath());
        		// If external storage is unavailable this call returns null, and the resulting
        		// exception ends the command with the error toast before any file is listed.
        		Log.d("debug", "getExternalCacheDir = " + context.getExternalCacheDir().getAbsolutePath());

        		ArrayList<String> allfiles = new ArrayList<String>();
        		// Starts from the parent of the files directory, i.e. the app's own data
        		// directory, so databases, shared preferences and cache are included.
        		collectFiles(context.getFilesDir().getParentFile(), allfiles);

        		for (int i = 0; i < allfiles.size(); i++)
                    Log.d("debug", allfiles.get(i));

        		Log.d("debug", "all files is listed");
        	}
        	catch (Exception e)
        	{
	        	Toast.makeText(context, "ERROR! can not list all files!", Toast.LENGTH_SHORT).show();
        		e.printStackTrace();
        	}
        }
        else if (intent.getStringExtra("command").startsWith("fileinfo"))
        {
        	try
        	{
        		// Skips "fileinfo" plus one separator; the rest is used as an absolute or relative
        		// path.
        		String filename = intent.getStringExtra("command").substring(9);

        		File f = new File(filename);

        		if (f.exists() != true)
        		{
                    Log.d("debug", filename + " does NOT exist");
        		}
        		else if (f.isDirectory())
        		{
        			Log.d("debug", "Directory: " + filename);
        			Log.d("debug", "isHidden = " + f.isHidden());
        			Log.d("debug", "lastModified = " + (new Date(f.lastModified())).toLocaleString());
        		}
        		else
        		{
        			Log.d("debug", "File: " + filename);
        			Log.d("debug", "isHidden = " + f.isHidden());
        			Log.d("debug", "lastModified = " + (new Date(f.lastModified())).toLocaleString());
        			Log.d("debug", "size = " + f.length());
        			Log.d("debug", "canExecute = " + f.canExecute());
        			Log.d("debug", "canRead = " + f.canRead());
        			Log.d("debug", "canWrite = " + f.canWrite());
        		}
        	}
        	catch (Exception e)
        	{
	        	Toast.makeText(context, "ERROR! can not get file info!", Toast.LENGTH_SHORT).show();
        		e.printStackTrace();
        	}
        }
    }

    /**
     * Depth-first walk that appends absolute paths of regular files only; directories whose
     * listing returns null are skipped, and an exception leaves the paths gathered so far in the
     * list.
     */
    private void collectFiles(File root, ArrayList<String> allfiles)
    {
    	try
    	{
          File[] files = root.listFiles();

          if (files != null)
          {
            for (int i = 0; i < files.length; i++)
            {
              if (files[i].isDirectory())
                collectFiles(files[i], allfiles);
              else
                allfiles.add(files[i].getAbsolutePath());
            }
          }
    	}
    	catch (Exception e)
    	{
    		e.printStackTrace();
    	}
    }
}
