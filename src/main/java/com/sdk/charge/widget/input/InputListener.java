package com.sdk.charge.widget.input;

/**
 * 车牌输入回调；enable 表示当前文字是否为完整有效的车牌
 */
public interface InputListener {
    /**
     * After every key that changes the plate.
     */
    void onInputChanged(String currentText, boolean enable);

    /**
     * When the last cell is filled or the done key is pressed.
     */
    void onInputCompleted(String currentText, boolean enable);
}
