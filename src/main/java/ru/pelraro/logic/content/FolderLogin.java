package ru.pelraro.logic.content;

/**
 * Holds the password entered for one folder id, plus an error message that can be set after a
 * login attempt.
 */
public class FolderLogin {
    private final long folderId;
    private final String password;
    private String loginError;

    public FolderLogin(long folderId, String password) {
        this.folderId = folderId;
        this.password = password;
    }

    public long getFolderId() {
        return folderId;
    }

    public String getLoginError() {
        return loginError;
    }

    public String getPassword() {
        return password;
    }

    public void setLoginError(String loginError) {
        this.loginError = loginError;
    }

    @Override
    public boolean equals(Object o) {
        // Equality depends only on folderId: two logins for the same folder with different
        // passwords or errors are equal.
        if (this == o) {
            return true;
        }
        if (o == null) {
            return false;
        }
        if (!(o instanceof FolderLogin)) {
            return false;
        }
        FolderLogin other = (FolderLogin) o;
        if (folderId != other.folderId) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Folds the 64-bit folder id into an int by XOR of its high and low halves, which matches
        // equals since only folderId is used.
        result = prime * result + (int)(folderId ^ (folderId >>> 32));
        return result;
    }

    @Override
    public String toString() {
        return "FolderLogin [folderId=" + folderId + ", password=" + password + "]";
    }

}
