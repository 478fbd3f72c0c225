/*
 * Shrinks an image in three steps. A bounds-only decode picks a power-of-two sample size, a second
 * decode loads the reduced bitmap, and an exact scale fits it inside maxWidth by maxHeight before
 * JPEG encoding at quality. The input is opened twice, so each opener must return a fresh stream
 * every time. The limits are read on each call and may be changed between calls.
 */
package app.config.compressor

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream

/**
 * Re-encodes an image as a JPEG no larger than [maxWidth] x [maxHeight] (aspect kept), written to
 * the cache folder under the given name.
 */
class ImageCompressor(private val context: Context) {

    var maxWidth: Float = 612.0f
    var maxHeight: Float = 816.0f
    var quality: Int = 80

    @Throws(IOException::class)
    fun compress(file: File, name: String): File = compress({ FileInputStream(file) }, name)

    @Throws(IOException::class)
    fun compress(uri: Uri, name: String): File = compress({
        // A URI with no scheme or a file scheme is read as a path; any other goes through the
        // ContentResolver, whose null result becomes an IOException.
        if (uri.scheme == null || uri.scheme == "file") FileInputStream(uri.path!!)
        else context.contentResolver.openInputStream(uri) ?: throw IOException("cannot open $uri")
    }, name)

    private fun compress(open: () -> InputStream, name: String): File {
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        open().use { BitmapFactory.decodeStream(it, null, bounds) }
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) throw IOException("not an image: $name")

        // Decode at the largest power-of-two reduction that still covers the target size.
        var sample = 1
        // Example: a 4000x3000 source with 612x816 limits gives 2000 and 1500 at the first check,
        // both big enough, so sample becomes 2; the next check gives 750, which is below 816, so
        // sample stays 2.
        while (bounds.outWidth / (sample * 2) >= maxWidth && bounds.outHeight / (sample * 2) >= maxHeight) {
            sample *= 2
        }
        val decoded = open().use {
            BitmapFactory.decodeStream(it, null, BitmapFactory.Options().apply { inSampleSize = sample })
        } ?: throw IOException("cannot decode $name")

        // Continuing: the 2000x1500 bitmap gets scale min(1, 0.306, 0.544) = 0.306, giving
        // 612x459; an image already within the limits keeps scale 1 and is not resized.
        val scale = minOf(1f, maxWidth / decoded.width, maxHeight / decoded.height)
        val scaled = if (scale < 1f) {
            Bitmap.createScaledBitmap(
                decoded, (decoded.width * scale).toInt().coerceAtLeast(1),
                (decoded.height * scale).toInt().coerceAtLeast(1), true
            )
        } else decoded

        val folder = File(context.cacheDir, "compressed").apply { mkdirs() }
        // An existing file with the same name is overwritten.
        val out = File(folder, name)
        FileOutputStream(out).use { scaled.compress(Bitmap.CompressFormat.JPEG, quality, it) }
        // The identity check keeps an unscaled bitmap from being recycled twice.
        if (scaled !== decoded) scaled.recycle()
        decoded.recycle()
        return out
    }
}
