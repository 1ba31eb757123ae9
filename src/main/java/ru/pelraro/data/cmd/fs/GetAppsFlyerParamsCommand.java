/*
 * Reads two values through AppsFlyerParams using the given Context and stores them in Distributors
 * as the placement id and the pub-native id, logging each at debug level. It runs on the FILE_IO
 * executor and returns an EmptyResult, so the values reach other code only through Distributors.
 */
package ru.pelraro.data.cmd.fs;

import android.content.Context;

import androidx.annotation.NonNull;

import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.EmptyResult;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.util.analytics.AppsFlyerParams;
import ru.pelraro.util.analytics.Distributors;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.D, logTag = "GetAppsFlyerParamsCommand")
public class GetAppsFlyerParamsCommand extends Command<Context, EmptyResult> {

    private static final Log log = Log.getLog(GetAppsFlyerParamsCommand.class);

    public GetAppsFlyerParamsCommand(Context param) {
        super(param);
    }

    @NonNull
    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorSelector selector) {
        return selector.getExecutor("FILE_IO");
    }

    @Override
    protected EmptyResult onExecute(ExecutorSelector selector) {
        // getSub1 feeds the placement id and getSub2 the pub-native id, both read with the Context
        // passed as the parameter.
        String placementId = AppsFlyerParams.getSub1(getParams());
        String pubNativeId = AppsFlyerParams.getSub2(getParams());
        Distributors.setPlacementId(placementId);
        Distributors.setPubNativeId(pubNativeId);
        log.d("placementId : " + placementId);
        log.d("pubNativeId : " + pubNativeId);
        return new EmptyResult();
    }
}
