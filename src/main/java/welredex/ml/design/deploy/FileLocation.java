package welredex.ml.design.deploy;

import welredex.ml.design.common.StatusCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;

/**
 * Encapsulate a deployment file path.
 */
public class FileLocation
extends DeployLocation<File, IOException> {

    /** Encoding of the file to write (if applicable).  */
    private String _encoding;

    /**
     * Constructor for a file path.
     * <p>
     * @param fpath Absoluate file path to the script to write.
     * @param encoding Character encoding of the file.
     */
    public FileLocation(
            String fpath,
            String encoding ) {
        // Delegates to the File constructor; a null encoding becomes utf-8 there.
        this( new File(fpath), encoding );
    }

    /**
     * Constructor for a file.
     * <p>
     * @param file The file to write.
     * @param encoding Character encoding of the file.
     */
    public FileLocation(
            File file,
            String encoding ) {
        super( file );
        if ( encoding == null ) {
            // Null means utf-8; any other value is used as given and only checked when a writer is
            // made.
            _encoding = "utf-8";
        } else {
            _encoding = encoding;
        }
    }

    /**
     * Return the character encoding.
     * @return The character encoding.
     */
    public String getEncoding() {
        return _encoding;
    }

    /**
     * Return a string identifying the location.
     */
    @Override
    public String toString() {
        return this.getLocation().getAbsolutePath();
    }

    /**
     * Create a writer for the location, which in this case writes to a
     * <code>FileOutputStream</code>.
     *
     * @param callback The callback that might be used for some processing.
     *
     * @return The writer for the location.
     */
    @Override
    public Writer newWriter(
            StatusCallback callback,
            boolean outputComments ) throws IOException {

        // Each call opens and truncates the file; the caller must close the writer. callback and
        // outputComments are not used here.
        return new OutputStreamWriter(
                new FileOutputStream( this.getLocation() ),
                _encoding );
    }
}
