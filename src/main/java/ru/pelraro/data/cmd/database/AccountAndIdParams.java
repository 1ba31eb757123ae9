/*
 * Immutable value that pairs an identifier of any type with an account string, with value-based
 * equality, hashing and a readable toString.
 */
package ru.pelraro.data.cmd.database;

public class AccountAndIdParams<T> {
    private final T id;
    private final String account;

    public AccountAndIdParams(T id, String account) {
        this.id = id;
        this.account = account;
    }

    public String getAccount() {
        return account;
    }

    public T getId() {
        return id;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        AccountAndIdParams<?> that = (AccountAndIdParams<?>) o;

        // Both fields are compared null-safely, so two instances with null ids and the same
        // account are equal; this matches hashCode, which treats null as 0.
        if (id != null ? !id.equals(that.id) : that.id != null) return false;
        return account != null ? account.equals(that.account) : that.account == null;
    }

    @Override
    public int hashCode() {
        int result = id != null ? id.hashCode() : 0;
        result = 31 * result + (account != null ? account.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        // For id 42 and account a this prints AccountAndIdParams{Id=42, account='a'}.
        final StringBuilder sb = new StringBuilder("AccountAndIdParams{");
        sb.append("Id=").append(id);
        sb.append(", account='").append(account).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
