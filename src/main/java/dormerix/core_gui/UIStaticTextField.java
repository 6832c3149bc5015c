/*
 * Draws a text string inside a rectangle given in a 480x800 reference layout, either as one
 * anchored string or as a vertically centred block of wrapped lines. SetAlignment derives a
 * uniform screen scale and a letterbox offset from ApplicationData's screen size, and the
 * multi-line path uses that offset to clip drawing to the box in screen pixels. setText wraps the
 * text through Utils.getEncodedTextLines using the current font ID, font size and box width, so
 * SetFontID and setFontSize must be called before it. draw borrows the shared font object for its
 * ID, switches that font's size and colour, and restores both before returning.
 */
package dormerix.core_gui;

import dormerix.core.ApplicationData;
import dormerix.core.Utils;
import dormerix.graphic2d.Graphic2D;

import java.util.Vector;

public class UIStaticTextField {

    protected String       m_szText;
    
    /**
     * Bit flags tested in draw: 0x08 anchors at the right edge, 0x04 at the left edge, otherwise
     * the centre; 0x20 anchors at the bottom, 0x10 at the top, otherwise the middle.
     */
    protected int          m_nAlignment;
    protected Vector<String>       m_szLines;
    /**
     * Starts at 1 while m_szLines is empty, so a field in its constructed state draws m_szText on
     * the single-line path.
     */
    protected int          m_nLines;
    
    protected float          m_fLinesHeight;

    protected float         m_fScreenOffsetX;
    protected float         m_fScreenOffsetY;
    protected float         m_fScreenScale;
    
    protected int          m_nFontID;
    protected float        m_fFontSize;
    
    protected float top, left, width, height;
    
    
    public UIStaticTextField ( float fLeft, float fTop, float fWidth, float fHeight )
    {
        m_szText = new String ("");
        
        m_nAlignment = 0x03;
        
        m_szLines = new Vector<String>();
        m_nLines = 1;
        m_fLinesHeight = 0;
        m_fScreenOffsetX = 0;
        m_fScreenOffsetY = 0;
        m_fScreenScale = 1;
        
        top    = fTop;
        left   = fLeft;
        width  = fWidth;
        height = fHeight;
        m_fScreenOffsetX = 0;    
        m_fScreenOffsetY = 0; 
        
        SetAlignment(0x03);
    }
    
    public void SetFontID ( int idFont )
    {
        m_nFontID = idFont;
    }
    
    public void SetTextAlignment( int nAlignment ){
		m_nAlignment = nAlignment;
	}
    
    public void SetAlignment( int nAlignment ){
		
    	// The smaller of the two ratios becomes the scale so the whole 480x800 layout fits: on a
    	// 720x1280 screen the ratios are 1.5 and 1.6, which gives 1.5.
    	float fWidth = ApplicationData.screenWidth/480.0f;
    	float fHeight = ApplicationData.screenHeight/800.0f;
    
    	if(fWidth < fHeight){
    		m_fScreenScale = fWidth;
    	}else{
    		m_fScreenScale = fHeight;
    	}
    	
    	// Horizontal offset of the 480x800 reference layout on screen
    	m_fScreenOffsetX = 0;
    	if((nAlignment & 0x01)> 0){
    		m_fScreenOffsetX = (ApplicationData.screenWidth - 480.0f*m_fScreenScale)/2;
    	}
    	// This is tested after 0x01, so when both bits are set the right-aligned offset wins; 0x20
    	// wins over 0x02 in the same way below.
    	if((nAlignment & 0x08)> 0){
    		m_fScreenOffsetX = ApplicationData.screenWidth - 480.0f*m_fScreenScale;
    	}
    	
    	// Vertical offset of the 480x800 reference layout on screen
    	m_fScreenOffsetY = 0;
    	if((nAlignment & 0x02)> 0){
    		// With the 720x1280 example and a scale of 1.5, the layout is 1200 pixels tall, which
    		// leaves (1280 - 1200)/2 = 40 pixels above it.
    		m_fScreenOffsetY = (ApplicationData.screenHeight - 800.0f*m_fScreenScale)/2;
    	}
    	if((nAlignment & 0x20) > 0){
    		m_fScreenOffsetY = ApplicationData.screenHeight - 800.0f*m_fScreenScale;
    	}
    	
	}

    public void setFontSize(float fSize)
    {
        m_fFontSize = fSize;
    }
    
    public void setText(String szText)
    {
        // The vector is cleared first because the wrapping call appends into the vector it is
        // given.
        m_szLines.removeAllElements();
        
        m_szText = szText;
        // The return value becomes the line count that draw uses to choose between the single-line
        // path and the wrapped path.
        m_nLines = Utils.getEncodedTextLines(m_nFontID, m_szText, m_szLines, m_fFontSize, width);
    }
    
    
    public void addText ( String szText )
    { 
    	m_szLines.addElement(szText);
        m_nLines++;
    }

    public void draw( int nColorR, int nColorG, int nColorB, int nColorA )
    {
        // Only m_szText is drawn here; any entries in m_szLines are ignored while the count is 1.
        if (m_nLines==1)
        {
            float   x;
            float   y;
            
            x = left;
            if ( (m_nAlignment&0x08)>0 )
                x += width;   
            else
                if ( (m_nAlignment&0x04)>0 )
                    x += 0;
                else
                    x += width/2;
                
            y = top;
            if ( (m_nAlignment&0x20)>0 )
                y += height;   
            else
                if ( (m_nAlignment&0x10)>0 )
                    y += 0;
                else
                    y += height/2;
                
            // The font is looked up by ID and shared, so its size and colour are saved here and
            // put back after rendering for other users of the same font.
            float fOldSize = ApplicationData.getFontByID(m_nFontID).GetSize();
            ApplicationData.getFontByID(m_nFontID).SetSize(m_fFontSize);
            int nR = ApplicationData.getFontByID(m_nFontID).GetR();
            int nG = ApplicationData.getFontByID(m_nFontID).GetG();
            int nB = ApplicationData.getFontByID(m_nFontID).GetB();
            int nA = ApplicationData.getFontByID(m_nFontID).GetA();
            ApplicationData.getFontByID(m_nFontID).SetColor( nColorR, nColorG, nColorB, nColorA );
            ApplicationData.getFontByID(m_nFontID).RenderString( m_szText, x, y, m_nAlignment );
            ApplicationData.getFontByID(m_nFontID).SetColor( nR, nG, nB, nA );
            ApplicationData.getFontByID(m_nFontID).SetSize(fOldSize);
        }
        else
        {
        	// The current clip is saved so it can be restored after the lines are drawn inside
        	// this box.
        	int nClipX = Graphic2D.GetClipX();
        	int nClipY = Graphic2D.GetClipY();
        	int nClipWidth = Graphic2D.GetClipWidth();
        	int nClipHeight = Graphic2D.GetClipHeight();
        	
            Graphic2D.SetClip((int)(m_fScreenOffsetX+left*UIScreen.m_fScreenScale), 
            		          (int)(m_fScreenOffsetY+top*UIScreen.m_fScreenScale),
            		          (int)(width*UIScreen.m_fScreenScale),
            		          (int)(height*UIScreen.m_fScreenScale));
            
        
            float fOldSize = ApplicationData.getFontByID(m_nFontID).GetSize();
            ApplicationData.getFontByID(m_nFontID).SetSize(m_fFontSize);
            int nR = ApplicationData.getFontByID(m_nFontID).GetR();
            int nG = ApplicationData.getFontByID(m_nFontID).GetG();
            int nB = ApplicationData.getFontByID(m_nFontID).GetB();
            int nA = ApplicationData.getFontByID(m_nFontID).GetA();
            ApplicationData.getFontByID(m_nFontID).SetColor( nColorR, nColorG, nColorB, nColorA );
            // Centres the whole block vertically using the count m_nLines: with top 100, height
            // 200, four lines and a font height of 20, the first line sits at 160 and the others
            // at 180, 200 and 220.
            float y = top + height/2 - m_nLines*ApplicationData.getFontByID(m_nFontID).GetHeight()/2;
            float x = left + width/2;
            for (int i=0; i<m_szLines.size(); i++)
            {
                // Each line is centred on x with the fixed flags 0x03, whatever m_nAlignment
                // holds; the loop runs over the stored lines rather than over the count.
                ApplicationData.getFontByID(m_nFontID).RenderString( m_szLines.elementAt(i), x, y + i*ApplicationData.getFontByID(m_nFontID).GetHeight(), 0x03 );
            }
            ApplicationData.getFontByID(m_nFontID).SetColor( nR, nG, nB, nA );
            ApplicationData.getFontByID(m_nFontID).SetSize(fOldSize);
            
            Graphic2D.SetClip(nClipX,nClipY,nClipWidth,nClipHeight);
        }
    }
    
}
