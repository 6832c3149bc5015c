/*
 * Loads mission tuning from an XML file into a fixed table of 60 missions and into static tuning
 * fields of CGEngine and ExtraTimeManager. Init and InitFakeMissions only choose which file
 * LoadFromXML reads. One of them must run before GetMission or CreateCurrentMission, because
 * m_Missions stays null until the first load. CreateCurrentMission copies a table entry into the
 * single shared m_CurrentMission, so later edits to the current mission leave the loaded table
 * unchanged.
 */
package dormerix.project_gameplay;

import dormerix.system.XMLParser;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class MissionManager
{
	public static final int eMissionsCount = 60;

	public static MissionParams[] m_Missions;
	/**
	 * The same object is refilled on every CreateCurrentMission, so a reference from
	 * GetCurrentMission sees each new mission's values.
	 */
	public static MissionParams m_CurrentMission = new MissionParams();
	
	public static void Init()
	{
		LoadFromXML("mission_params.xml");
	}
	
	public static void InitFakeMissions()
	{
		LoadFromXML("fake_mission_params.xml");
	}

	public static MissionParams GetCurrentMission()
	{
		return m_CurrentMission;
	}
	
	public static void CreateCurrentMission(int nIndex)
	{
		// nIndex is zero-based (XML "Mission_1" is index 0); anything outside 0..59 throws
		// ArrayIndexOutOfBoundsException.
		m_CurrentMission.CopyFrom(m_Missions[nIndex]);
	}

	public static MissionParams GetMission(int nIndex)
	{
		return m_Missions[nIndex];
	}

	public static void Load()
	{
	}

	public static void Save()
	{
	}

	public static boolean LoadFromXML(String filename)
	{
		// The table is replaced with fresh all-zero entries before the file is opened, so a failed
		// load still leaves 60 usable missions. References taken earlier through GetMission keep
		// pointing at the old entries.
		m_Missions = new MissionParams[eMissionsCount];
		for (int i = 0; i < eMissionsCount; ++i)
		{
			m_Missions[i] = new MissionParams();
		}

		XMLParser parser = new XMLParser();
		Document doc = parser.OpenXML(filename);

		if (doc == null)
		{
			System.out.println("Error while loading XML file " + filename);
			return false;
		}

		Element gameInfoElement = (Element)doc.getElementsByTagName("params").item(0);

		String valString;

		// Each key is optional: a null value leaves the existing static default in place. Values
		// are parsed as float and truncated toward zero, so "1500.7" becomes 1500. Non-numeric
		// text throws NumberFormatException, which is not caught here.
		valString = parser.getValue(gameInfoElement, "Career_PointsForItem");
		if (valString != null)
		{
			// One XML value sets both the good-item and the bad-item points.
			CGEngine.ePointsForBadItem = CGEngine.ePointsForGoodItem = (int)Float.parseFloat(valString);
		}

		valString = parser.getValue(gameInfoElement, "Arcade_DefaultTimeInMs");
		if (valString != null)
		{
			CGEngine.eDefaultArcadeTime = (int)Float.parseFloat(valString);
		}

		valString = parser.getValue(gameInfoElement, "Arcade_PointsForItem");
		if (valString != null)
		{
			CGEngine.eArcade_PointsForGoodItem = (int)Float.parseFloat(valString);
		}

		valString = parser.getValue(gameInfoElement, "Arcade_TimeForMissItemInMs");
		if (valString != null)
		{
			CGEngine.eArcade_MissTime = (int)Float.parseFloat(valString);
		}

		valString = parser.getValue(gameInfoElement, "Arcade_TimeForBombInMs");
		if (valString != null)
		{
			CGEngine.eArcade_BombTime = (int)Float.parseFloat(valString);
		}

		valString = parser.getValue(gameInfoElement, "Arcade_ExtraTime_GenerateTime");
		if (valString != null)
		{
			ExtraTimeManager.eDefaultGenerateTime = (int)Float.parseFloat(valString);
		}

		valString = parser.getValue(gameInfoElement, "Arcade_ExtraTime_GenerateExtTime");
		if (valString != null)
		{
			ExtraTimeManager.eDefaultGenerateExtTime = (int)Float.parseFloat(valString);
		}

		// Level1..Level3 map to array slots 0..2.
		valString = parser.getValue(gameInfoElement, "Arcade_ExtraTime_Level1_Duration");
		if (valString != null)
		{
			int num = (int)Float.parseFloat(valString);
			ExtraTimeManager.m_LevelDefaultTime[0] = num;
		}

		valString = parser.getValue(gameInfoElement, "Arcade_ExtraTime_Level1_AddTime");
		if (valString != null)
		{
			int num = (int)Float.parseFloat(valString);
			ExtraTimeManager.m_LevelAddTime[0] = num;
		}

		valString = parser.getValue(gameInfoElement, "Arcade_ExtraTime_Level2_Duration");
		if (valString != null)
		{
			int num = (int)Float.parseFloat(valString);
			ExtraTimeManager.m_LevelDefaultTime[1] = num;
		}

		valString = parser.getValue(gameInfoElement, "Arcade_ExtraTime_Level2_AddTime");
		if (valString != null)
		{
			int num = (int)Float.parseFloat(valString);
			ExtraTimeManager.m_LevelAddTime[1] = num;
		}

		valString = parser.getValue(gameInfoElement, "Arcade_ExtraTime_Level3_Duration");
		if (valString != null)
		{
			int num = (int)Float.parseFloat(valString);
			ExtraTimeManager.m_LevelDefaultTime[2] = num;
		}

		valString = parser.getValue(gameInfoElement, "Arcade_ExtraTime_Level3_AddTime");
		if (valString != null)
		{
			int num = (int)Float.parseFloat(valString);
			ExtraTimeManager.m_LevelAddTime[2] = num;
		}

		// The level-up counters are offset by one: UpToLevel2 fills slot 0 and UpToLevel3 fills
		// slot 1.
		valString = parser.getValue(gameInfoElement, "Arcade_ExtraTime_UpToLevel2");
		if (valString != null)
		{
			int num = (int)Float.parseFloat(valString);
			ExtraTimeManager.m_LevelUpCounter[0] = num;
		}

		valString = parser.getValue(gameInfoElement, "Arcade_ExtraTime_UpToLevel3");
		if (valString != null)
		{
			int num = (int)Float.parseFloat(valString);
			ExtraTimeManager.m_LevelUpCounter[1] = num;
		}

		// XML keys are one-based, so i=0 reads "Mission_1_PointsForStar1". Empty strings and
		// values of zero or less are skipped and keep the zero default; "2500" sets a threshold,
		// "-5" does not.
		for (int i = 0; i < eMissionsCount; ++i)
		{
			valString = parser.getValue(gameInfoElement, "Mission_" + (i+1) + "_PointsForStar1");
			if (valString != null && valString.length() > 0)
			{
				int nStarScore = (int)Float.parseFloat(valString);
				if (nStarScore > 0)
				{
					m_Missions[i].m_arrPointsForStars[0] = nStarScore;
				}
			}

			valString = parser.getValue(gameInfoElement, "Mission_" + (i+1) + "_PointsForStar2");
			if (valString != null && valString.length() > 0)
			{
				int nStarScore = (int)Float.parseFloat(valString);
				if (nStarScore > 0)
				{
					m_Missions[i].m_arrPointsForStars[1] = nStarScore;
				}
			}

			valString = parser.getValue(gameInfoElement, "Mission_" + (i+1) + "_PointsForStar3");
			if (valString != null && valString.length() > 0)
			{
				int nStarScore = (int)Float.parseFloat(valString);
				if (nStarScore > 0)
				{
					m_Missions[i].m_arrPointsForStars[2] = nStarScore;
				}
			}
		}

		// Returns false only when the file could not be opened. Absent keys still count as
		// success.
		return true;
	}
}
