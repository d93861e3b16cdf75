/*
 * Parses a decoded barcode Result into a ParsedResult through ResultParser; makeResultHandler runs
 * that parse, discards it, and returns null for every input.
 */
package com.google.zxing.result;

import com.google.zxing.CaptureActivity;
import com.google.zxing.Result;
import com.google.zxing.client.result.ParsedResult;
import com.google.zxing.client.result.ResultParser;

public final class ResultHandlerFactory {

	/**
	 * Private constructor prevents instances; all access goes through the static methods.
	 */
	private ResultHandlerFactory() {
    }

    public static ResultHandler makeResultHandler(CaptureActivity activity, Result rawResult) {
        parseResult(rawResult);
        return null;
    }

    private static ParsedResult parseResult(Result rawResult) {
      return ResultParser.parseResult(rawResult);
    }
	
}
