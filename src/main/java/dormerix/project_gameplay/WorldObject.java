/*
 * Represents one placed map object. Load copies the size, mirroring, animation and collision
 * settings from the object's template, reads its position and loads two textures. Render advances
 * the horizontal motion and the animation frame, then passes the object to CGEngineRenderer.
 * Objects with a collision ID stay on frame 0 until StartOneAnim sets m_nStartTime to 0, then play
 * once; other animated objects loop with an optional undrawn pause.
 */
package dormerix.project_gameplay;

import dormerix.core.RandSync;
import dormerix.graphic2d.CGTexture;
import dormerix.graphic2d.TextureManager;

import java.io.DataInputStream;
import java.io.IOException;

public class WorldObject{
  public int m_fX;
  public int m_fY;
  public int m_fW;
  public int m_fH;
  
  public int m_nTextureFrameWidth;
  public int m_nTextureFrameHeight;

  public int  m_nM;
  
  public int m_nAnimSize = 1;
  public int m_nAnimGridX = 1;
  public int m_nAnimGridY = 1;
  public int m_nAnimFrameTime = 40;
  public int m_nAnimStopDelay = 0;
  public int m_nStartFrame = 0;
  public int m_nActive = 1;
  public int m_nAnimDir = 0;
  public char m_bIsBusStopH = 0;
  public char m_bIsBusStopV = 0;
  
  public int m_nCurrentTime = 0;
  public int m_nCurrentFrame = 0;
  
  // do obslugi zdarzenia kolizji
  public int m_nStayOnLastFrame = 0;
  public float m_fMoveByX = 0;
  public int m_nCollisionID = -1;
  public int m_nHideCollisionObject = 0;
  /**
   * Below 0 while a collision animation is idle; otherwise the milliseconds elapsed since
   * StartOneAnim.
   */
  public int m_nStartTime = -1;
  
  public boolean m_bVisible = true;
  
  public CGTexture[] m_Texture;
  public String[] m_TextureName;
  
  public WorldObject(){
    m_nActive = 1;
  }

  public int Load(DataInputStream stream, int nObjectID)throws IOException{

    TmpWorldObject tmpo = TmpWorldObjectsDataBase.GetByID(nObjectID);
    if (tmpo == null)
      System.out.println("ERROR: Bad object ID (" + nObjectID + ")");
    
    // Only the position is read from the stream here; every other setting comes from the template.
    m_fX = stream.readInt();
    m_fY = stream.readInt();
    
    m_TextureName = new String[2];
    m_TextureName[0] = tmpo.m_szTextureName;
    m_TextureName[1] = tmpo.m_szTexture2Name;
    
    m_fW = tmpo.m_fW;
    m_fH = tmpo.m_fH;
    m_nM = tmpo.m_nMirrored;
    
    m_nAnimSize = tmpo.m_nAnimSize;
    m_nAnimGridX = tmpo.m_nAnimGridX;
    m_nAnimGridY = tmpo.m_nAnimGridY;
    m_nAnimFrameTime = tmpo.m_nAnimFrameTime;
    m_nAnimStopDelay = tmpo.m_nAnimStopDelay;
    
    m_nStartFrame = 0;
    
    // A positive template start frame makes the object take a random start frame from RandSync
    // instead of 0.
    if( tmpo.m_nStartFrame > 0 )
      m_nStartFrame = RandSync.nextInt( m_nAnimSize );

    m_fMoveByX = tmpo.m_fMoveByX;
    
    m_nCollisionID = tmpo.m_nCollisionID;
    m_nHideCollisionObject = tmpo.m_nHideCollisionObject;
    
    m_nStayOnLastFrame = tmpo.m_nStayOnLastFrame;
    

    // zaladuj zawsze dwie tekstury (pierwsza - jasna, druga - kolizyjna)
    m_Texture = new CGTexture[2];
    
    String szTextureName;
    szTextureName = "/gameplay/" + m_TextureName[0];
    m_Texture[0] = TextureManager.CreateFilteredTexture(szTextureName);
    
    szTextureName = "/gameplay/" + m_TextureName[1];
    m_Texture[1] = TextureManager.CreateFilteredTexture(szTextureName);
    
    // remap the stored mirror mode to the renderer's transform value
    if (m_nM == 0){
      m_nM = 0;
    }else if (m_nM == 1){
      m_nM = 2;
    }else if (m_nM == 2){
      m_nM = 1;
    }else{
      m_nM = 3;
    }
    
    // Gives each object its own offset into its looping animation, with a magnitude below 1000
    // milliseconds.
    m_nCurrentTime = RandSync.nextInt()%1000;
    
    if ( m_Texture[0] != null ){
      // Frame size is the texture size divided by the grid. For example, a 256-pixel-wide texture
      // with 4 columns gives 64-pixel frames. The second texture is used only when the first did
      // not load.
      m_nTextureFrameWidth = m_Texture[0].GetWidth()/m_nAnimGridX;
      m_nTextureFrameHeight = m_Texture[0].GetHeight()/m_nAnimGridY;
    }
    else if ( m_Texture[1] != null ){
      m_nTextureFrameWidth = m_Texture[1].GetWidth()/m_nAnimGridX;
      m_nTextureFrameHeight = m_Texture[1].GetHeight()/m_nAnimGridY;
    }
    
    // mark bus stop objects by their texture names
    if (m_TextureName[0].equalsIgnoreCase("bus_stop_1.png")  ||
      m_TextureName[1].equalsIgnoreCase("bus_stop_1.png")||
      m_TextureName[0].equalsIgnoreCase("bus_stop_1_s.png")  ||
      m_TextureName[1].equalsIgnoreCase("bus_stop_1_s.png")){
      m_bIsBusStopH = 1;
    }
    if (m_TextureName[0].equalsIgnoreCase("bus_stop_2.png")  ||
      m_TextureName[1].equalsIgnoreCase("bus_stop_2.png")||
      m_TextureName[0].equalsIgnoreCase("bus_stop_2_s.png")||
      m_TextureName[1].equalsIgnoreCase("bus_stop_2_s.png")){
      m_bIsBusStopV = 1;
    }
    
    // These checks run after the plain ones, so a city name sets the flag to 2, while
    // bus_stop_*.png and *_s.png names set it to 1.
    if (m_TextureName[0].equalsIgnoreCase("bus_stop_1_city.png")  ||
      m_TextureName[1].equalsIgnoreCase("bus_stop_1_city.png")){
      m_bIsBusStopH = 2;
    }
    
    if (m_TextureName[0].equalsIgnoreCase("bus_stop_2_city.png")  ||
      m_TextureName[1].equalsIgnoreCase("bus_stop_2_city.png")){
      m_bIsBusStopV = 2;
    }

    return 1;
  }//public int Load(DataInputStream stream, int nObjectID)throws IOException{

  public void Render(){
    if (m_fMoveByX != 0.0f){
      // The step is speed times elapsed milliseconds divided by 1000, added to an int, so the sum
      // is truncated. For example, speed 100 over 16 ms is a step of 1.6, which takes x from 10 to
      // 11.
      m_fX += m_fMoveByX*((float)(CGEngine.m_nUpdateDeltaTime))/1000.0f;

      // An object moving right past 580 restarts at -m_fW, and one moving left beyond -m_fW-100
      // restarts at 580.
      if (m_fMoveByX*((float)(CGEngine.m_nUpdateDeltaTime))/1000.0f > 0.0f && m_fX > 580){
        m_fX = (int)(-m_fW);
      }else
        if (m_fMoveByX*((float)(CGEngine.m_nUpdateDeltaTime))/1000.0f < 0.0f && m_fX < (int)(-m_fW - 100)){
          m_fX = 580;
        }
    }
    
    if (this.m_nAnimSize > 1){
      if (m_nCollisionID >= 0){
        if (m_nStartTime < 0){
          m_nCurrentFrame = 0;
          CGEngineRenderer.RenderWorldObject(this);
        }else{
          m_nStartTime += CGEngine.m_nUpdateDeltaTime;
          
          // For example, with 4 frames of 40 ms each, at 170 ms the frame is 4. Without
          // stay-on-last-frame the object returns to idle at frame 0; with it, the object holds
          // frame 3.
          m_nCurrentFrame = m_nStartTime/m_nAnimFrameTime;
          if ((m_nCurrentFrame) >= m_nAnimSize){
            if (m_nStayOnLastFrame == 0){
              m_nCurrentFrame = 0;
              m_nStartTime = -1;
              CGEngineRenderer.RenderWorldObject(this);
            }else{
              m_nCurrentFrame = m_nAnimSize - 1;
              CGEngineRenderer.RenderWorldObject(this);
            }
          }else{
            CGEngineRenderer.RenderWorldObject(this);
          }
        }
      }else{
        m_nCurrentTime += CGEngine.m_nUpdateDeltaTime;
        
        // The frame cycles over m_nAnimSize + m_nAnimStopDelay steps, and the extra steps are not
        // drawn. For example, 4 frames, a delay of 2, 40 ms per frame and start frame 0 at 200 ms
        // give 5 % 6 = 5, so nothing is drawn.
        m_nCurrentFrame = m_nCurrentTime/m_nAnimFrameTime + m_nStartFrame;
        m_nCurrentFrame %= (m_nAnimSize + m_nAnimStopDelay);
        if ((m_nCurrentFrame) < m_nAnimSize){
          CGEngineRenderer.RenderWorldObject(this);
        }
      }
    }else{
      CGEngineRenderer.RenderWorldObject(this);
    }
  }
  
  public boolean GetHideCollisionObject(){
    if (m_nHideCollisionObject > 0){
      return true;
    }
    
    return false;
  }
  
  public void StartOneAnim(){
    // The animation restarts unless the object stays on its last frame and has already moved past
    // frame 0.
    if ((m_nStayOnLastFrame <= 0) || (m_nCurrentFrame <= 0)){
      m_nStartTime = 0;
    }
  }
}
