package Process;

import com.mathworks.toolbox.javabuilder.Disposable;
import com.mathworks.toolbox.javabuilder.MWComponentOptions;
import com.mathworks.toolbox.javabuilder.MWCtfDirectorySource;
import com.mathworks.toolbox.javabuilder.MWCtfExtractLocation;
import com.mathworks.toolbox.javabuilder.MWException;
import com.mathworks.toolbox.javabuilder.internal.MWComponentInstance;
import com.mathworks.toolbox.javabuilder.internal.MWFunctionSignature;
import com.mathworks.toolbox.javabuilder.internal.MWMCR;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Extend MWComponentInstance to provide the Process class.
 * 
 * @see MWComponentInstance
 */

public class ProcessClass extends MWComponentInstance<ProcessClass>
{

    /**
     * All live instances of this class
     */
    private static final Set<Disposable> sInstances = new HashSet<Disposable>();
    /**
     * Signature of the Process function
     */
    private static final MWFunctionSignature sProcessSignature = new MWFunctionSignature(3, false, "Process", 2, false);

    /**
     * Constructs a new instance of the ProcessClass class.
     * 
     * @throws MWException An error has occurred during the function call
     */

    private ProcessClass(final MWMCR mcr) throws MWException
    {
        super(mcr);
        // add this to sInstances
        synchronized(ProcessClass.class) {
            sInstances.add(this);
        }
    }

    /**
     * Constructs a new instance of the ProcessClass class.
     * 
     * @throws MWException An error has occurred during the function call
     */
    public ProcessClass() throws MWException
    {
        // Each no-argument instance gets its own runtime built from the default options, which
        // load the CTF archive through this package's class loader.
        this(ProcessMCRFactory.newInstance());
    }

    private static MWComponentOptions getPathToComponentOptions(String path)
    {
        // The same path serves as both the CTF source and the extract location, so the archive is
        // read from that directory and unpacked into it.
        return new MWComponentOptions(new MWCtfExtractLocation(
                                        path), new MWCtfDirectorySource(path));
    }

    /**
     * Constructs a new instance of the ProcessClass class. Use this constructor
     * to specify the path where the CTF archive is located; it is used both as
     * the CTF source and as the extract location.
     * 
     * @param path Path to the directory containing the ProcessClass CTF
     *        archive.
     * @throws MWException An error has occurred during the function call
     */
    public ProcessClass(String path) throws MWException
    {
        this(ProcessMCRFactory.newInstance(getPathToComponentOptions(path)));
    }

    /**
     * Constructs a new instance of the ProcessClass class. Use this constructor
     * to specify the options required to instantiate this component. The
     * options will be specific to the instance of this component being created.
     * 
     * @param componentOptions Options specific to the component.
     * @throws MWException An error has occurred during the function call
     */

    public ProcessClass(MWComponentOptions componentOptions) throws MWException
    {
        this(ProcessMCRFactory.newInstance(componentOptions));
    }

    @Override
    public void dispose()
    {
        try {
            // Removal from sInstances sits in the finally block, so an instance whose runtime
            // fails to dispose is still dropped from the live set and disposeAllInstances will not
            // reach it again.
            super.dispose();
        } finally {
            // remove it from instances
            synchronized(ProcessClass.class) {
                sInstances.remove(this);
            }
        }
    }
    
    /**
     * Invoke the main of this Compiled MATLAB library. Specify any command line
     * input arguments.
     * 
     * A new runtime instance is created for the call and disposed afterwards.
     * Any error is printed to standard error.
     * 
     * @param args Arguments passed to the main function of the component - if any.
     */
    
    public static void main(String[] args)
    {
        try {
            MWMCR mcr = ProcessMCRFactory.newInstance();
            try {
                // This uses the same signature as the Process methods, so command line arguments go to
                // the Process function itself.
                mcr.runMain(sProcessSignature, args);
            } finally {
                // The runtime is disposed whether or not runMain throws.
                mcr.dispose();
            }
        } catch (Throwable t) {
            // Every failure, including runtime creation, is printed rather than rethrown, so main
            // always returns normally.
            t.printStackTrace();
        }
    }

    /**
    * Call this method when you want to dispose all instances of this class.
    **/
    public static void disposeAllInstances()
    {
        synchronized(ProcessClass.class) {
            // iterate over a copy, since dispose() removes the instance from sInstances
            for (Disposable instance : new ArrayList<Disposable>(sInstances)) {
                // Each dispose() call removes its instance from sInstances while holding the same
                // class lock; the lock is re-entrant, and iterating over the copy keeps the set
                // from being changed underneath the loop.
                instance.dispose();
            }
            // The set is cleared after the loop, so it ends up empty even though each dispose()
            // call already removed its own entry.
            sInstances.clear();
        } 
    }
    

    /**
     * Provides the standard interface for calling the Process
     * MATLAB function.
     * @param lhs List in which to return outputs. See the MATLAB
     *            documentation for valid formats.
     * @param rhs List containing inputs. See the MATLAB documentation
     *            for valid formats.
     * @throws MWException An error has occurred during the function call.
     */
    public void Process(List lhs, List rhs) throws MWException
    {
        fMCR.invoke(lhs, rhs, sProcessSignature);
    }

    /**
     * Provides the interface for calling the Process MATLAB function
     * with arrays of outputs and inputs.
     * @param lhs The array of returned outputs. See the MATLAB
     *            documentation for valid formats.
     * @param rhs The array of inputs. See the MATLAB documentation
     *            for valid formats.
     * @throws MWException An error has occurred during the function call.
     */
    public void Process(Object[] lhs, Object[] rhs) throws MWException
    {
        // Arrays.asList gives fixed-size lists backed by the arrays, so outputs written into the
        // list land in the caller's lhs array.
        fMCR.invoke(Arrays.asList(lhs), Arrays.asList(rhs), sProcessSignature);
    }

    /**
     * Provides the interface for calling the Process MATLAB function
     * where the first argument is the number of outputs to return.
     * @param args Array of inputs. See the MATLAB documentation for
     *             valid formats.
     * @param nargout The number of outputs to be returned.
     * @return An Object array of length nargout containing the function
     *         outputs. See the MATLAB documentation for details on the
     *         format.
     * @throws MWException An error has occured during the function call.
    */
    public Object[] Process(int nargout, Object... args) throws MWException
    {
        // The output array has exactly nargout slots; nargout 0 gives an empty array, and a
        // negative value throws NegativeArraySizeException before the call.
        Object[] lhs = new Object[nargout];
        // The output list is backed by lhs, so the results are visible in the returned array.
        fMCR.invoke(Arrays.asList(lhs),
                    MWMCR.getRhsCompat(args, sProcessSignature),
                    sProcessSignature);
        return lhs;
    }
}
