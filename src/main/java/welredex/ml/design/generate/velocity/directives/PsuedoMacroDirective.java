package welredex.ml.design.generate.velocity.directives;

import java.util.HashMap;
import java.util.Map;

import org.apache.velocity.context.InternalContextAdapter;

public abstract class PsuedoMacroDirective extends MobiLinkDirective
{
    protected static final String PSEUDO_MACROS = "$PSEUDO_MACROS";
    protected Map<PseudoMacroSignature, PseudoMacro> _macros;

    protected void initMacros(InternalContextAdapter context)
    {
        // Load the map of pseudo macros from the current context.
        _macros = (Map)(context.get(PSEUDO_MACROS));

        // If there is no pmac map, create one.
        if(_macros == null)
        {
            _macros = new HashMap<PseudoMacroSignature, PseudoMacro>();
            context.put(PSEUDO_MACROS, _macros);
        }
    }
}
