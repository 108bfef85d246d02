/*
 * Turns a password into the bytes ProtocolSmallString serializes for it, XORs them with a rolling
 * 32-bit key, and writes them behind a 16-bit length.
 */
package welredex.ml.protocol;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

class ProtocolPassword implements IProtocolItem {

	private byte [] xored_bytes;
	
	ProtocolPassword(String pw) throws IOException {
        // A null password is serialized as an empty string.
        if (null == pw) {
            pw = "";
        }
		
		if (pw.length() > 65535) {
        //  this is an error
        }
		
		ProtocolSmallString blob = new ProtocolSmallString(pw);
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		blob.serialize(bos);
		xored_bytes = bos.toByteArray();
		
		
   		long key = 0x19DC9CD9L;
        for (int i = 0; i < xored_bytes.length; ) {
            for (int j = 0; j < 4 && i != xored_bytes.length; i++, j++) {
                // Byte i takes key byte i mod 4, lowest byte first. Bytes 4 to 7 use the key
                // advanced once.
                xored_bytes[i] ^= (byte)(key >> (j * 8)) & 0xFF;
            }

            // advance the key for the next group of four bytes, kept to 32 bits
            key = (key + 0x19DC9CD9L) & 0xFFFFFFFFL;
        }
        

	}

	@Override
	public void serialize(OutputStream writer) throws IOException {
		// XOR keeps the byte count unchanged.
		new ProtocolUInt16(xored_bytes.length).serialize(writer);
		writer.write(xored_bytes);
	}

}
