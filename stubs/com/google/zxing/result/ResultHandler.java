// Stand-in for the zxing scanner app's result handler, which is not served; the code names only its type.
package com.google.zxing.result;

public abstract class ResultHandler {
}
