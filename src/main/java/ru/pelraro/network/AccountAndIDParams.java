package ru.pelraro.network;

/**
 * Params naming one entity by its id inside one account. Equal when both id and account are equal.
 */
public class AccountAndIDParams<ID> {

    private final ID id;
    private final String account;

    public AccountAndIDParams(ID id, String account) {
        this.id = id;
        this.account = account;
    }

    public ID getId() {
        return id;
    }

    public String getAccount() {
        return account;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        AccountAndIDParams<?> that = (AccountAndIDParams<?>) o;

        if (id != null ? !id.equals(that.id) : that.id != null) return false;
        return account != null ? account.equals(that.account) : that.account == null;
    }

    @Override
    public int hashCode() {
        int result = id != null ? id.hashCode() : 0;
        result = 31 * result + (account != null ? account.hashCode() : 0);
        return result;
    }
}
