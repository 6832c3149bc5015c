/*
 * Wraps one OpenGL ES 2.0 texture that is built from an image file or from a solid colour, and
 * keeps the file name so the texture can be rebuilt later. The bitmap loaders open the file
 * through GetStream, let GetBitmap decode and resize it toward power-of-two sizes scaled by a
 * quality factor, and then upload it with CreateGLTexture. LoadDDSTexture instead reads raw 32-bit
 * pixels that follow a header. Clear frees both the GL handle and the bitmap, after which Activate
 * calls Restore to reload from the stored name, choosing the 3D or plain loader by m_b3D. The wrap
 * mode comes from m_bRepeat and filtering from Platform.m_bFilteredTexture, and both are read at
 * upload time.
 */
package dormerix.graphic2d;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES20;
import android.opengl.GLUtils;

import dormerix.core.CGDIS;
import dormerix.core.Log;
import dormerix.system.FileManager;
import dormerix.system.OpenGLRenderer;
import dormerix.system.Platform;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.IntBuffer;

/**
 * Stores the data of a texture. It is a wrapper for the operating systems textures
 *
 */

public class CGTexture {

    protected Bitmap    m_bm;
    /**
     * One-element array holding the GL texture name; null means no GL texture exists, which is
     * what IsCleared and Activate test.
     */
    protected int[]     m_TextureID = null;
    
    /**
     * Read only when a texture is created, so it must be set before a load call for it to take
     * effect.
     */
    public boolean      m_bRepeat = false;
    
    /**
     * Multipliers that GetU and GetV apply to texture coordinates; every loader here resets them
     * to 1.
     */
    protected float       m_fScaleX;
    protected float       m_fScaleY;
    
    protected int        m_nWidth;
    protected int        m_nHeight;
    protected int        m_nFullWidth;
    protected int        m_nFullHeight;
    
    protected String     m_szName;
    
    
    public CGTexture()
    {
        m_TextureID      = null;
        m_bRepeat        = false;
        m_fScaleX = 1;
        m_fScaleY = 1;
    }
    
    
    public boolean IsLightMap ()
    {
        // True when the name starts with "lm_", in either case for the two letters; a name shorter
        // than three characters throws StringIndexOutOfBoundsException.
        return ( (m_szName.charAt(0)=='l') || (m_szName.charAt(0)=='L') ) &&
               ( (m_szName.charAt(1)=='m') || (m_szName.charAt(1)=='M') ) &&
               (  m_szName.charAt(2)=='_');
    }
    
    public float GetU( float fU ) { return fU*m_fScaleX; }
    public float GetV( float fV ) { return fV*m_fScaleY; }

    public int LoadDDSTexture ( String szFileName )
    {
        try
        {
            int i;
        	// Replaces the last three characters, so "hud.png" becomes "hud.dds"; this only works
        	// for a three-letter extension.
        	String ddsFile = szFileName.substring(0, szFileName.length()-3) + "dds";
        	InputStream is = GetStream(ddsFile);
        	DataInputStream dis = new DataInputStream(is);
        	for (i=0; i<4; i++)
        		CGDIS.readByte(dis);
        	CGDIS.readInt(dis);
        	CGDIS.readInt(dis);
        	// Height is read before width, and the fields read before them are discarded.
        	m_nHeight = CGDIS.readInt(dis); 
        	m_nWidth  = CGDIS.readInt(dis);
        	
        	// Four bytes per pixel, so a 256x256 image needs 262144 bytes.
        	int nBufferSize = (m_nWidth*m_nHeight*4);
        	byte buffer[] = new byte[nBufferSize];
        	// The pixel buffer doubles as scratch space to skip 108 more header bytes, and the
        	// next read overwrites them.
        	dis.read(buffer, 0, 108);
        	dis.read(buffer, 0, nBufferSize);
        	
        	// Swap the red and blue channels
        	for (i=0; i<nBufferSize/4; i++)
        	{
        		byte nTemp;
        		// Exchanging bytes 0 and 2 of each 4-byte pixel gives the byte order that the
        		// GL_RGBA upload below reads.
        		nTemp = buffer[i*4+0];
        		buffer[i*4+0] = buffer[i*4+2];
        		buffer[i*4+2] = nTemp;
        	}
        	
        	// Copy the pixels into an NIO buffer
        	ByteBuffer nioBuffer;
        	nioBuffer = ByteBuffer.allocate(nBufferSize);
        	
        	nioBuffer.position(0);
        	nioBuffer.put(buffer);
        	// Rewound after put; otherwise the position would sit at the end of the buffer when it
        	// is passed to glTexImage2D.
        	nioBuffer.position(0);
        	
        	// Save size
            m_nFullWidth  = m_nWidth;
            m_nFullHeight = m_nHeight;
            m_fScaleX = 1.0f;
            m_fScaleY = 1.0f;
            
            // Create the OpenGL texture
            m_TextureID = new int[1];
            OpenGLRenderer.GL.glGenTextures(1, m_TextureID, 0); 
            OpenGLRenderer.GL.glBindTexture(GLES20.GL_TEXTURE_2D, m_TextureID[0]);
                
            // Setare optiuni de texturare
            if (!m_bRepeat)
            {
            	OpenGLRenderer.GL.glTexParameterf (GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
            	OpenGLRenderer.GL.glTexParameterf (GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
            }
            else
            {
            	OpenGLRenderer.GL.glTexParameterf (GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_REPEAT);
            	OpenGLRenderer.GL.glTexParameterf (GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_REPEAT);
            }
            if (Platform.m_bFilteredTexture)
            {
            	OpenGLRenderer.GL.glTexParameteri (GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER	, GLES20.GL_LINEAR);
            	OpenGLRenderer.GL.glTexParameteri (GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER	, GLES20.GL_LINEAR);
            }
            else
            {
            	OpenGLRenderer.GL.glTexParameterf (GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER	, GLES20.GL_NEAREST);
            	OpenGLRenderer.GL.glTexParameterf (GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER  , GLES20.GL_NEAREST);

            }
                
            // Uploads level 0 only, with no mipmaps, which matches the non-mipmap minification
            // filters set above.
            OpenGLRenderer.GL.glTexImage2D (GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA,
                            		  m_nFullWidth, 
                            		  m_nFullHeight,
                            		  0, 
                            		  GLES20.GL_RGBA, 
                            		  GLES20.GL_UNSIGNED_BYTE, 
                            		  nioBuffer);
        	
        	
            // Save the image name
            SetName ( szFileName );
            
            return 1;            
        }
        catch (Exception e)
        {
        	// Any exception during reading or upload is logged and 0 is returned; width and height
        	// read before the failure keep their new values.
        	Log.DEBUG_LOG(16, "Error when loading dds file!");
        	e.printStackTrace();
        }

        return 0;
    }

    /**
     * When set, GetStream first tries a network URL built from Platform.mainFolder and then falls
     * back to the local file.
     */
    public static boolean m_bReadFromNetwork = false;
    
    
    private InputStream GetStream ( String szFileName )
    {
    	InputStream is = null;
    	
    	if (m_bReadFromNetwork)
    		is = FileManager.OpenURLFile(Platform.mainFolder + szFileName);

    	if (is == null)
    		is = FileManager.OpenFile(Platform.mainFolder + szFileName);

    	// A null stream is still returned after the message, and GetBitmap treats it as a missing
    	// file.
    	if (is == null)
    		System.out.println("Texture not found! " + szFileName);
    	
    	return is;
    }
    
    /**
     * Process-wide default scale for decoded image sizes; each instance copies it into
     * textureQuality once, on its first bitmap load.
     */
    public static float   quality = 1.0f;
    
    
    private Bitmap GetBitmap ( String szFileName )
    {
        // The previous bitmap is released before decoding because the field is about to be
        // overwritten.
        if (m_bm!=null)
        {
        	m_bm.recycle();
        	m_bm = null;
        }

    	InputStream is = GetStream(szFileName);
    	if (is == null) return null;
    	
    	BitmapFactory.Options opts = new BitmapFactory.Options();
    	// Allow us to read the size only
    	opts.inJustDecodeBounds = true; 
    	// With inJustDecodeBounds set, only outWidth and outHeight are filled in and no pixels are
    	// allocated.
    	BitmapFactory.decodeStream(is,null,opts);
    	
    	// textureQuality starts at 0, so the first load copies the static quality, and later
    	// reloads through Restore reuse that value even if quality has changed since.
    	float currentQuality = textureQuality;
    	if (currentQuality==0)
    		currentQuality = quality;
    	textureQuality = currentQuality;
    	
    	// These are the true dimensions
    	// Calculate the sampleSize
    	int dstWidth  = FindGoodSizeFor((int) (opts.outWidth*currentQuality));
    	int dstHeight = FindGoodSizeFor((int) (opts.outHeight*currentQuality));
    	int dx = (int)Math.ceil( ((float)opts.outWidth)/dstWidth );
    	int dy = (int)Math.ceil( ((float)opts.outHeight)/dstHeight );
    	
    	//reset marker
    	try 
    	{
			// The bounds pass has consumed the stream, so it is rewound before the pixel decode; a
			// failure here is only printed.
			is.reset();
		} 
    	catch (IOException e) 
		{
			e.printStackTrace();
		}
    	
    	System.out.print("Loading " + szFileName + " Size: " + opts.outWidth + " " + opts.outHeight + " DstSize: " + dstWidth + " " + dstHeight + " Ratio: " + dx + " " + dy + "  ");
        
    	
    	// Best case: the source sides are already powers of two and the downsample is an integer;
    	// for example 1024x1024 at quality 0.5 targets 512, dx = dy = 2, so decoding with
    	// inSampleSize 2 yields 512x512 directly and no rescale is done.
    	if ((dx==dy) && (dy>1) && (dstWidth<=opts.outWidth) && (dstHeight<=opts.outHeight) && (IsGoodSize(opts.outWidth)) && (IsGoodSize(opts.outHeight)))
    	{
    		// Best option
            System.out.println("  Method: Best");

    		opts.inSampleSize = dy;
    		// Now load the Bitmap
    		opts.inJustDecodeBounds = false;
    		m_bm = BitmapFactory.decodeStream(is,null,opts);
    	}
    	else
    	{
    		// Good case: for example 2000x2000 at quality 0.25 targets 512, dx = dy = ceil(3.9) =
    		// 4, and 512 <= 2000/3, so the file is decoded at a quarter of its size and then
    		// rescaled below to 512x512.
    		if ((dx==dy) && (dy>2) && (dstWidth<=opts.outWidth/(dx-1)) && (dstHeight<=opts.outHeight/(dy-1)))
    		{
    			// Good option
    			System.out.println("  Method: Good");

    			opts.inSampleSize = dy;
    			// Now load the Bitmap
    			opts.inJustDecodeBounds = false;
    			m_bm = BitmapFactory.decodeStream(is,null,opts);
    		}
    		else
    		{
    			// Bad option
    			if (currentQuality!=1)
    				System.out.println("  Method: Bad");
    			else
    				System.out.println("  Method: Normal");

    			// Every other case decodes at full size and relies on the rescale below.
    			m_bm = BitmapFactory.decodeStream(is);
    		}
    		
    		// Only the Good and full-size paths reach this check, which forces the exact target
    		// size.
    		if ((m_bm.getWidth()!=dstWidth) || (m_bm.getHeight()!=dstHeight))
    		{
    			m_bm = Bitmap.createScaledBitmap(m_bm, dstWidth, dstHeight, true);
    		}
    	}
    	
        try {
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

        return m_bm;
    }

    /**
     * Generates and binds a new texture name, sets wrap and filter modes, and uploads the bitmap
     * held in m_bm.
     */
    private void CreateGLTexture( Bitmap bm )
    {
        // Create the OpenGL texture
        m_TextureID = new int[1];
        OpenGLRenderer.GL.glGenTextures(1, m_TextureID, 0); 
        OpenGLRenderer.GL.glBindTexture(GLES20.GL_TEXTURE_2D, m_TextureID[0]);
            
        // Setare optiuni de texturare
        if (!m_bRepeat)
        {
        	OpenGLRenderer.GL.glTexParameterf (GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        	OpenGLRenderer.GL.glTexParameterf (GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        }
        else
        {
        	OpenGLRenderer.GL.glTexParameterf (GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_REPEAT);
        	OpenGLRenderer.GL.glTexParameterf (GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_REPEAT);
        }
        if (Platform.m_bFilteredTexture)
        {
        	OpenGLRenderer.GL.glTexParameteri (GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER	, GLES20.GL_LINEAR);
        	OpenGLRenderer.GL.glTexParameteri (GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER	, GLES20.GL_LINEAR);
        }
        else
        {
        	OpenGLRenderer.GL.glTexParameterf (GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER	, GLES20.GL_NEAREST);
        	OpenGLRenderer.GL.glTexParameterf (GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER  , GLES20.GL_NEAREST);

        }
            
        // Uploads level 0 with no border; GLUtils takes the pixel format from the bitmap itself.
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, m_bm, 0);
    	  
    }
    
    /**
     * 0 means no quality has been chosen yet; GetBitmap fills it in from quality on first use.
     */
    private float textureQuality = 0.0f;
    
    public int LoadTexture ( String szFileName )
    {
    	// Returns 1 on success and 0 when the file cannot be opened; LoadETC1Texture returns 0
    	// here, so the bitmap path is taken.
    	if (LoadETC1Texture(szFileName)>0) return 1;
        // Load the Bitmap
    	m_bm = GetBitmap(szFileName);
    	// If the file is inexistent (returned Bitmap is null)
    	if (m_bm==null)
    		return 0;
        // The stored size is that of the resized bitmap, not the source file, so a 1000x600 file
        // at quality 1.0 reports 1024x1024.
        m_nWidth      = m_bm.getWidth();
        m_nHeight     = m_bm.getHeight();
        m_nFullWidth  = m_nWidth;
        m_nFullHeight = m_nHeight;
        m_fScaleX = 1.0f;
        m_fScaleY = 1.0f;

        CreateGLTexture(m_bm);
        
        // Save the image name
        SetName ( szFileName );

        
        return 1;
    }
    
    
    public int LoadFilteredTexture ( String szFileName )
    {
    	// Follows the same steps as LoadTexture; filtering is still chosen by
    	// Platform.m_bFilteredTexture inside CreateGLTexture.
    	if (LoadETC1Texture(szFileName)>0) return 1;
        // Load the Bitmap
    	m_bm = GetBitmap(szFileName);
    	// If the file is inexistent (returned Bitmap is null)
    	if (m_bm==null)
    		return 0;
        m_nWidth      = m_bm.getWidth();
        m_nHeight     = m_bm.getHeight();
        m_nFullWidth  = m_nWidth;
        m_nFullHeight = m_nHeight;
        m_fScaleX = 1.0f;
        m_fScaleY = 1.0f;

        CreateGLTexture(m_bm);
        
        // Save the image name
        SetName ( szFileName );
        
        return 1;
    }

    public boolean IsCleared ()
    {
        return (m_TextureID==null);
    }

    /**
     * Binds this texture to GL_TEXTURE_2D, first reloading it from its name when both the bitmap
     * and the GL handle are gone, as after Clear.
     */
    public void Activate ()
    {
        // If it isn't created yet, load it
        if ((m_bm==null) && (m_TextureID==null))
            Restore();
        // If Restore failed the handle is still null, and nothing is bound.
        if (m_TextureID==null)
            return;
    	OpenGLRenderer.GL.glBindTexture(GLES20.GL_TEXTURE_2D, m_TextureID[0]);
    }

    
    public Bitmap  GetBitmap()                 { return m_bm;          }
    
    public void    SetName( String szName )    { m_szName      = szName;      }
    public String  GetName ()                  { return m_szName;             }

    public int   GetWidth ()                 { return m_nWidth;             }
    public int   GetHeight()                 { return m_nHeight;            }
    
    

    public boolean      m_bNotDelete = false;

    /**
     * Set by the 3D loaders and read by Restore, which then reloads through LoadTexture3D.
     */
    public boolean m_b3D = false;

    
    protected int FindGoodSizeFor ( int nSize )
    {
        // Rounds up to the next power of two between 2 and 4096: 300 gives 512, 1 gives 2, and
        // anything above 2048 gives 4096.
        if (nSize<=2)
            return 2;
        else if (nSize<=4)
            return 4;
        else if (nSize<=8)
            return 8;
        else if (nSize<=16)
            return 16;
        else if (nSize<=32)
            return 32;
        else if (nSize<=64)
            return 64;
        else if (nSize<=128)
            return 128;
        else if (nSize<=256)
            return 256;
        else if (nSize<=512)
            return 512;
        else if (nSize<=1024)
            return 1024;
        else if (nSize<=2048)
            return 2048;
        
        return 4096;
    }
    
    protected boolean IsGoodSize ( int nSize )
    {
        // True only for the powers of two from 2 to 4096; GetBitmap uses it to allow the direct
        // sample-size decode.
        return
        	(nSize==2) ||
            (nSize==4) ||
            (nSize==8) ||
        	(nSize==16) ||
            (nSize==32) ||
            (nSize==64) ||
            (nSize==128) ||
            (nSize==256) ||
            (nSize==512) ||
            (nSize==1024) ||
            (nSize==2048) ||
            (nSize==4096);
    }
    
	/**
	 * The name is kept, so a later Activate or Restore can rebuild the texture from the same file.
	 */
	public void Clear ()
	{
		if (m_TextureID!=null)
			OpenGLRenderer.GL.glDeleteTextures(1, m_TextureID, 0); 
		
		if (m_bm != null)
        	m_bm.recycle();
        m_bm = null;
        m_TextureID = null;
	}

	
	public int Restore()
	{
		// Reloads from m_szName, so a name must have been set by an earlier load or by SetName;
		// for plain textures a failed bitmap load falls back to a .dds file with the same base
		// name.
		if (m_b3D)
			return LoadTexture3D(m_szName);
		else
		{
			int tex = LoadTexture(m_szName);
			if (tex <= 0)
			{
				tex = LoadDDSTexture(m_szName);
			}
			return tex;
		}
	}
	
	public int LoadTexture3D ( String szFileName )
	{
		// Same steps as LoadTexture, but it marks the texture as 3D so that Restore reloads it
		// through this method.
		if (LoadETC1Texture(szFileName)>0) return 1;
		// Load the Bitmap
		m_bm = GetBitmap(szFileName);
		// If the file is inexistent (returned Bitmap is null)
		if (m_bm==null)
			return 0;
		
		// Set only after the bitmap has loaded, so a failed load leaves the flag unchanged.
		m_b3D = true;
		
		m_nWidth      = m_bm.getWidth();
		m_nHeight     = m_bm.getHeight();
		m_nFullWidth  = m_nWidth;
		m_nFullHeight = m_nHeight;
		m_fScaleX = 1.0f;
		m_fScaleY = 1.0f;
		
		CreateGLTexture(m_bm);
		
		// Save the image name
		SetName ( szFileName );
		
		return 1;
	}
	
	
	public int LoadFilteredTexture3D ( String szFileName )
	{
		// Load the Bitmap
		m_bm = GetBitmap(szFileName);
		// If the file is inexistent (returned Bitmap is null)
		if (m_bm==null)
			return 0;
		
		m_b3D = true;
		
		m_nWidth      = m_bm.getWidth();
		m_nHeight     = m_bm.getHeight();
		m_nFullWidth  = m_nWidth;
		m_nFullHeight = m_nHeight;
		m_fScaleX = 1.0f;
		m_fScaleY = 1.0f;
		
		CreateGLTexture(m_bm);
		
		// Save the image name
		SetName ( szFileName );
		
		return 1;
	}
	
	public int CreateEmptyTexture( int nWidth, int nHeight, int color, String szFileName )
	{
        // Builds a solid-colour texture of the given size; the name is stored but nothing is
        // loaded from it, and Restore would later pass it to the file loaders.
        m_nWidth  = nWidth;
        m_nHeight = nHeight;
        
        // Fill every pixel with the given color
        int[] colors  = new int[nWidth*nHeight];
        for (int y=0;y<m_nHeight;y++)
        	for (int x=0;x<m_nWidth;x++)
        		colors[x+m_nWidth*y] = color;

        IntBuffer texBuffer;
    	// Wrapped in an IntBuffer and rewound to position 0 so the upload reads from the first
    	// pixel.
    	texBuffer = IntBuffer.allocate(m_nWidth*m_nHeight);
    	texBuffer.put(colors, 0, m_nWidth*m_nHeight);
    	texBuffer.position(0);
        
        
        // Create the OpenGL texture
        m_TextureID = new int[1];
        OpenGLRenderer.GL.glGenTextures(1, m_TextureID, 0); 
        OpenGLRenderer.GL.glBindTexture(GLES20.GL_TEXTURE_2D, m_TextureID[0]);
            
        // Setare optiuni de texturare
        if (!m_bRepeat)
        {
        	OpenGLRenderer.GL.glTexParameterf (GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        	OpenGLRenderer.GL.glTexParameterf (GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        }
        else
        {
        	OpenGLRenderer.GL.glTexParameterf (GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_REPEAT);
        	OpenGLRenderer.GL.glTexParameterf (GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_REPEAT);
        }
        if (Platform.m_bFilteredTexture)
        {
        	OpenGLRenderer.GL.glTexParameteri (GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER	, GLES20.GL_LINEAR);
        	OpenGLRenderer.GL.glTexParameteri (GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER	, GLES20.GL_LINEAR);
        }
        else
        {
        	OpenGLRenderer.GL.glTexParameterf (GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER	, GLES20.GL_NEAREST);
        	OpenGLRenderer.GL.glTexParameterf (GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER  , GLES20.GL_NEAREST);

        }
            
        OpenGLRenderer.GL.glTexImage2D (GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA,
        		                  m_nWidth,m_nHeight, 0, 
        		                  GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, texBuffer);

        // Save the image name
        SetName ( szFileName );
        
		return 1;
	}

	public int LoadETC1Texture ( String szFileName )
	{
        // Always returns 0, so each caller falls through to its bitmap path.
        return 0;
	}
}
