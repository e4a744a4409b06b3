// Stand-in for the MATLAB Runtime's Java API: a CTF archive read as a resource beside a class.
package com.mathworks.toolbox.javabuilder;

/** Reads the CTF archive through a class's loader, from that class's package. */
public class MWCtfClassLoaderSource extends MWCtfSource
{
    /** @param cls The class beside which the archive lies. */
    public MWCtfClassLoaderSource(Class<?> cls)
    {
        super(cls, null);
    }
}
