package stubserver;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * One request as the endpoints read it: query, form and multipart text fields in one map, the
 * multipart files (publication[images][i]) by their index i.
 */
final class Req {
    private static final Pattern NAME = Pattern.compile("[; ]name=\"([^\"]*)\"");
    private static final Pattern INDEX = Pattern.compile("\\[(\\d+)]$");

    final String mMethod;
    final String mPath;
    final String mToken;
    final boolean mRussian;
    final Map<String, String> mParams = new HashMap<>();
    final TreeMap<Integer, byte[]> mFiles = new TreeMap<>();

    Req(HttpExchange exchange) throws IOException {
        mMethod = exchange.getRequestMethod();
        mPath = exchange.getRequestURI().getPath();
        mToken = exchange.getRequestHeaders().getFirst("ApiToken");
        String language = exchange.getRequestHeaders().getFirst("Accept-Language");
        mRussian = language != null && language.trim().startsWith("ru");
        decodeForm(exchange.getRequestURI().getRawQuery());
        byte[] body = exchange.getRequestBody().readAllBytes();
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type == null) {
            return;
        }
        if (type.startsWith("application/x-www-form-urlencoded")) {
            decodeForm(new String(body, StandardCharsets.UTF_8));
        } else if (type.startsWith("multipart/form-data")) {
            decodeMultipart(new String(body, StandardCharsets.ISO_8859_1),
                    "--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", ""));
        }
    }

    private void decodeForm(String form) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int equals = pair.indexOf('=');
            String key = equals < 0 ? pair : pair.substring(0, equals);
            String value = equals < 0 ? "" : pair.substring(equals + 1);
            mParams.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    /** The body is held as ISO-8859-1 text, one char per byte, so files keep their bytes. */
    private void decodeMultipart(String body, String delimiter) {
        for (String part : body.split(Pattern.quote(delimiter))) {
            int split = part.indexOf("\r\n\r\n");
            Matcher name = NAME.matcher(part.substring(0, Math.max(split, 0)));
            if (split < 0 || !name.find()) {
                continue;
            }
            String content = part.substring(split + 4, part.length() - 2);
            if (part.substring(0, split).contains("filename=")) {
                Matcher index = INDEX.matcher(name.group(1));
                mFiles.put(index.find() ? Integer.parseInt(index.group(1)) : mFiles.size(),
                        content.getBytes(StandardCharsets.ISO_8859_1));
            } else {
                mParams.put(utf8(name.group(1)), utf8(content));
            }
        }
    }

    private static String utf8(String latin1) {
        return new String(latin1.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
    }
}
