/*
 * Collects layout numbers, font asset paths, asset folders and build switches as static fields
 * shared across the game. Most values are plain defaults that Set50Percent or Set100Percent
 * overwrite. OpenGLRenderer calls Set100Percent on the first surface change, so the initializers
 * only apply before that.
 */
package dormerix.system;

public class Platform 
{
	public final static int		VIRT_KEY_UP_X = 175,
			 					VIRT_KEY_UP_Y = 100,
								VIRT_KEY_DOWN_X = 78,
								VIRT_KEY_DOWN_Y = 220,
								VIRT_KEY_LR_X = 25,		
								VIRT_KEY_LR_Y = 170,
								SMALL_SCREEN_SIZE = 320,
								MAX_RAIN_SNOW_PARTICLES = 120;
	
	/**
	 * These have no initializer and neither Set method assigns them, so they stay 0 unless other
	 * code sets them.
	 */
	public static int WND_MARGIN_TOP,
					   WND_MARGIN_BOTTOM,
					   WND_MARGIN_LEFT,
					   WND_MARGIN_RIGHT;
	
	public static int MENU_FOOTER_HEIGHT = 73,
					  UI_LIST_ITEMS_SPACING = 23,
					  DEFAULT_TEXTBOX_X = 5,
					  DEFAULT_TEXTBOX_Y = 80,
					  DEFAULT_TEXTBOX_H = 170;
	
	/**
	 * Paths start with a slash, which FileManager removes before opening an asset.
	 */
	public static String defaultFont = "/kimberly.fte",
				  		defaultFontBitmap = "/kimberly.png",
				  		smallGreyFont = "/font_off_road2.fte",
				  		smallGreyFontBitmap = "/font_off_road2.png";

	public static int WND_CAPTION_TEXT_X_OFFSET = 6,
					    WND_CAPTION_TEXT_Y_OFFSET = -2,
					    SNOW_NUM_PARTICLES = 200,
	                    SNOW_PARTICLES_SIZE = 2,
	                    MENU_WINDOW_AREA_HEIGHT = 150,
	                    defaultFontTopOffset = 0,
	                    defaultFontBottomOffset = -14,
	                    defaultFontVCenterOffset = -6,
	                    smallGreyFontTopOffset = 0,
	                    smallGreyFontBottomOffset = -11,
	                    smallGreyFontVCenterOffset = -6,
	                    BASE_DISPLAY_WIDTH = 480,
	                    BASE_DISPLAY_HEIGHT = 320,
	                    BASE_BACKGROUND_WIDTH = 360,
	                    BASE_BACKGROUND_HEIGHT = 320,
	                    defaultFontSpacing = -4,
	                    smallGreyFontSpacing = -3;
	
	/**
	 * tickTime is a compile-time constant declared further down, so it can be read here. Its value
	 * of 0 leaves the frame limiter off.
	 */
	public static long STEP_DELTA_TIME_IN_MS = (long) Platform.tickTime; // frame limiter is active when > 0
	
	public static String	mainFolder = "/800x480",
							mainFolder3D = "/Hi/";
		
	
	public final static int	DELETE_KEY_CODE = -8,
							BACKGROUND_COLOR = 0;
	
	public final static long tickTime = 0;
	
	final public static boolean m_bDebugVersion = false;
	
	final public static boolean m_bDemoVersion = false;
	
	final public static boolean m_bLowAppAssetsVersion = false;
	
	/**
	 * Together with m_bReadFromNet, this decides whether FileManager.OpenURLFile may fetch over
	 * HTTP: it only does so when this is false and that is true.
	 */
	public static boolean m_bReleaseVersion = true;
	
	/**
	 * Read in OpenGLRenderer.onSurfaceCreated to choose linear or nearest texture filtering.
	 */
	public static boolean m_bFilteredTexture = true;
	
	public static boolean m_bReadFromNet = false;
	
	public static boolean m_bDynamicsEnabled = true;
	
	public static boolean isQWERTY = false;

	public static boolean m_bHiMusic = true;
	
	public static boolean enableMicropayments = true;
	
	public static boolean enableAds = true;
	
	/**
	 * Sets the same values as Set100Percent apart from mainFolder, which is "/400x240" here.
	 */
	public static void Set50Percent()
	{
		mainFolder = "/400x240";
		mainFolder3D = "/Hi/";
		
		defaultFont = "/kimberly.fte";
		defaultFontBitmap = "/kimberly.png";
		
		defaultFontSpacing = -4;
		defaultFontTopOffset = 0;
		defaultFontBottomOffset = -14;
		defaultFontVCenterOffset = -6;
		
		// Both Set methods point the small grey font at the default font file with its spacing and
		// offsets. This replaces the initial font_off_road2 values of -3, 0, -11 and -6.
		smallGreyFont = "/kimberly.fte";
		smallGreyFontBitmap = "/kimberly.png";
		
		smallGreyFontSpacing = -4;
		smallGreyFontTopOffset = 0;
		smallGreyFontBottomOffset = -14;
		smallGreyFontVCenterOffset = -6;

		WND_CAPTION_TEXT_X_OFFSET = 6;
		WND_CAPTION_TEXT_Y_OFFSET = -2;
		SNOW_NUM_PARTICLES = 200;
	    SNOW_PARTICLES_SIZE = 2;
		  
		BASE_DISPLAY_WIDTH = 480;
		BASE_DISPLAY_HEIGHT = 320;
		BASE_BACKGROUND_WIDTH = 360;
		BASE_BACKGROUND_HEIGHT = 320;
		
		MENU_FOOTER_HEIGHT = 73;
		MENU_WINDOW_AREA_HEIGHT = 150;
		UI_LIST_ITEMS_SPACING = 23;
		DEFAULT_TEXTBOX_X = 5;
		DEFAULT_TEXTBOX_Y = 80;
		DEFAULT_TEXTBOX_H = 170;
	}
	
	public static void Set100Percent()
	{
		mainFolder = "/800x480";
		mainFolder3D = "/Hi/";
		
		defaultFont = "/kimberly.fte";
		defaultFontBitmap = "/kimberly.png";
		
		defaultFontSpacing = -4;
		defaultFontTopOffset = 0;
		defaultFontBottomOffset = -14;
		defaultFontVCenterOffset = -6;
		
		smallGreyFont = "/kimberly.fte";
		smallGreyFontBitmap = "/kimberly.png";
		
		smallGreyFontSpacing = -4;
		smallGreyFontTopOffset = 0;
		smallGreyFontBottomOffset = -14;
		smallGreyFontVCenterOffset = -6;
		
		WND_CAPTION_TEXT_X_OFFSET = 6;
		WND_CAPTION_TEXT_Y_OFFSET = -2;
		SNOW_NUM_PARTICLES = 200;
	    SNOW_PARTICLES_SIZE = 2;
		  
		BASE_DISPLAY_WIDTH = 480;
		BASE_DISPLAY_HEIGHT = 320;
		BASE_BACKGROUND_WIDTH = 360;
		BASE_BACKGROUND_HEIGHT = 320;
		
		MENU_FOOTER_HEIGHT = 73;
		MENU_WINDOW_AREA_HEIGHT = 150;
		UI_LIST_ITEMS_SPACING = 23;
		DEFAULT_TEXTBOX_X = 5;
		DEFAULT_TEXTBOX_Y = 80;
		DEFAULT_TEXTBOX_H = 170;
	}
}
