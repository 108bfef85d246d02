/*
 * Generates variable setup code for a shell or batch script and records how later template text
 * should refer to each variable. render dispatches on the first argument: APPEND concatenates text
 * onto an existing context value, and any other mode goes to define. define may write an
 * assignment of a default value, and in REQUIRE mode with no default it writes code that reads the
 * next positional argument. Uses share state through the base context: G_PARAM_COUNT is the next
 * positional index, and G_USAGE_NAMES and G_USAGE_DESCR collect required parameters. SHELL_TYPE
 * MSDOS gives batch syntax, and any other value gives sh syntax.
 */
package welredex.ml.design.generate.velocity.directives;

import welredex.ml.design.generate.FileGenerator;
import welredex.ml.design.generate.data.HelperWrapper;

import java.io.IOException;
import java.io.Writer;
import java.util.Arrays;
import java.util.Collection;
import java.util.logging.Level;

import org.apache.velocity.context.InternalContextAdapter;
import org.apache.velocity.exception.MethodInvocationException;
import org.apache.velocity.exception.ParseErrorException;
import org.apache.velocity.exception.ResourceNotFoundException;
import org.apache.velocity.runtime.parser.node.Node;

/**
 * Velocity directive to define or gather a variable or parameter depending upon
 * the uses. This influences the calling/framework script
 */
public class DefVar extends PsuedoMacroDirective
{
    @Override
    public String getName()
    {
        // Templates invoke this directive as #DEF_VAR; the name is given without the leading hash.
        return "DEF_VAR";
    }

    @Override
    public int getType()
    {
        // LINE means the directive takes only its argument list and has no body closed by #end.
        return LINE;
    }

    @Override
    public boolean isValidNumArgs( int n )
    {
        return n >= 3; // #DEF_VAR( <type> <varname> <default> <description> )
    }

    /**
     * Stick a variable suitable for use within the shell script and print out any necessary collection or setup code
     * @param context The Velocity Context
     * @param writer The writer to output the generated code on
     * @param node The information about usage of the Velocity directive
     * @return false if invalid usage detected
     * @throws IOException on failure
     * @throws MethodInvocationException on failure
     * @throws ParseErrorException on failure
     * @throws ResourceNotFoundException On failure
     */
    @Override
    public boolean render( InternalContextAdapter context, Writer writer, Node node )
        throws IOException, MethodInvocationException, ParseErrorException, ResourceNotFoundException
    {
        // The parent directive checks usage first, and a false result stops before this directive
        // writes anything or changes the context.
        if ( !super.render( context, writer, node ) ) {
            return false;
        }
        // The first argument selects the mode: APPEND edits an existing value, while
        // DISPLAY_EMPTY, REQUIRE or any other word goes to define.
        if ( node.jjtGetChild( 0 ).value( context ).equals( "APPEND" ) ) {
            append(context, node);

        } else {
            define(context, writer, node);
        }
        return true;
    }

    @SuppressWarnings("unchecked")
    protected void append(InternalContextAdapter context, Node node) throws IOException, MethodInvocationException, ParseErrorException, ResourceNotFoundException {
        // APPEND reads five arguments: the mode, the target variable name, a prefix, the text to
        // append and a suffix.
        final String variable = node.jjtGetChild(1).value( context ).toString();
        final String prefix = node.jjtGetChild( 2 ).value( context ).toString();
        final String append = node.jjtGetChild( 3 ).value(context).toString();
        final String suffix = node.jjtGetChild( 4 ).value( context ).toString();
        // Blank appended text leaves the variable untouched, so no prefix or suffix is added for
        // an empty option.
        if (append == null || append.trim().equals("")) {
            return;
        }
        Object ref = context.getBaseContext().get(variable);
        // The old value is followed by prefix, text and suffix and stored in the base context; for
        // example, old "-a", prefix " ", text "-b" and suffix "" give "-a -b".
        context.getBaseContext().put(variable, ref + prefix + append + suffix);
    }

    @SuppressWarnings("unchecked")
    protected void define(InternalContextAdapter context, Writer writer, Node node) throws IOException, MethodInvocationException, ParseErrorException, ResourceNotFoundException {
        // Both entries are read from the context; the helper is only used on the non-MSDOS path,
        // to quote values.
        HelperWrapper helper = (HelperWrapper)context.get( "HELPER" );
        FileGenerator.ShellType shellType = (FileGenerator.ShellType)context.get( "SHELL_TYPE" );

        final String defaultMode = node.jjtGetChild(0).value(context).toString();
        final String varname = node.jjtGetChild(1).value( context ).toString();
        String defaultValue = node.jjtGetChild( 2 ).value( context ).toString();
        boolean used = false;
        // DISPLAY_EMPTY always writes an assignment, even of an empty string, so the script
        // variable exists whatever the default is.
        if (defaultMode.equals("DISPLAY_EMPTY")) {
            defaultValue = defaultValue != null ? defaultValue.trim() : "";
            if (shellType == FileGenerator.ShellType.MSDOS) {
                writer.append( "set " );
                writer.append( varname );
                writer.append( "=" );
                writer.append( defaultValue );
                writer.append( "\n" );
                // Later template text refers to the batch variable as %NAME%, so the value is
                // expanded when the script runs rather than pasted in.
                context.getBaseContext().put( varname, "%"+varname+"%" );
            } else {
                writer.append( varname );
                writer.append( "=" );
                writer.append( helper.quoteIfNeeded(defaultValue) );
                writer.append( "\n" );
                // The sh equivalent stores $NAME as the reference for later template text.
                context.getBaseContext().put( varname, "$"+varname );
            }
        } else {
            // Outside DISPLAY_EMPTY, a missing or blank default writes nothing, stores an empty
            // string in the context and marks the variable as needing a positional argument.
            if ( defaultValue == null ) {
                context.getBaseContext().put( varname, "" );
                used = true;
            } else {
                defaultValue = defaultValue.trim();
                if ( !defaultValue.equals( "" ) ) {
                    // we have a default value
                    if (shellType == FileGenerator.ShellType.MSDOS) {
                        // set <varName>=default value
                        writer.append( "set " );
                        writer.append( varname );
                        writer.append( "=" );
                        writer.append( defaultValue );
                        writer.append( "\n" );
                        context.getBaseContext().put( varname, "%"+varname+"%" );
                    } else {
                        // <varName>="default value"
                        writer.append( varname );
                        writer.append( "=" );
                        writer.append( helper.quoteIfNeeded(defaultValue) );
                        writer.append( "\n" );
                        context.getBaseContext().put( varname, "$"+varname );
                    }
                } else {
                    used = true;
                    context.getBaseContext().put( varname, "" );
                }
            }
            // Only REQUIRE turns a variable without a default into a positional parameter; other
            // modes leave it as the empty string.
            if (used && defaultMode.equals("REQUIRE")) {
                // G_PARAM_COUNT must be present and must parse as an integer, because it is used
                // both as text in the output and as a number for the increment.
                String argc = context.getBaseContext().get("G_PARAM_COUNT").toString();
                addToCollection(((Collection<Object>) context.getBaseContext().get("G_USAGE_NAMES")), varname, context);
                // The fourth argument is the description; the name and description are added one
                // after the other, so single-valued descriptions line up by position with the
                // names.
                addToCollection((Collection<Object>) context.getBaseContext().get("G_USAGE_DESCR"),node.jjtGetChild(3).value(context), context);
                if (shellType == FileGenerator.ShellType.MSDOS) {
                    // With count 1 and the name INPUT, the batch output is "if [%1] == [] goto
                    // usage" followed by "set INPUT=%~1", where the ~ strips surrounding quotes
                    // from the argument.
                    writer.append("if [%")
                        .append(argc)
                        .append("] == [] goto usage\n");
                    writer.append( "set " );
                    writer.append( varname );
                    writer.append( "=%~" );
                    writer.append( argc );
                    writer.append( "\n" );
                    context.getBaseContext().put("G_PARAM_COUNT",Integer.parseInt(argc)+1); //increment, so the next use goes to the right place.
                    context.getBaseContext().put( varname, "%"+varname+"%" );
                } else {
                    // In sh output a missing argument sets _USAGE to DISPLAY instead of jumping,
                    // and the assignment below still runs, copying $N quoted as the helper
                    // decides.
                    writer.append("if [ \"$")
                          .append(argc)
                          .append("\" = \"\" ]\nthen\n")
                          .append("_USAGE=\"DISPLAY\"\nfi\n");
                    writer.append( varname );
                    writer.append( "=" );
                    writer.append(helper.quoteIfNeeded("$"+argc));
                    writer.append( "\n" );
                    context.getBaseContext().put("G_PARAM_COUNT",Integer.parseInt(argc)+1); //increment, so the next use goes to the right place.
                    context.getBaseContext().put( varname, "$"+varname );
                }
            }
        }
    }

    /**
     * Adds a single element, or every member of a collection or array, to the target collection.
     */
    private void addToCollection(final Collection<Object> collection, Object element, InternalContextAdapter context) {
        try {
            if (element instanceof Collection<?>) {
                collection.addAll((Collection<?>) element);
            } else if (element instanceof Object[]) {
                collection.addAll(Arrays.asList(((Object[]) element)));
            } else {
                collection.add(element);
            }
        } catch (RuntimeException error) {
            this.handleMessage( context, Level.SEVERE, "Error encountered while attempting to add an element to a collection: " + error);
            throw error;
        }
    }
}
