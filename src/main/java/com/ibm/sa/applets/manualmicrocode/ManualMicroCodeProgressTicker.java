/*
 * Animates testProgress.progress on its own thread: every 100 ms the value rises by one,
 * restarting at zero at full percent complete, until another thread empties the progress string.
 */
package com.ibm.sa.applets.manualmicrocode;

class ManualMicroCodeProgressTicker extends Thread {
    private final ManualMicroCode.TestProgress testProgress;

    ManualMicroCodeProgressTicker(ManualMicroCode.TestProgress testProgress) {
        this.testProgress = testProgress;
    }

    public void run() {
        int i = 0;

        while (testProgress.progress.getString().length() > 0) {
            try {
                sleep(100);

                testProgress.progress.setValue(i++);

                if (testProgress.progress.getPercentComplete() >= 1) {
                    i = 0;
                }
            } catch (Exception ignore) {
            }
        }
    }
}
