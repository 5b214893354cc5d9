package com.prirator.base.b.progress;

import org.apache.http.HttpEntity;
import org.apache.http.entity.HttpEntityWrapper;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Writes the wrapped entity (a multipart body) through a ProgressOutputStream, so the listener
 * hears how many of its bytes have been written.
 */
public class ProgressHttpEntity extends HttpEntityWrapper {

    private final ProgressListener listener;

    public ProgressHttpEntity(HttpEntity entity, ProgressListener listener) {
        super(entity);
        this.listener = listener;
    }

    @Override
    public void writeTo(OutputStream out) throws IOException {
        ProgressOutputStream progressOut = new ProgressOutputStream(out, getContentLength(), listener);
        super.writeTo(progressOut);
        progressOut.flush();
    }
}
