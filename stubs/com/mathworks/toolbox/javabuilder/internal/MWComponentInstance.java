// Stand-in for the MATLAB Runtime's Java API: the base of a component class.
package com.mathworks.toolbox.javabuilder.internal;

import com.mathworks.toolbox.javabuilder.Disposable;

/**
 * A component instance that calls its MATLAB functions through its own runtime instance.
 *
 * @param <T> The component class.
 */
public abstract class MWComponentInstance<T> implements Disposable
{
    /** The runtime instance of this component instance. */
    protected final MWMCR fMCR;

    /** @param mcr The runtime instance to call through. */
    protected MWComponentInstance(MWMCR mcr)
    {
        fMCR = mcr;
    }

    @Override
    public void dispose()
    {
        fMCR.dispose();
    }
}
