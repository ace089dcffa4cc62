/*
 * Feeds MyFirebaseMessagingService two messages and a token refresh, then compares every line
 * logged under MyFirebaseMsgService, in order.
 */
package prayers.toubar1

import com.google.firebase.messaging.RemoteMessage
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class MessagingServiceTest {
    @Test
    fun logsMessagesAndTokenRefreshesWithoutTheToken() {
        val service = Robolectric.setupService(MyFirebaseMessagingService::class.java)
        service.onMessageReceived(RemoteMessage("sender-1", mapOf("k" to "v"), RemoteMessage.Notification("hello")))
        // A message without a notification logs only its sender and data, and an empty map shows
        // as {}.
        service.onMessageReceived(RemoteMessage("sender-2", emptyMap(), null))
        // The token text never reaches the log; only the two fixed lines appear.
        service.onNewToken("token-value")
        assertEquals(
            listOf(
                "From: sender-1", "Message data payload: {k=v}", "Message Notification Body: hello",
                "From: sender-2", "Message data payload: {}",
                "Refreshed token received", "sendRegistrationTokenToServer"
            ),
            ShadowLog.getLogsForTag("MyFirebaseMsgService").map { it.msg }
        )
    }
}
