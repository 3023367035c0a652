/*
 * Standalone helpers: a composable that ties a remembered callback state to a dispatcher looked up
 * during composition, hex and float-bit encoding, quiet closing, copying a raw resource into a
 * file, temp-file creation, color resolution from XML attributes, read-only mapping of a content
 * URI, and collection-to-array conversion. The functions keep no mutable state of their own. g
 * runs through h and d, and i and j consult l before reading the TypedArray.
 */
@file:JvmName("p")

package kotlin.jvm.internal

import android.content.Context
import android.content.res.ColorStateList
import android.content.res.Resources
import android.content.res.TypedArray
import android.net.Uri
import android.os.Process
import android.os.StrictMode
import android.util.AttributeSet
import android.util.Log
import android.util.TypedValue
import android.util.Xml
import androidx.activity.c0_2
import androidx.activity.d0_2
import androidx.compose.foundation.text.input.internal.selection.a_2
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.lifecycle.w_2
import app.player.compose.BackCallbackEffect
import app.player.compose.BackCallbackState
import app.player.compose.BackDispatcherOwnerHolder
import app.player.compose.DashProtectionLambda
import colors.ColorStateListInflater
import colors.ComplexColor
import java.io.Closeable
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.Serializable
import java.nio.MappedByteBuffer
import java.nio.channels.FileChannel
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserException

/**
 * Zero-length array that p returns as the same instance for every empty result.
 */
@JvmField
public val a: Array<Any?> = arrayOfNulls<Any?>(0)

@Composable public fun a(enabled: Boolean = true, onBack: (Any?, Any?) -> Any?) {
    // The holder tracks the newest onBack. remember builds the callback state only once, from the
    // first enabled value, the scope and this holder.
    val currentOnBack = rememberUpdatedState(onBack)
    val coroutineScope = rememberCoroutineScope()
    val backCallback = remember { BackCallbackState(enabled, coroutineScope, currentOnBack) }
    // Keyed on enabled, so BackCallbackEffect relaunches with the new value whenever enabled
    // changes.
    LaunchedEffect(enabled) {
        BackCallbackEffect(backCallback, enabled)
    }

    val backDispatcherOwner = BackDispatcherOwnerHolder.findBackDispatcherOwner()
    // Throws IllegalStateException when no owner is found or when the owner has no dispatcher.
    val backDispatcher = backDispatcherOwner?.onBackPressedDispatcher
        ?: throw IllegalStateException("No OnBackPressedDispatcherOwner was provided via LocalOnBackPressedDispatcherOwner")

    val lifecycleOwner = LocalLifecycleOwner.current
    // DashProtectionLambda is the effect body and is given the dispatcher, lifecycle owner,
    // callback state and the value 1. It is disposed and rerun when the lifecycle owner or
    // dispatcher changes.
    DisposableEffect(lifecycleOwner, backDispatcher, DashProtectionLambda(backDispatcher, lifecycleOwner, backCallback, 1))
}

public fun c0_2.b(owner: w_2?, onBack: (Any?) -> Unit) {
    val callback = d0_2(true, onBack)
    // onBack is wrapped in a d0_2 built with true. It is handed to a together with owner when
    // owner is non-null, and otherwise to b alone.
    return if (null != owner) this.a(owner, callback) else this.b(callback)
}

/** Lower-case hex encoding, two digits per byte. */
public fun c(bytes: ByteArray): String {
    val builder = StringBuilder(bytes.size * 2)
    for (index in bytes.indices) {
        // Byte values format as unsigned, so {0x0a, -1} encodes to "0aff".
        builder.append(String.format("%02x", bytes[index]))
    }
    return builder.toString()
}

public fun d(closeable: Closeable?) {
    // Null is ignored and IOException from close is swallowed; other exceptions still reach the
    // caller.
    if (closeable != null) {
        try {
            closeable.close()
        } catch (e: IOException) {
            // ignored
        }
    }
}

/** Packs two floats into one long: the first in the high 32 bits, the second in the low 32 bits. */
public fun e(first: Float, second: Float): Long {
    val high = first.toRawBits().toLong()
    // The mask stops a negative second value from sign-extending into the high half, and shl 32
    // already drops the first value's extension. Example: 1.0f and 2.0f pack to
    // 0x3F80000040000000.
    return (second.toRawBits().toLong() and 0xffffffffL) or (high shl 32)
}

public fun f(serializable: Serializable?): LongArray? {
    // An IntArray is widened into a new LongArray, and a LongArray comes back as the same
    // instance. Anything else, or null, gives null.
    if (serializable is IntArray) {
        val longs = LongArray(serializable.size)
        for (index in serializable.indices) {
            longs[index] = serializable[index].toLong()
        }
        return longs
    }
    if (serializable is LongArray) {
        return serializable
    }
    return null
}

public fun g(file: File, resources: Resources, resourceId: Int): Boolean {
    var stream: InputStream? = null
    try {
        // If opening throws, stream stays null and d(null) does nothing. Otherwise the stream is
        // closed after h returns or throws.
        stream = resources.openRawResource(resourceId)
        return h(file, stream)
    } finally {
        d(stream)
    }
}

public fun h(file: File, stream: InputStream): Boolean {
    // Disk writes are permitted on this thread for the copy, and the previous policy is restored
    // in finally even when the copy fails.
    val policy = StrictMode.allowThreadDiskWrites()
    var output: FileOutputStream? = null
    try {
        output = FileOutputStream(file, false)
        val buffer = ByteArray(1024)
        while (true) {
            val read = stream.read(buffer)
            if (read == -1) {
                break
            }
            output.write(buffer, 0, read)
        }
        return true
    } catch (e: IOException) {
        Log.e("TypefaceCompatUtil", "Error copying resource contents to temp file: " + e.message)
        return false
    } finally {
        d(output)
        StrictMode.setThreadPolicy(policy)
    }
}

public fun i(array: TypedArray, parser: XmlPullParser, theme: Resources.Theme?, attrName: String, index: Int): ColorStateList? {
    if (l(parser, attrName)) {
        val value = TypedValue()
        array.getValue(index, value)
        val type = value.type
        // This throw sits outside the try below, so it reaches the caller instead of being logged.
        if (type == TypedValue.TYPE_ATTRIBUTE) {
            throw UnsupportedOperationException("Failed to resolve attribute at index $index: $value")
        }
        if (type >= TypedValue.TYPE_FIRST_COLOR_INT && type <= TypedValue.TYPE_LAST_COLOR_INT) {
            return ColorStateList.valueOf(value.data)
        }
        val resources = array.resources
        // Non-color values are read as a resource id, with 0 when none is present.
        val resourceId = array.getResourceId(index, 0)
        try {
            val xml = resources.getXml(resourceId)
            val set = Xml.asAttributeSet(xml)
            var next: Int
            // Skip ahead to the first start tag or the end of the document.
            do {
                next = xml.next()
            } while (next != XmlPullParser.START_TAG && next != XmlPullParser.END_DOCUMENT)
            if (next != XmlPullParser.START_TAG) {
                throw XmlPullParserException("No start tag found")
            }
            return ColorStateListInflater.inflate(resources, xml, set, theme)
        } catch (e: Exception) {
            Log.e("CSLCompat", "Failed to inflate ColorStateList.", e)
        }
        return null
    }
    return null
}

public fun j(
    array: TypedArray,
    parser: XmlPullParser,
    theme: Resources.Theme?,
    attrName: String,
    index: Int,
    defaultColor: Int,
): ComplexColor {
    if (l(parser, attrName)) {
        val value = TypedValue()
        array.getValue(index, value)
        val type = value.type
        // Unlike i, attribute-typed values are not rejected here; they take the resource path.
        if (type >= TypedValue.TYPE_FIRST_COLOR_INT && type <= TypedValue.TYPE_LAST_COLOR_INT) {
            val data = value.data
            return ComplexColor(null, null, data)
        }
        val resources = array.resources
        val resourceId = array.getResourceId(index, 0)
        var complexColor: ComplexColor?
        try {
            // Errors are logged. An error, a null result and an absent attribute all end in a
            // ComplexColor wrapping defaultColor.
            complexColor = ComplexColor.inflate(resources, resourceId, theme)
        } catch (e: Exception) {
            Log.e("ComplexColorCompat", "Failed to inflate ComplexColor.", e)
            complexColor = null
        }
        if (complexColor != null) {
            return complexColor
        }
    }
    return ComplexColor(null, null, defaultColor)
}

/** Creates a new empty temp file in the cache directory, trying up to 100 names. */
public fun k(context: Context): File? {
    val cacheDir = context.cacheDir ?: return null
    val prefix = ".font" + Process.myPid() + "-" + Process.myTid() + "-"
    for (attempt in 0 until 100) {
        val file = File(cacheDir, prefix + attempt)
        try {
            // An existing name makes createNewFile return false and an IOException is skipped, so
            // both move on to the next suffix. With pid 1234 and tid 5678 the names run from
            // .font1234-5678-0 to .font1234-5678-99.
            if (file.createNewFile()) {
                return file
            }
        } catch (e: IOException) {
            // try the next name
        }
    }
    return null
}

public fun l(parser: XmlPullParser, attrName: String): Boolean {
    return parser.getAttributeValue("http://schemas.android.com/apk/res/android", attrName) != null
}

/** Maps a single-bit type flag to its bit position. */
public fun m(type: Int): Int = when (type) {
    // Accepts only the nine powers of two from 1 to 256, so 16 maps to 4. Values such as 0, 3 or
    // 512 throw IllegalArgumentException.
    1 -> 0
    2 -> 1
    4 -> 2
    8 -> 3
    16 -> 4
    32 -> 5
    64 -> 6
    128 -> 7
    256 -> 8
    else -> throw IllegalArgumentException(a_2.k("type needs to be >= FIRST and <= LAST, type=", type))
}

public fun n(context: Context, uri: Uri): MappedByteBuffer? {
    val contentResolver = context.contentResolver
    return try {
        contentResolver.openFileDescriptor(uri, "r", null).use { descriptor ->
            if (descriptor == null) {
                null
            } else {
                FileInputStream(descriptor.fileDescriptor).use { stream ->
                    val channel = stream.channel
                    val size = channel.size()
                    // Maps the whole file read-only, and the buffer stays valid after use closes
                    // the stream and descriptor. A null descriptor or an IOException yields null.
                    channel.map(FileChannel.MapMode.READ_ONLY, 0L, size)
                }
            }
        }
    } catch (e: IOException) {
        null
    }
}

public fun o(resources: Resources, theme: Resources.Theme?, set: AttributeSet, attrs: IntArray): TypedArray {
    // Without a theme only the resources are consulted. With one, styled lookup runs with no
    // default style attribute or resource.
    if (theme == null) {
        return resources.obtainAttributes(set, attrs)
    }
    return theme.obtainStyledAttributes(set, attrs, 0, 0)
}

public fun p(collection: Collection<*>): Array<Any?> = when (val size = collection.size) {
    // A reported size of 0, or an iterator that is empty despite a non-zero size, returns the
    // shared array a.
    0 -> a
    else -> {
        val iterator = collection.iterator()
        if (!iterator.hasNext()) a
        else {
            var i = 0
            var objectArray = arrayOfNulls<Any?>(size)
            while (true) {
                objectArray[i++] = iterator.next()
                if (i >= objectArray.size) {
                    if (!iterator.hasNext()) break
                    // More elements than reported grow the array by about half: i = 4 gives (4 * 3
                    // + 1) ushr 1 = 6. If that is not larger than i, OutOfMemoryError is thrown
                    // when i is already at least 2147483645; otherwise the size becomes
                    // 2147483645.
                    var newSize = (i * 3 + 1).ushr(1)
                    if (newSize <= i) {
                        if (i >= 2147483645) throw OutOfMemoryError()
                        newSize = 2147483645
                    }
                    objectArray = objectArray.copyOf(newSize)
                } else if (!iterator.hasNext()) {
                    // Fewer elements than reported trim the array: a reported size of 4 with 2
                    // elements gives copyOf(2).
                    objectArray = objectArray.copyOf(i)
                    break
                }
            }
            objectArray
        }
    }
}

public fun q(collection: Collection<*>, array: Array<Any?>): Array<Any?> {
    val size = collection.size
    var i = 0
    if (size == 0) {
        if (array.size > 0) {
            array[0] = null // null-terminate, can be relied upon by some algorithms
        }
    } else {
        val iterator = collection.iterator()
        if (iterator.hasNext()) {
            @Suppress("UNCHECKED_CAST")
            var result = if (size <= array.size) {
                array
            } else {
                java.lang.reflect.Array.newInstance(array.javaClass.componentType, size) as Array<Any?>
            }
            while (true) {
                val next = i + 1
                result[i] = iterator.next()
                if (next >= result.size) {
                    if (!iterator.hasNext()) {
                        return result
                    }
                    var newSize = (next * 3 + 1).ushr(1)
                    if (newSize <= next) {
                        newSize = 2147483645
                        if (next >= 2147483645) throw OutOfMemoryError()
                    }
                    result = result.copyOf(newSize)
                } else if (!iterator.hasNext()) {
                    // When the caller's array has room left, only the slot after the last element
                    // is nulled. For example, 2 elements in a length-5 array fill 0 and 1, null 2,
                    // and leave 3 and 4 as they were.
                    if (result === array) {
                        array[next] = null // null-terminate, can be relied upon by some algorithms
                        return array
                    }
                    return result.copyOf(next)
                }
                i = next
            }
        }
        // Reached when the iterator is empty despite a non-zero size, which is handled like an
        // empty collection.
        if (array.size > 0) {
            array[0] = null
        }
    }
    return array
}
