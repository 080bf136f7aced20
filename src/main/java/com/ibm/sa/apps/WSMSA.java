package com.ibm.sa.apps;

import com.ibm.ecf.apps.ZAC;

/**
 * The Service Agent UI started inside the WebSM console (a ZAC made with fromWSM = true).
 * It holds that ZAC while it is open: {@link #stop} closes it, {@link #refreshTree}
 * refreshes its tree, {@link #reset} forgets it (ZAC.stop calls it). With no UI open
 * these do nothing.
 */
public class WSMSA {

    private static volatile ZAC zac_;

    private WSMSA() {
    }

    /**
     * Opens the UI of the given application (e.g. "saui") inside the console,
     * unless one is already open.
     */
    public static void start(String app) {
        if (zac_ == null) {
            ZAC zac = new ZAC(app, true);
            zac_ = zac;
            zac.show();
        }
    }

    /** Forgets the UI (it has been closed). */
    public static void reset() {
        zac_ = null;
    }

    /** Closes the UI if one is open. */
    public static void stop() {
        ZAC zac = zac_;
        zac_ = null;
        if (zac != null) {
            zac.stop();
        }
    }

    /** Refreshes the tree of the UI if one is open. */
    public static void refreshTree() {
        ZAC zac = zac_;
        if (zac != null) {
            zac.refreshTree();
        }
    }
}
