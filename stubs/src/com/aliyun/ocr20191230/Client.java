// Stand-in for com.aliyun.ocr20191230.Client, the cloud ID-card OCR client, which can't be reached
// from here. It reads the card's text that the picture itself shows in machine-readable form: a QR
// code (read with the served ZXing library) whose text is the JSON {"name": ..., "IDNumber": ...}.
// A QR code keeps its text through the SDK's JPEG re-encoding of the picture. A picture without one
// gives a TeaException, as the cloud does for a picture that shows no card, and so does a picture
// over the cloud's 3 MB limit.
package com.aliyun.ocr20191230;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.aliyun.ocr20191230.models.RecognizeIdentityCardAdvanceRequest;
import com.aliyun.ocr20191230.models.RecognizeIdentityCardResponse;
import com.aliyun.tea.TeaException;
import com.aliyun.teaopenapi.models.Config;
import com.aliyun.teautil.models.RuntimeOptions;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.json.JSONObject;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class Client {

    private final Config config;

    public Client(Config config) throws Exception {
        this.config = config;
    }

    public RecognizeIdentityCardResponse recognizeIdentityCardAdvance(RecognizeIdentityCardAdvanceRequest request,
            RuntimeOptions runtime) throws Exception {
        if (config.getAccessKeyId() == null || config.getAccessKeyId().isEmpty()) {
            throw error(400, "MissingAccessKeyId", "AccessKeyId is mandatory for this action.");
        }
        byte[] bytes = request.imageURLObject.readAllBytes();
        if (bytes.length > 3 * 1024 * 1024) {
            throw error(400, "InvalidFile.Size", "The image must not exceed 3 MB.");
        }
        Bitmap picture = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        try {
            int width = picture.getWidth(), height = picture.getHeight();
            int[] pixels = new int[width * height];
            picture.getPixels(pixels, 0, width, 0, 0, width, height);
            String text = new QRCodeReader().decode(
                    new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels))),
                    Collections.singletonMap(DecodeHintType.CHARACTER_SET, "UTF-8")).getText();
            JSONObject card = new JSONObject(text);
            return new RecognizeIdentityCardResponse(200, card.getString("name"), card.getString("IDNumber"));
        } catch (Exception e) {
            throw error(400, "InvalidImage.Content", "No identity card text found in the image.");
        }
    }

    private static TeaException error(int statusCode, String code, String message) {
        Map<String, Object> map = new HashMap<>();
        map.put("code", code);
        map.put("message", message);
        TeaException e = new TeaException(map);
        e.statusCode = statusCode;
        return e;
    }
}
