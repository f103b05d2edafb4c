// Stand-in for the "Taishan" image compressor (com.lengyue524.taishan): writes compressed bytes to a file.
package com.lengyue524.taishan;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public final class TaishanFiles {

    private TaishanFiles() {
    }

    /** Writes data to path (replacing the file) and returns the file. */
    public static File write(String path, byte[] data) {
        File file = new File(path);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(data);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        return file;
    }
}
