package com.ibm.ecf.apps;

import com.ibm.ecf.espace.ESpace;
import com.ibm.ecf.espace.ESpaceManager;

import java.io.File;
import java.io.FileWriter;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.TimeUnit;

/**
 * Test helper: a gateway in a temp folder. Its settings file points every
 * program at its own eSpace file and a free RMI port on loopback; the programs
 * run in their own JVMs as the README starts them.
 */
public class Gateway {

    public final File dir;
    public final int port;
    public final String url;
    public final File config;
    private final List<Process> started = new ArrayList<>();
    public Process ess;

    public Gateway(File dir) throws Exception {
        this.dir = dir;
        try (ServerSocket s = new ServerSocket(0)) {
            port = s.getLocalPort();
        }
        url = "espace:remote://127.0.0.1:" + port + "/ESpaceSrv";
        config = new File(dir, "properties");
        try (FileWriter w = new FileWriter(config)) {
            w.write("ecf.url=" + url + "\n");
            w.write("sa.url=" + url + "\n");
            w.write("ecf.ess.provider=espace:file:" + new File(dir, "saspace") + "\n");
            w.write("ecf.fill.url=espace:file:" + new File(dir, "saspace") + "\n");
            w.write("ecf.stat.ess=" + new File(dir, "stat.ess") + "\n");
            w.write("java.rmi.server.hostname=127.0.0.1\n");
        }
        System.setProperty("java.rmi.server.hostname", "127.0.0.1");
    }

    /** Starts a program's main with the settings file; output goes to dir/NAME.out. */
    public Process start(String mainClass, String... args) throws Exception {
        List<String> cmd = new ArrayList<>();
        cmd.add(System.getProperty("java.home") + "/bin/java");
        for (String pkg : new String[] {"server", "transport", "transport.tcp"}) {
            cmd.add("--add-exports");
            cmd.add("java.rmi/sun.rmi." + pkg + "=ALL-UNNAMED");
        }
        cmd.add("-Djava.security.policy=" + new File("target/classes/svcagent.policy").getAbsolutePath());
        cmd.add("-Decf.config=" + config);
        int i = 0;
        for (; i < args.length && args[i].startsWith("-D"); i++) cmd.add(args[i]);
        cmd.add("-cp");
        cmd.add(System.getProperty("java.class.path"));
        cmd.add(mainClass);
        for (; i < args.length; i++) cmd.add(args[i]);
        String name = mainClass.substring(mainClass.lastIndexOf('.') + 1);
        Process p = new ProcessBuilder(cmd).directory(dir).redirectErrorStream(true)
            .redirectOutput(ProcessBuilder.Redirect.appendTo(new File(dir, name + ".out"))).start();
        started.add(p);
        return p;
    }

    /** Runs a program to its end and returns its exit code. */
    public int run(String mainClass, String... args) throws Exception {
        Process p = start(mainClass, args);
        if (!p.waitFor(120, TimeUnit.SECONDS)) {
            p.destroyForcibly();
            throw new AssertionError(mainClass + " did not end: " + output(mainClass));
        }
        return p.exitValue();
    }

    public String output(String mainClass) throws Exception {
        File f = new File(dir, mainClass.substring(mainClass.lastIndexOf('.') + 1) + ".out");
        return f.exists() ? new String(Files.readAllBytes(f.toPath())) : "";
    }

    /** Fills the database (ESS stopped), starts ESS and connects to it. */
    public ESpace fillAndServe(String... fillArgs) throws Exception {
        assertFilled(run("com.ibm.ecf.apps.FillESpace", fillArgs));
        ess = start("com.ibm.ecf.apps.ESS");
        return connect();
    }

    /** FillESpace and SAConfigure (ESS stopped), then ESS: the database the consoles use; connected. */
    public ESpace consoles(String... fillArgs) throws Exception {
        assertFilled(run("com.ibm.ecf.apps.FillESpace", fillArgs));
        if (run("com.ibm.ecf.apps.SAConfigure") != 0) throw new AssertionError(output("SAConfigure"));
        ess = start("com.ibm.ecf.apps.ESS");
        return connect();
    }

    public ESpace connect() throws Exception {
        Properties p = new Properties();
        p.setProperty("ecf.retries", "60");
        p.setProperty("ecf.delay", "1");
        return ESpaceManager.getESpace(url, p);
    }

    private static void assertFilled(int rc) {
        if (rc != 0) throw new AssertionError("FillESpace exit code " + rc);
    }

    public void stop(Process p) throws Exception {
        p.destroy();
        p.waitFor(10, TimeUnit.SECONDS);
    }

    public void stopAll() throws Exception {
        for (Process p : started) stop(p);
    }
}
