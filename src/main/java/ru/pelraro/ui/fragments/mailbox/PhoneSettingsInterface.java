/*
 * Callback contract for a phone-settings screen: it receives phone configuration, code-sending
 * requests, field errors and completion.
 */
package ru.pelraro.ui.fragments.mailbox;

public interface PhoneSettingsInterface {

    void setPhoneSettings(String phone, String errorMsg, int maxCodeLength, int minCodeLength, String hint);

    void setPhone(String phone);

    void sendPhoneCode(String phone);

    void showPhoneError(String nameOfParam, int errorType, int errorMsgResId);

    void onPhoneSettingsDone();
}
