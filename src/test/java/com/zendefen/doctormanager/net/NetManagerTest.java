/*
 * Tests the network manager's request path against a local JDK HttpServer whose address reaches
 * HttpEngine through a system property. Each test sends a check-update request, then repeatedly
 * sleeps and drains the main looper until the observer records which thread called it. The
 * observer stores either the delivered request or the error code. The three tests cover a parsed
 * JSON reply, a refused connection and a non-JSON body, and check that callbacks run on the main
 * looper's thread. tearDown stops the server and clears the property so one test's address does
 * not leak into the next.
 */
package com.zendefen.doctormanager.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;
import com.zendefen.doctormanager.action.CheckUpdateAction;
import com.zendefen.doctormanager.response.CheckUpdateResponse;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;

@RunWith(RobolectricTestRunner.class)
public class NetManagerTest {
	private HttpServer server;
	private Request result;
	private int errorCode;
	/**
	 * Set by either callback. Its becoming non-null is the signal send waits for.
	 */
	private Thread callbackThread;

	private final NetObserver observer = new NetObserver() {
		@Override
		public void getResult(Request request) {
			result = request;
			callbackThread = Thread.currentThread();
		}

		@Override
		public void notifyError(int type, int code, String msg) {
			errorCode = code;
			callbackThread = Thread.currentThread();
		}

		@Override
		public void rePost(Request request) {
		}
	};

	private void serve(final String body) throws Exception {
		// Port 0 lets the OS pick a free port, which is read back below to build the server
		// address.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			byte[] bytes = body.getBytes("UTF-8");
			// Declares the exact length of the UTF-8 bytes, not the string's character count, so
			// the client reads the whole body.
			exchange.sendResponseHeaders(200, bytes.length);
			OutputStream out = exchange.getResponseBody();
			out.write(bytes);
			out.close();
		});
		server.start();
		System.setProperty(HttpEngine.SERVER_SETTING, "http://127.0.0.1:" + server.getAddress().getPort());
	}

	private CheckUpdateResponse send() throws Exception {
		CheckUpdateResponse response = new CheckUpdateResponse();
		NetManager.getManager().excute(new Request(new CheckUpdateAction(), response, Const.CHECK_UPDATE), observer,
				RuntimeEnvironment.getApplication());
		// Up to 500 rounds of 10 ms gives about five seconds. Idling the main looper lets
		// callbacks posted there run. On timeout it returns quietly and the assertions fail
		// instead.
		for (int i = 0; i < 500 && callbackThread == null; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return response;
	}

	@After
	public void tearDown() {
		if (server != null) {
			server.stop(0);
		}
		System.clearProperty(HttpEngine.SERVER_SETTING);
	}

	@Test
	public void parsedReplyReachesGetResultOnMainThread() throws Exception {
		serve("{\"data\":{\"code\":0,\"msg\":\"ok\",\"appVersion\":{\"version\":\"1.1\",\"app_url\":\"/app.apk\"}}}");
		CheckUpdateResponse response = send();
		// The delivered Request must carry the very response object it was created with, so
		// identity is checked, not equality.
		assertTrue(result != null && result.getResponse() == response && result.getType() == Const.CHECK_UPDATE);
		assertEquals(Looper.getMainLooper().getThread(), callbackThread);
		assertEquals("0", response.code);
		assertEquals("1.1", response.version);
	}

	@Test
	public void refusedConnectionIsNoNetwork() throws Exception {
		// Binds and closes a socket to get a port that nothing listens on, so the connection is
		// refused.
		ServerSocket socket = new ServerSocket(0);
		int port = socket.getLocalPort();
		socket.close();
		System.setProperty(HttpEngine.SERVER_SETTING, "http://127.0.0.1:" + port);
		send();
		assertNull(result);
		assertEquals(Const.NO_NETWORK, errorCode);
		assertEquals(Looper.getMainLooper().getThread(), callbackThread);
	}

	@Test
	public void replyThatIsNotJsonIsFormatError() throws Exception {
		serve("<html>busy</html>");
		send();
		assertNull(result);
		assertEquals(Const.SERVER_DATA_FORMAT_ERROR, errorCode);
	}
}
