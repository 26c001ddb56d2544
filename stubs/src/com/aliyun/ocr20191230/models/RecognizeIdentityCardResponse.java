// Stand-in for com.aliyun.ocr20191230.models.RecognizeIdentityCardResponse (the cloud ID-card OCR
// answer): the HTTP status and the body with the front side's name and ID number.
package com.aliyun.ocr20191230.models;

import com.aliyun.tea.TeaModel;

public class RecognizeIdentityCardResponse extends TeaModel {

    public Integer statusCode;
    public Body body;

    /**
     * Only the front side's name and ID number are set here; the SDK's response also carries
     * headers and further card fields.
     */
    public RecognizeIdentityCardResponse(Integer statusCode, String name, String idNumber) {
        this.statusCode = statusCode;
        this.body = new Body();
        body.data = new Data();
        body.data.frontResult = new FrontResult();
        body.data.frontResult.name = name;
        body.data.frontResult.IDNumber = idNumber;
    }

    public Body getBody() {
        return body;
    }

    public static class Body extends TeaModel {
        public Data data;

        public Data getData() {
            return data;
        }
    }

    public static class Data extends TeaModel {
        public FrontResult frontResult;

        public FrontResult getFrontResult() {
            return frontResult;
        }
    }

    public static class FrontResult extends TeaModel {
        public String name;
        public String IDNumber;
    }
}
