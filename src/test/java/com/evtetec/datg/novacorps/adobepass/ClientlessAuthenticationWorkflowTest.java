package com.evtetec.datg.novacorps.adobepass;

import android.app.Application;
import android.content.Context;
import android.os.Looper;

import com.evtetec.datg.nebula.config.ConfigurationManager;
import com.evtetec.datg.nebula.config.model.Brand;
import com.evtetec.datg.novacorps.adobepass.models.Authentication;
import com.evtetec.datg.standin.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import rx.observers.TestSubscriber;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ClientlessAuthenticationWorkflowTest {

    private StandInServer server;
    private Context context;

    @Before
    public void setUp() {
        server = StandInServer.start(0);
        context = RuntimeEnvironment.getApplication();
        ConfigurationManager.initialize(server.baseUrl() + "/config/030.json", Brand.DISNEY_JR, "030", "3.25.0.472")
                .toBlocking().single();
        ClientlessManager.INSTANCE.setEnvironment(server.baseUrl());
    }

    @After
    public void tearDown() {
        server.stop();
        ConfigurationManager.clear();
    }

    /** Runs the main looper until the condition holds (the workflow hands the code over on the main thread). */
    private static void await(Callable<Boolean> condition) throws Exception {
        long deadline = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    @Test
    public void pollingSignsInOnceTheCodeIsApproved() throws Exception {
        final List<String> codes = new ArrayList<>();
        final TestSubscriber<Authentication> subscriber = new TestSubscriber<>();
        ClientlessAuthenticationWorkflow.requestRegCodeAndPoll(context, code -> {
            codes.add(code.getCode());
            return Unit.INSTANCE;
        }, 1).subscribe(subscriber);

        await(() -> !codes.isEmpty());
        server.approve(codes.get(0), "standin-cable");
        await(() -> !subscriber.getOnNextEvents().isEmpty());

        assertEquals("standin-cable", subscriber.getOnNextEvents().get(0).getMvpd());
        assertEquals(AuthenticationStatus.Result.AUTHENTICATED,
                ClientlessAuthenticationWorkflow.INSTANCE.checkStatus(context).toBlocking().single().getResult());
    }

    @Test
    public void anExpiredTokenIsReportedAsExpired() throws Exception {
        server.setTokenLifetime(1);
        String code = ClientlessAuthenticationWorkflow.getRegistrationCode(context).toBlocking().single().getCode();
        server.approve(code, "standin-cable");
        Thread.sleep(5);

        assertEquals(AuthenticationStatus.Result.EXPIRED,
                ClientlessAuthenticationWorkflow.INSTANCE.checkStatus(context).toBlocking().single().getResult());
    }
}
