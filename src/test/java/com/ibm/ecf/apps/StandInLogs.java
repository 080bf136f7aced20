package com.ibm.ecf.apps;

import java.io.File;
import java.nio.file.Files;

/** Test helper: the calls that the host-command stand-ins record, a line each, in /var/svcagent/logs/NAME. */
public class StandInLogs {

    /** The number of calls recorded so far. */
    public static int count(String log) throws Exception {
        File f = new File("/var/svcagent/logs", log);
        return f.exists() ? Files.readAllLines(f.toPath()).size() : 0;
    }

    /** The call recorded after the given count, once there is one (up to a minute); "" if none came. */
    public static String next(String log, int before) throws Exception {
        for (int i = 0; i < 120; i++, Thread.sleep(500)) {
            if (count(log) > before) return Files.readAllLines(new File("/var/svcagent/logs", log).toPath()).get(before);
        }
        return "";
    }
}
