package welredex.ml.design.generate.velocity.directives;

import java.io.File;
import java.io.IOException;
import java.io.Writer;
import java.util.MissingResourceException;
import java.util.Stack;
import java.util.logging.Level;

import org.apache.velocity.context.InternalContextAdapter;
import org.apache.velocity.exception.MethodInvocationException;
import org.apache.velocity.exception.ParseErrorException;
import org.apache.velocity.exception.ResourceNotFoundException;
import org.apache.velocity.runtime.RuntimeServices;
import org.apache.velocity.runtime.parser.node.Node;

/**
 * This class determines and streams to the output stream the relative path from the first path passed
 * in to the VTL to the second one.
 */
public class RelativePath extends MobiLinkDirective
{
    /**
     * Given an absolute from path and another absolute file path, finds a relative path.
     *
     * Examples:
     *
     * getRelativePath(new File("/tmp/test/scripts/file1.sql"), new File("/tmp/test/scripts/file2.sql")) --> "file2.sql"
     * getRelativePath(new File("/tmp/test/scripts/file1.sql"), new File("/tmp/test/scripts/alt/file2.sql")) --> "alt/file2.sql"
     * getRelativePath(new File("/tmp/test/scripts/file1.sql"), new File("/tmp/other/scripts/file2.sql")) --> "../../other/scripts/file2.sql"
     * getRelativePath(new File("/tmp/test/scripts/file1.sql"), new File("/tmp/test/file2.sql")) --> "../file2.sql"
     *
     * @param from The path from which the expression must be relative.
     * @param to   The path that the expression must point to.
     * @return Relative path from <tt>from</tt> to <tt>to</tt>
     * @throws IOException In case the OS has trouble determining the paths.
     */
    public static String getRelativePath(File from, File to) throws IOException
    {
        // Verify parameters.
        if (!from.isAbsolute() && to.isAbsolute())
            throw new IllegalArgumentException("Cannot compute a relative path from a relative path to an absolute path!");

        if (from.isAbsolute() && !to.isAbsolute())
            throw new IllegalArgumentException("Cannot compute a relative path from an absolute path to a relative path!");

        // Canonicalize the file paths to resolve and indirection points like ".." or trailing directory slashes, etc.
        from = from.getCanonicalFile();
        to = to.getCanonicalFile();

        // If the to path uses a drive volume different than from, shortcut and return to.
        if (to.getPath().charAt(0) != from.getPath().charAt(0))
            return to.getPath();

        Stack<File> fromStack = new Stack<File>();
        Stack<File> toStack = new Stack<File>();

        // Store the parent paths to the root.
        while (to != null || from != null)
        {
            if (from != null)
            {
                fromStack.push(from);
                from = from.getParentFile();
            }

            if (to != null)
            {
                toStack.push(to);
                to = to.getParentFile();
            }
        }

        // Now go down the path while they match.
        // The to path's own name stays on its stack, so it is always written below.
        while (!fromStack.isEmpty() && toStack.size() > 1 && fromStack.peek().equals(toStack.peek()))
        {
            fromStack.pop();
            toStack.pop();
        }

        // Now we need to add the ../ for each non-matched path sections.
        // Pop'ing the last removes the containing directory from the path.
        StringBuilder builder = new StringBuilder(128);
        while(!fromStack.isEmpty())
        {
            // The first pop skips from's own file name, because the path is taken relative to its
            // containing directory; each remaining entry adds one "..".
            fromStack.pop();

            if(fromStack.isEmpty())
                break;

            builder.append("..");
            builder.append(File.separatorChar);
        }
        
        // Now fill it in with the appropriate names working it's way in reverse.
        while(true)
        {
            builder.append(toStack.pop().getName());

            if(toStack.isEmpty())
                break;

            builder.append(File.separatorChar);
        }
        
        return builder.toString();
    }

    /**
     * Given a name, makes it safe to use as a parameter to an external script.
     * 
     * @param filename: Filename to make safe to include in the command line.
     * @return Quoted-as-necessary String.
     */
    public static String quoteFilename(String filename)
    {
        // Simply look for a double-quote.
        int dblQuote = filename.indexOf('\"');
        
        // If there's one or more double quotes, run through them and make them pairs.
        if (dblQuote > 0)
        {
            filename = filename.replaceAll("\"", "\"\"");
            dblQuote = -1;
        }
        
        // If there were no quotes at all, wrap the filename in a pair.
        if (dblQuote == -1)
            filename = '\"' + filename + '\"';
        
        return filename;
    }
    
    /**
     * Directive name that's on the LHS.
     *
     * @return The string name.
     */
    public String getName()
    {
        return "RELATIVE_PATH";
    }

    /**
     * Type of block that this represents.
     *
     * @return Type enum.
     */
    public int getType()
    {
        return LINE;
    }

    public void init(RuntimeServices rs, InternalContextAdapter context, Node node)
    {
        super.init(rs, context, node);
    }

    /**
     * Tests to see if the number of arguments is valid.
     *
     * @param numArgs: Number of arguments passed in.
     *
     * @return True if exactly two arguments were passed.
     */
    public boolean isValidNumArgs(int numArgs)
    {
        return (numArgs == 2);
    }

    /**
     * Renders output from this object based on the passed-in expression.  This writes relative
     * path data.
     *
     * @param context: Context of the VTL script being executed.
     * @param writer: Writer where the VTL script should send it's output.
     * @param node: Node which describes this directive (usually for error messaging).
     *
     * @return True if the path was written, false if the number of arguments is invalid.
     *
     * @throws MethodInvocationException
     * @throws ParseErrorException
     * @throws ResourceNotFoundException
     * @throws IOException
     */
    public boolean render(InternalContextAdapter context, Writer writer, Node node)
            throws MethodInvocationException, ParseErrorException, ResourceNotFoundException, IOException
    {
        if (!super.render(context, writer, node))
            return false;

        Object fromPath = node.jjtGetChild(0).value(context);
        
        // Each argument may be a String or a File; strings are turned into Files, and any other
        // type is rejected.
        if (fromPath instanceof String)
            fromPath = new File((String)fromPath);
        
        Object toPath = node.jjtGetChild(1).value(context);
        
        if (toPath instanceof String)
            toPath = new File((String)toPath);
        
        if (!(fromPath instanceof File && toPath instanceof File))
            throw new IllegalArgumentException("RelativePath must be given two File objects.");

        File from = (File)fromPath;
        File to = (File)toPath;

        try
        {
            writer.append(getRelativePath(from, to));
            return true;
        }
        catch (MissingResourceException mre)
        {
            logWithLocation(Level.SEVERE, "Could not find resource identified by key '" + mre.getKey() + "' during script generation.");
            throw mre;
        }
    }
}
