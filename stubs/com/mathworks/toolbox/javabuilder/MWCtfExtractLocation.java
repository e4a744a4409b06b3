// Stand-in for the MATLAB Runtime's Java API: the directory a CTF archive is unpacked into.
package com.mathworks.toolbox.javabuilder;

import java.io.File;

/** The directory that a component's CTF archive is unpacked into. */
public class MWCtfExtractLocation
{
    /** The runtime's cache folder, under java.io.tmpdir. */
    public static final MWCtfExtractLocation EXTRACT_TO_CACHE = new MWCtfExtractLocation(
            new File(System.getProperty("java.io.tmpdir"), "mcrCache").getPath());

    private final String fPath;

    /** @param path The directory to unpack into. */
    public MWCtfExtractLocation(String path)
    {
        fPath = path;
    }

    /** @return The directory to unpack into. */
    public String getPath()
    {
        return fPath;
    }
}
