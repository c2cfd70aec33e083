// Stand-in for the WeChat mini-program backend: accepts POSTs of the paths in WechatHttp.modulars under the base URL,
// keeps and prints what it received, and answers {"success":true,"code":"0","msg":...} saying what it saved; a body
// that is not JSON, or empty, gets "success":false and why.
package host;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.jalratro.crm.crosslink.ip4ctask.utils.WechatHttp;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

public class WechatBackend {
    /** What was received: path (after the base URL) and body. */
    public final List<String[]> received = Collections.synchronizedList(new ArrayList<String[]>());

    private final HttpServer server;

    public WechatBackend(String baseUrl) throws Exception {
        URL url = new URL(baseUrl);
        server = HttpServer.create(new InetSocketAddress(url.getHost(), url.getPort()), 0);
        Field field = WechatHttp.class.getDeclaredField("modulars");
        field.setAccessible(true);
        for (final String path : new HashSet<String>(((Map<String, String>) field.get(null)).values())) {
            server.createContext(url.getPath() + path, new HttpHandler() {
                public void handle(HttpExchange exchange) throws java.io.IOException {
                    answer(exchange, path);
                }
            });
        }
        server.start();
    }

    private void answer(HttpExchange exchange, String path) throws java.io.IOException {
        String body = read(exchange.getRequestBody());
        JSONObject answer = new JSONObject();
        Object json = null;
        try {
            json = body.trim().isEmpty() ? null : JSON.parse(body);
        } catch (Exception e) {
            answer.put("msg", "not JSON: " + e.getMessage());
        }
        int status = "POST".equals(exchange.getRequestMethod()) ? 200 : 405;
        if (status == 200 && json != null) {
            received.add(new String[] { path, body });
            System.out.println(path + " " + body);
            int rows = json instanceof JSONArray ? ((JSONArray) json).size() : 1;
            answer.put("success", true);
            answer.put("code", "0");
            answer.put("msg", String.format("saved %d row(s) of %s", rows, path));
        } else {
            answer.put("success", false);
            answer.put("code", "1");
            answer.putIfAbsent("msg", status == 200 ? "empty body" : "POST only");
        }
        byte[] out = answer.toJSONString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        exchange.sendResponseHeaders(status, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    private static String read(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0;) {
            out.write(buffer, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    public void stop() {
        server.stop(0);
    }
}
