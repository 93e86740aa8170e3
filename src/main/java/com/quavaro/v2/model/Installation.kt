/*
 * Returns a random UUID that stays the same for this app installation: the first call reads it
 * from a private file, or generates and writes one if the file is absent, then caches it in
 * memory.
 */
package com.quavaro.v2.model

import android.content.Context
import java.io.File
import java.util.UUID
import okio.Okio

object Installation {

    private val INSTALLATION = "INSTALLATION"

    private val lock = Object()
    private var deviceUUID: String? = null

    @JvmStatic
    fun deviceUUID(context: Context): String {
        if (deviceUUID == null) {
            synchronized(lock) {
                // Checked again inside the lock so a caller that waited while another thread
                // created the value reuses it instead of writing a second UUID.
                if (deviceUUID == null) {
                    deviceUUID = readFile(context, INSTALLATION)
                    if (deviceUUID == null) {
                        val uuid = createDeviceUUID()
                        write(context, INSTALLATION, uuid)
                        deviceUUID = uuid
                    }
                }
            }
        }

        return deviceUUID ?: throw IllegalStateException("Unable to create uuid")
    }

    private fun readFile(context: Context, filename: String): String? {
        val file = File(context.filesDir, filename)
        // A missing file yields null, which leads to a new UUID; otherwise the file's whole UTF-8
        // content is returned as is.
        return if (!file.exists()) null else readContent(file)
    }

    private fun readContent(file: File): String {
        Okio.source(file).use {
            Okio.buffer(it).use {
                return it.readUtf8()
            }
        }
    }

    private fun write(context: Context, filename: String, content: String) {
        context.openFileOutput(filename, Context.MODE_PRIVATE).use {
            it.write(content.toByteArray())
        }
    }

    private fun createDeviceUUID(): String = UUID.randomUUID().toString()

}
