package welredex.ml.design.deploy;

import welredex.ml.design.common.StatusCallback;
import welredex.ml.design.generate.FileGenerator;
import welredex.ml.design.generate.report.MessageReport;
import welredex.ml.design.lang.ResourceSupport;

import java.io.File;
import java.io.IOException;
import java.io.Writer;
import java.util.HashSet;

/**
 * Represents location of a file that contains a shell script.
 */
public class ShellFileLocation extends FileLocation
{
    /**
     * Items that can be associated with shell files.
     */
    public static final HashSet<DeployItem> SHELL_FILE_DEPLOY_ITEMS = new HashSet<DeployItem>();

    /**
     * Populated once at class load; the set is public and mutable, so any caller can change which
     * items count as shell-file items for the whole program.
     */
    static
    {
        SHELL_FILE_DEPLOY_ITEMS.add(DeployItem.CONSOLIDATED_DEPLOY_SCRIPT);
        SHELL_FILE_DEPLOY_ITEMS.add(DeployItem.MOBILINK_SERVER_SCRIPT);
        SHELL_FILE_DEPLOY_ITEMS.add(DeployItem.SA_REMOTE_DEPLOY_SCRIPT);
        SHELL_FILE_DEPLOY_ITEMS.add(DeployItem.UL_REMOTE_DEPLOY_SCRIPT);
        SHELL_FILE_DEPLOY_ITEMS.add(DeployItem.DBMLSYNC_SCRIPT);
        SHELL_FILE_DEPLOY_ITEMS.add(DeployItem.ULSYNC_SCRIPT);
    }

    /**
     * Package-private and not final, so code in this package can change the shell type after
     * construction; a null value makes newWriter skip the executable step.
     */
    FileGenerator.ShellType _shellType;

    /**
     * Construct a shell file location with the given file name and description.
     * @param name file name.
     * @param description description explaining what the script in the file will do.
     * @param shellType type of shell file to create.
     */
    public ShellFileLocation(String name,
                             String description,
                             FileGenerator.ShellType shellType)
    {
        // The name is resolved by File, so a relative name is taken against the process working
        // directory at construction time.
        this(new File(name), description, shellType);
    }

    /**
     * Construct a shell file location with the given file and description.
     * @param f file.
     * @param description description explaining what the script in the file will do.
     * @param shellType type of shell file to create.
     */
    public ShellFileLocation(File f,
                             String description,
                             FileGenerator.ShellType shellType)
    {
        // Location and description handling are left to FileLocation; this class only adds the
        // shell type.
        super(f, description);
        _shellType = shellType;
    }


    /**
     * The type of shell file execution.
     * @return the type of shell file execution.
     */
    public FileGenerator.ShellType getShellType()
    {
        return _shellType;
    }

    /**
     * Creates new writer for this file location. For SH shell files the file is also made executable.
     * @param statusCallback callback for status reporting.
     * @param append if true, the data written to the stream will be appended to the end of the file.
     * @return new writer.
     * @exception IOException thrown if failed to create writer stream.
     */
    @Override
    public Writer newWriter(StatusCallback statusCallback, boolean append) throws IOException
    {
        // The base writer is created first so the file exists before its permissions are changed;
        // setting the flag on a file that is not there yet would fail.
        Writer ret = super.newWriter(statusCallback, append);
        if (_shellType == FileGenerator.ShellType.SH)
        {
            // The permission change applies to the file on disk, so it happens whether or not
            // append is set.
            File f = getLocation();
            // The false owner-only argument grants execute to everyone the file system allows, not
            // only the owner.
            if (!f.setExecutable(true, false))
            {
                // A failed permission change is only reported as a warning; the writer is still
                // returned and the script can be written, but may need to be made executable by
                // hand.
                statusCallback.reportStatus(new MessageReport(ResourceSupport.format(ResourceSupport.getString("ML_SYS_WARN_SET_EXECUTABLE_FAILED"),
                                                                                     f.getName())), null);
            }
        }

        return ret;
    }
}
