package com.zaldador.cocoin.common;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.MultiFormatWriter;

public class BarcodeGenerator {
    /**
     * Encodes code as CODE_128 in a fixed 840x160 bitmap, with set bits black. Returns null if the
     * encoder throws.
     */
    public static Bitmap createBarcode(String code) {
        Bitmap bmp = null;
        MultiFormatWriter codeWriter = new MultiFormatWriter();
        try {
            BitMatrix bitMatrix = codeWriter.encode(code, BarcodeFormat.CODE_128, 840, 160);
            bmp = Bitmap.createBitmap(840, 160, Bitmap.Config.ARGB_8888);
            for (int index1 = 0; index1 < 840; index1++) {
                for (int index2 = 0; index2 < 160; index2++) {
                    bmp.setPixel(index1, index2, bitMatrix.get(index1, index2) ? Color.BLACK : Color.WHITE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bmp;
    }
}
