package Process;

import com.mathworks.toolbox.javabuilder.MWComponentOptions;
import com.mathworks.toolbox.javabuilder.MWCtfClassLoaderSource;
import com.mathworks.toolbox.javabuilder.MWCtfExtractLocation;
import com.mathworks.toolbox.javabuilder.MWException;
import com.mathworks.toolbox.javabuilder.internal.MWMCR;

public class ProcessMCRFactory
{
    
    /** Component's uuid */
    private static final String sComponentId  = "Process_76cca067-6892-470e-84d9-b37d3948ed74";

    /** Component name */
    private static final String sComponentName = "Process";

    /** Component's default options */    
    private static final MWComponentOptions sDefaultComponentOptions = 
        new MWComponentOptions(
            MWCtfExtractLocation.EXTRACT_TO_CACHE,
            new MWCtfClassLoaderSource(ProcessMCRFactory.class)
            );
    
    
    /** Do not allow to create this class */
    private ProcessMCRFactory()
    {
    }
    
    
    /**
     * Create an MCR instance using the provided options
     * @param componentOptions Options for the instance; if they have no CTF
     *        source, the default CTF source is used.
     * @return The new MCR instance
     * @throws MWException An error has occurred while creating the instance
     */
    public static MWMCR newInstance(MWComponentOptions componentOptions) throws MWException
    {
        // The caller's options are copied, not changed, before the default CTF source is filled
        // in, so one options object can be reused without picking up the default.
        if (null == componentOptions.getCtfSource()) {
            componentOptions = new MWComponentOptions(componentOptions);
            componentOptions.setCtfSource(sDefaultComponentOptions.getCtfSource());
        }
        // The component name, id and the version triple passed here identify this component to the
        // runtime.
        return MWMCR.newInstance(
                componentOptions, 
                ProcessMCRFactory.class,
                sComponentName, 
                sComponentId,
                new int[]{9,9,0}
                );
    }
    
    
    /**
     * Create an MCR instance using the default options
     * @return The new MCR instance
     * @throws MWException An error has occurred while creating the instance
     */
    public static MWMCR newInstance() throws MWException
    {
        // The default options already have a CTF source, so the copy step above is never taken on
        // this path.
        return newInstance(sDefaultComponentOptions);
    }
}
