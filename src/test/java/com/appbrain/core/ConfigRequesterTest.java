/*
 * Robolectric tests of the request singleton and the install-referrer fetcher. The first test
 * swaps the requester's transport for lambdas that record requests and return fixed bytes. It
 * checks method names, the endpoint and client data, then the replies that are null or can't be
 * parsed. The referrer tests reset the fetcher singleton through reflection so that each fetch
 * acts as a fresh launch. They read a stored attempt counter to see how many fetches were tried,
 * and tearDown clears the store referrer so each test sets its own.
 */
package com.appbrain.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.ReferrerDetails;
import com.appbrain.e.o;
import com.appbrain.messages.ServerProtos;
import com.appbrain.transport.Transport;
import com.appbrain.util.Storage;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** ConfigRequester and InstallReferrerFetcher: the library's remote calls. */
@RunWith(RobolectricTestRunner.class)
public class ConfigRequesterTest {
  /** "conf" and "stat" calls go to the transport with client data; other messages don't. */
  @Test
  public void confAndStatCarryClientData() throws Exception {
    List<Transport.Request> sent = new ArrayList<>();
    ConfigRequester requester = ConfigRequester.getInstance();
    // A recording transport: it keeps every request in order and answers each one with the bytes
    // of ok.
    requester.setTransport(request -> {
      sent.add(request);
      return "ok".getBytes(StandardCharsets.UTF_8);
    });
    assertEquals("ok",
        requester.fetchConf(ServerProtos.ConfigRequest.newBuilder().build()).getText());
    requester.fetchStat(ServerProtos.StatsRequest.newBuilder().build());
    assertEquals("conf", sent.get(0).getMethod());
    // The conf call goes to the default endpoint.
    assertEquals(Endpoints.DEFAULT, sent.get(0).getEndpoint());
    // Client data is present on the sent message, although the test built the request without
    // setting any.
    assertNotNull(((ServerProtos.ConfigRequest) sent.get(0).getMessage()).getClientData());
    assertEquals("stat", sent.get(1).getMethod());
    assertNotNull(((ServerProtos.StatsRequest) sent.get(1).getMessage()).getClientData());
    ServerProtos.Response other = ServerProtos.Response.parseFrom(new byte[0]);
    // Other message types pass through createRequest unchanged, so the built request holds the
    // very same object.
    assertSame(other, requester.createRequest(other, "misc").build().getMessage());

    requester.setTransport(request -> null);
    // A transport that returns null makes fetchStat return null rather than throw.
    assertNull(requester.fetchStat(ServerProtos.StatsRequest.newBuilder().build()));
    requester.setTransport(request -> new byte[] {(byte) 0xff});
    // Bytes that don't parse must make fetchConf throw; reaching fail() means it returned instead.
    try {
      requester.fetchConf(ServerProtos.ConfigRequest.newBuilder().build());
      fail();
    } catch (o expected) {
      // not a response
    }
  }

  @After
  public void tearDown() {
    InstallReferrerClient.setStoreReferrer(null);
  }

  /** Starts the fetcher as a new launch would and waits for its referrer. */
  private static InstallReferrerFetcher.InstallReferrerDetails fetch() throws Exception {
    // Clearing the private static instance field makes getInstance build a new fetcher, as on a
    // new launch.
    Field instance = InstallReferrerFetcher.class.getDeclaredField("instance");
    instance.setAccessible(true);
    instance.set(null, null);
    // Waits up to 5 seconds; a launch that obtains no referrer returns null.
    return InstallReferrerFetcher.getInstance(RuntimeEnvironment.getApplication())
        .await(5, TimeUnit.SECONDS);
  }

  private static int attempts() {
    // The counter lives in shared storage, so it carries across the fetcher instances that fetch()
    // creates.
    return Storage.get().prefs().getInt("install_referrer_attempts", 0);
  }

  /** The referrer is fetched once and stored; later launches read it without connecting. */
  @Test
  public void referrerFetchedOnceAndStored() throws Exception {
    Storage.init(RuntimeEnvironment.getApplication());
    InstallReferrerClient.setStoreReferrer(new ReferrerDetails("utm_source=menu", 100, 200));
    // The first launch connects and returns the store's referrer, its click time and its
    // install-begin time.
    InstallReferrerFetcher.InstallReferrerDetails details = fetch();
    assertEquals("utm_source=menu", details.installReferrer);
    assertEquals(100, details.referrerClickTimestamp);
    assertEquals(200, details.installBeginTimestamp);
    InstallReferrerClient.setStoreReferrer(new ReferrerDetails("other", 1, 2));
    // A second launch gets the first stored referrer, even though the store now offers a different
    // one.
    details = fetch();
    assertEquals("utm_source=menu", details.installReferrer);
    assertEquals(200, details.installBeginTimestamp);
    // One attempt in all, so the second launch read storage without connecting.
    assertEquals(1, attempts());
  }

  @Test
  public void referrerGivesUpAfterFiveAttempts() throws Exception {
    Storage.init(RuntimeEnvironment.getApplication());
    // With no store referrer set, each launch fails and adds one attempt, for five in all.
    for (int i = 1; i <= 5; i++) {
      assertNull(fetch());
      assertEquals(i, attempts());
    }
    InstallReferrerClient.setStoreReferrer(new ReferrerDetails("late", 1, 2));
    // After five failures, a referrer that is now available isn't fetched: the result is null and
    // the count stays at 5.
    assertNull(fetch());
    assertEquals(5, attempts());
  }
}
