/*
 * Immutable value pairing a registration token id with a code length and a code wait value, each
 * exposed through its own getter.
 */
package ru.pelraro.data.cmd.server;

public class TokenResult {

    private final String regTokenId;
    private final int codeLength;
    private final int codeWait;

    public TokenResult(String regTokenId, int codeLength, int codeWait) {
        this.regTokenId = regTokenId;
        this.codeLength = codeLength;
        this.codeWait = codeWait;
    }

    public int getCodeLength() {
        return codeLength;
    }

    public int getCodeWait() {
        return codeWait;
    }

    public String getRegTokenId() {
        return regTokenId;
    }
}
