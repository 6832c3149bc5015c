/*
 * Loads one story dialog, chosen by the eStory_* constants, from storydialog_params.xml into an
 * ordered list of entries, each holding a type number and two strings. LoadFromXML fills m_vec and
 * has to run before the getters. Each getter takes a position from 0 to GetSize()-1 and reads one
 * field of that entry. A new load discards the entries of the previous one.
 */
package dormerix.project_gameplay;

import dormerix.system.XMLParser;

import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class StoryDialogParams {
  public static final int eStory_Before_1 = 1;
  public static final int eStory_After_1 = 2;
  public static final int eStory_Before_2 = 3;
  public static final int eStory_After_2 = 4;
  public static final int eStory_Before_3 = 5;
  public static final int eStory_After_3 = 6;
  public static final int eStory_Before_4 = 7;
  public static final int eStory_After_4 = 8;
  public static final int eStory_Before_5 = 9;
  public static final int eStory_After_5 = 10;
  
  /**
   * Entries are kept in the order their numbered keys were read, so key number 1 is at index 0.
   */
  protected Vector<StoryDialogP> m_vec;
  
  public StoryDialogParams() {
    m_vec = new Vector<StoryDialogP>();
  }
  
  public int GetSize(){
    return m_vec.size();
  }
  /**
   * As with the other getters, an index outside 0..GetSize()-1 makes Vector.elementAt throw
   * ArrayIndexOutOfBoundsException.
   */
  public int GetType(int i){
    return ((StoryDialogP)m_vec.elementAt(i)).m_nType;
  }
  public String GetString1(int i){
    return ((StoryDialogP)m_vec.elementAt(i)).m_String1;
  }
  public String GetString2(int i){
    return ((StoryDialogP)m_vec.elementAt(i)).m_String2;
  }
  
  public boolean LoadFromXML(int nDialogType){
    // The list is cleared first, so a failed open still leaves it empty.
    m_vec.removeAllElements();
    
    XMLParser loader = new XMLParser();
    
    Document xmldoc = loader.OpenXML("storydialog_params.xml");
    if (xmldoc == null) {
      System.out.println("Error while loading XML file " + "storydialog_params.xml");
      return false;
    }
    
    NodeList gpListNodes_Fonts = xmldoc.getElementsByTagName("params");
    // Only the first params element is searched for the dialog keys.
    Element XML_params = (Element)gpListNodes_Fonts.item(0);
    
    String szIdentyfikator;
    if (nDialogType == eStory_Before_1) {
      szIdentyfikator = "Story_BeforeWorld1_Dialog";
    }
    else if (nDialogType == eStory_After_1) {
      szIdentyfikator = "Story_AfterWorld1_Dialog";
    }
    else if (nDialogType == eStory_Before_2) {
      szIdentyfikator = "Story_BeforeWorld2_Dialog";
    }
    else if (nDialogType == eStory_After_2) {
      szIdentyfikator = "Story_AfterWorld2_Dialog";
    }
    else if (nDialogType == eStory_Before_3) {
      szIdentyfikator = "Story_BeforeWorld3_Dialog";
    }
    else if (nDialogType == eStory_After_3) {
      szIdentyfikator = "Story_AfterWorld3_Dialog";
    }
    else if (nDialogType == eStory_Before_4) {
      szIdentyfikator = "Story_BeforeWorld4_Dialog";
    }
    else if (nDialogType == eStory_After_4) {
      szIdentyfikator = "Story_AfterWorld4_Dialog";
    }
    else if (nDialogType == eStory_Before_5) {
      szIdentyfikator = "Story_BeforeWorld5_Dialog";
    }
    else if (nDialogType == eStory_After_5) {
      szIdentyfikator = "Story_AfterWorld5_Dialog";
    }
    else {
      // An unknown type leaves the prefix empty, so the lookups become plain keys such as 1_Type.
      szIdentyfikator = "";
    }
    
    // Keys are built as prefix + number + suffix. For eStory_After_2 the first entry is
    // Story_AfterWorld2_Dialog1_Type, with _Text1 and _Text2. The loop returns true at the first
    // number whose _Type value is missing or empty, so the numbering must have no gaps.
    for (int i=1; true; i++) {
      String szTemp1;
      szTemp1 = loader.getValue(XML_params, szIdentyfikator + i + "_Type");
      if (szTemp1 == null || szTemp1.length() == 0){
        return true;
      }
      // The value is parsed as a float and then truncated, so 2.0 or 2.7 both give type 2.
      int nType = (int)Float.parseFloat(szTemp1);
      
      szTemp1 = loader.getValue(XML_params, szIdentyfikator + i + "_Text1");
      if (szTemp1 == null || szTemp1.length() == 0) {
        szTemp1 = "";
      }
      String szText1 = szTemp1;
      
      szTemp1 = loader.getValue(XML_params, szIdentyfikator + i + "_Text2");
      if (szTemp1 == null || szTemp1.length() == 0) {
        szTemp1 = "";
      }
      String szText2 = szTemp1;
      
      StoryDialogP dp = new StoryDialogP();
      dp.m_nType = nType;
      dp.m_String1 = szText1;
      dp.m_String2 = szText2;
      
      m_vec.addElement(dp);
      
    }//for (int i=1; ; i++)
  }//public boolean LoadFromXML(int nDialogType)
}
