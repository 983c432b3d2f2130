/*
 * Runs the activity's HTTP helpers against a JDK HttpServer on a free loopback port, with one
 * handler per path: a normal page, a four-byte body, a 404 and an echo that records the posted
 * text. Each test launches a fresh activity, and the server stops after every test. The failure
 * test also stops the server itself partway through, to check the case with no server.
 */
package com.dallerel.xqgelib;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.nortevio.GameActivity;
import com.nortevio.GameActivityTest;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

/** The engine's HTTP GET, POST and download, against a server on this machine. */
@RunWith(RobolectricTestRunner.class)
public class HttpContentTest {
	/**
	 * The page is longer than ten bytes, so downloading it passes the size check that the short
	 * body fails.
	 */
	private static final byte[] PAGE = "a page of more than ten bytes".getBytes(StandardCharsets.UTF_8);
	private GameActivity game;
	private HttpServer server;
	private String base;
	private String lastPosted;

	@Before
	public void start() throws Exception {
		game = GameActivityTest.launch().get();
		// Port 0 lets the system choose a free port, which is read back into base once the server
		// has started.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/page", exchange -> answer(exchange, 200, PAGE));
		server.createContext("/short", exchange -> answer(exchange, 200, "tiny".getBytes(StandardCharsets.UTF_8)));
		server.createContext("/missing", exchange -> answer(exchange, 404, PAGE));
		server.createContext("/echo", exchange -> {
			// The posted text is kept in a field so the test can compare what reached the server
			// with what was sent. Decoding it as UTF-8 checks that the é arrives intact.
			lastPosted = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			answer(exchange, 200, ("got " + lastPosted).getBytes(StandardCharsets.UTF_8));
		});
		server.start();
		base = "http://127.0.0.1:" + server.getAddress().getPort();
	}

	@After
	public void stop() {
		server.stop(0);
	}

	private static void answer(com.sun.net.httpserver.HttpExchange exchange, int status, byte[] body) throws java.io.IOException {
		// The declared length equals the body size. For /missing the 404 status is enough for the
		// client to treat the request as failed, even though a body is sent.
		exchange.sendResponseHeaders(status, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	@Test
	public void getReturnsTheServedBytes() {
		assertArrayEquals(PAGE, game.httpGET(base + "/page", ""));
	}

	@Test
	public void postDeliversItsBodyAndReturnsTheAnswer() {
		byte[] answer = game.httpPOST(base + "/echo", "score=12&name=é");
		assertEquals("score=12&name=é", lastPosted);
		assertEquals("got score=12&name=é", new String(answer, StandardCharsets.UTF_8));
	}

	@Test
	public void downloadWritesTheFile() throws Exception {
		String path = game.getDataFilePath("level.dat");
		assertTrue(game.httpDownFile(base + "/page", path));
		assertArrayEquals(PAGE, Files.readAllBytes(Paths.get(path)));
	}

	@Test
	public void failedRequestsGiveNullOrFalse() {
		// The body "tiny" is four bytes, under the size floor, so the download must report false
		// and leave no file behind.
		assertFalse("a body under 10 bytes", game.httpDownFile(base + "/short", game.getDataFilePath("short.dat")));
		assertFalse(Files.exists(Paths.get(game.getDataFilePath("short.dat"))));
		assertNull("an error status", game.httpGET(base + "/missing", ""));
		assertFalse(game.httpDownFile(base + "/missing", game.getDataFilePath("missing.dat")));
		// With the server stopped, the next GET cannot connect, and it must return null rather
		// than throw.
		server.stop(0);
		assertNull("no server", game.httpGET(base + "/page", ""));
	}
}
