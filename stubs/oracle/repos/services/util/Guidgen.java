package oracle.repos.services.util;

import java.nio.ByteBuffer;
import java.util.UUID;

/**
 * Stand-in for the repository client's GUID generator.
 */
public class Guidgen
{
    public static byte[] uuidCreate()
    {
        UUID uuid = UUID.randomUUID();
        return ByteBuffer.allocate(16).putLong(uuid.getMostSignificantBits())
                                      .putLong(uuid.getLeastSignificantBits()).array();
    }

    /** The bytes in upper-case hexadecimal. */
    public static String toString(byte[] guid)
    {
        StringBuffer hex = new StringBuffer();
        for (byte b : guid)
            hex.append(String.format("%02X", b));
        return hex.toString();
    }
}
