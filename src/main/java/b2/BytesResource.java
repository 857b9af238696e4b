package b2;

import app.io.k_2;

import t1.v_2;

/**
 * A {@link v_2} wrapping a byte array.
 */
public class BytesResource implements v_2<byte[]> {
    private final byte[] bytes;

    public BytesResource(byte[] bytes) {
        this.bytes = k_2.d(bytes);
    }

    /**
     * get() returns the stored array itself, so a caller writing into it changes what every later
     * get() sees.
     */
    @Override
    public byte[] get() {
        return bytes;
    }

    @Override
    public void b() {
        // Do nothing.
    }

    @Override
    public int c() {
        return bytes.length;
    }

    @Override
    public Class<byte[]> d() {
        return byte[].class;
    }
}
