/*
 * Loads the scripted launch patterns ("packets") from numbered XML files into a shared static
 * list. Each packet holds a number of shots. Every shot has seven character slots and seven
 * coordinate pairs, stored in flat arrays at index shot·7 + slot, plus one time value per shot.
 * Coordinate lines are optional per shot, so values carry over from the previous shot.
 */
package dormerix.project_gameplay;

import dormerix.system.XMLParser;

import java.util.Vector;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class FruitPacket {	
	/**
	 * Init loads files packet_0.xml through packet_49.xml, keeping their index order in vPackets.
	 */
	public static final int numPackets = 50;
	
	public static Vector vPackets = null;

	public int numShots;

	/**
	 * Flat arrays of length numShots·7. Slot j of shot i sits at i·7 + j, so shot 2, slot 3 is
	 * index 17.
	 */
	public char []arrShots;
	public int []arrX1;
	public int []arrY1;
	public int []arrX2;
	public int []arrY2;
	public int []arrTimes;
	
	public static void Init() {
		vPackets = new Vector(); 
		
		String strFileName = null;
		FruitPacket packet;		
		
		for (int i=0; i < numPackets; i++) {
			strFileName = "packet_" + i + ".xml";
			packet = new FruitPacket(strFileName);
			
			vPackets.addElement(packet);
		}		
	}
	
	public FruitPacket(String strFileName) {
		LoadFromFile(strFileName);		
	}
	
	/**
	 * Reads the "line" attribute of every "txt" element in order. It then consumes the lines from
	 * the front: a count, then for each shot optional "X1 ", "X2 ", "Y1 ", "Y2 " lines, a shot
	 * line and a time line.
	 */
	public void LoadFromFile(String strFileName) {

			Vector vLines = new Vector();
			
		try
		{
			XMLParser p = new XMLParser();
			NodeList refElements = p.OpenXML(strFileName).getElementsByTagName("txt");
		
			if(refElements == null) return;
			
			for (int i=0; i<refElements.getLength(); i++) {
				String strLine = ((Element)refElements.item(i)).getAttribute("line");
				vLines.addElement(strLine);
			}
		}catch(Exception e){				
			System.out.println("Error1 scenario reading");
			e.printStackTrace();		
			return;
		}
		
		
		// line 0: numShots
		String strNumShots = (String)vLines.elementAt(0);		
		vLines.removeElementAt(0);
		
		numShots = Integer.parseInt(strNumShots);
		
		// allocation memory
		arrShots = new char[numShots*7];
		arrTimes = new int[numShots];
		arrX1 = new int[numShots*7];
		arrX2 = new int[numShots*7];
		arrY1 = new int[numShots*7];
		arrY2 = new int[numShots*7];

		// These buffers live outside the shot loop, so a shot without an X1 line reuses the
		// previous shot's X1 values, and zeros before any are read.
		int []x1 = new int[7];
		int []x2 = new int[7];
		int []y1 = new int[7];
		int []y2 = new int[7];
		
		// reading shots
		String line;
		String []curLine;
		for (int i=0; i < numShots; i++) {
			line = (String)vLines.elementAt(0);	
			vLines.removeElementAt(0);
			
			// check is X1 next line
			if (line.startsWith("X1 ")) {
				curLine = line.substring(3).split(";");
				
				for (int j=0; j < 7; j++)
					x1[j] = Integer.parseInt(curLine[j]);
					
				line = (String)vLines.elementAt(0);
				vLines.removeElementAt(0);
			}
			
			// check is X2 next line
			if (line.startsWith("X2 ")) {
				curLine = line.substring(3).split(";");
				
				for (int j=0; j < 7; j++)
					x2[j] = Integer.parseInt(curLine[j]);
				
				line = (String)vLines.elementAt(0);
				vLines.removeElementAt(0);
			}

			// check is Y1 next line
			if (line.startsWith("Y1 ")) {
				curLine = line.substring(3).split(";");
				
				for (int j=0; j < 7; j++)
					y1[j] = Integer.parseInt(curLine[j]);
				
				line = (String)vLines.elementAt(0);
				vLines.removeElementAt(0);
			}
			
			// check is Y2 next line
			if (line.startsWith("Y2 ")) {
				curLine = line.substring(3).split(";");
				
				for (int j=0; j < 7; j++)
					y2[j] = Integer.parseInt(curLine[j]);
				
				line = (String)vLines.elementAt(0);
				vLines.removeElementAt(0);
			}

			// The shot line must have at least seven characters, one per slot.
			for (int j=0; j < 7; j++) {
				arrShots[i * 7 + j] = line.charAt(j);
				
				arrX1[i * 7 + j] = x1[j];
				arrX2[i * 7 + j] = x2[j];
				arrY1[i * 7 + j] = y1[j];
				arrY2[i * 7 + j] = y2[j];
			}
			
			// The line after the shot line holds that shot's time as an integer.
			line = (String)vLines.elementAt(0);
			vLines.removeElementAt(0);
			
			arrTimes[i] = Integer.parseInt(line);
		}		
	}
}
