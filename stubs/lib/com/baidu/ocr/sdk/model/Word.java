// Stand-in for the Baidu OCR SDK recognised text field (com.baidu.ocr.sdk.model.Word).
package com.baidu.ocr.sdk.model;

public class Word {

    private String words;

    public String getWords() {
        return words;
    }
}
