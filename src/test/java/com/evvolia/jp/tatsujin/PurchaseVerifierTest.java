/*
 * Runs PurchaseVerifier against a local VerificationServer, whose address it hands over through
 * the tatsujin.verifyUrl system property. Each verdict is collected into results through the
 * callback. Before each test the server is started and the activity launched; after each test the
 * server stops and the property is cleared.
 */
package com.evvolia.jp.tatsujin;

import static org.junit.Assert.assertEquals;

import com.evvolia.payment.VerificationServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/** The receipt is posted to the verification server, and only "OK" passes. */
public class PurchaseVerifierTest extends AppTest {
    private VerificationServer server;
    private final List<Boolean> results = new ArrayList<>();

    @Before
    public void startServer() throws Exception {
        server = new VerificationServer();
        System.setProperty("tatsujin.verifyUrl", server.url());
        launch(true);
    }

    @After
    public void stopServer() {
        server.stop();
        System.clearProperty("tatsujin.verifyUrl");
    }

    private void verify(String purchaseData) throws Exception {
        // get waits up to ten seconds for the background result, and idle() then runs what the
        // main looper holds, where the callback into results is expected to run.
        new PurchaseVerifier(purchaseData, "signature-1", results::add).execute().get(10, TimeUnit.SECONDS);
        idle();
    }

    @Test
    public void acceptedPurchasePostsTheFormAndPasses() throws Exception {
        server.accept("receipt-1");
        verify("receipt-1");

        assertEquals(Arrays.asList(true), results);
        Map<String, String> form = server.received();
        assertEquals("receipt-1", form.get("signedData"));
        assertEquals("signature-1", form.get("signature"));
        assertEquals(activity.getString(R.string.game_id), form.get("gameid"));
        assertEquals("0", form.get("free"));
    }

    @Test
    public void rejectedOrMissingPurchaseFails() throws Exception {
        verify("receipt-2");
        // receipt-2 was never accepted, so the server answers NG; a null purchase is expected to
        // fail as well.
        verify(null);

        assertEquals(Arrays.asList(false, false), results);
    }
}
