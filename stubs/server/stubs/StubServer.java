// Stands in for the app's remote-data endpoints (assets/config.properties) and the site that data names.
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;
import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Endpoints: every config value that is a URL on 127.0.0.1 answers {"data":{FetchModel}} at its
 * path (the shape of core ApiResponse and of the Dagger DataResult). Link fields are encrypted as
 * AESEncryption decrypts them (AES/CBC/PKCS5Padding, key and IV = UTF-8 bytes, Base64).
 * Site: any other Host (see stubs/hosts) gets a small HTML page, /probe answers 200, *.apk a file.
 * Switches, also settable from tests: update (-Dstub.update=1 or argument "update") offers
 * version 12 > VERSION_CODE 11; fail (-Dstub.fail=1 or argument "fail") makes every site link 503;
 * openBrowser (tests only) sets the data's open_browser flag to "1".
 */
public class StubServer {
    public static final int PORT = 18089;
    public static final String SITE = "http://site.stub.test:" + PORT + "/";
    public static final String MIRROR = "http://mirror.stub.test:" + PORT + "/";
    public static final String DOWN = "http://down.stub.test:" + PORT + "/";
    public static final String APK = "http://127.0.0.1:" + PORT + "/files/banca06.apk";
    public static volatile boolean update = "1".equals(System.getProperty("stub.update"));
    public static volatile boolean fail = "1".equals(System.getProperty("stub.fail"));
    public static volatile boolean openBrowser;
    static String config = System.getProperty("stub.config", "src/main/assets/config.properties");
    static Properties props;

    public static HttpServer start(int port) throws IOException {
        props = new Properties();
        try (InputStream in = new FileInputStream(config)) {
            props.load(in);
        }
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", StubServer::handle);
        server.start();
        return server;
    }

    /** Endpoint path -> config key, for every config URL served here. */
    public static Map<String, String> endpoints() {
        Map<String, String> map = new java.util.TreeMap<>();
        for (String name : props.stringPropertyNames()) {
            String value = props.getProperty(name);
            if (value.startsWith("http://127.0.0.1:")) map.put(URI.create(value).getPath(), name);
        }
        return map;
    }

    public static String encrypt(String plain) {
        return crypt(Cipher.ENCRYPT_MODE, plain.getBytes(StandardCharsets.UTF_8), true);
    }

    public static String decrypt(String base64) {
        return crypt(Cipher.DECRYPT_MODE, Base64.getMimeDecoder().decode(base64), false);
    }

    private static String crypt(int mode, byte[] input, boolean encode) {
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(mode,
                new SecretKeySpec(props.getProperty("AES_KEY").getBytes(StandardCharsets.UTF_8), "AES"),
                new IvParameterSpec(props.getProperty("AES_IV").getBytes(StandardCharsets.UTF_8)));
            byte[] out = cipher.doFinal(input);
            return encode ? Base64.getEncoder().encodeToString(out) : new String(out, StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The remote data: the FetchModel fields the app's callers read. */
    public static String data() {
        Map<String, String> m = new LinkedHashMap<>();
        m.put("link_main", encrypt(SITE));
        m.put("link_backup", encrypt("[\"" + SITE + "\",\"" + MIRROR + "\",\"" + DOWN + "\"]"));
        m.put("link_open_browser", encrypt("[\"/browser/\"]"));
        m.put("link_open_browser_detail", encrypt("[\"/detail-browser/\"]"));
        m.put("link_open_tab_agent", encrypt("[\"/tab-agent/\"]"));
        m.put("link_open_tab_detail_agent", encrypt("[\"/detail-tab-agent/\"]"));
        m.put("link_open_tab_none_agent", encrypt("[\"/tab-plain/\"]"));
        m.put("link_open_tab_detail_none_agent", encrypt("[\"/detail-tab-plain/\"]"));
        m.put("show_view_bottom", "0");
        m.put("is_update", update ? "1" : "0");
        m.put("force_update", "0");
        m.put("open_browser", openBrowser ? "1" : "0");
        m.put("version_code", update ? "12" : "11");
        m.put("link_apk", encrypt(APK));
        m.put("apk_name", encrypt("banca06.apk"));
        StringBuilder json = new StringBuilder("{\"data\":{");
        m.forEach((k, v) -> json.append('"').append(k).append("\":\"").append(v).append("\","));
        json.setLength(json.length() - 1);
        return json.append("}}").toString();
    }

    static final String PAGE = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>Banca06 Stub Site</title>"
        + "</head><body><h1>Banca06 Stub Site</h1><p>Page: %s</p><ul>"
        + "<li><a id=\"next\" href=\"/page2\">Next page</a></li>"
        + "<li><a id=\"browser\" href=\"/browser/promo\">Promotions (opens in the browser)</a></li>"
        + "<li><a id=\"tab\" href=\"/tab-agent/chat\">Live chat (custom tab)</a></li>"
        + "</ul></body></html>";

    static void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String host = String.valueOf(ex.getRequestHeaders().getFirst("Host")).replaceFirst(":\\d+$", "");
        boolean site = !host.equals("127.0.0.1") && !host.equals("localhost");
        if (endpoints().containsKey(path)) send(ex, 200, "application/json", data());
        else if (site && fail) send(ex, 503, "text/plain", "site down (stub fail switch)");
        else if (path.startsWith("/probe")) send(ex, 200, "text/plain", "ok");
        else if (path.endsWith(".apk")) send(ex, 200, "application/vnd.android.package-archive", "PK stub apk");
        else if (site) send(ex, 200, "text/html; charset=utf-8", String.format(PAGE, path));
        else send(ex, 404, "text/plain", "not found");
    }

    static void send(HttpExchange ex, int code, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        boolean head = ex.getRequestMethod().equals("HEAD");
        ex.sendResponseHeaders(code, head ? -1 : bytes.length);
        if (!head) ex.getResponseBody().write(bytes);
        ex.close();
    }

    public static void main(String[] args) throws IOException {
        for (String a : args) {
            if (a.equals("update")) update = true;
            else if (a.equals("fail")) fail = true;
            else config = a;
        }
        start(PORT);
        System.out.println("Stub server on http://127.0.0.1:" + PORT + " (update=" + update + ", fail=" + fail + ")");
        endpoints().forEach((p, k) -> System.out.println("  " + k + " -> http://127.0.0.1:" + PORT + p));
        System.out.println("  site: " + SITE + " " + MIRROR + " (m. hosts too; " + DOWN + " does not resolve)");
    }
}
