/*
 * Connects this node to an MQTT broker through Spring Integration. One Paho client subscribes to
 * /edge/node/ plus the access key at QoS 1 and feeds mqttInputChannel, whose handler only prints
 * the payload. A second client publishes whatever send pushes through the MyGateway proxy onto
 * mqttOutboundChannel. Both clients share the connection options from mqttClientFactory. Their ids
 * differ by the _1 and _2 suffixes because a broker disconnects an earlier session when a new one
 * uses the same client id.
 */
package cn.ku52.taishan.basic.notice;

import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.ApplicationContext;
import org.springframework.context.annotation.Bean;
import org.springframework.integration.annotation.MessagingGateway;
import org.springframework.integration.annotation.ServiceActivator;
import org.springframework.integration.channel.DirectChannel;
import org.springframework.integration.core.MessageProducer;
import org.springframework.integration.mqtt.core.DefaultMqttPahoClientFactory;
import org.springframework.integration.mqtt.core.MqttPahoClientFactory;
import org.springframework.integration.mqtt.inbound.MqttPahoMessageDrivenChannelAdapter;
import org.springframework.integration.mqtt.outbound.MqttPahoMessageHandler;
import org.springframework.integration.mqtt.support.DefaultPahoMessageConverter;
import org.springframework.messaging.Message;
import org.springframework.messaging.MessageChannel;
import org.springframework.messaging.MessageHandler;
import org.springframework.messaging.MessagingException;
import org.springframework.messaging.handler.annotation.Header;
import org.springframework.stereotype.Service;

@Service
public class MqttService {

    private static final Logger log = LoggerFactory.getLogger(MqttService.class);

    @Value("${transfer.access_key}")
    String accessKey;

    @Value("${transfer.access_secret}")
    String secret;

    @Value("${mqtt.url}")
    String mqttUrl;

    @Autowired
    ApplicationContext context;


    @Bean
    public MessageChannel mqttInputChannel() {
        // A DirectChannel runs the subscribed handler on the thread that delivers the message.
        return new DirectChannel();
    }

    @Bean
    public MessageProducer inbound(
            @Qualifier("mqttInputChannel") MessageChannel mqttInputChannel,
            @Qualifier("mqttClientFactory") MqttPahoClientFactory mqttClientFactory) {


        String topic = "/edge/node/" + accessKey;
        String clientId = accessKey+"_1";

        MqttPahoMessageDrivenChannelAdapter adapter =
                new MqttPahoMessageDrivenChannelAdapter(clientId, mqttClientFactory, topic);
        adapter.setCompletionTimeout(5000);
        adapter.setConverter(new DefaultPahoMessageConverter());
        // QoS 1 delivers each message at least once, so the handler may see duplicates.
        adapter.setQos(1);
        adapter.setOutputChannel(mqttInputChannel);
        return adapter;
    }

    @Bean
    @ServiceActivator(inputChannel = "mqttInputChannel")
    public MessageHandler handler() {
        return new MessageHandler() {
            @Override
            public void handleMessage(Message<?> message) throws MessagingException {
                // Incoming messages are only printed here; nothing in this class passes them on.
                System.out.println("=======================");

                String content = message.getPayload().toString();
                //收到通知
                System.out.println("本地通知: 收到数据:" + content);
            }
        };
    }

    @Bean
    public MqttPahoClientFactory mqttClientFactory() {
        // Falls back to a local broker on port 9883 when mqtt.url is set but empty. If the
        // property is absent entirely, placeholder resolution fails at startup instead.
        String connectUrl = "tcp://127.0.0.1:9883";
        if (!mqttUrl.isEmpty()) {
            connectUrl = mqttUrl;
        }

        DefaultMqttPahoClientFactory factory = new DefaultMqttPahoClientFactory();
        MqttConnectOptions options = new MqttConnectOptions();
        options.setServerURIs(new String[]{connectUrl});
        // The broker username is the literal prefix accessKey followed by the key value, and the
        // access secret is the password.
        options.setUserName("accessKey" + accessKey);
        options.setPassword(secret.toCharArray());
        // With clean session off, the broker keeps the subscription and queued QoS 1 messages for
        // this client id across reconnects.
        options.setCleanSession(false);
        factory.setConnectionOptions(options);
        return factory;
    }

    @Bean
    @ServiceActivator(inputChannel = "mqttOutboundChannel")
    public MessageHandler mqttOutbound(@Qualifier("mqttClientFactory") MqttPahoClientFactory mqttClientFactory) {
        String clientId = accessKey+"_2";
        MqttPahoMessageHandler messageHandler = new MqttPahoMessageHandler(clientId, mqttClientFactory);
        // Async publishing lets send return before the broker acknowledges the message.
        messageHandler.setAsync(true);
        return messageHandler;
    }

    /**
     * 发送mqtt数据
     *
     * @param topic   topic
     * @param content 内容
     * @param timeout 未使用
     */
    public boolean send(String topic, String content, long timeout) {

        // The gateway proxy is looked up on every call. The timeout argument is ignored, and true
        // is returned whenever the gateway call does not throw.
        MyGateway gateway = context.getBean(MyGateway.class);
        gateway.sendToMqtt(content, topic);
        return true;

    }


    @MessagingGateway(defaultRequestChannel = "mqttOutboundChannel")
    public interface MyGateway {

        /**
         * The topic travels in the mqtt_topic header, which the outbound Paho handler reads to
         * choose where to publish.
         */
        void sendToMqtt(String data, @Header("mqtt_topic") String topic);

    }

}
