/*
 * Holds one immutable set of registration values (login, auto sign-in flag, avatar, password,
 * phone and token) that can be passed between components as a Parcelable. Instances are made with
 * Builder, and toBuilder copies an existing one so single fields can change without touching the
 * rest. Writing and reading use the same field order, and the boolean travels as a byte.
 */
package ru.pelraro.auth;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.V, logTag = "DoregistrationParameter")
public class DoregistrationParameter implements Parcelable {

 private static final Log log = Log.getLog(DoregistrationParameter.class);

    private final String login;
    private final boolean autoSignIn;
    private final Bitmap avatar;
    private final String password;
    private final String phone;
    private final String token;

    /**
     * Private, so Builder and CREATOR are the only ways to create instances.
     */
    private DoregistrationParameter(String login, boolean autoSignIn, Bitmap avatar, String password, String phone, String token) {
        this.login = login;
        this.autoSignIn = autoSignIn;
        this.avatar = avatar;
        this.password = password;
        this.phone = phone;
        this.token = token;
    }

    /**
     * Fields must be read in the order writeToParcel writes them; changing one side without the
     * other shifts every later value.
     */
    private DoregistrationParameter(Parcel source) {
        login =  source.readString();
        // Any byte other than 1 reads back as false.
        autoSignIn = toBoolean(source.readByte());
        // A null avatar is written as null and read back as null.
        avatar = source.readParcelable(null);
        password =  source.readString();
        phone =  source.readString();
        token =  source.readString();
    }

    public Bitmap getAvatar() {
        return avatar;
    }

    public String getToken() {
        return token;
    }

    public String getPassword() {
        return password;
    }

    public String getPhone() {
        return phone;
    }

    public String getLogin() {
        return login;
    }

    public boolean isAutoSignIn() {
        return autoSignIn;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(login);
        dest.writeByte(toByte(autoSignIn));
        dest.writeParcelable(avatar, 0);
        dest.writeString(password);
        dest.writeString(phone);
        dest.writeString(token);
    }

    private byte toByte(boolean b) {
        // true becomes 1 and false becomes 0, matching toBoolean.
        return (byte) (b ? 1 : 0);
    }

    private boolean toBoolean(byte b) {
        return b == 1;
    }

    public static final Creator<DoregistrationParameter> CREATOR = new Creator<DoregistrationParameter>() {
        @Override
        public DoregistrationParameter createFromParcel(Parcel source) {
            return new DoregistrationParameter(source);
        }

        @Override
        public DoregistrationParameter[] newArray(int size) {
            return new DoregistrationParameter[size];
        }
    };

    public static Builder builder() {
        return new Builder();
    }

    public Builder toBuilder() {
        return new Builder(this);
    }

    /**
     * Fields never set stay null, and autoSignIn stays false.
     */
    public static class Builder {

        private String login;
        private boolean autoSignIn;
        private Bitmap avatar;
        private String password;
        private String phone;
        private String token;

        private Builder() {
        }

        /**
         * Copies field values only; the avatar Bitmap object is shared with the source, not
         * duplicated.
         */
        private Builder(DoregistrationParameter parameter) {
            login = parameter.login;
            autoSignIn = parameter.autoSignIn;
            avatar = parameter.avatar;
            password = parameter.getPassword();
            phone = parameter.getPhone();
            token = parameter.token;
        }

        public Builder setAvatar(Bitmap avatar) {
            this.avatar = avatar;
            return this;
        }

        public Builder setLogin(String login) {
            this.login = login;
            return this;
        }

        public Builder setAutoSignIn(boolean autoSignIn) {
            this.autoSignIn = autoSignIn;
            return this;
        }

        public Builder setToken(String token) {
            this.token = token;
            return this;
        }

        public Builder setPassword(String password) {
            this.password = password;
            return this;
        }

        public Builder setPhone(String phone) {
            this.phone = phone;
            return this;
        }

        public DoregistrationParameter build() {
            // No field is checked here, so a parameter with a null login or password can be built.
            return new DoregistrationParameter(login, autoSignIn, avatar, password, phone, token);
        }
    }
}
