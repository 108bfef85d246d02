/*
 * Replaces a command's body with a 16-byte MD5 digest of everything appended to it. The overridden
 * appendItem, which every typed append in ProtocolCommand calls, serializes items into a hashing
 * stream instead of the body buffer. serialize writes the digest into that buffer first and then
 * lets the base class write the header and body. Because the digest is added before the header is
 * built, the header size includes the 16 digest bytes.
 */
package welredex.ml.protocol;

import java.io.IOException;
import java.io.OutputStream;
import java.security.DigestException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * A command whose appended items are only fed into an MD5 digest; the
 * digest alone is sent as the command body.
 */
public class ProtocolHashedCommand extends ProtocolCommand {
    public ProtocolHashedCommand(int id) throws IOException {
        super(id);
    }

    @Override
    public void appendItem(IProtocolItem item) throws IOException {
        item.serialize(_hashStream);
    }

    @Override
    public void serialize(OutputStream s) throws IOException {
        serialized.write(_hashStream.getDigest());
        super.serialize(s);
    }

    private static class HashOutputStream extends OutputStream {
        HashOutputStream() {
            try {
                _digest = MessageDigest.getInstance("MD5");
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            }
        }

        /**
         * Copies the low 8 bits of v into a one-byte buffer so they can be passed to the digest as
         * an array slice.
         */
        public void write(int v) {
            _buff[0] = (byte)v;
            _digest.update(_buff, 0, 1);
        }

        public void write(byte[] b) {
            write(b, 0, b.length);
        }

        public void write(byte[] b, int offset, int len) {
            _digest.update(b, offset, len);
        }

        byte[] getDigest() {
            byte[] buff = new byte[16];

            try {
                // digest() also resets the MessageDigest, so a later call covers only the bytes
                // written after this one.
                _digest.digest(buff, 0, buff.length);
            } catch (DigestException e) {
                e.printStackTrace();
            }

            return buff;
        }

        private byte[] _buff = new byte[1];

        private MessageDigest _digest;
    }

    private HashOutputStream _hashStream = new HashOutputStream();
}
