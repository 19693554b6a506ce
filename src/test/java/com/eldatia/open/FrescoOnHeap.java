/*
 * Restarts Fresco with a pool factory whose one change is the byte-buffer factory, so fetched
 * image bytes live in plain Java arrays rather than native memory. HeapFactory makes every buffer
 * and stream. Bytes from an input stream are copied in chunks into a HeapStream, whose
 * toByteBuffer copies them once more into a HeapBuffer that the pipeline reads by offset. install
 * needs the Robolectric application to exist, and must run before the image under test is
 * requested.
 */
package com.eldatia.open;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.memory.PoolConfig;
import com.facebook.imagepipeline.memory.PoolFactory;
import com.facebook.imagepipeline.memory.PooledByteBuffer;
import com.facebook.imagepipeline.memory.PooledByteBufferFactory;
import com.facebook.imagepipeline.memory.PooledByteBufferOutputStream;

import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Fresco keeps fetched image bytes in native memory through a library built for Android devices
 * only. For tests that need an image really fetched and decoded on the JVM, this starts Fresco
 * again with the bytes kept on the Java heap; the rest of the pipeline is Fresco's own.
 */
final class FrescoOnHeap {
    private FrescoOnHeap() {
    }

    static void install() {
        // Shut down first, so the initialize call below starts from nothing rather than from
        // whatever pipeline was already set up.
        Fresco.shutDown();
        // Only the byte-buffer factory is overridden; every other pool comes from the default
        // PoolConfig.
        PoolFactory pools = new PoolFactory(PoolConfig.newBuilder().build()) {
            @Override
            public PooledByteBufferFactory getPooledByteBufferFactory() {
                return new HeapFactory();
            }
        };
        Fresco.initialize(RuntimeEnvironment.getApplication(),
                ImagePipelineConfig.newBuilder(RuntimeEnvironment.getApplication()).setPoolFactory(pools).build());
    }

    private static class HeapFactory implements PooledByteBufferFactory {
        @Override
        public PooledByteBuffer newByteBuffer(int size) {
            return new HeapBuffer(new byte[size]);
        }

        @Override
        public PooledByteBuffer newByteBuffer(InputStream in) throws IOException {
            // Reads until read returns zero or less, which is -1 at the stream's end; 20,000 bytes
            // arrive as 8192 + 8192 + 3616.
            HeapStream out = new HeapStream();
            byte[] chunk = new byte[8192];
            for (int n; (n = in.read(chunk)) > 0; ) {
                out.write(chunk, 0, n);
            }
            return out.toByteBuffer();
        }

        @Override
        public PooledByteBuffer newByteBuffer(byte[] bytes) {
            // Cloned, so later writes to the caller's array don't change the buffer.
            return new HeapBuffer(bytes.clone());
        }

        @Override
        public PooledByteBuffer newByteBuffer(InputStream in, int initialCapacity) throws IOException {
            // The capacity hint is unused, since the ByteArrayOutputStream in HeapStream grows as
            // needed.
            return newByteBuffer(in);
        }

        @Override
        public PooledByteBufferOutputStream newOutputStream() {
            return new HeapStream();
        }

        @Override
        public PooledByteBufferOutputStream newOutputStream(int initialCapacity) {
            return new HeapStream();
        }
    }

    private static class HeapStream extends PooledByteBufferOutputStream {
        private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();

        @Override
        public void write(int b) {
            bytes.write(b);
        }

        @Override
        public void write(byte[] b, int off, int len) {
            bytes.write(b, off, len);
        }

        @Override
        public PooledByteBuffer toByteBuffer() {
            // toByteArray copies, so bytes written after this call don't reach an earlier buffer.
            return new HeapBuffer(bytes.toByteArray());
        }

        @Override
        public int size() {
            return bytes.size();
        }
    }

    /**
     * Reads straight from the array it was given; an offset outside it throws the array's index
     * exception.
     */
    private static class HeapBuffer implements PooledByteBuffer {
        private final byte[] bytes;
        private boolean closed;

        HeapBuffer(byte[] bytes) {
            this.bytes = bytes;
        }

        @Override
        public int size() {
            return bytes.length;
        }

        @Override
        public byte read(int offset) {
            return bytes[offset];
        }

        @Override
        public void read(int offset, byte[] buffer, int bufferOffset, int length) {
            System.arraycopy(bytes, offset, buffer, bufferOffset, length);
        }

        @Override
        public long getNativePtr() {
            // A heap array has no native address, so any pipeline path that asks for one fails
            // here.
            throw new UnsupportedOperationException("on the Java heap");
        }

        @Override
        public void close() {
            // Only records the state: the reads above don't check it.
            closed = true;
        }

        @Override
        public boolean isClosed() {
            return closed;
        }
    }
}
