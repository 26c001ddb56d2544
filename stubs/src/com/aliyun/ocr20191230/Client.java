// Stand-in for com.aliyun.ocr20191230.Client, the cloud ID-card OCR client, which can't be reached
// from here. It reads the card's text that the picture itself carries: the PNG text chunks (tEXt,
// or iTXt for UTF-8) with the keywords "name" and "IDNumber". A picture without both gives a
// TeaException, as the cloud does for a picture that shows no card.
package com.aliyun.ocr20191230;

import com.aliyun.ocr20191230.models.RecognizeIdentityCardAdvanceRequest;
import com.aliyun.ocr20191230.models.RecognizeIdentityCardResponse;
import com.aliyun.tea.TeaException;
import com.aliyun.teaopenapi.models.Config;
import com.aliyun.teautil.models.RuntimeOptions;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.InflaterInputStream;

public class Client {

    private static final byte[] PNG_SIGNATURE = {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'};

    private final Config config;

    public Client(Config config) throws Exception {
        this.config = config;
    }

    public RecognizeIdentityCardResponse recognizeIdentityCardAdvance(RecognizeIdentityCardAdvanceRequest request,
            RuntimeOptions runtime) throws Exception {
        if (config.getAccessKeyId() == null || config.getAccessKeyId().isEmpty()) {
            throw error(400, "MissingAccessKeyId", "AccessKeyId is mandatory for this action.");
        }
        Map<String, String> text = readPngText(request.imageURLObject);
        String name = text.get("name");
        String idNumber = text.get("IDNumber");
        if (name == null || idNumber == null) {
            throw error(400, "InvalidImage.Content", "No identity card text found in the image.");
        }
        return new RecognizeIdentityCardResponse(200, name, idNumber);
    }

    private static TeaException error(int statusCode, String code, String message) {
        Map<String, Object> map = new HashMap<>();
        map.put("code", code);
        map.put("message", message);
        TeaException e = new TeaException(map);
        e.statusCode = statusCode;
        return e;
    }

    /** Keyword to text of each tEXt and iTXt chunk; empty for a picture that is no PNG. */
    private static Map<String, String> readPngText(InputStream in) throws IOException {
        Map<String, String> text = new HashMap<>();
        DataInputStream png = new DataInputStream(in);
        byte[] signature = new byte[8];
        png.readFully(signature);
        if (!Arrays.equals(signature, PNG_SIGNATURE)) {
            return text;
        }
        while (true) {
            int length = png.readInt();
            byte[] type = new byte[4];
            png.readFully(type);
            byte[] data = new byte[length];
            png.readFully(data);
            png.readInt(); // CRC
            String chunk = new String(type, StandardCharsets.US_ASCII);
            if ("IEND".equals(chunk)) {
                return text;
            }
            int keyEnd = indexOf(data, 0);
            if (keyEnd < 0) {
                continue;
            }
            String keyword = new String(data, 0, keyEnd, StandardCharsets.ISO_8859_1);
            if ("tEXt".equals(chunk)) {
                text.put(keyword, new String(data, keyEnd + 1, length - keyEnd - 1, StandardCharsets.ISO_8859_1));
            } else if ("iTXt".equals(chunk)) {
                // keyword, 0, compression flag, method, language tag, 0, translated keyword, 0, text
                boolean compressed = data[keyEnd + 1] == 1;
                int textStart = indexOf(data, indexOf(data, keyEnd + 3) + 1) + 1;
                byte[] value = Arrays.copyOfRange(data, textStart, length);
                if (compressed) {
                    value = inflate(value);
                }
                text.put(keyword, new String(value, StandardCharsets.UTF_8));
            }
        }
    }

    private static int indexOf(byte[] data, int from) {
        for (int i = from; i < data.length; i++) {
            if (data[i] == 0) {
                return i;
            }
        }
        return -1;
    }

    private static byte[] inflate(byte[] data) throws IOException {
        try (InputStream in = new InflaterInputStream(new ByteArrayInputStream(data))) {
            return in.readAllBytes();
        }
    }
}
