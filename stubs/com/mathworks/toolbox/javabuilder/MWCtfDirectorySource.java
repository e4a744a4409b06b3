// Stand-in for the MATLAB Runtime's Java API: a CTF archive read from a directory.
package com.mathworks.toolbox.javabuilder;

/** Reads the CTF archive as a file in a directory. */
public class MWCtfDirectorySource extends MWCtfSource
{
    /** @param path The directory holding the archive. */
    public MWCtfDirectorySource(String path)
    {
        super(null, path);
    }
}
