/*
 * Decodes animated WebP data into AnimatedImageDrawable resources for Glide, using Android's
 * ImageDecoder. Each static builder wraps a new core instance in either a stream adapter or a
 * byte-buffer adapter. In each adapter, handles asks the header parsers for the image type and
 * returns true only for ANIMATED_WEBP. Each adapter's decode turns its input into an
 * ImageDecoder.Source and passes it to the core decode. The core decode returns an
 * AnimatedDrawableResource, which stops the animation when it is recycled.
 */
package c2;

import android.graphics.Bitmap;
import android.graphics.ImageDecoder;
import android.graphics.drawable.AnimatedImageDrawable;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.ImageHeaderParser;
import com.bumptech.glide.load.ImageHeaderParser.ImageType;
import com.bumptech.glide.load.ImageHeaderParserUtils;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;
import com.bumptech.glide.load.resource.DefaultOnHeaderDecodedListener;
import com.bumptech.glide.util.ByteBufferUtil;
import com.bumptech.glide.util.Util;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.List;

/**
 * A decoder for Android's animated webp format that uses the {@link AnimatedImageDrawable} api.
 */
@SuppressWarnings({"WeakerAccess", "unused"})
public final class AnimatedWebpDecoder {
    // Lends buffers to the header parsers when the type is read from a stream. The ByteBuffer path
    // does not use it.
    private final ArrayPool arrayPool;
    // Header parsers handed to ImageHeaderParserUtils to work out the image type.
    private final List<ImageHeaderParser> parsers;

    /**
     * Returns a new decoder that can decode {@link InputStream}s.
     */
    public static ResourceDecoder<InputStream, Drawable> buildStreamDecoder(
            List<ImageHeaderParser> parsers, ArrayPool arrayPool) {
        // Each builder call creates its own core instance, and the adapter keeps it for both
        // handles and decode.
        return new StreamDecoder(new AnimatedWebpDecoder(parsers, arrayPool));
    }

    /**
     * Returns a new decoder that can decode {@link ByteBuffer}s.
     */
    public static ResourceDecoder<ByteBuffer, Drawable> buildByteBufferDecoder(
            List<ImageHeaderParser> parsers, ArrayPool arrayPool) {
        return new ByteBufferDecoder(new AnimatedWebpDecoder(parsers, arrayPool));
    }

    private AnimatedWebpDecoder(List<ImageHeaderParser> parsers, ArrayPool arrayPool) {
        this.parsers = parsers;
        this.arrayPool = arrayPool;
    }

    // Decodes the source into a Drawable. DefaultOnHeaderDecodedListener applies the requested
    // width, height and options once ImageDecoder has read the header.
    Resource<Drawable> decode(ImageDecoder.Source source, int width, int height, Options options)
            throws IOException {
        Drawable result =
                ImageDecoder.decodeDrawable(source, new DefaultOnHeaderDecodedListener(width, height, options));
        // ImageDecoder returns a plain Drawable for a still image. Anything other than an
        // AnimatedImageDrawable is therefore reported as an IOException instead of being cast.
        if (!(result instanceof AnimatedImageDrawable)) {
            throw new IOException(
                    "Received unexpected drawable type for animated webp, failing: " + result);
        }
        return new AnimatedDrawableResource((AnimatedImageDrawable) result);
    }

    // Reads the type from the stream's header, borrowing buffers from arrayPool for the read.
    boolean isAnimatedWebp(InputStream is) throws IOException {
        return isAnimatedWebp(ImageHeaderParserUtils.getType(parsers, is, arrayPool));
    }

    boolean isAnimatedWebp(ByteBuffer byteBuffer) throws IOException {
        return isAnimatedWebp(ImageHeaderParserUtils.getType(parsers, byteBuffer));
    }

    // Only ANIMATED_WEBP counts. A still WEBP, any other type, or UNKNOWN all yield false.
    private boolean isAnimatedWebp(ImageType type) {
        return type == ImageType.ANIMATED_WEBP;
    }

    // Adapter for ByteBuffer input; its only state is the shared core decoder.
    private static final class ByteBufferDecoder implements ResourceDecoder<ByteBuffer, Drawable> {
        private final AnimatedWebpDecoder decoder;

        ByteBufferDecoder(AnimatedWebpDecoder decoder) {
            this.decoder = decoder;
        }

        @Override
        public Resource<Drawable> decode(ByteBuffer source, int requestedWidth, int requestedHeight,
                               Options options) throws IOException {
            // The buffer goes straight into an ImageDecoder source, with none of the
            // stream-to-buffer step that StreamDecoder needs.
            ImageDecoder.Source imageDecoderSource = ImageDecoder.createSource(source);
            return decoder.decode(imageDecoderSource, requestedWidth, requestedHeight, options);
        }

        @Override
        public boolean handles(ByteBuffer source, Options options) throws IOException {
            return decoder.isAnimatedWebp(source);
        }
    }

    // Adapter for InputStream input. Its handles reads the header from the stream; its decode
    // reads the stream into a ByteBuffer before decoding.
    private static final class StreamDecoder implements ResourceDecoder<InputStream, Drawable> {
        private final AnimatedWebpDecoder decoder;

        StreamDecoder(AnimatedWebpDecoder decoder) {
            this.decoder = decoder;
        }

        @Override
        public Resource<Drawable> decode(InputStream source, int requestedWidth, int requestedHeight,
                               Options options) throws IOException {
            // The decode below goes through ImageDecoder.createSource(ByteBuffer), so the stream
            // is first turned into a buffer by ByteBufferUtil.fromStream.
            ByteBuffer buffer = ByteBufferUtil.fromStream(source);
            ImageDecoder.Source imageDecoderSource = ImageDecoder.createSource(buffer);
            return decoder.decode(imageDecoderSource, requestedWidth, requestedHeight, options);
        }

        @Override
        public boolean handles(InputStream source, Options options) throws IOException {
            return decoder.isAnimatedWebp(source);
        }
    }

    // Holds the decoded AnimatedImageDrawable. Its get returns that same instance on every call
    // rather than building copies.
    private static final class AnimatedDrawableResource implements Resource<Drawable> {
        private final AnimatedImageDrawable drawable;

        AnimatedDrawableResource(AnimatedImageDrawable drawable) {
            this.drawable = drawable;
        }

        @Override
        public AnimatedImageDrawable get() {
            return drawable;
        }

        @Override
        public void recycle() {
            // Playback is stopped and every animation callback dropped, so none of them fires
            // after recycle() has run.
            drawable.stop();
            drawable.clearAnimationCallbacks();
        }

        @Override
        public int getSize() {
            // Estimated as width × height × bytes per ARGB_8888 pixel (4), then doubled. For
            // example, a 100 × 80 drawable gives 100 × 80 × 4 × 2 = 64,000.
            return drawable.getIntrinsicWidth()
                    * drawable.getIntrinsicHeight()
                    * Util.getBytesPerPixel(Bitmap.Config.ARGB_8888)
                    * 2;
        }

        @Override
        public Class<Drawable> getResourceClass() {
            return Drawable.class;
        }
    }
}
