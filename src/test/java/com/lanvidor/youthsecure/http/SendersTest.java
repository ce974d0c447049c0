/*
 * Sends each request type through its real sender to the stub server and parses the reply with
 * Gson_, checking the server's fields as the app's JSON classes read them. StubServerRule.await
 * blocks until the listener gets onResponse, so each call reads as if it were synchronous. The
 * device test depends on call order, because the stub keeps added device ids for the rest of the
 * test. The last test points the server setting at a closed port to check the failure path and the
 * second-server callback.
 */
package com.lanvidor.youthsecure.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.lanvidor.youthsecure.http.json.JSAppVersionRes;
import com.lanvidor.youthsecure.http.json.JSDeviceAddReq;
import com.lanvidor.youthsecure.http.json.JSEduBasedRes;
import com.lanvidor.youthsecure.http.json.JSException;
import com.lanvidor.youthsecure.http.json.JSPolicyGetReq;
import com.lanvidor.youthsecure.http.json.JSPolicyGetRes;
import com.lanvidor.youthsecure.http.json.JSUrlDataRes;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import garlavio.http.TYPEDEF;
import garlavio.json.Gson_;

/**
 * Jobs 6 (DeviceAdd / DeviceUpdate), 7 (AppVersion), 3 (the policy fetch) and 11 (classification):
 * the real senders against the server stand-in, and APISender's retry after a failed request.
 */
@RunWith(RobolectricTestRunner.class)
public class SendersTest {
	/**
	 * A new stub server starts for each test, so device state from one test does not reach
	 * another.
	 */
	@Rule public StubServerRule rule = new StubServerRule();
	private final Context context = RuntimeEnvironment.getApplication();

	/**
	 * Fails the test on any status other than OK, then parses the body into the requested type.
	 */
	private static <T> T read(StubServerRule.Reply reply, Class<T> type) throws Exception {
		assertTrue(reply.response.HTTP_OK());
		return Gson_.json2Object(reply.response.getContents(), type);
	}

	@Test
	public void deviceAddedThenDuplicateThenUpdated() throws Exception {
		JSDeviceAddReq body = new JSDeviceAddReq();
		body.setDeviceID("android-id-1");
		// Updating a device that was never added fails.
		assertEquals("fail", read(StubServerRule.await(l -> new DeviceUpdate(context).request(l, body)), JSEduBasedRes.class).getResult());
		assertEquals("success", read(StubServerRule.await(l -> new DeviceAdd(context).request(l, body)), JSEduBasedRes.class).getResult());
		// Adding the same device id a second time fails, with a message that mentions a duplicate.
		JSEduBasedRes again = read(StubServerRule.await(l -> new DeviceAdd(context).request(l, body)), JSEduBasedRes.class);
		assertEquals("fail", again.getResult());
		assertTrue(again.getMessage().toLowerCase().contains("duplicate"));
		assertEquals("success", read(StubServerRule.await(l -> new DeviceUpdate(context).request(l, body)), JSEduBasedRes.class).getResult());
	}

	@Test
	public void appVersionRead() throws Exception {
		JSAppVersionRes res = read(StubServerRule.await(l -> new AppVersion(context).request(l)), JSAppVersionRes.class);
		assertEquals("5", res.getLastVersionCode());
		// Only the end of the address is checked, because the host part carries the stub's port,
		// which changes from run to run.
		assertTrue(res.getDownloadUrl().endsWith("/download/youthsecure-update.apk"));
	}

	@Test
	public void policyReadIntoPolicyGetRes() throws Exception {
		JSPolicyGetRes res = read(StubServerRule.await(l -> new PolicyGet(context).request(l, new JSPolicyGetReq("android-id-1", "S1", 0))), JSPolicyGetRes.class);
		assertEquals("3", res.getPolicyVersion());
		assertEquals("smombie", res.getPolicy().get(0).getCategory());
		JSException e = res.getPolicyException().get(0);
		assertEquals(JSException.EXCEPTION_TYPE_ALLOW, e.getExceptionType());
		// Several allowed hosts arrive in one pattern, separated by "|".
		assertEquals("edu.example.org|school.example.net", e.getPattern());
		assertEquals("2099-12-31 23:59:59", e.getEndDate());
	}

	@Test
	public void urlsClassifiedFromServerLists() throws Exception {
		// Both urls go out in one request, and their answers come back in the same order.
		JSDiscriminationDataReq req = new JSDiscriminationDataReq(new ArrayList<>(Arrays.asList("https://adult.example.com/a?b=c", "https://news.example.com/")));
		JSUrlDataRes res = read(StubServerRule.await(l -> new DiscriminationData(context, "url").request(l, req)), JSUrlDataRes.class);
		assertEquals("00", res.getResultCode());
		assertEquals("harmful", res.getData().get(0).getCategory());
		assertEquals("https://adult.example.com/a?b=c", res.getData().get(0).getValue());
		assertEquals("normal", res.getData().get(1).getCategory());
	}

	@Test
	public void deadAddressRetriedThenSecondServerRequest() throws Exception {
		// Binding port 0 and closing the socket at once gives a local port with nothing listening.
		// The rule restores the setting afterwards.
		try (ServerSocket s = new ServerSocket(0)) {
			System.setProperty(StubServerRule.SETTING, "http://127.0.0.1:" + s.getLocalPort());
		}
		StubServerRule.Reply reply = StubServerRule.await(l -> new AppVersion(context).request(l));
		// The listener gets what 0, one onSecondServerRequest after the first failure, and a
		// response with code 0 and a NETWORK error. Nothing is thrown.
		assertEquals(0, reply.what);
		assertEquals(1, reply.secondServerRequests);
		assertEquals(0, reply.response.getCode());
		assertEquals(TYPEDEF.E_HTTP_ERROR.NETWORK, reply.error);
		assertFalse(reply.response.HTTP_OK());
	}
}
