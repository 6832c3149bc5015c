/*
 * Loads a map file into ten layers and renders or searches them. The stream holds the object
 * templates, then the ten layers in order, then two blocks read by CGEngine.Load1 and Load2, so
 * the calls must follow that order. The templates exist only during Load: each object copies their
 * fields while loading, and the shared list is cleared afterwards.
 */
package dormerix.project_gameplay;

import dormerix.core.Log;
import dormerix.system.FileManager;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

public class WorldMap {
  
  /**
   * The upper piece index used by the two-argument Render; WorldLayer clamps it to the real piece
   * count.
   */
  public static int m_nNrOfPiecesToDraw = 100;
  
  protected WorldLayer[] m_arrLayers = null;
  
  public WorldMap(){
  }
  
  public int LoadFromFile(String szFileName){
    try{
      InputStream stream = FileManager.OpenFile(szFileName);
      DataInputStream dis = new DataInputStream(stream);
      Load(dis);

      CGEngine.Load1(dis);
      CGEngine.Load2(dis);


      return 1;
    }
    catch(Exception e){
      Log.DEBUG_LOG(16, "WorldMap " + szFileName + " loading error!!!");
      return 0;
    }
  }


  public int Load(DataInputStream stream)throws IOException{
    Destroy();

    TmpWorldObjectsDataBase.Clear();
    TmpWorldObjectsDataBase.Import(stream);

    m_arrLayers = new WorldLayer[10];
    m_arrLayers[0] = new WorldLayer();
    
    for (int i=0; i<10; i++){
      m_arrLayers[i] = new WorldLayer();
      m_arrLayers[i].Load(stream);
    }

    TmpWorldObjectsDataBase.Clear();

    return 1;
  }
  
  public WorldLayer GetLayer(int nLayerNr){

    return m_arrLayers[nLayerNr];
  }


  public void Render(int nFrom, int nTo){
    for (int i=nFrom; i<=nTo; i++){
      m_arrLayers[i].Render(0, m_nNrOfPiecesToDraw);
    }
  }
  
  public void Render(int nFrom, int nTo, int nFromPiece, int nToPiece){
    for (int i=nFrom; i<=nTo; i++){
      m_arrLayers[i].Render(nFromPiece, nToPiece);
    }
  }
  
  public void Destroy(){
    if (m_arrLayers != null){
      for (int i=0; i<10; i++){
        if (m_arrLayers[i] != null){
          m_arrLayers[i].Destroy();
          m_arrLayers[i] = null;
        }
      }
      
      m_arrLayers = null;
    }
  }
  
  public void ActiveAllObjects(){
    // Only layers 1 to 4 are reactivated; objects in the other layers keep their current m_nActive
    // values.
    for (int i=1; i<=4; i++){
      if (m_arrLayers != null)
        if (m_arrLayers[i] != null){
          m_arrLayers[i].ActiveAllObjects();
      }
    }
  }
  
  public WorldObject FindByTextureName(String szName, int nLayer){
    if (m_arrLayers != null)
      if (m_arrLayers[nLayer] != null){
        return m_arrLayers[nLayer].FindByTextureName(szName);
    }
    
    return null;
  }
  
  public WorldObject FindObjectByCollisionID(int nCollisionID){
    // Layers are searched from 0 to 9 and the first match wins.
    for (int i=0; i<10; i++){
      if (m_arrLayers != null)
        if (m_arrLayers[i] != null){
          WorldObject wo = m_arrLayers[i].FindByCollisionID(nCollisionID);
          if (wo != null){
            return wo;
          }
      }
    }
    
    return null;
  }

}
