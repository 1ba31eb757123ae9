package ru.pelraro.credentialsexchanger.data.network.urlprovider;

/**
 * Where the credentials exchange requests go; handed to the exchanger's requests. Nothing in the
 * tree reads an address from it yet, so it has no members.
 */
public interface UrlProvider {
}
