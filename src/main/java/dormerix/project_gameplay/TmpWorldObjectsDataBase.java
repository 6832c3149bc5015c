/*
 * Holds a map's object templates in one static list, where a template's position is the object ID
 * that the layer data refers to. Import reads them from the map stream, and GetByID serves them to
 * WorldLayerPiece and WorldObject while the layers load. Clear empties the list before and after
 * that step.
 */
package dormerix.project_gameplay;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

public class TmpWorldObjectsDataBase{
  public static Vector m_vector = new Vector();
  
  static void Clear(){
    m_vector.removeAllElements();
  }
  
  static void Add(TmpWorldObject tmpo){
    m_vector.addElement( tmpo );
  }
  
  static TmpWorldObject GetByID(int id){
    // Out-of-range IDs, including negative ones, give null instead of throwing.
    if (id < 0 || id >= m_vector.size()){
      return null;
    }
    
    return (TmpWorldObject)m_vector.elementAt(id);
  }

  public static int Import(DataInputStream stream)throws IOException{
    int n;
    
    int i;
    int size = stream.readInt();
    System.out.println( "TmpObjects = " + size );
    
    for(i=0; i<size; i++){
      // RenderableName
      n = stream.readInt();
      // Each name is a 4-byte length followed by that many bytes, one char per byte. A length of 0
      // or less reads nothing and leaves an empty string.
      String strTemp = new String();
      if (n > 0){
        char szTemp[];
        szTemp = new char[n];
        for( int k=0; k < n; k++ ){
          int c = stream.readByte();
          szTemp[k] = (char)c;
        }
        strTemp = new String(szTemp);
      }
      
      // RenderableName 2
      n = stream.readInt();
      String strTemp2 = new String();
      if (n > 0){
        char szTemp[];
        szTemp = new char[n];
        for( int k=0; k < n; k++ ){
          // Masking with 0xFF maps each byte to a char from 0 to 255.
          szTemp[k] = (char)(stream.readByte() & 0xFF);
        }
        strTemp2 = new String(szTemp);
      }
      
      TmpWorldObject tmpo = new TmpWorldObject();
      tmpo.m_szTextureName = new String( strTemp );
      tmpo.m_szTexture2Name = new String( strTemp2 );
      
      // The remaining fields follow the names in this fixed order: two ints for size, one byte for
      // mirroring, six animation ints, a float for horizontal speed, then three ints.
      tmpo.m_fW = stream.readInt();
      tmpo.m_fH = stream.readInt();
      
      tmpo.m_nMirrored = stream.readByte();
      
      tmpo.m_nAnimSize      = stream.readInt();
      tmpo.m_nAnimGridX     = stream.readInt();
      tmpo.m_nAnimGridY     = stream.readInt();
      tmpo.m_nAnimFrameTime = stream.readInt();
      tmpo.m_nAnimStopDelay = stream.readInt();
      tmpo.m_nStartFrame = stream.readInt();
      
      tmpo.m_fMoveByX = stream.readFloat();
      
      tmpo.m_nCollisionID = stream.readInt();
      tmpo.m_nStayOnLastFrame = stream.readInt();
      tmpo.m_nHideCollisionObject = stream.readInt();
      
      Add(tmpo);
    }

    return 1;
  }
}
