package standin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import javax.net.ssl.HttpsURLConnection;

import org.junit.Assume;
import org.junit.Test;

/**
 * The on-board HTTPS stand-in answers over TLS trusted through stubs/tls/truststore.p12, with the
 * host names pointed here by stubs/hosts (both set by the surefire argLine).
 */
public class OnboardHttpsServerTest {

    private static final String SERVICES = "/inflight/services";

    @Test
    public void selectsKeepsPostsAndAnswersErrors() throws Exception {
        OnboardHttpsServer stub = OnboardHttpsServer.start(0, Paths.get("stubs/data"));
        String base = "https://air-services.example:" + stub.port() + SERVICES;
        try {
            String movies = call("GET", base + "/metadata/v1/categories?root_type=movies&seat_class=business&lang=eng", null);
            assertTrue(movies, movies.startsWith("200 {\"data\":[{\"category_id\":\"100\""));
            assertTrue(movies, movies.contains("\"120\"") && !movies.contains("\"root_type\":\"tv\""));

            String airports = call("GET", base + "/airport_info/v1/multi_airport_info?icao_codes=exaa,XXXX", null);
            assertTrue(airports, airports.startsWith("200 [{\"response_code\":200,\"body\":{\"icao\":\"EXAA\""));
            assertTrue(airports, airports.endsWith("{\"response_code\":404,\"body\":{\"icao\":\"XXXX\"}}]"));

            assertEquals("200 {\"rating\":\"R\",\"passcode\":\"0a1b\"}",
                    call("POST", base + "/parental_control/v1//rating", "{\"params\":{\"passcode\":\"0a1b\",\"rating\":\"R\"}}"));
            assertEquals("200 {\"rating\":\"R\",\"passcode\":\"0a1b\"}", call("GET", base + "/parental_control/v1/rating", null));

            assertEquals("404 {\"error\":{\"code\":404}}", call("GET", base + "/no_such/v1/path", null));
        } finally {
            stub.stop();
        }
    }

    @Test
    public void appendsToListsAndAnswersErrorsFromData() throws Exception {
        Path data = Files.createTempDirectory("standin");
        Files.write(data.resolve("log.json"), "{\"data\":[]}".getBytes(StandardCharsets.UTF_8));
        Files.write(data.resolve("busy.json"), "{\"error\":{\"code\":4099},\"status\":503}".getBytes(StandardCharsets.UTF_8));
        OnboardHttpsServer stub = OnboardHttpsServer.start(0, data);
        String base = "https://ground-services.example:" + stub.port();
        try {
            call("POST", base + "/log", "type=screen&data=%7B%7D");
            assertEquals("200 {\"data\":[{\"type\":\"screen\",\"data\":\"{}\"}]}", call("GET", base + "/log?type=screen", null));
            assertEquals("200 {\"data\":[]}", call("GET", base + "/log?type=other", null));
            assertEquals("503 {\"error\":{\"code\":4099}}", call("GET", base + "/busy", null));
        } finally {
            stub.stop();
            Files.delete(data.resolve("log.json"));
            Files.delete(data.resolve("busy.json"));
            Files.delete(data);
        }
    }

    /** The SDK's URLs carry no port: the stand-in on 443 (needs root) answers them. */
    @Test
    public void servesThePlainHostNamesOnPort443() throws Exception {
        OnboardHttpsServer stub;
        try {
            stub = OnboardHttpsServer.start(443, Paths.get("stubs/data"));
        } catch (BindException e) {
            Assume.assumeNoException("port 443 not available", e);
            return;
        }
        try {
            String services = call("GET", "https://air-services.example" + SERVICES + "/service_discovery/v1/services", null);
            assertTrue(services, services.startsWith("200 {\"data\":[{\"name\":\"avod.metadata\""));
        } finally {
            stub.stop();
        }
    }

    /** Returns "STATUS BODY". */
    private static String call(String method, String url, String body) throws IOException {
        HttpsURLConnection connection = (HttpsURLConnection) new URL(url).openConnection();
        connection.setRequestMethod(method);
        if (body != null) {
            connection.setDoOutput(true);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
        }
        int status = connection.getResponseCode();
        assertEquals("application/json; charset=utf-8", connection.getContentType());
        try (InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream()) {
            return status + " " + new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } finally {
            connection.disconnect();
        }
    }
}
