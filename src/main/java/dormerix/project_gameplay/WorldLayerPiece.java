/*
 * Keeps the world objects of one layer piece in a Vector, built by Load from the object IDs and
 * per-object data in the map stream. Callers can draw, activate, index, remove and search the
 * objects. Load needs the templates in TmpWorldObjectsDataBase to be present, since each ID is
 * looked up there.
 */
package dormerix.project_gameplay;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

public class WorldLayerPiece{
  protected Vector m_Vector;
  
  public WorldLayerPiece(){
    m_Vector = new Vector();
  }
  
  public int Load(DataInputStream stream)throws IOException{
    Destroy();
    
    int i = 0;
    
    int n = stream.readInt();
    // for (all objects in WorldLayerPiece)
    for (i=0; i<n; i++){
      // The ID is read as a signed byte, so only templates at indexes 0 to 127 can be referenced.
      int nObjectID = stream.readByte();

      TmpWorldObject tmpo = TmpWorldObjectsDataBase.GetByID(nObjectID);
      // An unknown ID is logged and no object is created for it.
      if (tmpo == null){
        System.out.println("ERROR: Bad object ID (" + nObjectID + ")");
        continue;
      }
      String szWorldObjectCode = new String(tmpo.m_szTextureName);
      
      WorldObject wo = new WorldObject();
      // Only objects whose Load returns a positive value are kept.
      if ( wo.Load( stream, nObjectID ) > 0 )
        m_Vector.addElement( wo );
    }

    return 1;
  }//public int Load(DataInputStream stream)throws IOException{
  
  
  public int GetObjectsSize (){
    return m_Vector.size();
  }
  
  public WorldObject GetObject(int nObjectNr){
    return (WorldObject)m_Vector.elementAt(nObjectNr);
  }
  
  public void RemoveObject(int nObjectNr){
    m_Vector.removeElementAt( nObjectNr );
  }
  
  public void Destroy(){
    m_Vector.removeAllElements();
  }
  
  public void ActiveAllObjects(){
    int size = m_Vector.size();
    for( int i=0; i<size; i++ ){
      WorldObject worldObject = (WorldObject)m_Vector.elementAt(i);
      worldObject.m_nActive = 1;
    }
  }
  
  public void Render(){
    int i;
    int size = m_Vector.size();
    
    for( i=0; i<size; i++ ){
      WorldObject worldObject = (WorldObject)m_Vector.elementAt(i);
      worldObject.Render();
    }
    
  }
  
  WorldObject FindByTextureName(String szName){
    int size = m_Vector.size();
    for (int i=0; i<size; i++){
      WorldObject wo = (WorldObject)m_Vector.elementAt(i);
      
      // Only the first texture name is compared, and objects without one are skipped.
      if (wo.m_TextureName[0] == null)
        continue;
      
      // Interning both strings makes reference equality match content equality, so the first
      // object whose name equals szName exactly is returned.
      if (wo.m_TextureName[0].intern() == szName.intern())
        return wo;
    }
    
    return null;
  }
  
  WorldObject FindByCollisionID(int nCollisionID){
    int size = m_Vector.size();
    for (int i=0; i<size; i++){
      WorldObject wo = (WorldObject)m_Vector.elementAt(i);
      
      if (wo.m_nCollisionID == nCollisionID)
        return wo;
      
    }
    
    return null;
  }

}
