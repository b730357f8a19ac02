package com.pelvonor.chat.refactor.net.msgservice

import android.os.Handler
import android.os.Looper
import com.pelvonor.chat.refactor.logger.LoggUtil
import com.pelvonor.chat.refactor.net.Apis
import org.eclipse.paho.client.mqttv3.IMqttActionListener
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken
import org.eclipse.paho.client.mqttv3.IMqttToken
import org.eclipse.paho.client.mqttv3.MqttAsyncClient
import org.eclipse.paho.client.mqttv3.MqttCallbackExtended
import org.eclipse.paho.client.mqttv3.MqttConnectOptions
import org.eclipse.paho.client.mqttv3.MqttException
import org.eclipse.paho.client.mqttv3.MqttMessage
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence
import org.json.JSONException
import org.json.JSONObject

/**
 * The message service: an MQTT connection to the server's broker (Apis.mqttHost) as the logged-in
 * user (user name: uid, password: token), subscribed to the user's own topic "user/<uid>". Each
 * message is JSON whose "type" ("pop", "end_dating", ...) names it; it goes to
 * MsgCenter.onMessage on the main thread.
 */
object MsgService {
    private val handler = Handler(Looper.getMainLooper())
    private var client: MqttAsyncClient? = null

    /** True while connected and subscribed to the user's topic. */
    @Volatile
    var online = false
        private set

    /** Connects as the user, replacing an earlier connection; the client reconnects by itself when the link drops. */
    @JvmStatic
    fun connect(uid: Int, token: String) {
        logout()
        if (uid == 0 || Apis.mqttHost.isEmpty()) return
        val topic = "user/$uid"
        val mqtt = MqttAsyncClient(Apis.mqttHost, "app-$uid-${System.currentTimeMillis()}", MemoryPersistence())
        mqtt.setCallback(object : MqttCallbackExtended {
            override fun connectComplete(reconnect: Boolean, serverURI: String?) {
                // A clean session: the subscription is made again on each connect.
                mqtt.subscribe(topic, 1, null, object : IMqttActionListener {
                    override fun onSuccess(asyncActionToken: IMqttToken?) {
                        online = client === mqtt
                    }

                    override fun onFailure(asyncActionToken: IMqttToken?, exception: Throwable?) {
                        LoggUtil.logInfo("mqtt subscribe failed: $exception")
                    }
                })
            }

            override fun connectionLost(cause: Throwable?) {
                online = false
            }

            override fun messageArrived(topic: String?, message: MqttMessage) {
                try {
                    val json = JSONObject(String(message.payload, Charsets.UTF_8))
                    handler.post { if (client === mqtt) MsgCenter.onMessage(json.optString("type"), json) }
                } catch (e: JSONException) {
                    LoggUtil.logInfo("mqtt message is no JSON: $e")
                }
            }

            override fun deliveryComplete(token: IMqttDeliveryToken?) {}
        })
        val options = MqttConnectOptions().apply {
            userName = uid.toString()
            password = token.toCharArray()
            isAutomaticReconnect = true
            isCleanSession = true
        }
        client = mqtt
        try {
            mqtt.connect(options, null, object : IMqttActionListener {
                override fun onSuccess(asyncActionToken: IMqttToken?) {}

                override fun onFailure(asyncActionToken: IMqttToken?, exception: Throwable?) {
                    LoggUtil.logInfo("mqtt connect failed: $exception")
                    val listener = this
                    handler.postDelayed({
                        if (client === mqtt) {
                            try {
                                mqtt.connect(options, null, listener)
                            } catch (e: MqttException) {
                                LoggUtil.logInfo("mqtt connect failed: $e")
                            }
                        }
                    }, options.connectionTimeout * 1000L)
                }
            })
        } catch (e: MqttException) {
            LoggUtil.logInfo("mqtt connect failed: $e")
        }
    }

    /** Leaves the broker (on logout, or before connecting as another user). */
    @JvmStatic
    fun logout() {
        online = false
        val mqtt = client ?: return
        client = null
        try {
            if (mqtt.isConnected) mqtt.disconnectForcibly(0, 1000)
            mqtt.close(true)
        } catch (e: MqttException) {
            LoggUtil.logInfo("mqtt close failed: $e")
        }
    }
}
