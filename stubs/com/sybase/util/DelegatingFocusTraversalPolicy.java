// Stand-in for the UI library's focus policy wrapper: passes every question to another FocusTraversalPolicy.
package com.sybase.util;

import java.awt.Component;
import java.awt.Container;
import java.awt.FocusTraversalPolicy;

public class DelegatingFocusTraversalPolicy extends FocusTraversalPolicy
{
    protected final FocusTraversalPolicy _delegate;

    public DelegatingFocusTraversalPolicy( FocusTraversalPolicy delegate )
    {
        _delegate = delegate;
    }

    public Component getComponentAfter( Container root, Component component )
    {
        return _delegate.getComponentAfter( root, component );
    }

    public Component getComponentBefore( Container root, Component component )
    {
        return _delegate.getComponentBefore( root, component );
    }

    public Component getFirstComponent( Container root )
    {
        return _delegate.getFirstComponent( root );
    }

    public Component getLastComponent( Container root )
    {
        return _delegate.getLastComponent( root );
    }

    public Component getDefaultComponent( Container root )
    {
        return _delegate.getDefaultComponent( root );
    }

    @Override
    public Component getInitialComponent( java.awt.Window window )
    {
        return _delegate.getInitialComponent( window );
    }
}
