/*
 * Wraps one shared MediaPlayer that plays one audio path at a time. audioPrepare creates the
 * player, starts asynchronous preparation and attaches listeners. When preparation ends, the
 * prepared listener starts playback if play was true. All state lives in this object's fields, so
 * every caller shares one player, and onDestroy must run to stop and release it. If a player
 * already exists, audioPrepare only releases it and returns, so a second call is needed to prepare
 * the new path.
 */
package com.evraria.function_fj_simulation.utils

import android.media.MediaPlayer
import com.blankj.utilcode.util.LogUtils
import com.evraria.lib_base.listener.BaseCallBackListener
import java.io.IOException
import java.util.Timer
import java.util.TimerTask

/**
 * 描述：多媒体工具类
 */
object MediaPlayerUtils {

    // 多媒体播放器对象
    private var mMediaPlayer: MediaPlayer? = null

    // 多媒体播放路径
    private var mMediaPath: String = ""

    // 计时器
    private var mTimer: Timer? = null



    fun audioPrepare(path: String, play: Boolean = true) {
        if (mMediaPlayer != null) {
            onDestroy()
            return
        }
        // 创建一个全新的MediaPlayer对象
        mMediaPath=path

        mMediaPlayer = MediaPlayer().apply {
                setDataSource(path)
                prepareAsync()
                isLooping = false // 不循环播放
            }
        initMediaPlayerListener(play)

    }

    /**
     * Works like the other overload but reports through callback: false when it released an
     * existing player and prepared nothing, true just before the new player is created. Because
     * true is sent before setDataSource runs, an IOException can still leave this method after
     * true was reported.
     */
    @Throws(IOException::class)
    fun audioPrepare(path: String, play: Boolean = true,callback: BaseCallBackListener<Boolean>) {
        if (mMediaPlayer != null) {
            onDestroy()
            callback.onSuccess(false)
            return
        }
        callback.onSuccess(true)
        // 创建一个全新的MediaPlayer对象
        mMediaPath=path

        mMediaPlayer = MediaPlayer().apply {
            setDataSource(path)
            prepareAsync()
            isLooping = false // 不循环播放
        }
        initMediaPlayerListener(play)
    }

    /**
     * 监听多媒体播放
     */
    private fun initMediaPlayerListener(play: Boolean) {
        mMediaPlayer?.setOnBufferingUpdateListener { _, i ->
            LogUtils.i("缓冲进度" + i + "%")
        }
        // Runs once asynchronous preparation finishes. Only from this point are duration and start
        // valid, which is why playback for play=true begins here and not in audioPrepare.
        mMediaPlayer?.setOnPreparedListener { _ ->
            LogUtils.i("准备完成")
            val duration = mMediaPlayer?.duration
            LogUtils.i("当前位置" + mMediaPlayer?.currentPosition.toString() + "/时长" + duration)
            // 判断是否播放
            if (play){
                audioStart()
            }
        }
        mMediaPlayer?.setOnCompletionListener { _ ->

        }
        // Returning true marks the error as handled, so MediaPlayer does not go on to call the
        // completion listener.
        mMediaPlayer?.setOnErrorListener { _, _, _ ->
            LogUtils.i("播放错误")
            true
        }
        mMediaPlayer?.setOnSeekCompleteListener { _ ->
            LogUtils.i("定位完成")

        }
    }

    /**
     * 开始播放音频
     */
    private fun audioStart() {
        mMediaPlayer?.let { mediaPlayer ->
            if (!mediaPlayer.isPlaying) {
                mediaPlayer.start()
            }
        }
    }
    /**
     * 是否播放
     */
    fun isPlaying(path: String):Boolean{
        return mMediaPlayer?.isPlaying ?: false
    }

    /**
     * 开启定时器
     */
    private fun startTimer() {
        mTimer = Timer()
        mTimer?.schedule(object : TimerTask() {
            override fun run() {
            }
        }, 0, 1000)

    }

    /**
     * 暂停播放音频
     */
    private fun audioPause() {
        mMediaPlayer?.let { mediaPlayer ->
            if (mediaPlayer.isPlaying) {
                mediaPlayer.pause()
                // The timer is cancelled only when a pause actually happened.
                cancelTimer()
            }
        }
    }

    /**
     * 关闭定时器
     */
    private fun cancelTimer() {
        mTimer?.let { timer ->
            timer.cancel()
            mTimer = null
        }
    }

    /**
     * 切换播放暂停音频
     */
    private fun audioToggle() {
        mMediaPlayer?.let { mediaPlayer ->
            if (mediaPlayer.isPlaying)
                audioPause()
            else
                audioStart()
        }

    }

    /**
     * 重播音频
     */
    private fun audioRestart() {
        mMediaPlayer?.let { mediaPlayer ->
            mediaPlayer.seekTo(0)
            audioStart()
        }

    }


    /**
     * Calling stop and then release frees the native player, and clearing the field lets the next
     * audioPrepare build a new one. When no player exists, only the timer is touched.
     */
    fun onDestroy() {
        cancelTimer()
        mMediaPlayer?.let { mediaPlayer ->
            mediaPlayer.stop()
            mediaPlayer.release()
            mMediaPlayer = null
        }
    }
    /**
     * 格式化多媒体时长
     */
    private fun formatDuration(duration: Int): String {
        // For example, 125000 ms gives second 125, min 2 and sec 5, so the result is "02:05".
        // Minutes are not capped at 59, so 3600000 ms gives "60:00".
        val second = duration / 1000
        val min = second / 60
        val sec = second % 60

        return "${if (min < 10) "0" + min else min}:${if (sec < 10) "0" + sec else sec}"
    }



}
