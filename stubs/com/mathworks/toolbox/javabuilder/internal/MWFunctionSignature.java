// Stand-in for the MATLAB Runtime's Java API: the name and output count of a MATLAB function.
package com.mathworks.toolbox.javabuilder.internal;

/** Describes a MATLAB function of a component. */
public class MWFunctionSignature
{
    final int fNumOutputs;
    final String fName;

    /**
     * Describes the function name, with its numbers of outputs and inputs and whether it takes
     * varargout and varargin.
     */
    public MWFunctionSignature(int numOutputs, boolean varargout, String name, int numInputs,
                               boolean varargin)
    {
        fNumOutputs = numOutputs;
        fName = name;
    }
}
