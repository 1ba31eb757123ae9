package ru.pelraro.calls

/**
 * Authorization of the calls requests, shared by the calls repositories.
 */
interface CallsAuthProvider
