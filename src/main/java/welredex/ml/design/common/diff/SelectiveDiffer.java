package welredex.ml.design.common.diff;

import java.util.ArrayList;

/**
 * Differ subclass which only differs some inputs, and delegates the rest 
 * to a fallback Differ.
 */
public abstract class SelectiveDiffer<T> implements Differ<T>
{
    private final Differ<T> _fallback;
    
    protected SelectiveDiffer(Differ<T> fallback)
    {
        _fallback = fallback;

        if (_fallback == null)
            throw new NullPointerException("null fallback differ");
    }
    
    public abstract boolean equivalent(T d1, T d2);

    public Diff<T> diff(T d1, T d2)
    {
        // Either argument order counts, so a one-directional equivalent() still yields one shared
        // empty diff.
        if (equivalent(d1, d2) || equivalent(d2, d1))
            return (Diff<T>)_emptyDiff;

        return _fallback.diff(d1, d2);
    }

    private final static Diff<?> _emptyDiff = new Diff<Object>(
            new ArrayList()
        );
}
