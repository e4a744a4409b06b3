// Stand-in for the MATLAB Runtime's Java API: where a component's CTF archive is read from.
package com.mathworks.toolbox.javabuilder;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

/** A place that a component's CTF archive is read from: a class's package or a directory. */
public class MWCtfSource
{
    private final Class<?> fClass;
    private final String fPath;

    MWCtfSource(Class<?> cls, String path)
    {
        fClass = cls;
        fPath = path;
    }

    /**
     * @param fileName The archive's file name.
     * @return The archive's content.
     * @throws IOException The archive can't be read.
     */
    public InputStream open(String fileName) throws IOException
    {
        InputStream in = null == fClass ? new FileInputStream(new File(fPath, fileName))
                : fClass.getResourceAsStream(fileName);
        if (null == in) {
            throw new FileNotFoundException(fileName);
        }
        return in;
    }
}
