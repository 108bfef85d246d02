package welredex.ml.protocol;

import java.io.IOException;
import java.io.OutputStream;

/**
 * <p>
 * The ProtocolBinary class represents a protocol item containing a binary value.
 * For interface details, see IProtocolItem
 * </p>
 */
class ProtocolBinary implements IProtocolItem
{

   /**
    * Equals Integer.MAX_VALUE, which is also the UInt32 range the length is written in.
    */
   private static final int MAX_SIZE = 0x7FFFFFFF;	///< Maximum length of the binary value

   protected byte[] bytes;		///< Internal array of bytes of the binary value

   /**
    * <p>
    * Creates a new Binary with a given array of bytes.
    * It is assumed that the array of bytes is large enough to fit in a memory buffer.
    * </p>
    *
    * @param bytes The array of bytes given as a value
    */
   ProtocolBinary(byte[] bytes)
   {
      this.bytes = bytes;
      // Runs from the constructor, so an overriding getMaxLength must not rely on subclass fields,
      // which are not yet set at this point. A null array throws here.
      checkLength();
   }

   /**
    * <p>
    * Serializes the binary value, preceded by its length
    * </p>
    *
    * @param stream The stream where to serialize the value in
    */
   public void serialize(OutputStream stream) throws IOException
   {
      // The length prefix must come first so a reader knows how many bytes of payload follow.
      serializeLength(stream);
      stream.write(bytes);

   }

   /**
    * <p>
    * Serializes the length of the binary value in Unsigned Int 32
    * </p>
    *
    * @param stream The stream where to serialize the length in
    */
   protected void serializeLength(OutputStream stream) throws IOException
   {
      (new ProtocolUInt32(bytes.length)).serialize(stream);
   }

   /**
    * <p>
    *   Gets the maximum length in the current implementation
    * </p>
    *
    * @return The maximum length value
    */
   protected int getMaxLength()
   {
      return MAX_SIZE;
   }

   /**
    * <p>
    * Verifies if the length of the binary value is larger than the maximum length
    * </p>
    * @throws OutOfMemoryError
    */
   private void checkLength()
   {
      if (bytes.length > getMaxLength())
      {
         throw new OutOfMemoryError();
      }
   }

}
