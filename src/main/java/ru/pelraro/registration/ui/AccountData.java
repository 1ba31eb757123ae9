package ru.pelraro.registration.ui;

import java.io.Serializable;

import ru.pelraro.registration.request.SocialAuthKnownFields;

/**
 * What the registration form holds about the new mailbox: its address, password and phone, and
 * the person's names, gender and birthday; travels with the registration requests and is kept
 * for a later return to the form.
 */
public class AccountData implements Serializable {

    private static final long serialVersionUID = 1L;

    private String login;
    private String registrationDomain;
    private String password;
    private String phone;
    private String userName;
    private String surName;
    /**
     * "m" or "f".
     */
    private String sex;
    private SocialAuthKnownFields.Birthday date;
    private String jwsVerification;
    private String signupPrepareToken;

    public String getLogin() {
        return login;
    }

    public void setLogin(String login) {
        this.login = login;
    }

    /**
     * The domain with its leading "@".
     */
    public String getRegistrationDomain() {
        return registrationDomain;
    }

    public void setRegistrationDomain(String registrationDomain) {
        this.registrationDomain = registrationDomain;
    }

    /**
     * The address of the mailbox: the login on the registration domain.
     */
    public String getEmail() {
        if (login == null) {
            return null;
        }
        if (login.contains("@") || registrationDomain == null) {
            return login;
        }
        return login + (registrationDomain.startsWith("@") ? registrationDomain : "@" + registrationDomain);
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getSurName() {
        return surName;
    }

    public void setSurName(String surName) {
        this.surName = surName;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public SocialAuthKnownFields.Birthday getDate() {
        return date;
    }

    public void setDate(SocialAuthKnownFields.Birthday date) {
        this.date = date;
    }

    public String getJwsVerification() {
        return jwsVerification;
    }

    public void setJwsVerification(String jwsVerification) {
        this.jwsVerification = jwsVerification;
    }

    public String getSignupPrepareToken() {
        return signupPrepareToken;
    }

    public void setSignupPrepareToken(String signupPrepareToken) {
        this.signupPrepareToken = signupPrepareToken;
    }
}
