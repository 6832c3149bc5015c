/*
 * Static readers that decode little-endian binary values from a DataInputStream byte by byte,
 * although DataInputStream's own typed reads are big-endian. Each byte is masked with 0xFF so sign
 * extension cannot corrupt higher bits. A stream that ends mid-value makes readByte throw
 * EOFException.
 */
package dormerix.core;

import java.io.DataInputStream;
import java.io.IOException;

public class CGDIS {
    
    public static short readShort(DataInputStream dis) throws IOException{
        short value=0;
        int n;
        // The low byte comes first: bytes 0x34 then 0x12 give 0x1234.
        n = dis.readByte()&0xFF;
        value|= (n);
        
        n = dis.readByte()&0xFF;
        value |= n<<8;
        
        return value;
    }   
        
    public static long readLong(DataInputStream dis) throws IOException{
        long value=0;
        // n is a long so that shifts of up to 56 bits do not wrap as they would on an int.
        long n;
        for (int i=0;i<8;i++) {
            n = dis.readByte()&0xFF;
            value |= (n<<(8*i)) ;
        }        
        return value;
    }    

    public static char readChar(DataInputStream dis) throws IOException{
        char value=0;
        int n;
        n = dis.readByte()&0xFF;
        value|= (n);
        
        n = dis.readByte()&0xFF;
        value |= n<<8;
        
        return value;
    }      
              
    public static int readInt(DataInputStream dis) throws IOException{
        int value=0;
        int n;
        for (int i=0;i<4;i++) {
            n = dis.readByte()&0xFF;
            value |= (n<<(8*i)) ;
        }
        return value;
    }
    
    public static double readDouble(DataInputStream dis) throws IOException{        
        long value = 0;
        for (int i = 0; i < 8; i++) {
            value |= ((long) (dis.readByte() & 0xff) << (8 * i));
        }        
        // The eight bytes are assembled into raw IEEE 754 bits and then reinterpreted as a double.
        return Double.longBitsToDouble(value); 
    }
    
    public static float readFloat(DataInputStream dis) throws IOException{       
        int value = 0;
        for (int i = 0; i < 4; i++) {
            value |= ((dis.readByte() & 0xff) << (8 * i));
        }        
        return Float.intBitsToFloat((int)value); 
    }
    
    public static byte readByte(DataInputStream dis) throws IOException{
        return dis.readByte();
    }

    public static String readString(DataInputStream dis) throws IOException {
        String value;        
        // A 4-byte little-endian length prefix is followed by one byte per character, so only
        // codes 0–255 are representable. A negative length throws NegativeArraySizeException.
        int len = readInt(dis);
        char characters[] = new char[len];
        for (int i = 0; i < len; i++) {
            characters[i] = (char)(dis.readByte() & 0xFF);
        }
        value = new String(characters);        
        return value;
    }
    
}
