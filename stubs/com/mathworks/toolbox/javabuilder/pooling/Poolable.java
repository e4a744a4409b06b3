// Stand-in for the MATLAB Runtime's Java API: a component interface reached over Java RMI.
package com.mathworks.toolbox.javabuilder.pooling;

import java.rmi.Remote;

/** A component interface whose methods are called over Java RMI. */
public interface Poolable extends Remote
{
}
