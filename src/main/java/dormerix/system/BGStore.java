/*
 * Wraps an app-private file, opened through InternalStorage, in a data stream for reading or for
 * writing. The static open methods return null when the file can't be opened. A store built by
 * either method holds only one of the two streams, so the other getter returns null.
 */
package dormerix.system;

import dormerix.core.Log;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class BGStore {

	public static void readDefaults() {
	}

	public static void storeGameState() {
	}

	public static void restoreGameState() {
	}

	public DataOutputStream getOutStream() {
		return out;
	}

	public DataInputStream getInStream() {
		return in;
	}

	private DataOutputStream out;
	private DataInputStream in;
	private String storeName;

	private BGStore(InputStream i, OutputStream o, String name) {
		storeName = name;

		if (i != null)
			in = new DataInputStream(i);
		if (o != null)
			out = new DataOutputStream(o);
	}

	/**
	 * Nulls each stream after closing it, so a second close does nothing. A failure is logged with
	 * the store name rather than thrown.
	 */
	public void close() {
		try {
			if (in != null) {
				in.close();
				in = null;
			}

			if (out != null) {
				out.close();
				out = null;
			}
		} catch (IOException e) {
			Log.DEBUG_LOG(4, "Failed to close store + name: " + storeName);
			e.printStackTrace();
		}
	}

	public static boolean checkStoreExists(String name) {

		return InternalStorage.CheckFile(name);
	}

	public static void deleteStore(String name) {
		InternalStorage.DeleteFile(name);
	}

	public static BGStore openStoreToRead(String name) {
		InputStream is = InternalStorage.ReadFromFile(name);

		if (is != null) {
			return new BGStore(is, null, name);
		}

		return null;
	}

	public static BGStore openStoreToWrite(String name) {
		OutputStream os = InternalStorage.WriteToFile(name);

		if (os != null) {
			return new BGStore(null, os, name);
		}

		return null;
	}
}
