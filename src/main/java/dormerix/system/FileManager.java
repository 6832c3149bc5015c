/*
 * Opens read-only streams to files bundled as application assets, or, in non-release builds, to
 * files fetched over HTTP. All three methods return null instead of throwing when the open fails,
 * so callers must check the result. m_AppActivity has to be set before any asset call.
 */
package dormerix.system;

import android.app.Activity;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class FileManager
{
	
    static public InputStream OpenFile (String inFileName)
    {
    	String szNewString = inFileName;
    	
    	// Asset paths are relative, so one leading slash is dropped; an empty name makes charAt
    	// throw.
    	if (inFileName.charAt(0) == '/')
        {
            szNewString = inFileName.substring(1);
        }
    	
    	InputStream is= null;
        
    	try {
    		is = m_AppActivity.getAssets().open(szNewString);
		} catch (Exception e) {
			System.out.println("ERROR: COULD NOT OPEN FILE " + szNewString);
		}
        
        
        return is;
    }
    
    static public InputStream OpenFileUpper (String inFileName)
    {
    	String szNewString = inFileName;
    	
    	if (inFileName.charAt(0) == '/')
        {
            szNewString = inFileName.substring(1);
        }
    	
    	InputStream is= null;
        // The whole path is uppercased after stripping, so "/hi/a.png" opens "HI/A.PNG".
        szNewString = szNewString.toUpperCase();
    	try {
    		is = m_AppActivity.getAssets().open(szNewString);
		} catch (Exception e) {
			System.out.println("ERROR: COULD NOT OPEN FILE " + szNewString);
		}
        
        
        return is;
    }
    
    
    public static Activity			m_AppActivity;
    
    /**
     * The file name is appended with no separator, so this prefix ends with a slash.
     */
    public static String m_szURL = "http://203.0.113.78/NinjaBlitz2/";
    
    static public InputStream OpenURLFile (String inFileName)
    {
    	InputStream ret = null;
    	
    	// With Platform's initial flags (release true, net reading false) this is skipped and null
    	// is returned.
    	if (!Platform.m_bReleaseVersion && Platform.m_bReadFromNet)
        {
	    	try {
	    	 	URL requestURL = new URL(m_szURL+inFileName);
	    		HttpURLConnection httpRequest = (HttpURLConnection) requestURL.openConnection();
	    		
	            
	            // Setup http request.
	    		httpRequest.setRequestMethod("GET");
	    		httpRequest.setDoOutput(true);
	    		httpRequest.connect();
	    		
	    		ret = httpRequest.getInputStream();
	    		
			} catch (Exception e) {
				System.out.println("ERROR: COULD NOT OPEN URL FILE " +  m_szURL+inFileName);
			}
        }
        
        return ret;
    }
}
