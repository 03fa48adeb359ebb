package gamesdk

import java.io.File
import java.io.IOException

object FileHelper {
    /** Writes the bytes to the file, making its folder first; false when that fails. */
    fun writeToFile(path: String, content: ByteArray): Boolean = try {
        val file = File(path)
        file.parentFile?.mkdirs()
        file.writeBytes(content)
        true
    } catch (e: IOException) {
        false
    }
}
