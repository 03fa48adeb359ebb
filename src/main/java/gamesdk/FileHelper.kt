package gamesdk

import java.io.File
import java.io.IOException

object FileHelper {
    /** Writes the text to the file, making its folder first; false when that fails. */
    fun writeToFile(path: String, content: String): Boolean = try {
        val file = File(path)
        file.parentFile?.mkdirs()
        file.writeText(content)
        true
    } catch (e: IOException) {
        false
    }
}
