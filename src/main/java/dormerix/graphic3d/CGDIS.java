/*
 * Decodes little-endian binary values from a DataInputStream one byte at a time, lowest byte
 * first, since the stream's own readShort, readInt and similar methods expect big-endian order.
 * Each byte is masked with 0xFF so that its sign extension cannot set the higher bits of the
 * result.
 */
package dormerix.graphic3d;

import java.io.DataInputStream;
import java.io.IOException;

public class CGDIS
{
	public static short readShort(DataInputStream dis) throws IOException {
		int first = ((int)dis.readByte()) & 0xFF;
		int second = ((int)dis.readByte()) & 0xFF;
		// Bytes 0x34 then 0x12 give 0x1234.
		return (short)( (second << 8) | first);
	}
	public static long readLong(DataInputStream dis) throws IOException {
		long answer = 0;
		for (int i = 0; i < 8*8; i += 8)
			answer |= ((long)dis.readByte() & 0xFF) << i;
		return answer;
	}
	public static char readChar(DataInputStream dis) throws IOException {
		int first = ((int)dis.readByte()) & 0xFF;
		int second = dis.readByte();
		return (char)( (second << 8) | first);
	}
	public static int readInt(DataInputStream dis) throws IOException {
		int answer = 0;
		for (int i = 0; i < 32; i += 8)
			answer |= (dis.readByte() & 0xFF) << i;
		return answer;
	}
	public static double readDouble(DataInputStream dis) throws IOException {
		long answer = 0;
		for (int i = 0; i < 8*8; i += 8)
			answer |= ((long)dis.readByte() & 0xFF) << i;
		return Double.longBitsToDouble(answer);
	}
	public static float readFloat(DataInputStream dis) throws IOException {
		int answer = 0;
		for (int i = 0; i < 32; i += 8)
			answer |= (dis.readByte() & 0xFF) << i;
		return Float.intBitsToFloat(answer);
	}
	public static byte readByte(DataInputStream dis) throws IOException {
		return (byte)dis.readByte();
	}
}
