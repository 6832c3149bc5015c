/*
 * Holds one map layer as an array of pieces read from the map stream, and passes rendering,
 * activation and searches on to those pieces. Load replaces any earlier pieces, and Render draws a
 * clamped range of piece indexes.
 */
package dormerix.project_gameplay;

import java.io.DataInputStream;
import java.io.IOException;

public class WorldLayer{

  protected WorldLayerPiece[] m_arrLayerPieces = null;
  protected int m_nPiecesSize = 0;
  
  public WorldLayer(){
  }

  public int Load(DataInputStream stream)throws IOException{
    Destroy();
    
    // The piece count comes first in the stream, followed by each piece's own data in order.
    m_nPiecesSize = stream.readInt();
    m_arrLayerPieces = new WorldLayerPiece[m_nPiecesSize];
    
    for (int i=0; i<m_nPiecesSize; i++){
      m_arrLayerPieces[i] = new WorldLayerPiece();
      m_arrLayerPieces[i].Load(stream);
    }
    
    return 1;
  }
  
  public WorldLayerPiece GetLayerPiece(int nPieceNr){
    return m_arrLayerPieces[nPieceNr];
  }
  
  public int GetPiecesSize (){
    return m_nPiecesSize;
  }
  
  public void ActiveAllObjects(){
    for (int i=0; i<m_nPiecesSize; i++){
      m_arrLayerPieces[i].ActiveAllObjects();
    }
  }

  public void Render(int nFrom, int nTo){
    // The range is clamped to the pieces that exist. For example, with 3 pieces Render(0, 100)
    // draws pieces 0 to 2. After Destroy the count is 0, so nothing is drawn.
    if (nFrom < 0) nFrom = 0;
    if (nTo >= m_nPiecesSize) nTo = m_nPiecesSize - 1;
    for (int i=nFrom; i<=nTo; i++){
      m_arrLayerPieces[i].Render();
    }
  }
  
  public void Destroy(){
    if (m_arrLayerPieces != null ){
      for (int i=0; i<m_nPiecesSize; i++){
        if (m_arrLayerPieces[i] != null){
          m_arrLayerPieces[i].Destroy();
          m_arrLayerPieces[i] = null;
        }
      }
      m_arrLayerPieces = null;
    }
    m_nPiecesSize = 0;
  }
  
  WorldObject FindByTextureName(String szName){
    // Pieces are searched in index order and the first match is returned.
    int size = m_arrLayerPieces.length;
    for (int i=0; i<size; i++){
      WorldObject wo = m_arrLayerPieces[i].FindByTextureName(szName);
      if (wo != null) return wo;
    }
    return null;
  }

  
  WorldObject FindByCollisionID(int nCollisionID){
    int size = m_arrLayerPieces.length;
    for (int i=0; i<size; i++){
      WorldObject wo = m_arrLayerPieces[i].FindByCollisionID(nCollisionID);
      if (wo != null) return wo;
    }
    return null;
  }

}
