// Stand-in for the MATLAB Runtime's Java API: an object whose resources are released by dispose().
package com.mathworks.toolbox.javabuilder;

/** An object holding resources that the caller releases. */
public interface Disposable
{
    /** Releases the resources of this object. */
    void dispose();
}
