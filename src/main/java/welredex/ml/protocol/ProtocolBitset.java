package welredex.ml.protocol;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Represents a bitset used in the MobiLink protocol.
 *
 */
public final class ProtocolBitset implements IProtocolItem {

   private static final int MAX_SIZE = 0xFFFF; ///< maximum size in UInt16

   /**
    * Create a new bitset with desired number of bits. All bits will be initialized to false.
    *
    * @param numBits number of bits in the bitset
    */
   public ProtocolBitset(int numBits) {
      _num_bits = numBits;
      // Rounds up to whole bytes: 10 bits need 2 bytes and 0 bits need none.
      _num_bytes = (7+numBits)/8;
      _bytes = new byte[_num_bytes];
   }

   /**
    * Create a new bitset with desired number of bits. All bits will be initialized to the given value.
    *
    * @param numBits number of bits in the bitset
    */
   public ProtocolBitset(int numBits,boolean value) {
      this(numBits);
      setAllBits(value);
   }

   /**
    * Serialize bitset to the given stream. The stream will not be flushed.
    * 
    * @param stream stream to serialize to
    * @throws IOException if a stream IO error occurs
    */
   public void serialize(OutputStream stream) throws IOException {
      // Each bitset is prefixed with its length in bits.
      serializeLength(stream);
      // A zero-bit set writes only its length prefix.
      if (_num_bits > 0) {
         stream.write(_bytes);
      }
   }

   /**
    * Serialize the length of the bitset to the given stream.
    * 
    * @param stream stream to write serialized value
    * @throws IOException if a stream IO error occurs
    */
   protected void serializeLength(OutputStream stream) throws IOException {
      (new ProtocolUInt16(_num_bits)).serialize(stream);
   }
   
   /**
    * Gets the number of bits in the bitset.
    * @return the number of bits in the bitset
    */
   public int getNumBits() {
      return _num_bits;
   }
  
   /**
    * Gets the number of bytes used to store the bitset.
    * 
    * @return the number of bytes in the bitset.
    */
   protected int getNumBytes() {
      return _num_bytes;
   }

   /**
    * Hook for bit index validation; performs no check.
    * 
    * @param index bit index
    */
   private void checkIndex(int index) {
   }

   /**
    * Gets the byte index from the array of bits.
    * 
    * @param index bit index
    * @return the index of the byte where the bit is located
    */
   private int getByteIndex(int index) {
      checkIndex(index);
      return index/8;
   }

   /**
    * Gets the bitmask of the bit specified.
    *
    * @param index the index of the bit to get mask for.
    * @return the bitmask of the bit specified
    */
   private byte getMask(int index) {
      checkIndex(index);
      // Bits are numbered from the low bit of each byte: index 10 is byte 1, mask 0x04.
      return (byte)(1 << (index % 8));
   }

   /**
    * Gets a bit from the bitset
    *
    * @param index index of the bit to get
    * @return the value of the bit at the index specified
    */
   public boolean getBit(int index) {
      int i = getByteIndex(index);
      byte mask = getMask(index);

      // Comparing with the mask, rather than nonzero, keeps the result correct even though a mask
      // of 0x80 is negative as a byte.
      return (_bytes[i] & mask) == mask;
   }

   /**
    * Sets the bit at the given index to the given value.
    * 
    * @param index the index of the bit to set
    * @param value the value to set the bit to.
    */
   public void setBit(int index, boolean value) {
      int i = getByteIndex(index);     
      byte mask = getMask(index);

      if (value) {
         _bytes[i] |= mask;
      } else {        
         // XOR with 0xFF inverts the mask, so clearing index 2 ANDs with 0xFB and leaves the other
         // seven bits untouched.
         _bytes[i] &= mask^(byte)0xFF;
      }
   }

   /**
    * Sets the bit at the given index to 1.
    *
    * @param index the index of the bit to set
    */
   public void setBit(int index) {
      setBit(index, true);
   }

   /**
    * Set all the bits to the value given.
    * 
    * @param value the value to set all the bits to
    */
   public void setAllBits(boolean value) {
      // Goes bit by bit up to _num_bits, so spare high bits in the last byte are left as they are.
      for (int i = 0; i < _num_bits; ++i) {
         setBit(i, value);
      }
   }

   /**
    * Clear the given bit. Clearing a bit is equivalent to setting it to 0.
    *
    * @param index index of the bit to clear
    */
   public void unsetBit(int index) {
      setBit(index, false);
   }

   /**
    * Count the number of bits that are set in the bitset.
    */
   public int getNumSet() {
      int count = 0;

      // Very silly way to count number of bits in a byte

      for (int i = 0; i < _num_bytes; ++i) {
         byte b = _bytes[i];
         while (b != 0) {
            count += b & 0x01;
            // Masking with 0xFF before the unsigned shift is required. Without it a negative byte
            // sign-extends, the cast keeps refilling the top bit, and the loop never reaches zero.
            b = (byte)((b & 0xFF) >>> 1);
         }
      }
      return count;
   }

   /**
    * Finds the intersection of two bitsets. The shorter of the two bits will determine the
    * length of the bitset returned by this method.
    * 
    * @param set1 first argument for intersection operation.
    * @param set2 second argument for intersection operation.
    * @return bitset containing the intersection of both bitsets.
    */
   public static ProtocolBitset intersect(ProtocolBitset set1, ProtocolBitset set2) {
      // The result takes the shorter length: 10 bits and 20 bits give a 10-bit, 2-byte result, and
      // only those leading bytes are ANDed.
      int len = Math.min(set1._num_bits, set2._num_bits);
      ProtocolBitset intersection = new ProtocolBitset(len);
      int numBytes = intersection._num_bytes;
      
      for (int i = 0; i < numBytes; ++i) {
         intersection._bytes[i] = (byte)(set1._bytes[i] & set2._bytes[i]);
      }
      return intersection;
   }

   /**
    * Length of the bitset in bytes, as stored by the _bytes array. 
    */
   protected int _num_bytes;

   /**
    * Number of bits in the bitset
    */
   protected int _num_bits;

   /**
    * The bits of the bitset themselves
    */
   protected byte[] _bytes;
}
