/*
 * Feeds AnalizedResponse a single sessionless-sdr-return-v2 start element with chosen return and
 * reason codes, then checks how it classifies them and what takeActionOnResponse does. Some codes
 * also set static fields of HTTPSConnectionToSDR, which forget clears after each test.
 */
package com.ibm.sas.catcher.sdrcatcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.IOException;

import org.junit.After;
import org.junit.Test;
import org.xml.sax.helpers.AttributesImpl;

/** How the catcher reads the server's return codes: done, refused, retried, redirected. */
public class AnalizedResponseTest {

    /**
     * Only the start element is analysed; the constructor gets null and request-id is always "1".
     */
    private static AnalizedResponse answer(String rc, String reason) {
        AnalizedResponse r = new AnalizedResponse(null);
        AttributesImpl atts = new AttributesImpl();
        atts.addAttribute("", "return-code", "return-code", "CDATA", rc);
        atts.addAttribute("", "reason-code", "reason-code", "CDATA", reason);
        atts.addAttribute("", "request-id", "request-id", "CDATA", "1");
        r.analizeStartElement("", "sessionless-sdr-return-v2", "sessionless-sdr-return-v2", atts);
        return r;
    }

    /**
     * redirectUrl and retryDelay are static, so leaving them set would affect later tests.
     */
    @After
    public void forget() {
        HTTPSConnectionToSDR.redirectUrl = null;
        HTTPSConnectionToSDR.retryDelay = null;
    }

    @Test
    public void aRefusalIsFinalAndAnOutageIsRetried() throws Exception {
        AnalizedResponse refused = answer("7000", "0");
        assertTrue(refused.rejectTask());
        assertFalse(refused.retryTask());
        assertFalse(refused.isSuccess());
        // Must return without an exception: a refusal ends the task.
        refused.takeActionOnResponse();

        for (String rc : new String[] {"2000", "3000", "7150", "7151"}) {
            assertTrue(rc, answer(rc, "0").retryTask());
        }
        assertTrue(answer("5000", "0").isGenerateInternalError());
        assertTrue(answer("7181", "0").isSendingSystemPwdExpired());
        assertTrue(answer("7180", "0").isOwningSystemPwdExpired());
    }

    @Test
    public void httpAndConnectionManagerErrorsAbortTheTaskForALaterTry() throws Exception {
        // For 503 the reason code is stored as the retry delay; for 302 it is stored as the
        // redirect URL.
        AnalizedResponse busy = answer("503", "120");
        assertEquals("120", HTTPSConnectionToSDR.retryDelay);
        AnalizedResponse moved = answer("302", "https://localhost:1/sdr");
        assertEquals("https://localhost:1/sdr", HTTPSConnectionToSDR.redirectUrl);
        for (AnalizedResponse r : new AnalizedResponse[] {busy, moved, answer("55", "0")}) {
            assertTrue(r.retryTask());
            try {
                // Each of these must throw IOException; fail reports the response when none is
                // thrown.
                r.takeActionOnResponse();
                fail(r.toString());
            } catch (IOException expected) {
            }
        }
    }
}
