/*
 * Receives Firebase Cloud Messaging callbacks. onMessageReceived only writes the sender, the data
 * payload and, when present, the notification body to the log. onNewToken logs and hands the token
 * to sendRegistrationToServer, which also only logs. sendNotification builds a tappable
 * notification that reopens MainActivity.
 */
package prayers.toubar1

import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.media.RingtoneManager
import android.util.Log

import androidx.core.app.NotificationCompat

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

class MyFirebaseMessagingService : FirebaseMessagingService() {

    override fun onMessageReceived(remoteMessage: RemoteMessage) {



        Log.d(TAG, "From: ${remoteMessage.from}")

        Log.d(TAG, "Message data payload: " + remoteMessage.getData())


        // Runs only when the message carries a notification part; data-only messages just have
        // their payload logged above.
        remoteMessage.notification?.let {


            Log.d(TAG, "Message Notification Body: ${it.body}")


        }



    }

    /**
     * Called when the FCM registration token is generated or updated.
     */
    override fun onNewToken(token: String) {
        // The token itself is not logged, only the fact that one arrived.
        Log.d(TAG, "Refreshed token received")

        sendRegistrationToServer(token)
    }
    private fun handleNow() {
        Log.d(TAG, "Short lived task is done.")
    }

    private fun sendRegistrationToServer(token: String?) {
        // TODO: Implement this method to send token to your app server.
        Log.d(TAG, "sendRegistrationTokenToServer")
    }

    private fun sendNotification(messageBody: String) {
        val intent = Intent(this, MainActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)

        val requestCode = 0
        // FLAG_ONE_SHOT lets the PendingIntent fire once; CLEAR_TOP on the intent removes
        // activities above an existing MainActivity instead of stacking another.
        val pendingIntent = PendingIntent.getActivity(
            this,
            requestCode,
            intent,
            PendingIntent.FLAG_ONE_SHOT)

        val defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
        val notificationBuilder = NotificationCompat.Builder(this)
            .setSmallIcon(R.drawable.naq)
            .setContentTitle("ابتهالات وتواشيح نصر الدين طوبار")
            .setContentText(messageBody)
            .setAutoCancel(true)
            .setSound(defaultSoundUri)
            .setContentIntent(pendingIntent)

        val notificationManager =
            getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        // Fixed id 0, so each new notification replaces the previous one rather than adding a
        // second.
        notificationManager.notify(0, notificationBuilder.build())
    }

    companion object {

        private const val TAG = "MyFirebaseMsgService"
    }
}
