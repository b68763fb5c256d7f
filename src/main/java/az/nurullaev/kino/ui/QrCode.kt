/*
 * Turns a string into a QR code drawn on a Compose Canvas. The matrix is encoded once per text,
 * and each dark module is painted as a black square on a white background.
 */
package az.nurullaev.kino.ui

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.common.BitMatrix
import com.google.zxing.qrcode.QRCodeWriter

/** The QR matrix of text (ZXing), with a one-module quiet zone. */
fun qrMatrix(text: String): BitMatrix =
    QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 0, 0, mapOf(EncodeHintType.MARGIN to 1))

/** text as a black-on-white QR code, square, filling modifier's width. */
@Composable
fun QrCode(text: String, modifier: Modifier) {
    val matrix = remember(text) { qrMatrix(text) }
    Canvas(modifier = modifier.aspectRatio(1f).background(Color.White)) {
        // Cell size is the shorter side divided by the module count. A 21-module code plus a
        // one-module margin on each side gives 23 modules, so a 230 px canvas yields 10 px cells.
        val cell = size.minDimension / matrix.width
        for (y in 0 until matrix.height) for (x in 0 until matrix.width) {
            if (matrix[x, y]) drawRect(Color.Black, Offset(x * cell, y * cell), Size(cell, cell))
        }
    }
}
