/*
 * Renders a string as a Code 128 barcode into an 840 by 160 black-and-white bitmap, printing the
 * error and returning null if encoding fails.
 */
package com.zaldador.cocoin.common;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.MultiFormatWriter;

public class BarcodeGenerator {
    public static Bitmap createBarcode(String code) {
        Bitmap bmp = null;
        MultiFormatWriter codeWriter = new MultiFormatWriter();
        try {
            // The matrix is requested at the bitmap's own size, so each bit maps to exactly one
            // pixel; set bits become black, clear bits white.
            BitMatrix bitMatrix = codeWriter.encode(code, BarcodeFormat.CODE_128, 840, 160);
            bmp = Bitmap.createBitmap(840, 160, Bitmap.Config.ARGB_8888);
            for (int x = 0; x < 840; x++) {
                for (int y = 0; y < 160; y++) {
                    bmp.setPixel(x, y, bitMatrix.get(x, y) ? Color.BLACK : Color.WHITE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bmp;
    }
}
