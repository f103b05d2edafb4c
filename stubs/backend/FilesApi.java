/*
 * Stand-in back end (see Backend): its files under /files/ — the seed's images (stubs/backend/files), the
 * article template zip (made from stubs/backend/localClientTemplate) and what is PUT there, the way the OSS client uploads
 * when the upload settings name this server as the endpoint and "files" as the bucket.
 */
package backend;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

final class FilesApi {

    static void install(Backend backend) throws IOException {
        Store store = backend.store;
        store.putFile("template/localClientTemplate.zip", zip(new File(Backend.home(), "localClientTemplate")));
        backend.on("/files/*", req -> {
            String path = req.path.substring("/files/".length());
            // A PUT is stored and answered with an empty 200. The stored body is not checked
            // against any upload signature, and the reply carries no ETag header, unlike OSS,
            // whose object upload returns one.
            if (req.method.equals("PUT")) {
                store.putFile(path, req.body);
                return new Backend.Reply(200, "text/plain", new byte[0]);
            }
            byte[] bytes = store.file(path);
            if (bytes == null) {
                return new Backend.Reply(404, "text/plain", ("no file " + path).getBytes(StandardCharsets.UTF_8));
            }
            return new Backend.Reply(200, type(path), bytes);
        });
    }

    private static String type(String path) {
        if (path.endsWith(".png")) {
            return "image/png";
        }
        if (path.endsWith(".jpg")) {
            return "image/jpeg";
        }
        if (path.endsWith(".zip")) {
            return "application/zip";
        }
        if (path.endsWith(".html")) {
            return "text/html; charset=utf-8";
        }
        if (path.endsWith(".js")) {
            return "application/javascript; charset=utf-8";
        }
        return "application/octet-stream";
    }

    private static byte[] zip(File dir) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            File[] files = dir.listFiles();
            if (files != null) {
                for (File f : files) {
                    zip.putNextEntry(new ZipEntry(dir.getName() + "/" + f.getName()));
                    zip.write(Files.readAllBytes(f.toPath()));
                    zip.closeEntry();
                }
            }
        }
        return bytes.toByteArray();
    }
}
