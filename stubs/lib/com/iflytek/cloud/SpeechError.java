// Stand-in for the iFlytek MSC SDK (com.iflytek.cloud), written from this app's callers, not the real library.
package com.iflytek.cloud;

public class SpeechError extends Exception {
}
