// Stand-in for com.aliyun.ocr20191230.models.RecognizeIdentityCardAdvanceRequest (the cloud ID-card
// OCR request that uploads a picture from a stream).
package com.aliyun.ocr20191230.models;

import com.aliyun.tea.TeaModel;

import java.io.InputStream;

public class RecognizeIdentityCardAdvanceRequest extends TeaModel {

    public InputStream imageURLObject;

    public RecognizeIdentityCardAdvanceRequest setImageURLObject(InputStream imageURLObject) {
        this.imageURLObject = imageURLObject;
        return this;
    }
}
