/*
 * Holds the game's user settings as static fields and persists four of them in the store named
 * "Options". They are stored as booleans in the fixed order music, sound, vibration,
 * accelerometer, and read and write must keep that order. Volumes and languageID aren't saved.
 */
package dormerix.system;

import dormerix.core.Log;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class Options 
{
	public static boolean MusicOnOff,
						  SoundOnOff,
						  Vibration;
	
	public static int languageID = 0;
	
	public static float MusicVolume = 0.5f,
					    SoundVolume = 0.5f;
	
	public static boolean Accelerometer = true;
	
	public static void reset() 
	{
		MusicOnOff = true;
		SoundOnOff = true;
		Vibration  = false;
		
		MusicVolume = 0.5f;
		SoundVolume = 0.5f;
		
		Accelerometer = true;
	}
		
	/**
	 * An empty store leaves the current values and still returns true. A store that can't be
	 * opened comes back null, so the call on it throws and the catch restores defaults and returns
	 * false.
	 */
	public static boolean readConfigurationFromStore() 
	{
		BGStore storeRead = BGStore.openStoreToRead("Options");
		
		try {
			DataInputStream in = storeRead.getInStream();
			if(in != null && in.available() > 0){
				MusicOnOff = in.readBoolean();	
				SoundOnOff = in.readBoolean();

				Vibration  = in.readBoolean();
				Accelerometer  = in.readBoolean();
			}
			
			storeRead.close();
			
			return true;
		} catch (Exception e) {
			Log.DEBUG_LOG(4, "Reading Options settings from RS failed!");
			
			reset();
		}

		return false;
	}
	
	public static void writeConfigurationToStore() 
	{
		BGStore storeWrite = BGStore.openStoreToWrite("Options");	
		
		try {
			DataOutputStream out = storeWrite.getOutStream();
			
			out.writeBoolean(MusicOnOff);
			out.writeBoolean(SoundOnOff);
			out.writeBoolean(Vibration);
			out.writeBoolean(Accelerometer);
			
			storeWrite.close();
			
		} catch (IOException e) {
			Log.DEBUG_LOG(4, "Serialization of options failed!");
			e.printStackTrace();
		}
	}
}
