/*
 * Stand-in back end (see Backend): the OSS store the upload settings name as the OSS client's endpoint (its
 * bucket "files"). What the client puts, whole (PUT) or in parts (a resumable upload: POST ?uploads opens one,
 * PUT ?partNumber&uploadId keeps a part, POST ?uploadId joins the parts), lands among the Store's files, served
 * under /files/. A plain socket server on a loopback port: the client reads its replies' headers by their exact
 * names (Content-Type), which the JDK's HttpServer would send rewritten (Content-type).
 */
package backend;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

final class OssStore implements Closeable {
    private final ServerSocket socket;
    private final Store store;
    private final Map<String, TreeMap<Integer, byte[]>> uploads = new HashMap<>();
    private int lastUpload;
    final int port;

    OssStore(Store store) throws IOException {
        this.store = store;
        socket = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        port = socket.getLocalPort();
        daemon(this::accept);
    }

    private static void daemon(Runnable run) {
        Thread thread = new Thread(run, "oss");
        thread.setDaemon(true);
        thread.start();
    }

    private void accept() {
        while (!socket.isClosed()) {
            try {
                Socket client = socket.accept();
                daemon(() -> serve(client));
            } catch (IOException closed) {
                return;
            }
        }
    }

    /** The requests of one connection, one after the other. */
    private void serve(Socket client) {
        try (Socket connection = client; InputStream in = new BufferedInputStream(connection.getInputStream());
             OutputStream out = connection.getOutputStream()) {
            for (String line = readLine(in); line != null && !line.isEmpty(); line = readLine(in)) {
                String[] request = line.split(" ");
                int length = 0;
                for (String header = readLine(in); header != null && !header.isEmpty(); header = readLine(in)) {
                    if (header.toLowerCase(Locale.ROOT).startsWith("content-length:")) {
                        length = Integer.parseInt(header.substring("content-length:".length()).trim());
                    }
                }
                URI uri = URI.create(request[1]);
                byte[] reply = answer(request[0], uri.getPath().substring(1), query(uri.getRawQuery()), in.readNBytes(length))
                        .getBytes(StandardCharsets.UTF_8);
                // Every request gets a 200 reply with an XML content type and no ETag header, even
                // for an unknown method or upload id. Alibaba Cloud OSS answers a PutObject or
                // UploadPart with an ETag header, and it answers a missing upload id with an error
                // status.
                out.write(("HTTP/1.1 200 OK\r\nContent-Type: application/xml\r\nContent-Length: " + reply.length + "\r\n\r\n")
                        .getBytes(StandardCharsets.UTF_8));
                out.write(reply);
                out.flush();
            }
        } catch (IOException | RuntimeException e) {
            // the client went away
        }
    }

    private String answer(String method, String key, Map<String, String> query, byte[] body) {
        synchronized (uploads) {
            if (method.equals("POST") && query.containsKey("uploads")) {
                String id = String.valueOf(++lastUpload);
                uploads.put(id, new TreeMap<>());
                return "<InitiateMultipartUploadResult><Bucket>files</Bucket><Key>" + key + "</Key><UploadId>" + id
                        + "</UploadId></InitiateMultipartUploadResult>";
            }
            TreeMap<Integer, byte[]> parts = uploads.get(query.get("uploadId"));
            if (parts != null && method.equals("PUT")) {
                parts.put(Integer.parseInt(query.get("partNumber")), body);
                return "";
            }
            // The completion joins every part kept for the upload in part-number order and ignores
            // the request body. OSS joins only the parts that the body lists, and it checks each
            // part's ETag.
            if (parts != null && method.equals("POST")) {
                ByteArrayOutputStream file = new ByteArrayOutputStream();
                for (byte[] part : parts.values()) {
                    file.write(part, 0, part.length);
                }
                uploads.remove(query.get("uploadId"));
                store.putFile(key, file.toByteArray());
                return "<CompleteMultipartUploadResult><Bucket>files</Bucket><Key>" + key + "</Key></CompleteMultipartUploadResult>";
            }
        }
        if (method.equals("PUT")) {
            store.putFile(key, body);
        }
        return "";
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> query = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                query.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return query;
    }

    /** A line of the request head without its CR LF; null at the end of the stream. */
    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        for (int b = in.read(); b != '\n'; b = in.read()) {
            if (b < 0) {
                return line.size() == 0 ? null : line.toString(StandardCharsets.UTF_8);
            }
            if (b != '\r') {
                line.write(b);
            }
        }
        return line.toString(StandardCharsets.UTF_8);
    }

    @Override
    public void close() {
        try {
            socket.close();
        } catch (IOException ignored) {
            // already closed
        }
    }
}
