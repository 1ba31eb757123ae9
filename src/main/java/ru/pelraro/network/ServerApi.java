package ru.pelraro.network;

/**
 * The form of a server's responses, which decides how a response is turned into a status.
 */
public interface ServerApi {

    /**
     * Plain HTTP: the status code of the response says what it is.
     */
    ServerApi HTTP = new ServerApi() {
        @Override
        public ResponseProcessor createResponseProcessor(NetworkCommand.Response response,
                                                         NetworkCommand.NetworkCommandBaseDelegate delegate) {
            return new ResponseProcessor(response, delegate);
        }
    };

    ResponseProcessor createResponseProcessor(NetworkCommand.Response response,
                                              NetworkCommand.NetworkCommandBaseDelegate delegate);
}
