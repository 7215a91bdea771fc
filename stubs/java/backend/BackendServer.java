// Stand-in for the app's backend server and its OSS/VOD storage: one in-memory HTTP server that the JVM reaches through its proxy settings.
package backend;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TimeZone;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

import okhttp3.internal.tls.OkHostnameVerifier;

public class BackendServer {
    private static final String PASSWORD = "changeit";
    private static int port;
    private static Store store;
    private static KeyPair caKeys;
    private static KeyPair hostKeys;
    private static X509Certificate caCert;
    private static final Map<String, SSLContext> contexts = new HashMap<>();

    public static synchronized int start() {
        if (port != 0) {
            return port;
        }
        try {
            store = new Store(new File(System.getProperty("weihu.backend.data", "stubs/backend-data.json")));
            trust();
            final ServerSocket server = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
            Thread accept = new Thread(new Runnable() {
                public void run() {
                    while (true) {
                        try {
                            final Socket socket = server.accept();
                            Thread t = new Thread(new Runnable() {
                                public void run() {
                                    serve(socket, "http");
                                }
                            }, "backend-conn");
                            t.setDaemon(true);
                            t.start();
                        } catch (IOException e) {
                            return;
                        }
                    }
                }
            }, "backend");
            accept.setDaemon(true);
            accept.start();
            port = server.getLocalPort();
        } catch (Exception e) {
            throw new IllegalStateException("backend stand-in did not start", e);
        }
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", "" + port);
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", "" + port);
        System.setProperty("http.nonProxyHosts", "localhost|127.*|[::1]");
        return port;
    }

    public static synchronized Store store() {
        start();
        return store;
    }

    public static void main(String[] args) throws InterruptedException {
        System.out.println(start());
        Thread.currentThread().join();
    }

    /** A CA made at start signs one certificate per host asked for; the JVM trusts the CA through javax.net.ssl.trustStore. */
    private static void trust() throws Exception {
        KeyPairGenerator gen = KeyPairGenerator.getInstance("RSA");
        gen.initialize(2048);
        caKeys = gen.generateKeyPair();
        hostKeys = gen.generateKeyPair();
        caCert = certificate("weihu backend stand-in CA", caKeys, null);
        KeyStore trust = KeyStore.getInstance(KeyStore.getDefaultType());
        File cacerts = new File(System.getProperty("java.home"), "lib/security/cacerts");
        try (InputStream in = cacerts.exists() ? new FileInputStream(cacerts) : null) {
            trust.load(in, PASSWORD.toCharArray());
        }
        trust.setCertificateEntry("weihu-backend", caCert);
        File dir = new File("target");
        dir.mkdirs();
        File file = File.createTempFile("backend-trust", ".jks", dir);
        file.deleteOnExit();
        try (OutputStream out = new FileOutputStream(file)) {
            trust.store(out, PASSWORD.toCharArray());
        }
        System.setProperty("javax.net.ssl.trustStore", file.getAbsolutePath());
        System.setProperty("javax.net.ssl.trustStorePassword", PASSWORD);
        System.setProperty("javax.net.ssl.trustStoreType", trust.getType());
        // The JDK's default verifier refuses every host; Android's, which the OSS SDK asks for, checks the certificate.
        HttpsURLConnection.setDefaultHostnameVerifier(OkHostnameVerifier.INSTANCE);
    }

    private static synchronized SSLContext context(String host) throws Exception {
        SSLContext context = contexts.get(host);
        if (context == null) {
            KeyStore keys = KeyStore.getInstance("JKS");
            keys.load(null, null);
            keys.setKeyEntry("host", hostKeys.getPrivate(), PASSWORD.toCharArray(),
                    new Certificate[]{certificate(host, hostKeys, host), caCert});
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(keys, PASSWORD.toCharArray());
            context = SSLContext.getInstance("TLS");
            context.init(kmf.getKeyManagers(), null, null);
            contexts.put(host, context);
        }
        return context;
    }

    /**
     * An X.509 v3 certificate in DER: the CA's own when host is null, else one for host and its parent domain signed by the CA
     * (the OSS SDK checks the bucket host's certificate against the endpoint's name).
     */
    private static X509Certificate certificate(String name, KeyPair keys, String host) throws Exception {
        byte[] sha256WithRsa = der(0x30, hex("06092a864886f70d01010b"), hex("0500"));
        byte[] issuer = dn("weihu backend stand-in CA");
        SimpleDateFormat utc = new SimpleDateFormat("yyMMddHHmmss'Z'");
        utc.setTimeZone(TimeZone.getTimeZone("UTC"));
        long now = System.currentTimeMillis();
        byte[] validity = der(0x30, der(0x17, utc.format(new Date(now - 86400000L)).getBytes(StandardCharsets.US_ASCII)),
                der(0x17, utc.format(new Date(now + 3650L * 86400000L)).getBytes(StandardCharsets.US_ASCII)));
        byte[] extension = host == null
                ? der(0x30, hex("0603551d13"), hex("0101ff"), der(0x04, der(0x30, hex("0101ff"))))
                : der(0x30, hex("0603551d11"), der(0x04, der(0x30, der(0x82, host.getBytes(StandardCharsets.US_ASCII)),
                        der(0x82, host.substring(host.indexOf('.') + 1).getBytes(StandardCharsets.US_ASCII)))));
        byte[] tbs = der(0x30, hex("a003020102"), der(0x02, BigInteger.valueOf(now).add(BigInteger.valueOf(contexts.size())).toByteArray()),
                sha256WithRsa, issuer, validity, dn(name), keys.getPublic().getEncoded(), der(0xa3, der(0x30, extension)));
        Signature signer = Signature.getInstance("SHA256withRSA");
        PrivateKey signingKey = host == null ? keys.getPrivate() : caKeys.getPrivate();
        signer.initSign(signingKey);
        signer.update(tbs);
        byte[] signature = signer.sign();
        byte[] bits = new byte[signature.length + 1];
        System.arraycopy(signature, 0, bits, 1, signature.length);
        byte[] cert = der(0x30, tbs, sha256WithRsa, der(0x03, bits));
        return (X509Certificate) CertificateFactory.getInstance("X.509").generateCertificate(new ByteArrayInputStream(cert));
    }

    private static byte[] dn(String commonName) {
        return der(0x30, der(0x31, der(0x30, hex("0603550403"), der(0x0c, commonName.getBytes(StandardCharsets.UTF_8)))));
    }

    private static byte[] der(int tag, byte[]... parts) {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        for (byte[] part : parts) {
            body.write(part, 0, part.length);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(tag);
        int n = body.size();
        if (n < 128) {
            out.write(n);
        } else {
            int bytes = n < 256 ? 1 : n < 65536 ? 2 : 3;
            out.write(0x80 | bytes);
            for (int i = bytes - 1; i >= 0; i--) {
                out.write(n >> (8 * i));
            }
        }
        out.write(body.toByteArray(), 0, n);
        return out.toByteArray();
    }

    private static byte[] hex(String s) {
        byte[] bytes = new byte[s.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(s.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }

    /** Answers requests on one connection until it closes; CONNECT turns it into a TLS connection for the named host. */
    private static void serve(Socket socket, String scheme) {
        try {
            InputStream in = socket.getInputStream();
            OutputStream out = socket.getOutputStream();
            while (true) {
                String line = readLine(in);
                if (line == null || line.isEmpty()) {
                    break;
                }
                String[] request = line.split(" ");
                Map<String, String> headers = new HashMap<>();
                for (String h = readLine(in); h != null && !h.isEmpty(); h = readLine(in)) {
                    int colon = h.indexOf(':');
                    headers.put(h.substring(0, colon).trim().toLowerCase(), h.substring(colon + 1).trim());
                }
                if (request[0].equals("CONNECT")) {
                    String host = request[1].split(":")[0];
                    out.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                    out.flush();
                    SSLSocket tls = (SSLSocket) context(host).getSocketFactory().createSocket(socket, host, socket.getPort(), true);
                    tls.setUseClientMode(false);
                    serve(tls, "https");
                    return;
                }
                byte[] body = readBody(in, headers);
                String target = request[1];
                String host = headers.get("host");
                if (target.startsWith("http://") || target.startsWith("https://")) {
                    int slash = target.indexOf('/', target.indexOf("//") + 2);
                    host = target.substring(target.indexOf("//") + 2, slash < 0 ? target.length() : slash);
                    target = slash < 0 ? "/" : target.substring(slash);
                }
                Response response = handle(request[0], scheme + "://" + host, target, headers, body);
                StringBuilder head = new StringBuilder("HTTP/1.1 " + response.status + (response.status == 200 ? " OK" : " Error") + "\r\n");
                for (Map.Entry<String, String> h : response.headers.entrySet()) {
                    head.append(h.getKey()).append(": ").append(h.getValue()).append("\r\n");
                }
                head.append("Content-Length: ").append(response.body.length).append("\r\n\r\n");
                out.write(head.toString().getBytes(StandardCharsets.UTF_8));
                if (!request[0].equals("HEAD")) {
                    out.write(response.body);
                }
                out.flush();
                if ("close".equalsIgnoreCase(headers.get("connection"))) {
                    break;
                }
            }
        } catch (Exception e) {
            // the client went away
        } finally {
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
    }

    static class Response {
        int status = 200;
        final Map<String, String> headers = new LinkedHashMap<>();
        byte[] body = new byte[0];
    }

    private static Response handle(String method, String origin, String target, Map<String, String> headers, byte[] body) throws IOException {
        int q = target.indexOf('?');
        String path = URLDecoder.decode(q < 0 ? target : target.substring(0, q), "UTF-8");
        Map<String, String> params = new HashMap<>();
        parseForm(q < 0 ? "" : target.substring(q + 1), params);
        String type = headers.get("content-type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            parseForm(new String(body, StandardCharsets.UTF_8), params);
        }
        Response response = new Response();
        if (Api.handles(path)) {
            String session = null;
            String cookies = headers.get("cookie");
            if (cookies != null) {
                for (String c : cookies.split(";")) {
                    String[] kv = c.trim().split("=", 2);
                    if (kv[0].equals(Store.COOKIE) && kv.length == 2) {
                        session = kv[1];
                    }
                }
            }
            Api.Call call = new Api.Call(store, path, params, session);
            response.body = Api.answer(call).getBytes(StandardCharsets.UTF_8);
            response.headers.put("Content-Type", "application/json;charset=UTF-8");
            if (call.setSession != null) {
                response.headers.put("Set-Cookie", Store.COOKIE + "=" + call.setSession + "; Path=/");
            }
        } else if (method.equals("PUT") || method.equals("POST") && path.equals("/vod/upload")) {
            String key = path;
            if (method.equals("POST")) {
                key = store.putVideo(params.get("videoId"));
            }
            store.putObject(key, body, type == null ? "application/octet-stream" : type);
            // The ETag here is the upper-case hex of Arrays.hashCode of the body, unlike OSS,
            // which gives the MD5 of the content for a simple upload.
            response.headers.put("ETag", "\"" + Integer.toHexString(java.util.Arrays.hashCode(body)).toUpperCase() + "\"");
            response.headers.put("x-oss-request-id", Long.toHexString(System.nanoTime()).toUpperCase());
            if (method.equals("POST")) {
                String id = key.substring(key.lastIndexOf('/') + 1, key.lastIndexOf('.'));
                response.headers.put("Content-Type", "application/json;charset=UTF-8");
                response.body = ("{\"videoId\":\"" + id + "\",\"url\":\"" + origin + key + "\"}").getBytes(StandardCharsets.UTF_8);
            }
        } else {
            Object[] object = store.object(path);
            if (object == null) {
                response.status = 404;
                response.headers.put("Content-Type", "text/plain");
                // A missing object gets a plain-text 404 body in this stub, unlike OSS, which
                // answers a missing key with an XML error document.
                response.body = ("no object " + path).getBytes(StandardCharsets.UTF_8);
            } else {
                response.headers.put("Content-Type", (String) object[1]);
                response.body = (byte[]) object[0];
            }
        }
        return response;
    }

    private static void parseForm(String form, Map<String, String> into) throws IOException {
        for (String pair : form.split("&")) {
            if (!pair.isEmpty()) {
                String[] kv = pair.split("=", 2);
                into.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length < 2 ? "" : URLDecoder.decode(kv[1], "UTF-8"));
            }
        }
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        for (int b = in.read(); b != '\n'; b = in.read()) {
            if (b < 0) {
                return line.size() == 0 ? null : line.toString("UTF-8");
            }
            if (b != '\r') {
                line.write(b);
            }
        }
        return line.toString("UTF-8");
    }

    private static byte[] readBody(InputStream in, Map<String, String> headers) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        if ("chunked".equalsIgnoreCase(headers.get("transfer-encoding"))) {
            for (int n = Integer.parseInt(readLine(in).split(";")[0].trim(), 16); n > 0; n = Integer.parseInt(readLine(in).split(";")[0].trim(), 16)) {
                copy(in, body, n);
                readLine(in);
            }
            readLine(in);
        } else if (headers.containsKey("content-length")) {
            copy(in, body, Integer.parseInt(headers.get("content-length")));
        }
        return body.toByteArray();
    }

    private static void copy(InputStream in, ByteArrayOutputStream out, int n) throws IOException {
        byte[] buffer = new byte[8192];
        while (n > 0) {
            int read = in.read(buffer, 0, Math.min(n, buffer.length));
            if (read < 0) {
                throw new IOException("body cut short");
            }
            out.write(buffer, 0, read);
            n -= read;
        }
    }
}
