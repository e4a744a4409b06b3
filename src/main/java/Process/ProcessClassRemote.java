package Process;

import com.mathworks.toolbox.javabuilder.pooling.Poolable;

import java.rmi.RemoteException;

/**
 * Extend Poolable to provide the ProcessClassRemote class 
 */

public interface ProcessClassRemote extends Poolable
{

    /**
     * @throws RemoteException An error has occurred during the function call.
     */
    void dispose() throws RemoteException;
    
    /**
     * Provides the interface for calling the Process MATLAB function
     * where the first argument is the number of outputs to return.
     * @param args Array of inputs. See the MATLAB documentation for
     *             valid formats.
     * @param nargout The number of outputs to be returned.
     * @return An Object array of length nargout containing the function
     *         outputs. See the MATLAB documentation for details on the
     *         format.
     * @throws RemoteException An error has occured during the function call.
     */
    Object[] Process(int nargout, Object... args) throws RemoteException;

}
