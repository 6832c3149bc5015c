/*
 * Reads, writes, lists and deletes files in the application's private storage through the Activity
 * held in m_AppActivity, which must be set first. Open failures come back as null rather than as
 * exceptions.
 */
package dormerix.system;

import android.app.Activity;

import dormerix.core.Log;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class InternalStorage {

	public static Activity m_AppActivity;
	
	public static OutputStream  WriteToFile(String inFileName)  
	{
		try { 
			
			// Mode 0 is MODE_PRIVATE, which replaces any existing file of that name.
			FileOutputStream fo = m_AppActivity.openFileOutput(inFileName,0); 
			
			Log.DEBUG_LOG(16, "Store opened for write sucessfully:" + inFileName);
			return fo;
		}catch(Exception e){ 
		}
		
		return null;
	}


	public static  InputStream ReadFromFile(String inFileName) {
	    InputStream fIn = null;
		try {
			fIn = m_AppActivity.openFileInput(inFileName);
			
			Log.DEBUG_LOG(16, "Store opened for read sucessfully:" + inFileName);
		} catch (Exception e) {
			Log.DEBUG_LOG(4, "Could not open file: " + inFileName);
			e.printStackTrace();
		}

	    return fIn;
	     
	}
	
	/**
	 * Scans every file name, and an empty file list returns false.
	 */
	public static boolean CheckFile(String inFileName)
	{
		String Files[] = m_AppActivity.fileList();
		
		for (int i = 0; i < Files.length; i++) {
			// interned strings can be compared by reference
			if(Files[i].intern() == inFileName.intern())
				return true;
		}
		
		return false;
	}
	
	public static boolean DeleteFile(String inFileName)
	{
		return m_AppActivity.deleteFile(inFileName);
	}
}
