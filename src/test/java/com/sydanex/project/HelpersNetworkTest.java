/*
 * Checks two network helpers, the recording upload and the network type check, under Robolectric.
 * The upload test starts an in-process HttpServer that records the request's path, Content-Type
 * and body. It points the "taotao.server" system property at that server and expects the request
 * to land there, even though the URL handed to UploadUtil names another host. The upload helper
 * blocks on a latch until UploadUtil reports back through its listener. The second test swaps the
 * shadowed active network so that NetworkUtil.getNetworkType must return 0 for a cmwap mobile
 * link, a positive value for a direct one and -1 when disconnected or absent.
 */
package com.sydanex.project;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.sun.net.httpserver.HttpServer;
import com.sydanex.project.utils.NetworkUtil;
import com.sydanex.project.utils.UploadUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * The recording upload (multipart POST through the server setting) and the network type that
 * decides between no request, the WAP proxy and a direct connection.
 */
@RunWith(RobolectricTestRunner.class)
public class HelpersNetworkTest {

	/**
	 * Written by the server's handler thread and read by the test thread. Slot 0 holds the request
	 * path and the Content-Type header joined by a space. Slot 1 holds the whole body.
	 */
	private final String[] mReceived = new String[2];
	/**
	 * A one-element array so that the anonymous listener in upload can store the code it receives,
	 * which upload then returns.
	 */
	private final int[] mCode = new int[1];

	@Test
	public void uploadSendsFileAndFieldsAndReportsTheServersAnswer() throws Exception {
		// Port 0 lets the system choose a free port, which is read back when the server property
		// is set. Backlog 0 asks for the default.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		// The reply is kept in an array so the handler lambda can capture it while the test swaps
		// in a refusing answer later.
		final String[] reply = { "{\"ErrCode\":0,\"Msg\":\"\"}" };
		server.createContext("/", exchange -> {
			InputStream in = exchange.getRequestBody();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			// The body is read to end of stream (-1) before answering, so the whole multipart
			// request is captured even when it arrives in several chunks.
			for (int n; (n = in.read(buffer)) != -1;) {
				body.write(buffer, 0, n);
			}
			mReceived[0] = exchange.getRequestURI().getPath() + " " + exchange.getRequestHeaders().getFirst("Content-Type");
			// ISO-8859-1 maps every byte to one char. The file bytes and CRLF separators therefore
			// survive intact for the contains checks below.
			mReceived[1] = body.toString("ISO-8859-1");
			byte[] answer = reply[0].getBytes("UTF-8");
			// The declared length equals the answer's byte count, so the client sees a complete
			// fixed-length response.
			exchange.sendResponseHeaders(200, answer.length);
			exchange.getResponseBody().write(answer);
			exchange.close();
		});
		server.start();
		// The previous value is saved so the finally block can put it back for later tests.
		String old = System.getProperty("taotao.server");
		System.setProperty("taotao.server", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
		try {
			// The file name is chosen so it can be checked as the filename in the mp3 part's
			// header.
			File mp3 = new File(RuntimeEnvironment.getApplication().getCacheDir(), "12-5.mp3");
			OutputStream out = new FileOutputStream(mp3);
			out.write("ID3-fake-mp3-bytes".getBytes("ISO-8859-1"));
			out.close();
			Map<String, String> params = new HashMap<String, String>();
			params.put("userId", "5");
			params.put("toeflId", "12");

			// A code of 1 is what the listener reports when the server answers with ErrCode 0.
			assertEquals(1, upload(mp3.getPath(), params));
			assertTrue(mReceived[0], mReceived[0].startsWith("/ToeflDetailPage/uploadToeflRecord multipart/form-data; boundary="));
			assertTrue(mReceived[1].contains("name=\"mp3\"; filename=\"12-5.mp3\"\r\nContent-Type: audio/mp3\r\n\r\nID3-fake-mp3-bytes\r\n"));
			assertTrue(mReceived[1].contains("name=\"userId\"\r\nContent-Type: text/plain; charset=utf-8\r\n\r\n5\r\n"));
			assertTrue(mReceived[1].contains("name=\"toeflId\"\r\nContent-Type: text/plain; charset=utf-8\r\n\r\n12\r\n"));

			// the server refuses: ErrCode other than 0
			reply[0] = "{\"ErrCode\":3,\"Msg\":\"no\"}";
			// With ErrCode 3 in the reply the upload still completes, but the reported code must
			// not be 1.
			assertTrue(upload(mp3.getPath(), params) != 1);
			// no file: nothing is sent
			mReceived[0] = null;
			assertTrue(upload(mp3.getPath() + ".missing", params) != 1);
			assertEquals(null, mReceived[0]);
		} finally {
			System.setProperty("taotao.server", old);
			server.stop(0);
		}
	}

	/**
	 * Starts one upload and waits up to 10 seconds for onUploadDone, returning the code it
	 * delivered. The upload runs apart from the calling thread, hence the latch.
	 */
	private int upload(String path, Map<String, String> params) throws Exception {
		final CountDownLatch done = new CountDownLatch(1);
		// The content type given here is the one expected in the file part's header
		// ("Content-Type: audio/mp3").
		UploadUtil uploadUtil = UploadUtil.getInstance("audio/mp3");
		uploadUtil.setOnUploadProcessListener(new UploadUtil.OnUploadProcessListener() {
			public void onUploadDone(int responseCode, String message) {
				mCode[0] = responseCode;
				done.countDown();
			}

			public void onUploadProcess(int uploadSize) {
			}

			public void initUpload(int fileSize) {
			}
		});
		uploadUtil.uploadFile(path, "mp3", "http://203.0.113.10:9010/ToeflDetailPage/uploadToeflRecord", params);
		// If the listener is never called, the await times out and the assertion fails instead of
		// returning a stale mCode value.
		assertTrue(done.await(10, TimeUnit.SECONDS));
		return mCode[0];
	}

	@Test
	public void networkTypeIsNoneWapOrDirect() {
		ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// as started here: a direct connection, so the 10.0.0.172 proxy is never used
		assertTrue(NetworkUtil.getNetworkType() > 0);

		// A connected mobile network whose extra info carries the APN name that getNetworkType
		// inspects.
		NetworkInfo mobile = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED);
		shadowOf(mobile).setExtraInfo("cmwap");
		shadowOf(manager).setActiveNetworkInfo(mobile);
		// The cmwap APN yields 0, the case that routes through the WAP proxy.
		assertEquals(0, NetworkUtil.getNetworkType());

		shadowOf(mobile).setExtraInfo("cmnet");
		// The same connected network with the cmnet APN counts as direct, so the result is
		// positive.
		assertTrue(NetworkUtil.getNetworkType() > 0);

		shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
		// A disconnected Wi-Fi network and no active network at all both give -1.
		assertEquals(-1, NetworkUtil.getNetworkType());
		shadowOf(manager).setActiveNetworkInfo(null);
		assertEquals(-1, NetworkUtil.getNetworkType());
	}
}
