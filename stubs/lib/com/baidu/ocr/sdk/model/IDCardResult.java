// Stand-in for the Baidu OCR SDK ID card result (com.baidu.ocr.sdk.model.IDCardResult).
package com.baidu.ocr.sdk.model;

public class IDCardResult {

    private Word name;
    private Word idNumber;

    public Word getName() {
        return name;
    }

    public Word getIdNumber() {
        return idNumber;
    }
}
