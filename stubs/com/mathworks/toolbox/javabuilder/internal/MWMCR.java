// Stand-in for the MATLAB Runtime's Java API: a runtime instance, which runs the component's
// MATLAB code in GNU Octave (octave-cli) instead of the MATLAB Runtime.
package com.mathworks.toolbox.javabuilder.internal;

import com.mathworks.toolbox.javabuilder.MWComponentOptions;
import com.mathworks.toolbox.javabuilder.MWException;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;
import java.util.List;
import java.util.StringJoiner;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/** A runtime instance: calls the MATLAB functions of one unpacked CTF archive in octave-cli. */
public class MWMCR
{
    private final String fDir;
    private volatile boolean fDisposed;

    private MWMCR(String dir)
    {
        fDir = dir;
    }

    /**
     * Unpacks the component's CTF archive name.ctf, a zip of M-files, from the options' CTF
     * source into their extract location, and makes a runtime instance for it; cls, id and
     * version identify the component.
     * @throws MWException The archive can't be read or unpacked.
     */
    public static MWMCR newInstance(MWComponentOptions options, Class<?> cls, String name,
                                    String id, int[] version) throws MWException
    {
        File dir = new File(options.getExtractLocation().getPath());
        try (ZipInputStream zip = new ZipInputStream(options.getCtfSource().open(name + ".ctf"))) {
            for (ZipEntry entry = zip.getNextEntry(); null != entry; entry = zip.getNextEntry()) {
                if (!entry.isDirectory()) {
                    File file = new File(dir, entry.getName());
                    file.getParentFile().mkdirs();
                    Files.copy(zip, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
                }
            }
        } catch (IOException e) {
            throw new MWException("Cannot load the CTF archive of " + name + ": " + e);
        }
        return new MWMCR(dir.getPath());
    }

    /**
     * Calls a MATLAB function of the archive in octave-cli.
     * @param lhs Receives one output for each of its elements: Double for 1x1, double[][] otherwise.
     * @param rhs The inputs: numbers, String, double[] as a row, double[][] as a matrix.
     * @param signature The function to call.
     * @throws MWException This instance is disposed, or the call failed.
     */
    public void invoke(List lhs, List rhs, MWFunctionSignature signature) throws MWException
    {
        if (fDisposed) {
            throw new MWException("The runtime instance has been disposed");
        }
        int nargout = lhs.size();
        StringJoiner call = new StringJoiner(", ", signature.fName + "(", ");\n");
        for (Object input : rhs) {
            call.add(literal(input));
        }
        List<String> out = run("addpath(" + literal(fDir) + ");\n"
                + (nargout > 0 ? "o = cell(1, " + nargout + ");\n[o{:}] = " : "") + call
                + "for k = 1:" + nargout + ", x = double(o{k});\n"
                + "printf('%d %d%s\\n', rows(x), columns(x), sprintf(' %.17g', x)); end\n");
        // The outputs are the last lines, after anything that the function printed itself.
        for (int i = 0; i < nargout; i++) {
            String[] fields = out.get(out.size() - nargout + i).split(" ");
            int rows = Integer.parseInt(fields[0]);
            double[][] value = new double[rows][Integer.parseInt(fields[1])];
            for (int k = 2; k < fields.length; k++) {
                value[(k - 2) % rows][(k - 2) / rows] = Double.parseDouble(fields[k]);
            }
            lhs.set(i, 1 == rows && 1 == value[0].length ? (Object) value[0][0] : value);
        }
    }

    /**
     * Calls a MATLAB function with command-line arguments as text and prints its outputs, one
     * a line.
     * @throws MWException This instance is disposed, or the call failed.
     */
    public void runMain(MWFunctionSignature signature, String[] args) throws MWException
    {
        Object[] lhs = new Object[signature.fNumOutputs];
        invoke(Arrays.asList(lhs), Arrays.asList((Object[]) args), signature);
        for (Object output : lhs) {
            System.out.println(output instanceof double[][]
                    ? Arrays.deepToString((double[][]) output) : output);
        }
    }

    /** Marks this instance as disposed; later calls on it fail. */
    public void dispose()
    {
        fDisposed = true;
    }

    /** @return The inputs of a call as the list that invoke takes. */
    public static List<Object> getRhsCompat(Object[] args, MWFunctionSignature signature)
    {
        return Arrays.asList(args);
    }

    /** An Octave expression for a Java input */
    private static String literal(Object value)
    {
        if (value instanceof String) {
            return "'" + ((String) value).replace("'", "''") + "'";
        }
        if (value instanceof double[]) {
            value = new double[][] {(double[]) value};
        }
        if (value instanceof double[][]) {
            StringJoiner rows = new StringJoiner("; ", "[", "]");
            for (double[] row : (double[][]) value) {
                rows.add(Arrays.toString(row));
            }
            return rows.toString();
        }
        return String.valueOf(((Number) value).doubleValue());
    }

    /** Runs a script in octave-cli, with output and errors in files so neither blocks */
    private static List<String> run(String script) throws MWException
    {
        try {
            File in = File.createTempFile("mcr", ".m");
            File out = new File(in.getPath() + ".out");
            File err = new File(in.getPath() + ".err");
            try {
                Files.write(in.toPath(), script.getBytes(StandardCharsets.UTF_8));
                int status = new ProcessBuilder("octave-cli", "--quiet", "--norc")
                        .redirectInput(in).redirectOutput(out).redirectError(err)
                        .start().waitFor();
                if (0 != status) {
                    for (String line : Files.readAllLines(err.toPath())) {
                        if (line.startsWith("error: ")) {
                            throw new MWException(line.substring("error: ".length()));
                        }
                    }
                    throw new MWException("octave-cli exited with status " + status);
                }
                return Files.readAllLines(out.toPath());
            } finally {
                in.delete();
                out.delete();
                err.delete();
            }
        } catch (IOException | InterruptedException e) {
            throw new MWException("Cannot run octave-cli: " + e);
        }
    }
}
