/*
 * Runs HttpUtil against a local HttpServer that records each request's headers and body in fields,
 * then checks what was sent and how the reply was decoded. Its tests cover GET headers, form and
 * raw-body POSTs, proxy settings taken from system properties, closing the connection, and a reply
 * with no body. Because the proxy test changes JVM-wide properties, they are restored after every
 * test.
 */
package com.welravia.icity.common.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.FutureTask;

import org.apache.commons.io.IOUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The server answers "中文" in GBK followed by the request body, or 204 with no body on /empty.
 */
public class HttpUtilTest {
    /**
     * Cloned before any test runs, so stop can put back proxy properties that
     * proxyFromSystemProperties sets or clears.
     */
    private final Properties saved = (Properties) System.getProperties().clone();
    private HttpServer server;
    private URI uri;
    private Headers headers;
    private byte[] body;

    @Before
    public void start() throws Exception {
        // Port 0 lets the OS pick a free port; uri is built from the port actually bound.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // Stored in fields so the test thread can assert on what the last request carried
            // after HttpUtil returns.
            headers = exchange.getRequestHeaders();
            body = IOUtils.toByteArray(exchange.getRequestBody());
            if (exchange.getRequestURI().getPath().equals("/empty")) {
                // Length -1 tells HttpServer there is no response body at all, which is what
                // replyWithNoBody needs.
                exchange.sendResponseHeaders(204, -1);
            } else {
                ByteArrayOutputStream reply = new ByteArrayOutputStream();
                // The reply is the GBK bytes of the prefix followed by the echoed body, so a
                // caller decoding with GBK gets the prefix back plus whatever it sent.
                reply.write("中文".getBytes("GBK"));
                reply.write(body);
                exchange.sendResponseHeaders(200, reply.size());
                reply.writeTo(exchange.getResponseBody());
            }
            exchange.close();
        });
        server.start();
        uri = new URI("http://127.0.0.1:" + server.getAddress().getPort() + "/p");
    }

    @After
    public void stop() {
        server.stop(0);
        System.setProperties(saved);
    }

    @Test
    public void doGetSendsHeadersAndDecodesReply() throws Exception {
        assertEquals("中文", HttpUtil.doGet(uri, Collections.singletonMap("X-Token", "t1"), "GBK"));
        assertEquals("t1", headers.getFirst("X-Token"));
    }

    @Test
    public void doFormPostSendsEachEntryAsPair() throws Exception {
        Map<String, String> form = new LinkedHashMap<>();
        form.put("a", "1");
        form.put("b", "x y");
        // LinkedHashMap keeps a before b, and the space in "x y" comes back as "+", the
        // form-encoding of a space.
        assertEquals("中文a=1&b=x+y", HttpUtil.doFormPost(uri, null, form, "GBK"));
        // A non-ASCII value is percent-encoded as bytes of the charset passed in, here GBK.
        assertEquals("中文c=%D6%D0", HttpUtil.doFormPost(uri, null, Collections.singletonMap("c", "中"), "GBK"));
        assertEquals("中文", HttpUtil.doFormPost(uri, null, null, "GBK"));
        // With a null form the request body is empty, so only the prefix is echoed.
        assertEquals(0, body.length);
    }

    @Test
    public void doBodyPostUsesCharsetBothWays() throws Exception {
        assertEquals("中文中文", HttpUtil.doBodyPost(uri, "中文", "GBK"));
        assertArrayEquals("中文".getBytes("GBK"), body);
    }

    @Test
    public void proxyFromSystemProperties() throws Exception {
        System.setProperty("proxySet", "true");
        System.setProperty("http.proxyHost", "127.0.0.1");
        // The proxy port points at the test server itself, so it receives the request meant for
        // the other host.
        System.setProperty("http.proxyPort", String.valueOf(uri.getPort()));
        // The .invalid domain never resolves, so a reply can only arrive through the proxy; the
        // Host header still names the target.
        assertEquals("中文", HttpUtil.doGet(new URI("http://no-such-host.invalid/p"), null, "GBK"));
        assertEquals("no-such-host.invalid", headers.getFirst("Host"));
        System.clearProperty("http.proxyPort");
        try {
            // With proxySet and the host still set but no port, the test expects HttpUtil to fail
            // parsing the port with NumberFormatException.
            HttpUtil.doGet(uri, null, "GBK");
            throw new AssertionError("no exception");
        } catch (NumberFormatException expected) {
        }
    }

    @Test
    public void closesConnectionAfterCall() throws Exception {
        // A raw socket is used instead of HttpServer so the test can see whether the client closes
        // its side after reading the reply.
        try (ServerSocket listener = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            FutureTask<Integer> afterReply = new FutureTask<>(() -> {
                try (Socket socket = listener.accept()) {
                    // Keeps a stuck read from hanging the test; a timeout fails afterReply.get
                    // with an exception.
                    socket.setSoTimeout(3000);
                    BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream()));
                    // Skips the request line and headers up to the blank line that ends them.
                    while (!in.readLine().isEmpty()) {
                    }
                    socket.getOutputStream().write("HTTP/1.1 200 OK\r\nContent-Length: 2\r\n\r\nok".getBytes());
                    // Returns -1 only once the client has closed the connection after reading the
                    // two-byte body.
                    return in.read();
                }
            });
            new Thread(afterReply).start();
            assertEquals("ok", HttpUtil.doGet(new URI("http://127.0.0.1:" + listener.getLocalPort() + "/"), null, "GBK"));
            assertEquals(-1, (int) afterReply.get());
        }
    }

    @Test
    public void replyWithNoBody() throws Exception {
        // On a 204 with no entity, the test expects HttpUtil to return this fixed message instead
        // of a body.
        assertEquals("返回的resEntity为空。", HttpUtil.doGet(uri.resolve("/empty"), null, "GBK"));
    }
}
