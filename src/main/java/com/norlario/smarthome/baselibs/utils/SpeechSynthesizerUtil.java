/*
 * Speaks queued texts one after another with the speech synthesizer. Callers append texts to lists
 * and call play, which sets voice, speed, volume and the cloud engine, then speaks the head of the
 * queue unless something is already speaking. When an utterance completes, the listener removes
 * the head and calls play again until the queue is empty.
 */
package com.norlario.smarthome.baselibs.utils;

import android.os.Bundle;

import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechSynthesizer;
import com.iflytek.cloud.SynthesizerListener;

import java.util.LinkedList;

/**
 * 类描述：封装语音合成
 */

public class SpeechSynthesizerUtil {
    /**
     * Public queue of pending texts; play reads index 0, so it must not be empty when play is
     * called.
     */
    public static LinkedList<String> lists = new LinkedList<>();
    /**
     * 开始播放
     */
    public static void play(){
        SpeechSynthesizer mSyn = SpeechSynthesizer.getSynthesizer();
        mSyn.setParameter("voice_name", "xiaoqi");
        mSyn.setParameter("speed", "50");
        mSyn.setParameter("volume", "80");
        mSyn.setParameter("engine_type","cloud");
        // If speech is already running, nothing new starts, but the queued text is still reached
        // through the completion chain.
        if(!mSyn.isSpeaking())mSyn.startSpeaking(lists.get(0), mSynListener);

    }
    /**
     * 合成回调监听。
     */
    private static SynthesizerListener mSynListener = new SynthesizerListener() {
        @Override
        public void onSpeakBegin() {
        }

        @Override
        public void onSpeakPaused() {
        }

        @Override
        public void onSpeakResumed() {
        }
        @Override
        public void onBufferProgress(int percent, int beginPos, int endPos, String info) {
        }

        @Override
        public void onSpeakProgress(int percent, int beginPos, int endPos) {
        }

        @Override
        public void onCompleted(SpeechError error) {
            // The finished head is removed whether or not an error occurred, so a failed text is
            // skipped rather than retried.
            lists.remove(0);
            if(lists.size()==0){
                return;
            }else {
                play();
            }
        }

        @Override
        public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {

        }


    };
}
