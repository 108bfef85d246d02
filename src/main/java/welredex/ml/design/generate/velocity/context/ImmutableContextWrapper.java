package welredex.ml.design.generate.velocity.context;

import welredex.ml.design.generate.velocity.directives.RegisterGlobal;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Stack;

import org.apache.velocity.app.event.EventCartridge;
import org.apache.velocity.context.Context;
import org.apache.velocity.context.InternalContextAdapter;
import org.apache.velocity.runtime.resource.Resource;
import org.apache.velocity.util.introspection.IntrospectionCacheData;

/**
 * Wraps a context so that changes made through it do not alter the parent context.  Values whose names are
 * registered as globals are read from and stored in the parent context.  All other values are simply stored on the
 * wrapper and not addressed in the parent context.
 * <p/>
 * This differs from velocity context macro inheritance in a few respects.  <code>get()</code> and <code>put()</code>
 * calls for non-global names only see the virtual values stored in the wrapper, never those of the parent context.
 */
// TODO: Implement support for MacroArgumentRegistration?
public class ImmutableContextWrapper implements InternalContextAdapter
{
    // Parent context being wrapped.  Global values are read from and written to it.
    private InternalContextAdapter _context;

    // The virtual context to hold any volatile locals put into the context.
    private HashMap<String, Object> _virtualContext;

    // Internal context is not permitted to alter the parent's internal workings, since we are an invisible pre-processor.
    private HashMap<Object, IntrospectionCacheData> _virtualIntrospectionCache;

    // Keep track of all template names as local as well.  This cannot be permitted to alter the parent stack.
    private Stack<Object> _templateNames;

    // Number of template names initially in the stack.
    private int _templateNamesInitialSize;

    /**
     * Constructs a context that can be used to hold values locally.  Global values are retrieved from the parent
     * context, updated in the parent context, etc.
     *
     * @param adapter The parent context to wrap.
     */
    public ImmutableContextWrapper(InternalContextAdapter adapter)
    {
        // The parent is kept rather than copied; global names and all macro, resource and event
        // state pass straight through to it.
        _context = adapter;

        _virtualContext = new HashMap<String, Object>();
        _virtualIntrospectionCache = new HashMap<Object, IntrospectionCacheData>();
        _templateNames = new Stack<Object>();

        // Copies the parent's template stack so pushes and pops here never change the parent's
        // stack.
        Object[] existingTemplateNames = adapter.getTemplateNameStack();
        Collections.addAll(_templateNames, existingTemplateNames);
        // Records the depth inherited from the parent; popCurrentTemplateName refuses to pop below
        // this depth.
        _templateNamesInitialSize = _templateNames.size();
    }

    /**
     * @see Context#attachEventCartridge(EventCartridge)
     */
    public EventCartridge attachEventCartridge(EventCartridge eventCartridge)
    {
        // Event cartridges are shared with the parent, not kept locally.
        return _context.attachEventCartridge(eventCartridge);
    }

    /**
     * Checks if the given key is found in the context.  Global keys are checked in the parent context, all other keys
     * in the virtual context.
     *
     * @param key The key to look for.
     *
     * @return True if the key is present.
     */
    public boolean containsKey(String key)
    {
        // A local key never reveals a value with the same name in the parent.
        if (isGlobal(key))
            return _context.containsKey(key);
        else
            return _virtualContext.containsKey(key);
    }

    /**
     * Checks if the given value is global or special.
     *
     * @param key A key to check.
     *
     * @return True if the key represents a global or special variable.
     */
    private boolean isGlobal(Object key)
    {
        // A null key is treated as local and goes to the HashMaps, which accept null.
        if (key == null)
            return false;

        // Non-String keys, such as introspection cache keys, are always local.
        if (key instanceof String)
            return RegisterGlobal.isGlobal(this, (String)key);
        else
            return false;
    }

    /**
     * Retrieves a global value from the parent context, or a local value from the virtual context.
     *
     * @param name The name of the value.
     *
     * @return The value, or null if not present.
     */
    public Object get(String name)
    {
        // A non-global name that exists only in the parent returns null here.
        if (isGlobal(name))
            return _context.get(name);
        else
            return _virtualContext.get(name);
    }

    /**
     * @see InternalContextAdapter#getBaseContext()
     */
    public InternalContextAdapter getBaseContext()
    {
        // Passes through to the parent's base context, so any changes made through the result
        // affect the parent.
        return _context.getBaseContext();
    }

    /**
     * Puts values into a virtual context that will be lost once we leave.
     * <p/>
     * This behavior is different from the entire context stack.  For the vast majority of cases in the
     * {@link ContextTemplateProcessor} and the {@link ClassAttributeContext}, callers will want put to put
     * global attributes into the topmost context.  For the most part, processors will simply fill the
     * engine with values as rules are defined.  Conditions and actions and such will retrieve values as
     * needed, never creating new contexts or manipulating the current stack frame within the stack.
     * <p/>
     * However, the old way of permissive context stack changes is kept around.  If a global value is sent to
     * the put method, it will be put into the parent context.  All other values are local to this context.
     *
     * @param name  A name to name the local value as.
     * @param value The value to name.
     *
     * @return The previous value: from the parent context if the name is global, otherwise the previous local value.
     */
    public Object localPut(String name, Object value)
    {
        // localPut and put behave the same way; both send global names to the parent.
        if (isGlobal(name))
            return _context.put(name, value);
        else
            return _virtualContext.put(name, value);
    }

    /**
     * @see InternalContextAdapter#getCurrentResource()
     */
    public Resource getCurrentResource()
    {
        // The current resource is read from the parent, not tracked locally.
        return _context.getCurrentResource();
    }

    /**
     * @see InternalContextAdapter#getCurrentTemplateName()
     */
    public String getCurrentTemplateName()
    {
        // An empty stack returns a placeholder instead of letting peek throw EmptyStackException.
        if (_templateNames.empty())
            return "<undef>";

        // The cast assumes that only Strings are pushed, as pushCurrentTemplateName does.
        return (String)_templateNames.peek();
    }

    /**
     * @see InternalContextAdapter#getEventCartridge()
     */
    public EventCartridge getEventCartridge()
    {
        return _context.getEventCartridge();
    }

    /**
     * @see InternalContextAdapter#getInternalUserContext()
     */
    public Context getInternalUserContext()
    {
        return _context.getInternalUserContext();
    }

    /**
     * @see InternalContextAdapter#getKeys()
     */
    public String[] getKeys()
    {
        // Returns only the parent's keys; local values are not listed.
        return _context.getKeys();
    }

    /**
     * @see InternalContextAdapter#getTemplateNameStack()
     */
    public String[] getTemplateNameStack()
    {
        // Returns a copy, so callers cannot change the local stack through the array.
        return _templateNames.toArray(new String[_templateNames.size()]);
    }

    /**
     * @see InternalContextAdapter#pushCurrentMacroName(String)
     */
    public void pushCurrentMacroName(String name)
    {
        // The macro name stack is shared with the parent, unlike the template name stack.
        _context.pushCurrentMacroName(name);
    }

    /**
     * @see InternalContextAdapter#popCurrentMacroName()
     */
    public void popCurrentMacroName()
    {
        _context.popCurrentMacroName();
    }

    /**
     * @see InternalContextAdapter#getCurrentMacroName()
     */
    public String getCurrentMacroName()
    {
        return _context.getCurrentMacroName();
    }

    /**
     * @see InternalContextAdapter#getCurrentMacroCallDepth()
     */
    public int getCurrentMacroCallDepth()
    {
        return _context.getCurrentMacroCallDepth();
    }

    /**
     * @see InternalContextAdapter#getMacroNameStack()
     */
    public String[] getMacroNameStack()
    {
        return _context.getMacroNameStack();
    }

    /**
     * @see InternalContextAdapter#icacheGet(Object)
     */
    public IntrospectionCacheData icacheGet(Object key)
    {
        // The introspection cache is split the same way as values, so local entries never enter
        // the parent's cache.
        if (isGlobal(key))
            return _context.icacheGet(key);
        else
            return _virtualIntrospectionCache.get(key);
    }

    /**
     * @see InternalContextAdapter#icachePut(Object, org.apache.velocity.util.introspection.IntrospectionCacheData)
     */
    public void icachePut(Object key, IntrospectionCacheData value)
    {
        if (isGlobal(key))
            _context.icachePut(key, value);
        else
            _virtualIntrospectionCache.put(key, value);
    }

    /**
     * Pops a template name that was locally pushed onto this stack.
     *
     * @throws UnsupportedOperationException If the pop would remove a template name inherited from the parent context.
     */
    public void popCurrentTemplateName()
    {
        // Don't allow pops to the parent context.  This could be a problem if this is run within a loop.
        // TODO: At a later date, figure out what version of this call for loops is actually necessary and implement
        // TODO: as such with a better name, e.g. popCompoundTemplateName, or something.
        if (_templateNamesInitialSize >= _templateNames.size())
            throw new UnsupportedOperationException("Cannot execute popCurrentTemplateName(), removing another template would modify the parent context.");
        // Guarded above, so only names pushed through this wrapper are removed.
        _templateNames.pop();
    }

    /**
     * Pushes a template name onto this stack so that the wrapper knows a context has been locally pushed that might
     * request things about the current stack (no, really).
     *
     * @param templateName The name to stick in the name stack.
     */
    public void pushCurrentTemplateName(String templateName)
    {
        // The push stays local; the parent's template stack is unchanged.
        _templateNames.push(templateName);
    }

    /**
     * @see InternalContextAdapter#put(String, Object)
     */
    public Object put(String key, Object value)
    {
        // Same routing as localPut; values with non-global keys are discarded along with the
        // wrapper.
        if (isGlobal(key))
            return _context.put(key, value);
        else
            return _virtualContext.put(key, value);
    }

    /**
     * @see InternalContextAdapter#remove(Object)
     */
    public Object remove(String key)
    {
        // Removing a global name deletes it from the parent.
        if (isGlobal(key))
            return _context.remove(key);
        else
            return _virtualContext.remove(key);
    }

    /**
     * @see InternalContextAdapter#setCurrentResource(org.apache.velocity.runtime.resource.Resource)
     */
    public void setCurrentResource(Resource current)
    {
        // Setting the resource changes the parent, unlike template names.
        _context.setCurrentResource(current);
    }

    /**
     * @see InternalContextAdapter#setMacroLibraries(java.util.List)
     */
    public void setMacroLibraries(List libraries)
    {
        // Macro libraries are held only by the parent.
        _context.setMacroLibraries(libraries);
    }

    /**
     * @see InternalContextAdapter#getMacroLibraries()
     */
    public List getMacroLibraries()
    {
        return _context.getMacroLibraries();
    }

}
