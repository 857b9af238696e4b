/*
 * Robolectric tests of the two AnimatedWebpDecoder factories, one decoding an InputStream and one
 * a ByteBuffer, each built with a single DefaultImageHeaderParser and its own LruArrayPool.
 * handles() is fed hand-built WebP headers that differ only in one flag byte, plus a real PNG, and
 * both decoders must agree on each. decode() is then driven with the PNG to reach its refusal
 * path.
 */
package c2;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.ImageHeaderParser;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.bitmap_recycle.LruArrayPool;
import com.bumptech.glide.load.resource.bitmap.DefaultImageHeaderParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AnimatedWebpDecoderJobTest {
    /**
     * The only header parser handed to both decoders.
     */
    private final List<ImageHeaderParser> parsers =
            Collections.singletonList(new DefaultImageHeaderParser());
    private final ResourceDecoder<InputStream, Drawable> streamDecoder =
            AnimatedWebpDecoder.buildStreamDecoder(parsers, new LruArrayPool());
    private final ResourceDecoder<ByteBuffer, Drawable> bufferDecoder =
            AnimatedWebpDecoder.buildByteBufferDecoder(parsers, new LruArrayPool());

    // Job: handles() tells an animated WebP header from a still one, for streams and buffers.
    @Test
    public void handlesOnlyAnimatedWebp() throws IOException {
        byte[] animated = webpHeader(0x02);
        byte[] stillWithAlpha = webpHeader(0x10);
        byte[] png = png();
        Options options = new Options();
        // Every call gets a freshly wrapped stream or buffer, so a read position moved by one
        // handles() check cannot affect the next.
        assertTrue(streamDecoder.handles(new ByteArrayInputStream(animated), options));
        assertTrue(bufferDecoder.handles(ByteBuffer.wrap(animated), options));
        // The same byte arrays go through both decoders, so any difference between how the stream
        // path and the buffer path read the header fails here.
        for (byte[] still : new byte[][] {stillWithAlpha, png}) {
            assertFalse(streamDecoder.handles(new ByteArrayInputStream(still), options));
            assertFalse(bufferDecoder.handles(ByteBuffer.wrap(still), options));
        }
    }

    // Job: a still image decodes to a non-animated drawable and is refused with IOException.
    // (Only the buffer path: the stream path hands ImageDecoder a direct buffer, which
    // Robolectric's legacy ImageDecoder cannot read, and native graphics has no Linux Arm build.)
    @Test(expected = IOException.class)
    public void decodingStillImageIsRefused() throws IOException {
        // The 4 x 4 target matches the PNG from png(). The test passes only if decode() throws
        // IOException rather than returning a drawable.
        bufferDecoder.decode(ByteBuffer.wrap(png()), 4, 4, new Options());
    }

    // RIFF....WEBP then a VP8X chunk whose first flag byte is given.
    private static byte[] webpHeader(int flags) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] riff = "RIFF".getBytes(StandardCharsets.US_ASCII);
        out.write(riff, 0, 4);
        out.write(new byte[] {30, 0, 0, 0}, 0, 4);
        byte[] tag = "WEBPVP8X".getBytes(StandardCharsets.US_ASCII);
        out.write(tag, 0, tag.length);
        // The given flags land at offset 20 of the whole header: 4 bytes "RIFF" + 4 + 8 bytes
        // "WEBPVP8X" + 4. The header is 30 bytes in all; 0x02 there must be accepted, while 0x10
        // must be refused.
        out.write(new byte[] {10, 0, 0, 0, (byte) flags, 0, 0, 0, 0, 0, 0, 0, 0, 0}, 0, 14);
        return out.toByteArray();
    }

    /**
     * Encodes a new 4 x 4 ARGB bitmap as PNG through Robolectric's graphics, giving a valid image
     * that is not WebP.
     */
    private static byte[] png() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }
}
