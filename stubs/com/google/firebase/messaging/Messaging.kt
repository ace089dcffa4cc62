// Stand-in for push messaging, whose service and the Play services it needs can't be had here:
// the members the app calls. Topics are kept on the device; no server sends anything.
package com.google.firebase.messaging

import android.app.Service
import android.content.Intent
import android.os.IBinder

class FirebaseMessaging private constructor() {
    /** The topics this device is subscribed to. */
    val topics = mutableSetOf<String>()

    /**
     * Only records the topic on the device and returns nothing, whereas the real call returns a
     * Task and subscribes through the server.
     */
    fun subscribeToTopic(topic: String) {
        topics.add(topic)
    }

    companion object {
        private val instance = FirebaseMessaging()

        @JvmStatic
        fun getInstance() = instance
    }
}

/** A received push message: its sender, its data and an optional notification. */
class RemoteMessage(val from: String?, private val data: Map<String, String>, val notification: Notification?) {
    fun getData() = data

    class Notification(val body: String?)
}

abstract class FirebaseMessagingService : Service() {
    override fun onBind(intent: Intent?): IBinder? = null

    open fun onMessageReceived(remoteMessage: RemoteMessage) {}

    open fun onNewToken(token: String) {}
}
