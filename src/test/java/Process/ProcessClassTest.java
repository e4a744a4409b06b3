/*
 * Tests the ProcessClass component end to end: its main entry, the three call forms of Process,
 * loading its archive from a directory or from options, disposal, and serving it over Java RMI.
 * The expected values show Process returning the sum, difference and product of its two inputs,
 * elementwise for arrays. Each test makes its own instances and disposes them. runMain captures
 * what main prints so that assertions can read it.
 */
package Process;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.mathworks.toolbox.javabuilder.MWComponentOptions;
import com.mathworks.toolbox.javabuilder.MWCtfExtractLocation;
import com.mathworks.toolbox.javabuilder.MWException;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.PrintStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.RMIServerSocketFactory;
import java.rmi.server.UnicastRemoteObject;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ProcessClassTest
{
    /**
     * A fresh folder for each test, deleted afterwards, to copy and unpack archives into.
     */
    @Rule
    public TemporaryFolder fFolder = new TemporaryFolder();

    /** Runs main and gives what it printed to standard output and error */
    private static String runMain(String... args)
    {
        PrintStream out = System.out;
        PrintStream err = System.err;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        // Errors go to the same captured stream, so a failure that main prints ends up in the
        // returned text.
        System.setErr(System.out);
        try {
            ProcessClass.main(args);
        } finally {
            System.setOut(out);
            System.setErr(err);
        }
        return printed.toString();
    }

    private static void assertFails(String message, ProcessClass process, int nargout,
                                    Object... args)
    {
        try {
            process.Process(nargout, args);
            fail("no MWException");
        } catch (MWException e) {
            // The message is matched by substring, so only the key phrase has to appear.
            assertTrue(e.getMessage(), e.getMessage().contains(message));
        }
    }

    @Test
    public void mainPrintsTheOutputsOrTheError()
    {
        // Inputs 2 and 3 give 5, -1 and 6, one a line; \R splits on any line break.
        assertEquals(Arrays.asList("5.0", "-1.0", "6.0"),
                     Arrays.asList(runMain("2", "3").split("\\R")));
        // With one input the second is missing, so main prints the exception instead of outputs.
        String printed = runMain("2");
        assertTrue(printed, printed.startsWith("com.mathworks.toolbox.javabuilder.MWException: "
                                               + "'b' undefined"));
    }

    @Test
    public void threeCallForms() throws MWException
    {
        ProcessClass process = new ProcessClass();
        // Row [1 2] with 3 gives sums [4 5], differences [-2 -1] and products [3 6], each a 1x2
        // matrix.
        assertEquals("[[[4.0, 5.0]], [[-2.0, -1.0]], [[3.0, 6.0]]]",
                     Arrays.deepToString(process.Process(3, new double[] {1, 2}, 3)));
        Object[] lhs = new Object[2];
        // The array's length of two asks for two outputs: the matrix plus 0.5 and the matrix minus
        // 0.5.
        process.Process(lhs, new Object[] {new double[][] {{1, 2}, {3, 4}}, "0.5"});
        assertEquals("[[[1.5, 2.5], [3.5, 4.5]], [[0.5, 1.5], [2.5, 3.5]]]",
                     Arrays.deepToString(lhs));
        // A list of three nulls asks for three outputs; 2.5 and 4 give 6.5, -1.5 and 10.0, with
        // 1x1 results as Double.
        List<Object> lhsList = Arrays.asList(new Object[3]);
        process.Process(lhsList, Arrays.asList(2.5, 4));
        assertEquals(Arrays.asList(6.5, -1.5, 10.0), lhsList);
        // Three inputs or four outputs go past the two inputs and three outputs the function
        // takes.
        assertFails("called with too many inputs", process, 1, 1, 2, 3);
        assertFails("called with too many outputs", process, 4, 1, 2);
        process.dispose();
    }

    @Test
    public void loadsTheArchiveFromADirectory() throws Exception
    {
        File dir = fFolder.newFolder();
        // Copies the packaged archive into an empty directory so the directory constructor has one
        // to read.
        try (InputStream ctf = ProcessClass.class.getResourceAsStream("Process.ctf")) {
            Files.copy(ctf, new File(dir, "Process.ctf").toPath());
        }
        ProcessClass process = new ProcessClass(dir.getPath());
        // The archive is unpacked into that same directory.
        assertTrue(new File(dir, "Process.m").isFile());
        assertEquals(-4.0, process.Process(2, 1, 5)[1]);
        process.dispose();
        try {
            // An empty folder holds no archive, so construction fails and the message names it.
            new ProcessClass(fFolder.newFolder().getPath());
            fail("no MWException");
        } catch (MWException e) {
            assertTrue(e.getMessage(), e.getMessage().contains("Process.ctf"));
        }
    }

    @Test
    public void optionsWithoutSourceGetTheDefaultAndStayUnchanged() throws Exception
    {
        MWComponentOptions options = new MWComponentOptions(
                new MWCtfExtractLocation(fFolder.getRoot().getPath()), null);
        ProcessClass process = new ProcessClass(options);
        assertEquals(12.0, process.Process(3, 3, 4)[2]);
        // The test expects the constructor to leave the caller's options object without a source.
        assertNull(options.getCtfSource());
        process.dispose();
    }

    @Test
    public void disposedInstancesRefuseCalls() throws MWException
    {
        ProcessClass first = new ProcessClass();
        ProcessClass second = new ProcessClass();
        first.dispose();
        // Disposing one instance leaves the other usable until disposeAllInstances.
        assertFails("disposed", first, 1, 1, 2);
        assertEquals(3.0, second.Process(1, 1, 2)[0]);
        ProcessClass.disposeAllInstances();
        assertFails("disposed", second, 1, 1, 2);
    }

    @Test
    public void servesProcessClassOverRmi() throws Exception
    {
        // Stubs handed to clients then point at the loopback address.
        System.setProperty("java.rmi.server.hostname", "127.0.0.1");
        RMIServerSocketFactory loopback =
            port -> new ServerSocket(port, 0, InetAddress.getLoopbackAddress());
        int port;
        // Port 0 picks a free port; it is closed at once so the registry can take it.
        try (ServerSocket free = loopback.createServerSocket(0)) {
            port = free.getLocalPort();
        }
        Registry registry = LocateRegistry.createRegistry(port, null, loopback);
        ProcessClass served = new ProcessClass();
        // The proxy implements the remote interface and forwards each call, by name and parameter
        // types, to served.
        ProcessClassRemote proxy = (ProcessClassRemote) Proxy.newProxyInstance(
            ProcessClassRemote.class.getClassLoader(), new Class<?>[] {ProcessClassRemote.class},
            (self, method, args) -> {
                try {
                    return ProcessClass.class.getMethod(method.getName(), method.getParameterTypes())
                        .invoke(served, args);
                } catch (InvocationTargetException e) {
                    // The client sees the real cause inside a RemoteException rather than the
                    // reflection wrapper.
                    throw new RemoteException(method.getName() + " failed", e.getCause());
                }
            });
        try {
            registry.bind("Process", UnicastRemoteObject.exportObject(proxy, 0, null, loopback));
            ProcessClassRemote client = (ProcessClassRemote)
                LocateRegistry.getRegistry("127.0.0.1", port).lookup("Process");
            assertEquals("[[[4.0, 5.0]], [[-2.0, -1.0]], [[3.0, 6.0]]]",
                         Arrays.deepToString(client.Process(3, new double[] {1, 2}, 3.0)));
            client.dispose();
            // Disposing through the client reaches served itself.
            assertFails("disposed", served, 1, 1, 2);
        } finally {
            // Unexporting releases the RMI port and threads even when an assertion fails.
            UnicastRemoteObject.unexportObject(proxy, true);
            UnicastRemoteObject.unexportObject(registry, true);
        }
    }
}
