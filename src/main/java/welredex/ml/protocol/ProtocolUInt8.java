/*
 * Byte-to-number converters shared by the wider integer types, plus a single-byte protocol item.
 * The converters take bytes most significant first and treat each byte as 0 to 255. The item
 * stores one byte and writes its low eight bits.
 */
package welredex.ml.protocol;

import java.io.IOException;
import java.io.OutputStream;

class ProtocolUInt8 implements IProtocolItem {

    public static long convertBytesToUInt64(byte b7, byte b6, byte b5, byte b4,
                                             byte b3, byte b2, byte b1, byte b0) {
        // Each pair becomes a value from 0 to 65535, and the four are placed 16 bits apart. When
        // li0 exceeds 0x7FFF, the result lands in the long's sign bit.
        long li0 = convertBytesToUInt16(b7, b6);
        long li1 = convertBytesToUInt16(b5, b4);
        long li2 = convertBytesToUInt16(b3, b2);
        long li3 = convertBytesToUInt16(b1, b0);

        return (li0 << 48) + (li1 << 32) + (li2 << 16) + li3;
    }

    public static int convertBytesToInt32(byte b3, byte b2, byte b1, byte b0) {
        // Keeps only the low 32 bits, so 0xFF 0xFF 0xFF 0xFF becomes -1.
        return (int)convertBytesToUInt32(b3, b2, b1, b0);
    }

    public static long convertBytesToUInt32(byte b3, byte b2, byte b1, byte b0) {
        long i2 = convertBytesToUInt16(b3, b2);
        long i3 = convertBytesToUInt16(b1, b0);

        return (i2 << 16) + i3;
    }

    public static int convertBytesToUInt16(byte b1, byte b0) {
        int i0 =(int)b1;
        // Adding 256 lifts a negative byte into the range 0 to 255.
        if (b1 < 0) {
            i0 += 256;
        }

        i0 = i0 * 256 + (int)b0;

        // The correction for b0 comes after the multiply and still yields the unsigned value. For
        // example, 0x01, 0xFF gives 1*256 - 1 + 256 = 511 = 0x01FF.
        if (b0 < 0) {
            i0 += 256;
        }

        return i0;
    }

    public static int convertByteToInt(byte b) {
        int i = (int)b;
        if (b < 0) {
            i += 256;
        }

        return i;
    }

    ProtocolUInt8(short b) {
        _value = b;
    }

    ProtocolUInt8(byte[] message, int off) {
        // Stores the byte sign-extended, so 0xFF is kept as -1. getValue masks it back.
        _value = (short)(message[off]);
    }

    //Little-endian order
    public void serialize(OutputStream outputStream) throws IOException{
        outputStream.write((byte)(_value & 0xFF));
    }

    public short getValue() {
        // Negative stored values map to 0 to 255, so -1 returns 255. A value above 255 passed to
        // the short constructor is returned unmasked.
        if (_value < 0) return (short)(_value & 0xFF);

        return _value;
    }


    protected short _value = -1;
}
