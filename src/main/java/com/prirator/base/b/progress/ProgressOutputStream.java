/*
 * Wraps an output stream and, after each write, reports to a listener the bytes written so far and
 * their share of an expected total. Bytes are counted only while a listener is set.
 */
package com.prirator.base.b.progress;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class ProgressOutputStream extends DataOutputStream {
    private final ProgressListener listener;
    private long totalBytes;
    private long bytesWritten;

    public ProgressOutputStream(OutputStream out, long totalBytes, ProgressListener listener) {
        super(out);
        this.totalBytes = totalBytes;
        this.listener = listener;
        this.bytesWritten = 0;
    }

    @Override
    public void write(int b) throws IOException {
        out.write(b);
        if (listener != null) {
            bytesWritten++;
            // The single-byte path truncates: with 2 of 3 bytes written, 200 / 3 = 66.67 gives 66.
            final int progress = (int) ((bytesWritten * 100.0f) / totalBytes);
            listener.onProgress(bytesWritten, progress);
        }
    }

    @Override
    public void write(byte[] b, int off, int len) throws IOException {
        out.write(b, off, len);
        if (listener != null) {
            bytesWritten += len;
            // The array path rounds instead, so the same 2 of 3 bytes gives 67 here.
            final int progress = (int) Math.round(((bytesWritten / (double) totalBytes)) * 100);
            listener.onProgress(bytesWritten, progress);
        }
    }
}
