/*
 * A mutable key/value string pair. The no-argument constructor starts both fields as empty
 * strings.
 */
package dormerix.core;

class CGParam {
  
  public CGParam() {
    m_szKey        = new String("");
    m_szValue    = new String("");
  }
    
  public CGParam(String szKey, String szValue) {
    m_szKey        = szKey;
    m_szValue    = szValue;
  }
    
  public String    m_szKey;
  public String    m_szValue;
};
